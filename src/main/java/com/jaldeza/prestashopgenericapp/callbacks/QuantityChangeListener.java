package com.jaldeza.prestashopgenericapp.callbacks;

import com.jaldeza.prestashopgenericapp.classes.ActionCallback;

public interface QuantityChangeListener {
    /**
     * Hands over an action string together with the ActionCallback tied to it.
     */
    void deliverResult(String action, ActionCallback callback);
}
