/*
 * One slide, mapped by Gson from JSON. Its image source, click target, target id and title are raw
 * strings that are null when their keys are missing.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

public class Slides {
    @SerializedName("src")
    private String src;
    /**
     * Stored as text whatever its content; this class never parses it or checks it against
     * click_target.
     */
    @SerializedName("target_id")
    private String target_id;
    @SerializedName("click_target")
    private String click_target;
    @SerializedName("title")
    private String title;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getClick_target() {
        return click_target;
    }

    public void setClick_target(String click_target) {
        this.click_target = click_target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
