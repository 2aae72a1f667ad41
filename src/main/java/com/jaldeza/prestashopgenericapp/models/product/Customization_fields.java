/*
 * Wraps the customizable_items JSON array parsed by Gson; the getter returns that array itself, or
 * null when the key is absent.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * The customization fields of a product.
 */
public class Customization_fields {

    @SerializedName("customizable_items")
    private Customizable_items[] customizable_items;

    public Customizable_items[] getCustomizable_items() {
        return customizable_items;
    }
}
