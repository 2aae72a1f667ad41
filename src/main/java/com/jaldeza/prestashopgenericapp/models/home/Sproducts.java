/*
 * Pairs a title with an array of Products that Gson fills from the "products" key; the array is
 * null, not empty, when that key is missing.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

public class Sproducts {
    @SerializedName("title")
    private String title;
    @SerializedName("products")
    private Products[] products;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Products[] getProducts() {
        return products;
    }

    public void setProducts(Products[] products) {
        this.products = products;
    }
}
