/*
 * A menu link made of a display name and a link, both text read by Gson.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

/**
 * A CMS page link of the menu.
 */
public class Cms_links {

    @SerializedName("name")
    private String name;

    @SerializedName("link")
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
