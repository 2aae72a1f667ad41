/*
 * Wraps the checkout_page object so Gson can parse the whole review body in one step; the result
 * is null if that key is missing.
 */
package com.jaldeza.prestashopgenericapp.models.checkout;

import com.google.gson.annotations.SerializedName;

/**
 * The checkout review response.
 */
public class Main_Checkout {

    @SerializedName("checkout_page")
    private Checkout_page checkout_page;

    public Checkout_page getCheckout_page() {
        return checkout_page;
    }
}
