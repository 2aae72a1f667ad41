/*
 * Holds the source string of one product image parsed by Gson; it is null when the "src" key is
 * absent.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * An image of a product.
 */
public class Images {

    @SerializedName("src")
    private String src;

    public String getSrc() {
        return src;
    }
}
