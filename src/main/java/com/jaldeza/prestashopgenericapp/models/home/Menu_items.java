/*
 * Holds one menu entry that Gson builds from JSON, with each @SerializedName key mapped onto a
 * String field. A key missing from the JSON leaves its field null. The class has only accessors
 * and a debug toString, so the category id, icon and activity name are interpreted wherever they
 * are read.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

public class Menu_items {
    @SerializedName("id_category")
    private String id_category;
    @SerializedName("icon")
    private String icon;
    @SerializedName("description")
    private String description;
    @SerializedName("name")
    private String name;
    @SerializedName("activity_name")
    private String activity_name;

    public String getId_category() {
        return id_category;
    }

    public void setId_category(String id_category) {
        this.id_category = id_category;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    /**
     * Joins all five fields in declaration order; a null field prints as the text "null" and does
     * not throw.
     */
    @Override
    public String toString() {
        return "ClassPojo [id_category = " + id_category + ", icon = " + icon + ", description = " + description + ", name = " + name + ", activity_name = " + activity_name + "]";
    }
}
