/*
 * A third-level menu category, with its fourth-level children read from fourth_children. It is
 * Serializable, so the children array is written along with it.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A third level category of the menu.
 */
public class Third_children implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("fourth_children")
    private Fourth_children[] fourth_children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Fourth_children[] getFourth_children() {
        return fourth_children;
    }
}
