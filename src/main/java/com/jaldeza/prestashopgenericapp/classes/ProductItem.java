/*
 * Holds every value of one product tile, all passed in together through the constructor, with most
 * flags kept as raw strings. Many getters are aliases that return the same field under another
 * name, so adapters that use different names read the same value. For example, getWidth,
 * getImageSize and getImageHeight all return imageWidth. After construction only the wishlist flag
 * can change, through either of its two setters.
 */
package com.jaldeza.prestashopgenericapp.classes;

/**
 * One product tile of the product lists and grids. Flags are the store's strings ("1"/"0",
 * "true"/"false"); the adapters read some values under more than one name.
 */
public class ProductItem {
    private String id;
    private String imageUrl;
    private String name;
    private String price;
    private String activityClassName;
    private String discountPrice;
    private String discountPercentage;
    private String newProducts;
    private String onSaleProducts;
    private String availableForOrder;
    private String showPrice;
    private String isInWishlist;
    private int imageWidth;
    private String imageContentMode;
    private String hasAttributes;
    private int cartQuantity;
    private String averageComments;
    private int numberOfReviews;
    private String stockStatus;
    private String backorderStatus;

    /**
     * Arguments are stored as given without checks; a null flag stays null, and callers such as
     * Adapter2AddToCartClickListener test for null themselves.
     */
    public ProductItem(String id, String imageUrl, String name, String price, String activityClassName,
                       String discountPrice, String discountPercentage, String newProducts, String onSaleProducts,
                       String availableForOrder, String showPrice, String isInWishlist, int imageWidth,
                       String imageContentMode, String hasAttributes, int cartQuantity, String averageComments,
                       int numberOfReviews) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.name = name;
        this.price = price;
        this.activityClassName = activityClassName;
        this.discountPrice = discountPrice;
        this.discountPercentage = discountPercentage;
        this.newProducts = newProducts;
        this.onSaleProducts = onSaleProducts;
        this.availableForOrder = availableForOrder;
        this.showPrice = showPrice;
        this.isInWishlist = isInWishlist;
        this.imageWidth = imageWidth;
        this.imageContentMode = imageContentMode;
        this.hasAttributes = hasAttributes;
        this.cartQuantity = cartQuantity;
        this.averageComments = averageComments;
        this.numberOfReviews = numberOfReviews;
    }

    public String getId() {
        return id;
    }

    /**
     * Alias of getId: both return the same id.
     */
    public String getProductId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The class name of the screen the list belongs to.
     */
    public String getProductUrl() {
        return activityClassName;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    /**
     * getDiscountPercent and getDiscountPercentage both return discountPercentage.
     */
    public String getDiscountPercent() {
        return discountPercentage;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    /**
     * isNew and getIsNew return the raw newProducts string, not a boolean; callers compare it to
     * the store's values themselves.
     */
    public String isNew() {
        return newProducts;
    }

    public String getIsNew() {
        return newProducts;
    }

    /**
     * isOnSale and getIsOnSale both return the raw onSaleProducts string.
     */
    public String isOnSale() {
        return onSaleProducts;
    }

    public String getIsOnSale() {
        return onSaleProducts;
    }

    public String getAvailableForOrder() {
        return availableForOrder;
    }

    public String getShowPrice() {
        return showPrice;
    }

    /**
     * Both wishlist getters read one field, so a change through either setter shows through both.
     */
    public String isInWishlist() {
        return isInWishlist;
    }

    public String getIsInWishlist() {
        return isInWishlist;
    }

    /**
     * setInWishlist and setIsInWishlist do the same thing.
     */
    public void setInWishlist(String isInWishlist) {
        this.isInWishlist = isInWishlist;
    }

    public void setIsInWishlist(String isInWishlist) {
        this.isInWishlist = isInWishlist;
    }

    /**
     * No separate height is stored; all three size getters return imageWidth.
     */
    public int getWidth() {
        return imageWidth;
    }

    public int getImageSize() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageWidth;
    }

    /**
     * getImageContentMode and getScaleType both return imageContentMode.
     */
    public String getImageContentMode() {
        return imageContentMode;
    }

    public String getScaleType() {
        return imageContentMode;
    }

    /**
     * getHasCombinations and getCartStatus both return hasAttributes; the add-to-cart listener
     * treats "0" as a product without combinations.
     */
    public String getHasCombinations() {
        return hasAttributes;
    }

    public String getCartStatus() {
        return hasAttributes;
    }

    /**
     * getCartQuantity and getCartCount return the same value fixed at construction.
     */
    public int getCartQuantity() {
        return cartQuantity;
    }

    public int getCartCount() {
        return cartQuantity;
    }

    /**
     * Returns the averageComments string exactly as it was passed in.
     */
    public String getAverageRating() {
        return averageComments;
    }

    public int getReviewCount() {
        return numberOfReviews;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public String getBackorderStatus() {
        return backorderStatus;
    }
}
