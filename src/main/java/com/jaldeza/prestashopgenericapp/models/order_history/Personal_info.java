/*
 * The customer's names and gender together with the list of titles to choose from, using the
 * Titles type from the sign-up models. All values are read by Gson.
 */
package com.jaldeza.prestashopgenericapp.models.order_history;

import com.google.gson.annotations.SerializedName;
import com.jaldeza.prestashopgenericapp.models.SignUp.Titles;

/**
 * The customer's personal details; gender holds the id of a title.
 */
public class Personal_info {

    @SerializedName("firstname")
    private String firstname;

    @SerializedName("lastname")
    private String lastname;

    @SerializedName("gender")
    private String gender;

    @SerializedName("titles")
    private Titles[] titles;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getGender() {
        return gender;
    }

    public Titles[] getTitles() {
        return titles;
    }
}
