/*
 * Passed to the cart listener for one grid row. It keeps the click listener that created it, so a
 * successful add can reach that row's adapter and holder.
 */
package com.jaldeza.prestashopgenericapp.customs;

import com.jaldeza.prestashopgenericapp.classes.ActionCallback;

/**
 * Shows the step controls for the clicked row only on success; a failure leaves the plain button.
 */
class Adapter2AddToCartCallback extends ActionCallback {
    final Adapter2AddToCartClickListener owner;

    Adapter2AddToCartCallback(Adapter2AddToCartClickListener listener) {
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
