/*
 * Wraps the location object inside a candidate's geometry, as Gson reads it.
 */
package com.jaldeza.prestashopgenericapp.models.googlemaps;

import com.google.gson.annotations.SerializedName;

/**
 * Where a place is.
 */
public class Geometry {

    @SerializedName("location")
    private Location location;

    public Location getLocation() {
        return location;
    }
}
