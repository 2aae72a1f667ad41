/*
 * Holds the checkout gate that Gson reads from the status and product_list keys. Either field
 * stays null when its key is missing from the response.
 */
package com.jaldeza.prestashopgenericapp.models.checkout;

import com.google.gson.annotations.SerializedName;

/**
 * Whether checkout is allowed; productList names the products that block it.
 */
public class CheckoutAllowed {

    @SerializedName("status")
    private String status;

    @SerializedName("product_list")
    private String[] productList;

    public String getStatus() {
        return status;
    }

    public String[] getProductList() {
        return productList;
    }
}
