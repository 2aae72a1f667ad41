/*
 * Opens the popup for one customization row of a cart line, anchored on that row's icon. It keeps
 * the fragment, the anchor, the row quantity and the customization field id for the
 * CartItemMenuItemListener it installs.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;

/**
 * Created once for each first group item in addCustomizations.
 */
class CartItemMenuListener implements View.OnClickListener {
    final CartItemFragment fragment;
    final ImageView anchorView;
    final String quantity;
    final String customizationFieldId;

    CartItemMenuListener(CartItemFragment fragment, ImageView anchorView, String quantity, String customizationFieldId) {
        this.fragment = fragment;
        this.anchorView = anchorView;
        this.quantity = quantity;
        this.customizationFieldId = customizationFieldId;
    }

    @Override
    public void onClick(View view) {
        // Uses the fragment class's static activity field as the popup context.
        PopupMenu popupMenu = new PopupMenu(CartItemFragment.activity, anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_cart, popupMenu.getMenu());

        popupMenu.getMenu().findItem(R.id.updateProductQuantityFromCart).setTitle(CommonMethods.getLocalizedString(CartItemFragment.activity, R.string.app_text_update_quantity));
        // Booking products (any nonzero flag) hide the update item; other products show it.
        if (fragment.product.getIs_booking_product() == 0) {
            popupMenu.getMenu().findItem(R.id.updateProductQuantityFromCart).setVisible(true);
        } else {
            popupMenu.getMenu().findItem(R.id.updateProductQuantityFromCart).setVisible(false);
        }
        popupMenu.getMenu().findItem(R.id.removeProductFromCart).setTitle(CommonMethods.getLocalizedString(CartItemFragment.activity, R.string.app_text_remove));

        // The choice is handled by id in CartItemMenuItemListener, using the values this listener
        // holds.
        popupMenu.setOnMenuItemClickListener(new CartItemMenuItemListener(this));

        popupMenu.show();
    }
}
