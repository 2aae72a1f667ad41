/*
 * Gson model for one related-product card: name, id, image source, prices and several status
 * flags, all kept as the unparsed strings the JSON sends. Gson sets the private fields by
 * reflection through the SerializedName keys, so the setters serve only code that builds or edits
 * an item by hand.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

public class RelatedProductsItems {

    /**
     * The annotation, not the field name, decides which JSON key is read. Renaming a field leaves
     * parsing unchanged, but editing a SerializedName value changes the key.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("new_products")
    private String newProducts;

    @SerializedName("id")
    private String id;

    @SerializedName("is_in_wishlist")
    private String isInWishlist;

    @SerializedName("on_sale_products")
    private String onSaleProducts;

    /**
     * Discount price and percentage are strings, so any arithmetic or formatting must parse them
     * first. A key absent from the response leaves the field null.
     */
    @SerializedName("discount_price")
    private String discountPrice;

    @SerializedName("discount_percentage")
    private String discountPercentage;

    @SerializedName("available_for_order")
    private String availableForOrder;

    /**
     * price and show_price come from separate keys. Neither is derived from the other or from the
     * discount fields in this class.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("show_price")
    private String showPrice;

    @SerializedName("src")
    private String src;

    /**
     * Stock and order flags such as out_of_stock and available_for_order stay raw strings. Callers
     * must compare the text, since nothing here turns them into booleans.
     */
    @SerializedName("out_of_stock")
    private String outOfStock;

    public String getAvailableForOrder() {
        return availableForOrder;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getId() {
        return id;
    }

    public String getIsInWishlist() {
        return isInWishlist;
    }

    public String getName() {
        return name;
    }

    public String getNewProducts() {
        return newProducts;
    }

    public String getOnSaleProducts() {
        return onSaleProducts;
    }

    public String getOutOfStock() {
        return outOfStock;
    }

    public String getPrice() {
        return price;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public String getSrc() {
        return src;
    }

    public void setAvailableForOrder(String availableForOrder) {
        this.availableForOrder = availableForOrder;
    }

    public void setDiscountPercentage(String discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsInWishlist(String isInWishlist) {
        this.isInWishlist = isInWishlist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewProducts(String newProducts) {
        this.newProducts = newProducts;
    }

    public void setOnSaleProducts(String onSaleProducts) {
        this.onSaleProducts = onSaleProducts;
    }

    public void setOutOfStock(String outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
