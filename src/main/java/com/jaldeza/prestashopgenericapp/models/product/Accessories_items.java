/*
 * Maps one accessory product from JSON through Gson, keeping every value as a raw string,
 * including prices, the percentage and the wishlist flag. Pack_items extends this class and so
 * reuses all of these fields.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * An accessory of a product.
 */
public class Accessories_items {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("src")
    private String src;

    /**
     * Prices are strings as sent, so callers must parse them before doing any arithmetic.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("discount_price")
    private String discount_price;

    @SerializedName("discount_percentage")
    private String discount_percentage;

    /**
     * A string, not a boolean; the text that marks it true is set by the JSON and is not checked
     * here.
     */
    @SerializedName("is_in_wishlist")
    private String is_in_wishlist;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSrc() {
        return src;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getDiscount_percentage() {
        return discount_percentage;
    }

    public String getIs_in_wishlist() {
        return is_in_wishlist;
    }
}
