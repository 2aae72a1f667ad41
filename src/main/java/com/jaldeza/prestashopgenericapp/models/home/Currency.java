/*
 * One currency entry: its id, code and display name, all text read by Gson and null when missing.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

/**
 * A currency of the store.
 */
public class Currency {

    @SerializedName("id_currency")
    private String id_currency;

    @SerializedName("currency_code")
    private String currency_code;

    @SerializedName("name")
    private String name;

    public String getId_currency() {
        return id_currency;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getName() {
        return name;
    }
}
