/*
 * Gson mapping of a payment method's configuration: a client id, a mode string and a default flag
 * that setIs_default can change after parsing.
 */
package com.jaldeza.prestashopgenericapp.models.Payment;

import com.google.gson.annotations.SerializedName;

/**
 * Settings of a payment method; is_default marks the pre-selected one.
 */
public class Configurations {

    @SerializedName("client_id")
    private String client_id;

    @SerializedName("payment_method_mode")
    private String payment_method_mode;

    /**
     * A missing key leaves false. The getter keeps the JSON-style name is_default.
     */
    @SerializedName("is_default")
    private boolean is_default;

    public String getClient_id() {
        return client_id;
    }

    public String getPayment_method_mode() {
        return payment_method_mode;
    }

    public boolean is_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }
}
