/*
 * Maps, from JSON through Gson, whether the product can be delivered to the chosen location.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the product can be delivered to the chosen location.
 */
public class HyperlocalProductAvailability {

    /**
     * A string, unlike multisellerCart below, which is a boolean and reads false when absent.
     */
    @SerializedName("is_in_range")
    private String isInRange;

    @SerializedName("multiseller_cart")
    private boolean multisellerCart;

    public String getIsInRange() {
        return isInRange;
    }

    public boolean getMultisellerCart() {
        return multisellerCart;
    }
}
