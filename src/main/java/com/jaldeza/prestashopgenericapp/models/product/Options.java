/*
 * Maps one product option from JSON through Gson: its id, its title and the array of its Items
 * choices.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * A product option (size, colour, ...) with its choices.
 */
public class Options {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("items")
    private Items[] items;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the array itself, so calling setters on its Items changes this option's choices.
     */
    public Items[] getItems() {
        return items;
    }
}
