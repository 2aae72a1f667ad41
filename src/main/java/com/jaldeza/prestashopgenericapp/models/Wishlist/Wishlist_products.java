/*
 * Gson mapping of one wishlist entry that is read-only after parsing. It holds ids, title, image,
 * price and availability as strings, a boxed stock flag, and arrays of customizations and
 * attributes. It implements Serializable, so Java serialization of an instance also needs both
 * nested element types to be serializable, as Product_items is.
 */
package com.jaldeza.prestashopgenericapp.models.Wishlist;

import com.google.gson.annotations.SerializedName;
import com.jaldeza.prestashopgenericapp.models.cart.Product_items;
import com.jaldeza.prestashopgenericapp.models.product.Customizable_items;

import java.io.Serializable;

/**
 * A wishlist line; images holds one image URL.
 */
public class Wishlist_products implements Serializable {

    @SerializedName("product_id")
    private String product_id;

    @SerializedName("item_id")
    private String item_id;

    @SerializedName("id_product_attribute")
    private String id_product_attribute;

    @SerializedName("title")
    private String title;

    @SerializedName("images")
    private String images;

    @SerializedName("price")
    private String price;

    /**
     * show_price and available_for_order arrive as strings, not booleans, and are kept exactly as
     * the server sent them.
     */
    @SerializedName("show_price")
    private String show_price;

    @SerializedName("available_for_order")
    private String available_for_order;

    /**
     * quantity is a string, so it has to be parsed before any arithmetic.
     */
    @SerializedName("quantity")
    private String quantity;

    /**
     * A boxed Boolean, so it is null when the key is missing, and unboxing it in a condition would
     * then throw NullPointerException.
     */
    @SerializedName("stock")
    private Boolean stock;

    @SerializedName("is_gift_product")
    private String is_gift_product;

    @SerializedName("customizable_items")
    private Customizable_items[] customizable_items;

    @SerializedName("product_items")
    private Product_items[] product_items;

    public String getProduct_id() {
        return product_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getId_product_attribute() {
        return id_product_attribute;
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

    public String getShow_price() {
        return show_price;
    }

    public String getAvailable_for_order() {
        return available_for_order;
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

    public Customizable_items[] getCustomizable_items() {
        return customizable_items;
    }

    public Product_items[] getProduct_items() {
        return product_items;
    }
}
