package com.jaldeza.prestashopgenericapp.callbacks;

public interface AddressSelectionListener {
    /**
     * Receives the text of the saved address that was chosen.
     */
    void onAddressSelected(String address);
}
