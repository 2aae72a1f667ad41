/*
 * Gson fills this model with the full view of one order. It reuses the types of other screens: the
 * history entry for the order's head, Shipping_address for both addresses, and the cart's
 * products, totals, vouchers and gift wrapping. Only getters are exposed. Any key that is missing
 * leaves its field null.
 */
package com.jaldeza.prestashopgenericapp.models.order_history_details;

import com.google.gson.annotations.SerializedName;
import com.jaldeza.prestashopgenericapp.models.cart.Gift_wrapping;
import com.jaldeza.prestashopgenericapp.models.cart.Products;
import com.jaldeza.prestashopgenericapp.models.cart.Total;
import com.jaldeza.prestashopgenericapp.models.cart.Vouchers;
import com.jaldeza.prestashopgenericapp.models.order_history.Order_history;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_address;

/**
 * One order in full.
 */
public class Order_details {

    /**
     * The order's id, number, date, status and total come from the same type that the history list
     * uses.
     */
    @SerializedName("order_history")
    private Order_history order_history;

    @SerializedName("shipping_address")
    private Shipping_address shipping_address;

    @SerializedName("billing_address")
    private Shipping_address billing_address;

    @SerializedName("products")
    private Products[] products;

    @SerializedName("total")
    private Total[] total;

    @SerializedName("vouchers")
    private Vouchers[] vouchers;

    /**
     * Status changes come as an array, in the order the server sent them.
     */
    @SerializedName("status_history")
    private Status_history[] status_history;

    /**
     * Gift wrapping is a single object here, not an array.
     */
    @SerializedName("gift_wrapping")
    private Gift_wrapping gift_wrapping;

    @SerializedName("payment_method")
    private Payment_method payment_method;

    /**
     * This uses Shipping_method, a single value, not the checkout's Shipping_methods array.
     */
    @SerializedName("shipping_method")
    private Shipping_method shipping_method;

    /**
     * The customer's comment as plain text; it is null when absent.
     */
    @SerializedName("order_comment")
    private String order_comment;

    public Order_history getOrder_history() {
        return order_history;
    }

    public Shipping_address getShipping_address() {
        return shipping_address;
    }

    public Shipping_address getBilling_address() {
        return billing_address;
    }

    public Products[] getProducts() {
        return products;
    }

    public Total[] getTotal() {
        return total;
    }

    public Vouchers[] getVouchers() {
        return vouchers;
    }

    public Status_history[] getStatus_history() {
        return status_history;
    }

    public Gift_wrapping getGift_wrapping() {
        return gift_wrapping;
    }

    public Payment_method getPayment_method() {
        return payment_method;
    }

    public Shipping_method getShipping_method() {
        return shipping_method;
    }

    public String getOrder_comment() {
        return order_comment;
    }
}
