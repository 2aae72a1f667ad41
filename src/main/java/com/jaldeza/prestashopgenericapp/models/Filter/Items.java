/*
 * Gson mapping of one filter choice with an optional colour value and a selection flag. The app
 * can change the name and the flag after parsing, and the class supports Java serialization.
 */
package com.jaldeza.prestashopgenericapp.models.Filter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One choice of a filter group.
 */
public class Items implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("color_value")
    private String color_value;

    /**
     * A missing key leaves the primitive default of false.
     */
    @SerializedName("is_selected")
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor_value() {
        return color_value;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
