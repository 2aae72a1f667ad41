/*
 * Read-only Gson model with no setters. It holds an int availability flag, which is 0 when the key
 * is missing, and the time_slots strings, which are null when missing.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

public class TimeSlotData {

    @SerializedName("is_time_slots_available")
    private int is_time_slots_available;

    @SerializedName("time_slots")
    private String[] time_slots;

    public int getIs_time_slots_available() {
        return is_time_slots_available;
    }

    public String[] getTime_slots() {
        return time_slots;
    }
}
