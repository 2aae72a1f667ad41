/*
 * Wraps the "accessories_items" JSON array, which Gson turns into Accessories_items objects; the
 * array stays null when the key is missing.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * The accessories of a product.
 */
public class Accessories {

    @SerializedName("accessories_items")
    private Accessories_items[] accessories_items;

    public Accessories_items[] getAccessories_items() {
        return accessories_items;
    }
}
