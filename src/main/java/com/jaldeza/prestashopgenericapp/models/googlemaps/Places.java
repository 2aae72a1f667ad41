package com.jaldeza.prestashopgenericapp.models.googlemaps;

/**
 * An autocomplete prediction of the places service.
 */
public class Places {

    private String placeId;

    private String description;

    public Places(String placeId, String description) {
        this.placeId = placeId;
        this.description = description;
    }

    public String getPlaceId() {
        return placeId;
    }
}
