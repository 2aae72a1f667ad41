/*
 * Maps one country choice of the address form from JSON through Gson; its id is a string, the same
 * type as default_country_id in Main_Shipping_Address.
 */
package com.jaldeza.prestashopgenericapp.models.shipping_address;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the address form.
 */
public class Countries {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
