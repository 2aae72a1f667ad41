/*
 * Maps a room's descriptive details from JSON through Gson, keeping each one as a string.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * The type, category and check-in and check-out times of a room.
 */
public class Other {

    @SerializedName("room_type")
    private String room_type;

    @SerializedName("room_category")
    private String room_category;

    /**
     * Check-in and check-out are stored as sent; no time format is parsed or checked here.
     */
    @SerializedName("check_in")
    private String check_in;

    @SerializedName("check_out")
    private String check_out;

    public String getRoom_type() {
        return room_type;
    }

    public String getRoom_category() {
        return room_category;
    }

    public String getCheck_in() {
        return check_in;
    }

    public String getCheck_out() {
        return check_out;
    }
}
