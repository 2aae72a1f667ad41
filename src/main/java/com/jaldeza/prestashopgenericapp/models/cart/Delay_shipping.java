/*
 * Gson mapping of the cart's delayed-shipping option, kept as the two string flags the server
 * sends.
 */
package com.jaldeza.prestashopgenericapp.models.cart;

import com.google.gson.annotations.SerializedName;

/**
 * Delayed shipping state; available and applied are "1" or "0".
 */
public class Delay_shipping {

    @SerializedName("available")
    private String available;

    @SerializedName("applied")
    private String applied;

    public String getAvailable() {
        return available;
    }

    public String getApplied() {
        return applied;
    }
}
