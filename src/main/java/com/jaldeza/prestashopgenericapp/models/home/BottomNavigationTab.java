/*
 * One bottom-navigation entry as Gson reads it: a title, an image source and a redirect target,
 * all text and all null when missing.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

/**
 * A tab of the bottom navigation; redirectTo names the page it opens.
 */
public class BottomNavigationTab {

    @SerializedName("title")
    private String title;

    @SerializedName("image_src")
    private String imageSrc;

    @SerializedName("redirect_to")
    private String redirectTo;

    public String getTitle() {
        return title;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getRedirectTo() {
        return redirectTo;
    }
}
