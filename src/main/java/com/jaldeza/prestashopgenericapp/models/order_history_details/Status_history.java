/*
 * Maps one entry of an order's status history from JSON through Gson, keeping its date, status
 * text and colour as plain strings.
 */
package com.jaldeza.prestashopgenericapp.models.order_history_details;

import com.google.gson.annotations.SerializedName;

/**
 * A status change of an order.
 */
public class Status_history {

    @SerializedName("history_date")
    private String history_date;

    @SerializedName("order_status")
    private String order_status;

    /**
     * Kept as text; nothing here turns it into a colour value, so its format is whatever the JSON
     * sends.
     */
    @SerializedName("status_color")
    private String status_color;

    public String getHistory_date() {
        return history_date;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getStatus_color() {
        return status_color;
    }
}
