/*
 * Wraps the order_details object so Gson can parse the whole body into one Order_details; it is
 * null if that key is missing.
 */
package com.jaldeza.prestashopgenericapp.models.order_history_details;

import com.google.gson.annotations.SerializedName;

/**
 * The order details response.
 */
public class Main_Order_Details {

    @SerializedName("order_details")
    private Order_details order_details;

    public Order_details getOrder_details() {
        return order_details;
    }
}
