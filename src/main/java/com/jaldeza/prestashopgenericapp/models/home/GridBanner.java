package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner of a banner grid.
 */
public class GridBanner implements Serializable {

    @SerializedName("banner_heading")
    private String bannerHeading;

    @SerializedName("click_target")
    private String clickTarget;

    @SerializedName("target_id")
    private String targetId;

    @SerializedName("src")
    private String src;

    @SerializedName("image_contentMode")
    private String imageContentMode;

    @SerializedName("title")
    private String title;

    public String getBannerHeading() {
        return bannerHeading;
    }

    public String getClickTarget() {
        return clickTarget;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSrc() {
        return src;
    }

    public String getImageContentMode() {
        return imageContentMode;
    }

    public String getTitle() {
        return title;
    }
}
