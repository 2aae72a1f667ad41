/*
 * Holds one page of products. There is no import, so Products here is the type in this same
 * package, not the cart one.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of products of a category or search.
 */
public class Fproducts {

    @SerializedName("products")
    private ArrayList<Products> products;

    public ArrayList<Products> getProducts() {
        return products;
    }
}
