/*
 * Maps the address response from JSON through Gson. One class serves both the saved address list
 * and the address form, so a given response may fill only some fields and leave the rest null.
 * Saved addresses arrive in shipping_address and the form fields in shipping_address_items, with
 * the country and state choices and their defaults alongside.
 */
package com.jaldeza.prestashopgenericapp.models.shipping_address;

import com.google.gson.annotations.SerializedName;

/**
 * The address list and address form response.
 */
public class Main_Shipping_Address {

    @SerializedName("shipping_address")
    private Shipping_address[] shipping_address;

    /**
     * Kept as a string; nothing here checks it against the ids in shipping_address.
     */
    @SerializedName("default_address")
    private String default_address;

    @SerializedName("shipping_address_items")
    private Shipping_Address_Items[] shipping_address_items;

    @SerializedName("countries")
    private Countries[] countries;

    /**
     * Null when the response carries no states, so callers must check it before listing them.
     */
    @SerializedName("states")
    private States[] states;

    @SerializedName("default_country_id")
    private String default_country_id;

    @SerializedName("default_state_id")
    private String default_state_id;

    /**
     * zipcode_required and dni_required are text flags, so they must be compared as strings.
     */
    @SerializedName("zipcode_required")
    private String zipcode_required;

    @SerializedName("dni_required")
    private String dni_required;

    public Shipping_address[] getShipping_address() {
        return shipping_address;
    }

    public String getDefault_address() {
        return default_address;
    }

    public Shipping_Address_Items[] getShipping_address_items() {
        return shipping_address_items;
    }

    public Countries[] getCountries() {
        return countries;
    }

    public States[] getStates() {
        return states;
    }

    public String getDefault_country_id() {
        return default_country_id;
    }

    public String getDefault_state_id() {
        return default_state_id;
    }

    public String getZipcode_required() {
        return zipcode_required;
    }

    public String getDni_required() {
        return dni_required;
    }
}
