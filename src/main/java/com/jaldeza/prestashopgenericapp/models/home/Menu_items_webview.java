/*
 * Carries the same five menu keys as Menu_items plus a "link" string, all filled by Gson from JSON
 * and left null when a key is missing. Nothing here validates or parses the values, and with no
 * toString override it prints in Object's default form.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

public class Menu_items_webview {
    /**
     * Kept as the raw string from the JSON; nothing here checks that it is a well-formed URL.
     */
    @SerializedName("link")
    private String link;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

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
}
