/*
 * A second-level menu category, with its third-level children read from third_children. It is
 * Serializable, so its nested arrays are serialized with it.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A second level category of the menu.
 */
public class Second_children implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("third_children")
    private Third_children[] third_children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Third_children[] getThird_children() {
        return third_children;
    }
}
