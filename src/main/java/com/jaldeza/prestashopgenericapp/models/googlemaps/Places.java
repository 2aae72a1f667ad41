/*
 * Built by hand rather than by Gson. It carries a place id that is fixed at construction and read
 * through its getter.
 */
package com.jaldeza.prestashopgenericapp.models.googlemaps;

/**
 * An autocomplete prediction of the places service.
 */
public class Places {

    private String placeId;

    public Places(String placeId, String description) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }
}
