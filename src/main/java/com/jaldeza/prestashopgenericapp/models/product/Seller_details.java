/*
 * Gson model for the seller summary attached to a product: id, name, rating and the review flag,
 * all as strings.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization, which works because
 * every field is a String.
 */
public class Seller_details implements Serializable {

    @SerializedName("seller_id")
    private String seller_id;

    @SerializedName("name")
    private String name;

    @SerializedName("rating")
    private String rating;

    @SerializedName("is_write_review_enabled")
    private String isWriteReviewEnabled;

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }

    public String getSeller_id() {
        return seller_id;
    }

    /**
     * Returns the raw is_write_review_enabled string despite the is- prefix, so callers compare
     * its text.
     */
    public String isWriteReviewEnabled() {
        return isWriteReviewEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public void setWriteReviewEnabled(String writeReviewEnabled) {
        isWriteReviewEnabled = writeReviewEnabled;
    }
}
