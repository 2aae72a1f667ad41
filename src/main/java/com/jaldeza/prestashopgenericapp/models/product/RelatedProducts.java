/*
 * Gson-mapped holder for a product's related-product block: an array of RelatedProductsItems and a
 * flag kept as the raw JSON string.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

public class RelatedProducts {

    /**
     * Gson fills this field by reflection from the key, and a missing key leaves it null. The
     * getter hands back this same array, not a copy.
     */
    @SerializedName("related_products_items")
    private RelatedProductsItems relatedProductsItems[];

    @SerializedName("has_related_products")
    private String hasRelatedProducts;

    public String getHasRelatedProducts() {
        return hasRelatedProducts;
    }

    public RelatedProductsItems[] getRelatedProductsItems() {
        return relatedProductsItems;
    }

    public void setHasRelatedProducts(String hasRelatedProducts) {
        this.hasRelatedProducts = hasRelatedProducts;
    }

    public void setRelatedProductsItems(RelatedProductsItems[] relatedProductsItems) {
        this.relatedProductsItems = relatedProductsItems;
    }
}
