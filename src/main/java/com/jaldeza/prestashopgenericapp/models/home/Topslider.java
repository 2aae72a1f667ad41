package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.v.c_2;

/**
 * A titled slider; slides is null when the key is absent.
 */
public class Topslider {
    @c_2("title")
    private String title;
    @c_2("slides")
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
