/*
 * Holds a bookable date range as two strings read from JSON through Gson. No date format is parsed
 * or checked here, and nothing makes the from date come before the to date.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The first and last date that can be booked.
 */
public class EnabledDates implements Serializable {

    @SerializedName("from_date")
    private String from_date;

    @SerializedName("to_date")
    private String to_date;

    public String getFrom_date() {
        return from_date;
    }

    public String getTo_date() {
        return to_date;
    }
}
