/*
 * The four spacing values around a custom banner, read by Gson as text. They must be parsed before
 * use as sizes. Instances are Serializable along with the CustomBanner that holds them.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The spacing around a custom banner.
 */
public class Insets implements Serializable {

    @SerializedName("top")
    private String top;

    @SerializedName("bottom")
    private String bottom;

    @SerializedName("left")
    private String left;

    @SerializedName("right")
    private String right;

    public String getTop() {
        return top;
    }

    public String getBottom() {
        return bottom;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }
}
