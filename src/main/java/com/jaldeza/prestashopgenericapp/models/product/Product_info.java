/*
 * Maps one line of product information from JSON through Gson as a name and a value; both stay
 * strings and are null when absent.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * A line of product information, as name and value.
 */
public class Product_info {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
