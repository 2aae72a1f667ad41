/*
 * Maps one price rule of a booking product from JSON through Gson as a name and a message, both
 * strings that are null when absent.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * A price rule of a booking product.
 */
public class PriceRule {

    @SerializedName("name")
    private String name;

    @SerializedName("message")
    private String message;

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
