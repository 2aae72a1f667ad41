/*
 * Maps one radio choice of an address form field from JSON through Gson as a name and label pair;
 * Shipping_Address_Items holds an array of these.
 */
package com.jaldeza.prestashopgenericapp.models.shipping_address;

import com.google.gson.annotations.SerializedName;

/**
 * A choice of a radio field of the address form.
 */
public class Group_items {

    @SerializedName("name")
    private String name;

    @SerializedName("label")
    private String label;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}
