package com.jaldeza.prestashopgenericapp.customs;

import com.jaldeza.prestashopgenericapp.classes.ActionCallback;

/**
 * Shows the step controls for the clicked row only on success; a failure leaves the plain button.
 */
class AddToCartCallback extends ActionCallback {
    final AddToCartClickListener owner;

    AddToCartCallback(AddToCartClickListener listener) {
        owner = listener;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess() {
        owner.adapter.showQuantityControls(owner.holder);
    }
}
