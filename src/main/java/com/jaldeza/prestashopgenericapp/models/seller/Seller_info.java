/*
 * Gson model for a full seller page: profile strings, return and shipping policy text, the
 * seller's product list, filter options and the comments left on the seller. It nests Products,
 * Filters and Comments, so Gson builds the whole tree in one pass from the seller_info object. The
 * class is Serializable, and Filters and Comments implement that interface as well.
 */
package com.jaldeza.prestashopgenericapp.models.seller;

import com.google.gson.annotations.SerializedName;
import com.jaldeza.prestashopgenericapp.models.home.Products;

import java.io.Serializable;

public class Seller_info implements Serializable {

    @SerializedName("seller_id")
    private String seller_id;

    @SerializedName("name")
    private String name;

    @SerializedName("rating")
    private String rating;

    /**
     * The key is Address with a capital A, so a JSON key spelled address in lowercase would leave
     * this field null.
     */
    @SerializedName("Address")
    private String Address;

    @SerializedName("is_write_review_enabled")
    private String isWriteReviewEnabled;

    @SerializedName("return_policy")
    private String returnPolicy;

    @SerializedName("shipping_policy")
    private String shippingPolicy;

    /**
     * Products comes from the home models package. The getter hands back the deserialized array
     * itself, so changes a caller makes to its entries show in this object.
     */
    @SerializedName("products")
    private Products[] products;

    @SerializedName("logo")
    private String logo;

    @SerializedName("banner")
    private String banner;

    /**
     * Filters and its category and sort options are Serializable, as this class requires.
     */
    @SerializedName("filters")
    private Filters filters;

    /**
     * Each entry is one Comments object. An empty JSON array gives a zero-length array while a
     * missing key gives null, so callers need to check for both.
     */
    @SerializedName("comments")
    private Comments comments[];

    public String getAddress() {
        return Address;
    }

    public String getBanner() {
        return banner;
    }

    public Comments[] getComments() {
        return comments;
    }

    public Filters getFilters() {
        return filters;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public Products[] getProducts() {
        return products;
    }

    public String getRating() {
        return rating;
    }

    public String getReturnPolicy() {
        return returnPolicy;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getShippingPolicy() {
        return shippingPolicy;
    }

    /**
     * Returns the raw is_write_review_enabled string, and nothing in this class interprets it.
     */
    public String isWriteReviewEnabled() {
        return isWriteReviewEnabled;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setComments(Comments[] comments) {
        this.comments = comments;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProducts(Products[] products) {
        this.products = products;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReturnPolicy(String returnPolicy) {
        this.returnPolicy = returnPolicy;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public void setShippingPolicy(String shippingPolicy) {
        this.shippingPolicy = shippingPolicy;
    }

    public void setWriteReviewEnabled(String writeReviewEnabled) {
        isWriteReviewEnabled = writeReviewEnabled;
    }
}
