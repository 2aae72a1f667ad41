/*
 * Maps one product attachment from JSON through Gson; the class is Serializable, so Java
 * serialization can write the whole object.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file attached to a product.
 */
public class Product_attachments implements Serializable {

    @SerializedName("display_name")
    private String display_name;

    @SerializedName("description")
    private String description;

    /**
     * Display text as sent; no unit or number is parsed from it here.
     */
    @SerializedName("file_size")
    private String file_size;

    /**
     * The link string as given; this class does not check it.
     */
    @SerializedName("download_link")
    private String download_link;

    public String getDisplay_name() {
        return display_name;
    }

    public String getDescription() {
        return description;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getDownload_link() {
        return download_link;
    }
}
