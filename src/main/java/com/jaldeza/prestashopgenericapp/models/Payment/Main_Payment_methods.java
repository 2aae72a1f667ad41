/*
 * Root Gson mapping of the payment methods response, an array of Payment_methods in server order,
 * or null when the key is absent.
 */
package com.jaldeza.prestashopgenericapp.models.Payment;

import com.google.gson.annotations.SerializedName;

/**
 * The payment methods response.
 */
public class Main_Payment_methods {

    @SerializedName("payment_methods")
    private Payment_methods[] payment_methods;

    public Payment_methods[] getPayment_methods() {
        return payment_methods;
    }
}
