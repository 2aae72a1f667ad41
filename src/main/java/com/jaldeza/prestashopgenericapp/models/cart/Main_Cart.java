/*
 * Root Gson mapping of the cart response: the arrays of lines, totals and vouchers, the gift
 * wrapping and delayed shipping options, and several string flags and messages. Gson fills only
 * the keys present in the JSON, so any of these can be null.
 */
package com.jaldeza.prestashopgenericapp.models.cart;

import com.google.gson.annotations.SerializedName;

/**
 * The cart response.
 */
public class Main_Cart {

    @SerializedName("products")
    private Products[] products;

    @SerializedName("total")
    private Total[] total;

    @SerializedName("vouchers")
    private Vouchers[] vouchers;

    @SerializedName("gift_wrapping")
    private Gift_wrapping gift_wrapping;

    @SerializedName("delay_shipping")
    private Delay_shipping delay_shipping;

    /**
     * Kept as a string, not a boolean; voucher_html is markup sent by the server, not built here.
     */
    @SerializedName("voucher_allowed")
    private String voucher_allowed;

    @SerializedName("voucher_html")
    private String voucher_html;

    @SerializedName("minimum_purchase_message")
    private String minimum_purchase_message;

    /**
     * A string flag, so it has to be compared as text.
     */
    @SerializedName("guest_checkout_enabled")
    private String guest_checkout_enabled;

    public Products[] getProducts() {
        return products;
    }

    public Total[] getTotal() {
        return total;
    }

    public Vouchers[] getVouchers() {
        return vouchers;
    }

    public Gift_wrapping getGift_wrapping() {
        return gift_wrapping;
    }

    public Delay_shipping getDelay_shipping() {
        return delay_shipping;
    }

    public String getVoucher_allowed() {
        return voucher_allowed;
    }

    public String getVoucher_html() {
        return voucher_html;
    }

    public String getMinimum_purchase_message() {
        return minimum_purchase_message;
    }

    public String getGuest_checkout_enabled() {
        return guest_checkout_enabled;
    }
}
