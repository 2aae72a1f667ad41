/*
 * Turns a horizontal fling into a left or right swipe callback on a SwipeNavigationListener and
 * ignores vertical movement.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaldeza.prestashopgenericapp.callbacks.SwipeNavigationListener;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_DISTANCE_THRESHOLD = 300;
    private static final int SWIPE_VELOCITY_THRESHOLD = 3000;

    private SwipeNavigationListener host;

    public SwipeGestureListener(SwipeNavigationListener host) {
        this.host = host;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // Either event may be null when the event stream is incomplete; such a fling is ignored.
        if (e1 != null && e2 != null) {
            float diffX = e2.getX() - e1.getX();
            // Needs more than 300 px of travel and more than 3000 px/s of speed along x. A
            // rightward fling of 350 px at 4000 px/s calls onSwipeRight, while one of 250 px does
            // nothing.
            if (diffX > 0 && Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD ) {
                host.onSwipeRight();
                result = true;  // swipe right
            }
            else if (diffX < 0 && Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                host.onSwipeLeft();
                result = true;  // swipe left
            }
        }
        // Returns true, consuming the fling, only when a swipe callback ran.
        return result;
    }
}
