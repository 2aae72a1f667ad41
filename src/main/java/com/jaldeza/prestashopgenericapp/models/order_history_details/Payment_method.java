/*
 * Holds the name of an order's payment method, which Gson reads from the "name" key; it stays null
 * when that key is absent.
 */
package com.jaldeza.prestashopgenericapp.models.order_history_details;

import com.google.gson.annotations.SerializedName;

/**
 * The payment method of an order.
 */
public class Payment_method {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
