/*
 * Root Gson mapping of the wishlist response, with one Wishlist_products entry per saved product.
 */
package com.jaldeza.prestashopgenericapp.models.Wishlist;

import com.google.gson.annotations.SerializedName;

/**
 * The wishlist response.
 */
public class Main_Wishlist {

    @SerializedName("wishlist_products")
    private Wishlist_products[] wishlist_products;

    public Wishlist_products[] getWishlist_products() {
        return wishlist_products;
    }
}
