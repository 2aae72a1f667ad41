/*
 * Gson-filled entry of a state list: its id and display name have no setters and are only read
 * through the getters.
 */
package com.jaldeza.prestashopgenericapp.models.shipping_address;

import com.google.gson.annotations.SerializedName;

/**
 * A state of the address form.
 */
public class States {

    @SerializedName("state_id")
    private String state_id;

    @SerializedName("name")
    private String name;

    public String getState_id() {
        return state_id;
    }

    public String getName() {
        return name;
    }
}
