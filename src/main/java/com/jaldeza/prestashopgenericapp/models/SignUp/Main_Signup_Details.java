/*
 * Root Gson mapping of the sign-up details response, holding the nested signup_details object.
 */
package com.jaldeza.prestashopgenericapp.models.SignUp;

import com.google.gson.annotations.SerializedName;

/**
 * The sign-up details response.
 */
public class Main_Signup_Details {

    @SerializedName("signup_details")
    private Signup_details signup_details;

    public Signup_details getSignup_details() {
        return signup_details;
    }
}
