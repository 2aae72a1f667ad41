/*
 * Maps a room's guest capacity from JSON through Gson; the adult and child counts stay strings as
 * sent, so callers parse them for arithmetic.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * How many guests a room takes.
 */
public class Guest {

    @SerializedName("adult")
    private String adult;

    @SerializedName("child")
    private String child;

    public String getAdult() {
        return adult;
    }

    public String getChild() {
        return child;
    }
}
