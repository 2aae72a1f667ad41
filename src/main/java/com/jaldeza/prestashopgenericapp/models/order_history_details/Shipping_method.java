/*
 * Holds the name of an order's shipping method, which Gson reads from the "name" key; it stays
 * null when that key is absent.
 */
package com.jaldeza.prestashopgenericapp.models.order_history_details;

import com.google.gson.annotations.SerializedName;

/**
 * The shipping method of an order.
 */
public class Shipping_method {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
