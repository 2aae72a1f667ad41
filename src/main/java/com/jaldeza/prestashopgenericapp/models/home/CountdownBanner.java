package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner with a countdown; uptoTime is the number of seconds left.
 */
public class CountdownBanner implements Serializable {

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

    @SerializedName("timer_background_color")
    private String timerBackgroundColor;

    @SerializedName("timer_text_color")
    private String timerTextColor;

    @SerializedName("upto_time")
    private String uptoTime;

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

    public String getTimerBackgroundColor() {
        return timerBackgroundColor;
    }

    public String getTimerTextColor() {
        return timerTextColor;
    }

    public String getUptoTime() {
        return uptoTime;
    }
}
