/*
 * Gson fills this model from a two-key object of product_id and shipping_id. Both are text and
 * stay null when their key is missing.
 */
package com.jaldeza.prestashopgenericapp.models.checkout;

import com.google.gson.annotations.SerializedName;

/**
 * The default shipping method of one product.
 */
public class Pp_default_selected {

    @SerializedName("product_id")
    private String product_id;

    @SerializedName("shipping_id")
    private String shipping_id;

    public String getProduct_id() {
        return product_id;
    }

    public String getShipping_id() {
        return shipping_id;
    }
}
