/*
 * Holds one flag per page, each read by Gson from its own key. The flags are text, not booleans,
 * so each test compares a string. There are no setters, so the parsed values hold for the object's
 * life.
 */
package com.jaldeza.prestashopgenericapp.models.gdpr;

import com.google.gson.annotations.SerializedName;

/**
 * Which pages show the GDPR consent check-box ("1" shows it).
 */
public class ShowCheckboxData {

    /**
     * A missing key leaves the flag null, so a comparison should be written so that null counts as
     * not shown.
     */
    @SerializedName("login_page")
    private String loginPage;

    @SerializedName("personal_details_page")
    private String personalDetailsPage;

    @SerializedName("signup_page")
    private String signupPage;

    @SerializedName("address_page")
    private String addressPage;

    @SerializedName("guest_login_page")
    private String guestLoginPage;

    @SerializedName("payment_page")
    private String paymentPage;

    @SerializedName("checkout_page")
    private String checkoutPage;

    public String getLoginPage() {
        return loginPage;
    }

    public String getPersonalDetailsPage() {
        return personalDetailsPage;
    }

    public String getSignupPage() {
        return signupPage;
    }

    public String getAddressPage() {
        return addressPage;
    }

    public String getGuestLoginPage() {
        return guestLoginPage;
    }

    public String getPaymentPage() {
        return paymentPage;
    }

    public String getCheckoutPage() {
        return checkoutPage;
    }
}
