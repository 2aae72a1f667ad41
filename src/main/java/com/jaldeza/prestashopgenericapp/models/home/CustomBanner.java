/*
 * Describes one banner with its size, background colour, inner spacing, image source, content
 * mode, title and click destination. Gson fills every field from snake_case keys, and the getters
 * only return them. Sizes and insets arrive as text.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner of a custom size and colour, with insets around the image.
 */
public class CustomBanner implements Serializable {

    /**
     * Width and height are strings, so they must be parsed before being used in layout.
     */
    @SerializedName("banner_width")
    private String bannerWidth;

    @SerializedName("banner_height")
    private String bannerHeight;

    @SerializedName("bg_color")
    private String bgColor;

    @SerializedName("insets")
    private Insets insets;

    /**
     * The click target and the target id are read separately; nothing here checks that they agree.
     */
    @SerializedName("click_target")
    private String clickTarget;

    @SerializedName("target_id")
    private String targetId;

    @SerializedName("src")
    private String src;

    /**
     * The key mixes snake and camel case, so the annotation must keep this exact spelling or Gson
     * leaves the field null.
     */
    @SerializedName("image_contentMode")
    private String imageContentMode;

    @SerializedName("title")
    private String title;

    public String getBannerWidth() {
        return bannerWidth;
    }

    public String getBannerHeight() {
        return bannerHeight;
    }

    public String getBgColor() {
        return bgColor;
    }

    public Insets getInsets() {
        return insets;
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
