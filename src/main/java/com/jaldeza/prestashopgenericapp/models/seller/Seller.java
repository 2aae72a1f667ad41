/*
 * Gson model for a seller summary: id, name, rating, logo and banner sources, and the review flag,
 * all stored as strings.
 */
package com.jaldeza.prestashopgenericapp.models.seller;

import com.google.gson.annotations.SerializedName;

public class Seller {

    /**
     * Several field names differ from their JSON keys: name fills sellerName, logo fills srcLogo
     * and banner fills srcBanner. Searching the code for a key finds only the annotation.
     */
    @SerializedName("seller_id")
    private String sellerId;

    @SerializedName("name")
    private String sellerName;

    @SerializedName("rating")
    private String rating;

    @SerializedName("logo")
    private String srcLogo;

    @SerializedName("banner")
    private String srcBanner;

    @SerializedName("is_write_review_enabled")
    private String isWriteReviewEnabled;

    public String getRating() {
        return rating;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSrcBanner() {
        return srcBanner;
    }

    public String getSrcLogo() {
        return srcLogo;
    }

    /**
     * Returns the raw is_write_review_enabled string, not a boolean. The setter drops the is-
     * prefix but writes the same field.
     */
    public String isWriteReviewEnabled() {
        return isWriteReviewEnabled;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSrcBanner(String srcBanner) {
        this.srcBanner = srcBanner;
    }

    public void setSrcLogo(String srcLogo) {
        this.srcLogo = srcLogo;
    }

    public void setWriteReviewEnabled(String writeReviewEnabled) {
        isWriteReviewEnabled = writeReviewEnabled;
    }
}
