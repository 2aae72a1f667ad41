package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.v.c_2;

/**
 * A titled group of banners; banners is null when the key is absent.
 */
public class Topbanner {
    @c_2("title")
    private String title;
    @c_2("banners")
    private Banners[] banners;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Banners[] getBanners() {
        return banners;
    }

    public void setBanners(Banners[] banners) {
        this.banners = banners;
    }

}
