/*
 * Maps one saved address from JSON through Gson, keeping every part as a string; the class is
 * Serializable, so Java serialization can write the whole address. Any key missing from the JSON
 * leaves its field null, and no field is checked or reformatted here.
 */
package com.jaldeza.prestashopgenericapp.models.shipping_address;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved address.
 */
public class Shipping_address implements Serializable {

    /**
     * The address id stays a string, so it must be compared with equals, not ==.
     */
    @SerializedName("id_shipping_address")
    private String id_shipping_address;

    @SerializedName("alias")
    private String alias;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("company")
    private String company;

    @SerializedName("address_line1")
    private String address_line1;

    @SerializedName("address_line2")
    private String address_line2;

    @SerializedName("city")
    private String city;

    /**
     * state and country hold text as sent; whether that text is a name or an id is set by the
     * JSON, not here.
     */
    @SerializedName("state")
    private String state;

    @SerializedName("country")
    private String country;

    /**
     * Kept as a string, so any leading zeros in a postal code are not lost.
     */
    @SerializedName("pincode")
    private String pincode;

    /**
     * Also a string, so any prefix or spacing stays exactly as sent.
     */
    @SerializedName("mobile_no")
    private String mobile_no;

    public String getId_shipping_address() {
        return id_shipping_address;
    }

    public String getAlias() {
        return alias;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress_line1() {
        return address_line1;
    }

    public String getAddress_line2() {
        return address_line2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPincode() {
        return pincode;
    }

    public String getMobile_no() {
        return mobile_no;
    }
}
