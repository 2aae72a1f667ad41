/*
 * Gson model for the seller page's filter options: the category and sort arrays, each null if its
 * key is missing.
 */
package com.jaldeza.prestashopgenericapp.models.seller;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because Seller_info, which is Serializable, keeps one of these in a field.
 */
public class Filters implements Serializable {

    @SerializedName("category")
    private Category[] category;

    @SerializedName("sort")
    private Sort[] sort;

    public Category[] getCategory() {
        return category;
    }

    public Sort[] getSort() {
        return sort;
    }

    public void setCategory(Category[] category) {
        this.category = category;
    }

    public void setSort(Sort[] sort) {
        this.sort = sort;
    }
}
