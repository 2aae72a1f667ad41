/*
 * Holds one instance: init creates a new one on every call without keeping the application, and
 * getInstance returns null until init has run. setMode only stores the mode.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.app.Application;

/**
 * Analytics set up by GlobalClass at start-up: one instance holding the mode it runs in. Nothing
 * is recorded or sent.
 */
public class Analytics {

    public enum Mode { APP }

    private static Analytics instance;
    private Mode mode;

    public static void init(Application application) {
        instance = new Analytics();
    }

    public static Analytics getInstance() {
        return instance;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
