/*
 * Plain holder for one filter value: its id, display name, colour string and the flag that
 * CheckBoxFilterAdapter toggles. No constructor sets anything, so each field is null or false
 * until its setter runs.
 */
package com.jaldeza.prestashopgenericapp.classes;

/**
 * One value of a multiple-choice filter group. colorValue is "" for values without a colour.
 */
public class CheckBoxFilterItem {
    private String id;
    private String name;
    private String colorValue;
    /**
     * Starts false; only the adapter's check box listener changes it there.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColorValue() {
        return colorValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
