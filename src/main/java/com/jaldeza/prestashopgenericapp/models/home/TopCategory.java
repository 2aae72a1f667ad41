/*
 * A category tile with a title, an image source, an image content mode, and a click target with
 * its id. Gson fills these from JSON and leaves unset keys null. Every field is a String, so the
 * Serializable marker is enough for Java serialization to carry an instance.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopCategory implements Serializable {
    @SerializedName("click_target")
    private String clickTarget;
    @SerializedName("target_id")
    private String targetId;
    /**
     * Unlike Slides and SquareBanner, which read their image from "src", this class reads
     * "image_src", so JSON that uses "src" leaves this field null.
     */
    @SerializedName("image_src")
    private String imageSrc;
    @SerializedName("image_contentMode")
    private String imageContentMode;
    @SerializedName("title")
    private String title;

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

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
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
