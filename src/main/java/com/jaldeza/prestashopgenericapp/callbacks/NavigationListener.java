package com.jaldeza.prestashopgenericapp.callbacks;

/**
 * Moves to the next or previous item of the list the screen was opened with.
 */
public interface NavigationListener {
    void onNextRequested();

    void onPreviousRequested();
}
