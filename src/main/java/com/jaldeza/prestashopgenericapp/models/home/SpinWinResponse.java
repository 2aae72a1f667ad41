/*
 * Holds values Gson reads from a JSON response: an enabled flag and two display settings. The flag
 * is a real boolean that is false when its key is absent. Frequency and interval stay strings that
 * callers must parse.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

public class SpinWinResponse {

    @SerializedName("maximum_display_frequency")
    private String maximumDisplayFrequency;

    /**
     * Gson binds the JSON key through the annotation, so the accessor names do not affect mapping.
     */
    @SerializedName("is_spin_and_win_enabled")
    private boolean isSpinWinEnabled;

    @SerializedName("wheel_display_interval")
    private String wheelDisplayInterval;

    public String getMaximumDisplayFrequency() {
        return maximumDisplayFrequency;
    }

    public void setMaximumDisplayFrequency(String maximumDisplayFrequency) {
        this.maximumDisplayFrequency = maximumDisplayFrequency;
    }

    public boolean isSpinWinEnabled() {
        return isSpinWinEnabled;
    }

    public void setSpinWinEnabled(boolean spinWinEnabled) {
        isSpinWinEnabled = spinWinEnabled;
    }

    public String getWheelDisplayInterval() {
        return wheelDisplayInterval;
    }

    public void setWheelDisplayInterval(String wheelDisplayInterval) {
        this.wheelDisplayInterval = wheelDisplayInterval;
    }

}
