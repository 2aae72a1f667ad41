/*
 * One store language: an ISO code and a display name, both text.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

/**
 * A language of the store.
 */
public class Lang_list {

    @SerializedName("iso_code")
    private String iso_code;

    @SerializedName("name")
    private String name;

    public String getIso_code() {
        return iso_code;
    }

    public String getName() {
        return name;
    }
}
