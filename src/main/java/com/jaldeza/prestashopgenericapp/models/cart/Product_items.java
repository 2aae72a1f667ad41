/*
 * Gson mapping of one name and value pair. It is Serializable, so the Products and
 * Wishlist_products lines that hold arrays of it can be serialized as well.
 */
package com.jaldeza.prestashopgenericapp.models.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An attribute of a cart or wishlist line, as name and value.
 */
public class Product_items implements Serializable {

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
