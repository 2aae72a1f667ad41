/*
 * Maps one customization field from JSON through Gson: its id, title, type and required flag, plus
 * the values already given to it as Customizable_grp_items.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A customization field; required is "1" for a required one.
 */
public class Customizable_items implements Serializable {

    @SerializedName("id_customization_field")
    private String id_customization_field;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    /**
     * A string, so a check for "1" must compare text; it is null when the key is absent.
     */
    @SerializedName("required")
    private String required;

    /**
     * Null, not empty, when the JSON sends no values for this field.
     */
    @SerializedName("customizable_grp_items")
    private Customizable_grp_items[] customizable_grp_items;

    public String getId_customization_field() {
        return id_customization_field;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getRequired() {
        return required;
    }

    public Customizable_grp_items[] getCustomizable_grp_items() {
        return customizable_grp_items;
    }
}
