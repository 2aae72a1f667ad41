/*
 * Maps a hotel's booking settings from JSON through Gson: the array of room categories plus the
 * facility flag and HTML.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * The room categories of a hotel booking product.
 */
public class Hotel_data {

    @SerializedName("categories")
    private Categories[] categories;

    /**
     * Reads 0 when absent, because an int field can never be null.
     */
    @SerializedName("is_facility_html")
    private int is_facility_html;

    @SerializedName("facility_html")
    private String facility_html;

    public Categories[] getCategories() {
        return categories;
    }

    public int getIs_facility_html() {
        return is_facility_html;
    }

    public String getFacility_html() {
        return facility_html;
    }
}
