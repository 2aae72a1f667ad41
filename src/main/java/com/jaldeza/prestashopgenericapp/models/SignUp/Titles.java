/*
 * Gson mapping of one title option: an id for the choice and a label for its displayed text.
 */
package com.jaldeza.prestashopgenericapp.models.SignUp;

import com.google.gson.annotations.SerializedName;

/**
 * A personal title (Mr, Mrs, ...) with its id.
 */
public class Titles {

    @SerializedName("id")
    private String id;

    @SerializedName("label")
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
