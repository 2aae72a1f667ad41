/*
 * Extends the grid banner, which is itself a square banner, with two timer colours and the time
 * left. Gson fills the inherited fields and these from the same JSON object.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

/**
 * A banner with a countdown; uptoTime is the number of seconds left.
 */
public class CountdownBanner extends GridBanner {

    @SerializedName("timer_background_color")
    private String timerBackgroundColor;

    @SerializedName("timer_text_color")
    private String timerTextColor;

    /**
     * This is text, so it must be parsed as a number before counting down. For example, "90"
     * starts the timer at one minute thirty.
     */
    @SerializedName("upto_time")
    private String uptoTime;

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
