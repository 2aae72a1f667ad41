/*
 * One order as listed in the account. Gson reads all eight fields as text. It is Serializable, and
 * Order_details reuses it for the head of a single order.
 */
package com.jaldeza.prestashopgenericapp.models.order_history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order as listed in the account.
 */
public class Order_history implements Serializable {

    @SerializedName("order_id")
    private String order_id;

    @SerializedName("cart_id")
    private String cart_id;

    @SerializedName("order_number")
    private String order_number;

    /**
     * The date is kept as the server's text, so sorting or formatting needs parsing first.
     */
    @SerializedName("date_added")
    private String date_added;

    @SerializedName("status")
    private String status;

    /**
     * This is a colour as text; it must be parsed before being applied to a view.
     */
    @SerializedName("status_color")
    private String status_color;

    @SerializedName("total")
    private String total;

    /**
     * This flag is text, so a test compares strings.
     */
    @SerializedName("reorder_allowed")
    private String reorder_allowed;

    public String getOrder_id() {
        return order_id;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_color() {
        return status_color;
    }

    public String getTotal() {
        return total;
    }

    public String getReorder_allowed() {
        return reorder_allowed;
    }
}
