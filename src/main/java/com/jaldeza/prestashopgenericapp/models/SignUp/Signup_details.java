/*
 * Gson mapping of the sign-up options; titles lists the choices offered for the title field.
 */
package com.jaldeza.prestashopgenericapp.models.SignUp;

import com.google.gson.annotations.SerializedName;

/**
 * What the sign-up form offers.
 */
public class Signup_details {

    @SerializedName("titles")
    private Titles[] titles;

    public Titles[] getTitles() {
        return titles;
    }
}
