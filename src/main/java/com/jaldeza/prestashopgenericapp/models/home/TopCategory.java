package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.v.c_2;

import java.io.Serializable;

/**
 * Serializable so it can be passed between screens; the image comes from "image_src", not "src" as
 * in the other banner models.
 */
public class TopCategory implements Serializable {
    @c_2("click_target")
    private String clickTarget;
    @c_2("target_id")
    private String targetId;
    @c_2("image_src")
    private String imageSrc;
    /**
     * Kept as the raw string from "image_contentMode", the same key the product and square banner
     * models read.
     */
    @c_2("image_contentMode")
    private String imageContentMode;
    @c_2("title")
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
