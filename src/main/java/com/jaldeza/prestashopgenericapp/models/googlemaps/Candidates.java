/*
 * Each text-search candidate carries only its geometry, which is read from the geometry key.
 */
package com.jaldeza.prestashopgenericapp.models.googlemaps;

import com.google.gson.annotations.SerializedName;

/**
 * A place found by the text search.
 */
public class Candidates {

    @SerializedName("geometry")
    private Geometry geometry;

    public Geometry getGeometry() {
        return geometry;
    }
}
