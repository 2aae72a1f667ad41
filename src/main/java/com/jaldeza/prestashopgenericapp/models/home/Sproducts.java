package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.v.c_2;

/**
 * A titled group of products; products is null, not empty, when the key is absent.
 */
public class Sproducts {
    @c_2("title")
    private String title;
    @c_2("products")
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
