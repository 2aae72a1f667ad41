/*
 * Maps the full product record from the product JSON through Gson, reached through Main_Product.
 * Scalar values such as prices, stock and flags stay strings as sent. Nested objects and arrays
 * carry the images, options with their combinations, customization fields, pack, accessory and
 * related products, attachments, seller details, delivery availability and booking settings. Any
 * nested object or array is null when its key is missing and the int fields read 0, so callers
 * must null-check before walking into them.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * A product in full, as the product page shows it.
 */
public class Product {

    /**
     * The id stays a string, unlike the int ids in the booking models.
     */
    @SerializedName("id_product")
    private String id_product;

    @SerializedName("name")
    private String name;

    /**
     * price, discount_price and discount_percentage are strings as sent; nothing here checks that
     * the discount price is below the price, so callers parse and compare them.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("discount_price")
    private String discount_price;

    @SerializedName("discount_percentage")
    private String discount_percentage;

    /**
     * The product page reads this as getNew_product and the recent products list as
     * getNew_products; on_sale_products below is read under both names the same way.
     */
    @SerializedName("new_products")
    private String new_products;

    @SerializedName("on_sale_products")
    private String on_sale_products;

    /**
     * show_price, available_for_order and allow_out_of_stock are text flags, so their values must
     * be compared as strings, because no boolean conversion happens here.
     */
    @SerializedName("show_price")
    private String show_price;

    @SerializedName("available_for_order")
    private String available_for_order;

    @SerializedName("allow_out_of_stock")
    private String allow_out_of_stock;

    /**
     * quantity and minimal_quantity are strings, so checking an order of 3 against a
     * minimal_quantity of "2" means parsing both first. Each Combinations entry carries its own
     * pair of these values for its attribute mix.
     */
    @SerializedName("quantity")
    private String quantity;

    @SerializedName("minimal_quantity")
    private String minimal_quantity;

    @SerializedName("is_in_wishlist")
    private String is_in_wishlist;

    /**
     * The average rating as a string, exactly as the JSON sends it.
     */
    @SerializedName("averagecomments")
    private String averagecomments;

    /**
     * From here on, several Java names differ from their JSON keys; renaming such a field keeps
     * parsing working, but changing the annotation string stops the key from matching.
     */
    @SerializedName("number_of_reviews")
    private String numberOfReviews;

    @SerializedName("display_read_reviews")
    private String displayReadReviews;

    @SerializedName("display_write_reviews")
    private String displayWriteReviews;

    @SerializedName("enable_virtual_same_button")
    private String enableVirtualSameButton;

    @SerializedName("has_file_customization")
    private String has_file_customization;

    @SerializedName("customization_message")
    private String customization_message;

    @SerializedName("product_url")
    private String product_url;

    @SerializedName("product_youtube_url")
    private String product_youtube_url;

    @SerializedName("description")
    private String description;

    @SerializedName("short_description")
    private String shortDescription;

    @SerializedName("has_attributes")
    private String hasAttributes;

    /**
     * An int, unlike quantity, so it reads 0 when the key is missing, which looks the same as a
     * count of 0.
     */
    @SerializedName("cart_quantity")
    private int cartQuantity;

    @SerializedName("images")
    private Images[] images;

    /**
     * With a size choice of id 3 and a colour choice of id 7, the matching Combinations entry has
     * the code "3_7"; nothing in this class links options to combinations, so callers do the
     * matching.
     */
    @SerializedName("options")
    private Options[] options;

    @SerializedName("combinations")
    private Combinations[] combinations;

    /**
     * A single object that wraps an array, unlike options, so both levels can be null.
     */
    @SerializedName("customization_fields")
    private Customization_fields customization_fields;

    @SerializedName("product_info")
    private Product_info[] product_info;

    /**
     * pack_products and accessories each wrap an array whose entries share the Accessories_items
     * fields.
     */
    @SerializedName("pack_products")
    private Pack_products pack_products;

    @SerializedName("accessories")
    private Accessories accessories;

    @SerializedName("related_products")
    private RelatedProducts relatedProducts;

    @SerializedName("product_attachments")
    private Product_attachments[] product_attachments;

    /**
     * An array even though the key is singular; null when absent.
     */
    @SerializedName("seller_info")
    private Seller_details[] seller_info;

    @SerializedName("hyperlocal_product_availability")
    private HyperlocalProductAvailability hyperlocalProductAvailability;

    /**
     * An int flag that sits beside booking_calender_data and reads 0 when absent; this class never
     * checks the two against each other.
     */
    @SerializedName("is_booking_calender_data")
    private int is_booking_calender_data;

    @SerializedName("booking_calender_data")
    private Booking_calender_data booking_calender_data;

    public String getId_product() {
        return id_product;
    }

    public String getName() {
        return name;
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

    public String getNew_products() {
        return new_products;
    }

    public String getNew_product() {
        return new_products;
    }

    public String getOn_sale_products() {
        return on_sale_products;
    }

    public String getOn_sale_product() {
        return on_sale_products;
    }

    public String getShow_price() {
        return show_price;
    }

    public String getAvailable_for_order() {
        return available_for_order;
    }

    public String getAllow_out_of_stock() {
        return allow_out_of_stock;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getMinimal_quantity() {
        return minimal_quantity;
    }

    public String getIs_in_wishlist() {
        return is_in_wishlist;
    }

    public String getAveragecomments() {
        return averagecomments;
    }

    public String getNumberOfReviews() {
        return numberOfReviews;
    }

    public String getDisplayReadReviews() {
        return displayReadReviews;
    }

    public String getDisplayWriteReviews() {
        return displayWriteReviews;
    }

    public String getEnableVirtualSameButton() {
        return enableVirtualSameButton;
    }

    public String getHas_file_customization() {
        return has_file_customization;
    }

    public String getCustomization_message() {
        return customization_message;
    }

    public String getProduct_url() {
        return product_url;
    }

    public String getProduct_youtube_url() {
        return product_youtube_url;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getHasAttributes() {
        return hasAttributes;
    }

    public int getCartQuantity() {
        return cartQuantity;
    }

    /**
     * Arrays are returned directly, not copied, so changes made through these getters alter the
     * product.
     */
    public Images[] getImages() {
        return images;
    }

    public Options[] getOptions() {
        return options;
    }

    public Combinations[] getCombinations() {
        return combinations;
    }

    public Customization_fields getCustomization_fields() {
        return customization_fields;
    }

    public Product_info[] getProduct_info() {
        return product_info;
    }

    public Pack_products getPack_products() {
        return pack_products;
    }

    public Accessories getAccessories() {
        return accessories;
    }

    public RelatedProducts getRelatedProducts() {
        return relatedProducts;
    }

    public Product_attachments[] getProduct_attachments() {
        return product_attachments;
    }

    public Seller_details[] getSeller_info() {
        return seller_info;
    }

    public HyperlocalProductAvailability getHyperlocalProductAvailability() {
        return hyperlocalProductAvailability;
    }

    public int getIs_booking_calender_data() {
        return is_booking_calender_data;
    }

    public Booking_calender_data getBooking_calender_data() {
        return booking_calender_data;
    }
}
