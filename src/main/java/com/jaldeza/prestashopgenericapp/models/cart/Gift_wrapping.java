/*
 * Gson mapping of the cart's gift wrapping option: the two string flags plus cost_text and message
 * exactly as the server formats them.
 */
package com.jaldeza.prestashopgenericapp.models.cart;

import com.google.gson.annotations.SerializedName;

/**
 * Gift wrapping state; available and applied are "1" or "0".
 */
public class Gift_wrapping {

    @SerializedName("available")
    private String available;

    @SerializedName("applied")
    private String applied;

    /**
     * The cost arrives already formatted as text, and nothing is computed from it here.
     */
    @SerializedName("cost_text")
    private String cost_text;

    @SerializedName("message")
    private String message;

    public String getAvailable() {
        return available;
    }

    public String getApplied() {
        return applied;
    }

    public String getCost_text() {
        return cost_text;
    }

    public String getMessage() {
        return message;
    }
}
