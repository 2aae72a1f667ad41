/*
 * Maps a hotel room from JSON through Gson: its price, guest capacity in Guest, type and check-in
 * details in Other, image URLs and facility HTML. Nested objects and the images array stay null
 * when their keys are missing.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * A hotel room in full.
 */
public class BookingRoom {

    @SerializedName("price")
    private String price;

    @SerializedName("guest")
    private Guest guest;

    @SerializedName("other")
    private Other other;

    @SerializedName("images")
    private String[] images;

    /**
     * The int flags here read 0 when their key is absent, so a missing key looks the same as an
     * explicit 0.
     */
    @SerializedName("is_quantity_enabled")
    private int is_quantity_enabled;

    @SerializedName("is_facility_html")
    private int is_facility_html;

    @SerializedName("facility_html")
    private String facility_html;

    public String getPrice() {
        return price;
    }

    public Guest getGuest() {
        return guest;
    }

    public Other getOther() {
        return other;
    }

    /**
     * Returns the array itself, not a copy, so changing it changes this room.
     */
    public String[] getImages() {
        return images;
    }

    public int getIs_quantity_enabled() {
        return is_quantity_enabled;
    }

    public int getIs_facility_html() {
        return is_facility_html;
    }

    public String getFacility_html() {
        return facility_html;
    }
}
