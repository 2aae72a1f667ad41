/*
 * Holds the store's currency list together with the default currency, kept both as an id and as a
 * code. Gson reads the list into an ArrayList, not an array, so callers can use list methods on it
 * directly.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The store's currencies and the default one.
 */
public class Currencies {

    @SerializedName("currencies")
    private ArrayList<Currency> currencies;

    @SerializedName("default_currency_id")
    private String defaultCurrencyId;

    @SerializedName("default_currency_code")
    private String defaultCurrencyCode;

    public ArrayList<Currency> getCurrencies() {
        return currencies;
    }

    public String getDefaultCurrencyId() {
        return defaultCurrencyId;
    }

    public String getDefaultCurrencyCode() {
        return defaultCurrencyCode;
    }
}
