/*
 * Maps one product category of a seller from JSON through Gson, keeping its id as a string; the
 * class is Serializable, so Java serialization can write it.
 */
package com.jaldeza.prestashopgenericapp.models.seller;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product category of a seller.
 */
public class Category implements Serializable {

    @SerializedName("id_category")
    private String id_category;

    @SerializedName("name")
    private String name;

    public String getId_category() {
        return id_category;
    }

    public String getName() {
        return name;
    }
}
