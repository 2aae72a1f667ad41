/*
 * Maps one value entered for a customization field from JSON through Gson. Customizable_items
 * holds an array of these, and both classes are Serializable so Java serialization can write them
 * together.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A value given to a customization field.
 */
public class Customizable_grp_items implements Serializable {

    @SerializedName("id_customization_field")
    private String id_customization_field;

    @SerializedName("title")
    private String title;

    @SerializedName("text_value")
    private String text_value;

    /**
     * The quantity stays a string as sent; callers parse it when they need a number.
     */
    @SerializedName("quantity")
    private String quantity;

    public String getId_customization_field() {
        return id_customization_field;
    }

    public String getTitle() {
        return title;
    }

    public String getText_value() {
        return text_value;
    }

    public String getQuantity() {
        return quantity;
    }
}
