/*
 * A titled slider whose "slides" JSON array Gson turns into Slides objects. The getter returns
 * that same array, so changes made through it alter this object.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

public class Topslider {
    @SerializedName("title")
    private String title;
    @SerializedName("slides")
    private Slides[] slides;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Slides[] getSlides() {
        return slides;
    }

    public void setSlides(Slides[] slides) {
        this.slides = slides;
    }


}
