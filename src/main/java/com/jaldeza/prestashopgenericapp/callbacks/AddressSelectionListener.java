package com.jaldeza.prestashopgenericapp.callbacks;

public interface AddressSelectionListener {
    /**
     * Delivers a single text message to the listener.
     */
    void onMessage(String message);
}
