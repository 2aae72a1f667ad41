/*
 * The account response read by Gson: the customer's personal details and an array of their orders,
 * each left null when missing.
 */
package com.jaldeza.prestashopgenericapp.models.order_history;

import com.google.gson.annotations.SerializedName;

/**
 * The account response: personal details and the orders.
 */
public class Main_Order_History {

    @SerializedName("personal_info")
    private Personal_info personal_info;

    @SerializedName("order_history")
    private Order_history[] order_history;

    public Personal_info getPersonal_info() {
        return personal_info;
    }

    public Order_history[] getOrder_history() {
        return order_history;
    }
}
