/*
 * A banner with a heading, a title, an image source, an image content mode, and a click target
 * with its id. All of these are strings that Gson fills and leaves null when absent. Every field
 * is a String, so the Serializable marker is enough for Java serialization to carry an instance.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SquareBanner implements Serializable {

    /**
     * The Java field name differs from the JSON key; renaming the field keeps the mapping as long
     * as the annotation keeps "banner_heading".
     */
    @SerializedName("banner_heading")
    private String bannerHeading;
    @SerializedName("click_target")
    private String clickTarget;
    @SerializedName("target_id")
    private String targetId;
    @SerializedName("src")
    private String src;
    /**
     * Uses the same "image_contentMode" key as Products and TopCategory; the value is kept
     * unchanged.
     */
    @SerializedName("image_contentMode")
    private String imageContentMode;
    @SerializedName("title")
    private String title;

    public String getBannerHeading() {
        return bannerHeading;
    }

    public void setBannerHeading(String bannerHeading) {
        this.bannerHeading = bannerHeading;
    }

    public String getClickTarget() {
        return clickTarget;
    }

    public void setClickTarget(String clickTarget) {
        this.clickTarget = clickTarget;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getImageContentMode() {
        return imageContentMode;
    }

    public void setImageContentMode(String imageContentMode) {
        this.imageContentMode = imageContentMode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
