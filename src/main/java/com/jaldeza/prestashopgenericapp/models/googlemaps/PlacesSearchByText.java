/*
 * The top-level answer of the text search. Each candidate leads through Geometry to a Location,
 * and status is kept as raw text.
 */
package com.jaldeza.prestashopgenericapp.models.googlemaps;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the places text search.
 */
public class PlacesSearchByText {

    @SerializedName("candidates")
    private Candidates[] candidates;

    @SerializedName("status")
    private String status;

    public Candidates[] getCandidates() {
        return candidates;
    }

    public String getStatus() {
        return status;
    }
}
