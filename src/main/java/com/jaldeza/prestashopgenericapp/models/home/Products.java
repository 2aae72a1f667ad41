/*
 * Models one product as delivered in JSON: Gson fills it through the @SerializedName keys, and
 * toJson writes it back out under the same key names, so its output can be parsed again into the
 * same fields. Prices, ratings and yes/no-looking values stay as the strings received.
 * number_of_reviews and cart_quantity are ints and stay 0 when their keys are absent. Every field
 * is a String or an int, so the Serializable marker is enough for Java serialization to carry an
 * instance.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class into which JSON is parsed
 */
public class Products implements Serializable {

    /**
     * Stored as a string, like on_sale_products, available_for_order, is_in_wishlist,
     * has_attributes and show_price; no conversion to boolean happens in this class.
     */
    @SerializedName("new_products")
    private String new_products;
    @SerializedName("image_contentMode")
    private String imageContentMode;
    @SerializedName("on_sale_products")
    private String on_sale_products;
    @SerializedName("price")
    private String price;
    @SerializedName("discount_price")
    private String discount_price;
    @SerializedName("available_for_order")
    private String available_for_order;
    /**
     * Stays 0 when the key is missing; a JSON value that is not an integer makes Gson fail the
     * whole parse rather than leave 0.
     */
    @SerializedName("number_of_reviews")
    private int numberOfReviews;
    @SerializedName("src")
    private String src;
    @SerializedName("cart_quantity")
    private int cartQuantity;
    @SerializedName("is_in_wishlist")
    private String is_in_wishlist;
    @SerializedName("has_attributes")
    private String hasAttributes;
    @SerializedName("averagecomments")
    private String averagecomments;
    @SerializedName("name")
    private String name;
    /**
     * The annotation still applies to the field below despite the blank line, so "show_price" maps
     * onto show_price.
     */
    @SerializedName("show_price")

    private String show_price;
    @SerializedName("id")
    private String id;

    public String getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(String discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    /**
     * Declared after its accessors, which has no effect on how Gson binds it by this key.
     */
    @SerializedName("discount_percentage")
    private String discount_percentage;

    public String getNew_products() {
        return new_products;
    }

    public String getImageContentMode() {
        return imageContentMode;
    }

    public void setImageContentMode(String imageContentMode) {
        this.imageContentMode = imageContentMode;
    }

    public void setNew_products(String new_products) {
        this.new_products = new_products;
    }

    public String getOn_sale_products() {
        return on_sale_products;
    }

    public void setOn_sale_products(String on_sale_products) {
        this.on_sale_products = on_sale_products;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getAvailable_for_order() {
        return available_for_order;
    }

    public void setAvailable_for_order(String available_for_order) {
        this.available_for_order = available_for_order;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getCartQuantity() {
        return cartQuantity;
    }

    public void setCartQuantity(int cartQuantity) {
        this.cartQuantity = cartQuantity;
    }

    public String getIs_in_wishlist() {
        return is_in_wishlist;
    }

    public void setIs_in_wishlist(String is_in_wishlist) {
        this.is_in_wishlist = is_in_wishlist;
    }

    public String getHasAttributes() {
        return hasAttributes;
    }

    public void setHasAttributes(String hasAttributes) {
        this.hasAttributes = hasAttributes;
    }

    public String getAveragecomments() {
        return averagecomments;
    }

    public void setAveragecomments(String averagecomments) {
        this.averagecomments = averagecomments;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public int getNumberOfReviews() {
        return numberOfReviews;
    }

    public void setNumberOfReviews(int numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
    }

    /**
     * Serializes this product into a JSON string
     *
     * @return JSON string, or null if building the object fails
     */
    public String toJson() {


        // Each put uses the same key as the field's @SerializedName, covering all sixteen fields.
        // org.json removes a key whose value is null, so a product with no discount_price yields
        // JSON without that key rather than "discount_price": null. The ints are always written,
        // so an unset cart_quantity appears as 0.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("id", getId());
            jobj.put("is_in_wishlist", getIs_in_wishlist());
            jobj.put("name", getName());
            jobj.put("available_for_order", getAvailable_for_order());
            jobj.put("show_price", getShow_price());
            jobj.put("new_products", getNew_products());
            jobj.put("on_sale_products", getOn_sale_products());
            jobj.put("price", getPrice());
            jobj.put("src", getSrc());
            jobj.put("image_contentMode", getImageContentMode());
            jobj.put("discount_price", getDiscount_price());
            jobj.put("cart_quantity", getCartQuantity());
            jobj.put("has_attributes", getHasAttributes());
            jobj.put("averagecomments", getAveragecomments());
            jobj.put("number_of_reviews", getNumberOfReviews());
            jobj.put("discount_percentage", getDiscount_percentage());
        } catch (JSONException e) {
            // The partly built object is dropped, so callers never receive partial JSON.
            e.printStackTrace();
            return null;
        }

        return jobj.toString();
    }

}
