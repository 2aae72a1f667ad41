/*
 * lat and lng arrive as strings, so they need parsing, for example with Double.parseDouble, before
 * use as coordinates.
 */
package com.jaldeza.prestashopgenericapp.models.googlemaps;

import com.google.gson.annotations.SerializedName;

/**
 * A position as latitude and longitude text.
 */
public class Location {

    @SerializedName("lat")
    private String lat;

    @SerializedName("lng")
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
