/*
 * Maps one field of the address form from JSON through Gson: its key, label, type, required flag
 * and preset value, plus the Group_items choices for a radio field.
 */
package com.jaldeza.prestashopgenericapp.models.shipping_address;

import com.google.gson.annotations.SerializedName;

/**
 * A field of the address form.
 */
public class Shipping_Address_Items {

    @SerializedName("name")
    private String name;

    @SerializedName("label")
    private String label;

    @SerializedName("type")
    private String type;

    /**
     * A string flag that is null when absent, so it must be compared as text.
     */
    @SerializedName("required")
    private String required;

    @SerializedName("value")
    private String value;

    /**
     * Null when absent, so a field with no choices must be checked before walking this array.
     */
    @SerializedName("group_items")
    private Group_items[] group_items;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getRequired() {
        return required;
    }

    public String getValue() {
        return value;
    }

    public Group_items[] getGroup_items() {
        return group_items;
    }
}
