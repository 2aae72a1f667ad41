/*
 * Gson mapping of one payment method: a display name, a code, and a nested Configurations object
 * that Gson builds from the configurations key.
 */
package com.jaldeza.prestashopgenericapp.models.Payment;

import com.google.gson.annotations.SerializedName;

/**
 * A payment method with its configuration.
 */
public class Payment_methods {

    @SerializedName("payment_method_name")
    private String payment_method_name;

    @SerializedName("payment_method_code")
    private String payment_method_code;

    /**
     * Null when the method has no configurations object.
     */
    @SerializedName("configurations")
    private Configurations configurations;

    public String getPayment_method_name() {
        return payment_method_name;
    }

    public String getPayment_method_code() {
        return payment_method_code;
    }

    public Configurations getConfigurations() {
        return configurations;
    }
}
