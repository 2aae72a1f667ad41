/*
 * Wraps the pack_items JSON array; Gson fills each entry with the fields it inherits from
 * Accessories_items.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * The products of a pack.
 */
public class Pack_products {

    @SerializedName("pack_items")
    private Pack_items[] pack_items;

    public Pack_items[] getPack_items() {
        return pack_items;
    }
}
