/*
 * A titled group whose "banners" JSON array Gson fills with Banners objects; a missing key leaves
 * the array null rather than empty.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

public class Topbanner {
    @SerializedName("title")
    private String title;
    @SerializedName("banners")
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
