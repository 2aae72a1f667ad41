/*
 * Gson mapping of one labelled amount in the cart's totals array, with both parts as strings
 * formatted by the server; Serializable like the other cart types.
 */
package com.jaldeza.prestashopgenericapp.models.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A line of the totals, as name and value.
 */
public class Total implements Serializable {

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
