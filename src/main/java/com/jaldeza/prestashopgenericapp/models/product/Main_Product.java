/*
 * The top-level object that Gson maps the product JSON into; the Product sits under the "product"
 * key.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * The product response.
 */
public class Main_Product {

    @SerializedName("product")
    private Product product;

    public Product getProduct() {
        return product;
    }
}
