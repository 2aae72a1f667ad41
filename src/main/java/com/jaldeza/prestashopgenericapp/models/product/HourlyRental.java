/*
 * Maps the settings of an hourly rental from JSON through Gson; it matches DailyRental except that
 * it has no time-field flag.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The booking settings of an hourly rental.
 */
public class HourlyRental implements Serializable {

    /**
     * Null when absent; the nested EnabledDates keeps both dates as unparsed strings.
     */
    @SerializedName("enabled_dates")
    private EnabledDates enabled_dates;

    /**
     * Reads 0 when the key is missing.
     */
    @SerializedName("is_facility_html")
    private int is_facility_html;

    @SerializedName("facility_html")
    private String facility_html;

    public EnabledDates getEnabled_dates() {
        return enabled_dates;
    }

    public int getIs_facility_html() {
        return is_facility_html;
    }

    public String getFacility_html() {
        return facility_html;
    }
}
