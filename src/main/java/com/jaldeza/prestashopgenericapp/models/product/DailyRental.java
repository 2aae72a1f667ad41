/*
 * Maps the settings of a daily rental from JSON through Gson: the bookable date range in
 * EnabledDates, a time-field flag and facility HTML.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The booking settings of a daily rental.
 */
public class DailyRental implements Serializable {

    @SerializedName("enabled_dates")
    private EnabledDates enabled_dates;

    /**
     * The int flags here read 0 when their key is missing, because Gson leaves primitive fields at
     * their default.
     */
    @SerializedName("is_time_field")
    private int is_time_field;

    @SerializedName("is_facility_html")
    private int is_facility_html;

    @SerializedName("facility_html")
    private String facility_html;

    /**
     * Null when enabled_dates is absent, so callers must check it before reading the dates.
     */
    public EnabledDates getEnabled_dates() {
        return enabled_dates;
    }

    public int getIs_time_field() {
        return is_time_field;
    }

    public int getIs_facility_html() {
        return is_facility_html;
    }

    public String getFacility_html() {
        return facility_html;
    }
}
