package com.jaldeza.prestashopgenericapp.customs;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.ActionCallback;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;

/**
 * Result of an add-to-cart request. It holds the listener to reach the holder that was bound when
 * the click happened; a holder since recycled for another product keeps that product's controls.
 */
class AddToCartCallback extends ActionCallback {

    final AddToCartClickListener clickListener;

    AddToCartCallback(AddToCartClickListener listener){
        this.clickListener=listener;
    }

    @Override
    public void onSuccess() {
        // On success the row switches to quantity controls; failure restores only the button,
        // leaving the row as it was.
        int position = clickListener.stepHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && clickListener.adapter.products.get(position) == clickListener.item) {
            clickListener.adapter.showQuantityControls(clickListener.stepHolder);
        }
        clickListener.cartHolder.addToCartButton.setEnabled(true);
        clickListener.cartHolder.addToCartButton.setText(CommonMethods.getLocalizedString(clickListener.adapter.context, R.string.app_text_add_to_cart));
    }

    @Override
    public void onFailure() {
        clickListener.cartHolder.addToCartButton.setEnabled(true);
        clickListener.cartHolder.addToCartButton.setText(CommonMethods.getLocalizedString(clickListener.adapter.context, R.string.app_text_add_to_cart));
    }
}
