/*
 * Two argument-free callbacks, one per horizontal swipe direction.
 */
package com.jaldeza.prestashopgenericapp.callbacks;

/**
 * Receives the horizontal swipes SwipeGestureListener detects.
 */
public interface SwipeNavigationListener {
    void onSwipeLeft();

    void onSwipeRight();
}
