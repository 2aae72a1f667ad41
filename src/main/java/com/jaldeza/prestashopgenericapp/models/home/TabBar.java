/*
 * Describes the tab bar's look: background color, disabled background color and tint color as
 * strings, plus an array of BottomNavigationTab entries, all filled by Gson. No color is parsed
 * here, so a malformed value only shows up where it is used.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

public class TabBar {
    @SerializedName("tab_bar_background_color")
    private String backgroundColor;

    public String getBackgroundColorDisabled() {
        return backgroundColorDisabled;
    }

    public void setBackgroundColorDisabled(String backgroundColorDisabled) {
        this.backgroundColorDisabled = backgroundColorDisabled;
    }

    /**
     * Declared after its accessors; Gson still binds it by this annotation key.
     */
    @SerializedName("tab_bar_background_color_disabled")
    private String backgroundColorDisabled;
    @SerializedName("tab_bar_tint_color")
    private String tintColor;
    /**
     * Null, not empty, when the "tabs" key is missing, so callers iterating it must check first.
     */
    @SerializedName("tabs")
    private BottomNavigationTab[] tabs;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTintColor() {
        return tintColor;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }

    public BottomNavigationTab[] getTabs() {
        return tabs;
    }

    public void setTabs(BottomNavigationTab[] tabs) {
        this.tabs = tabs;
    }

}
