/*
 * A root of the menu tree with an id, a name, an image and its second-level children. Gson fills
 * it, and the children array is null when the key is missing.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

/**
 * A top level category of the menu.
 */
public class Menu_Categories {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("second_children")
    private Second_children[] second_children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Second_children[] getSecond_children() {
        return second_children;
    }
}
