/*
 * Gson mapping of one cart line: ids, display fields and amounts as strings, a boxed stock flag,
 * an int booking marker, and arrays of customizations and attributes. It implements Serializable,
 * and so does Product_items, one of its nested element types.
 */
package com.jaldeza.prestashopgenericapp.models.cart;

import com.google.gson.annotations.SerializedName;
import com.jaldeza.prestashopgenericapp.models.product.Customizable_items;

import java.io.Serializable;

/**
 * A cart line; images holds one image URL and stock is false when out of stock.
 */
public class Products implements Serializable {

    @SerializedName("product_id")
    private String product_id;

    @SerializedName("id_product_attribute")
    private String id_product_attribute;

    @SerializedName("cart_id")
    private String cart_id;

    @SerializedName("title")
    private String title;

    @SerializedName("images")
    private String images;

    @SerializedName("price")
    private String price;

    /**
     * price and total are both strings as the server formats them; nothing here multiplies price
     * by quantity.
     */
    @SerializedName("total")
    private String total;

    @SerializedName("quantity")
    private String quantity;

    /**
     * Boxed, so a missing key gives null rather than false.
     */
    @SerializedName("stock")
    private Boolean stock;

    @SerializedName("is_gift_product")
    private String is_gift_product;

    /**
     * Unlike the other flags this one is an int, so a missing key gives 0.
     */
    @SerializedName("is_booking_product")
    private int is_booking_product;

    @SerializedName("customizable_items")
    private Customizable_items[] customizable_items;

    /**
     * Null when the line has no product_items key.
     */
    @SerializedName("product_items")
    private Product_items[] product_items;

    public String getProduct_id() {
        return product_id;
    }

    public String getId_product_attribute() {
        return id_product_attribute;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal() {
        return total;
    }

    public String getQuantity() {
        return quantity;
    }

    public Boolean getStock() {
        return stock;
    }

    public String getIs_gift_product() {
        return is_gift_product;
    }

    public int getIs_booking_product() {
        return is_booking_product;
    }

    public Customizable_items[] getCustomizable_items() {
        return customizable_items;
    }

    public Product_items[] getProduct_items() {
        return product_items;
    }
}
