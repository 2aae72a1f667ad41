/*
 * Callback pair that receives start and stop notifications from its caller.
 */
package com.jaldeza.prestashopgenericapp.callbacks;

public interface LifecycleListener {

    void onStart();

    void onStop();

}
