/*
 * Handles the choice made in a per-customization popup. Using the quantity and customization field
 * id held by its CartItemMenuListener, it either calls the fragment's removeProductFromCart or
 * asks the host ShoppingBagActivity to show the update-quantity bar.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.ShoppingBagActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

/**
 * Items are matched by menu id, not by title, so localized titles do not affect the match.
 */
class CartItemMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Supplies the fragment and the row's captured quantity and customization field id.
     */
    final CartItemMenuListener owner;

    CartItemMenuItemListener(CartItemMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        // Remove sends the product id for customers and the cart id for guests, with the row's
        // customization id.
        if (menuItem.getItemId() == R.id.removeProductFromCart) {
            if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeCustomer)) {
                // Invoke Remove Product Method
                owner.fragment.removeProductFromCart(owner.quantity, owner.fragment.product.getProduct_id(), owner.fragment.product.getId_product_attribute(), owner.customizationFieldId);
            } else if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeGuest)) {
                // Invoke Remove Product Method
                owner.fragment.removeProductFromCart(owner.quantity, owner.fragment.product.getCart_id(), owner.fragment.product.getId_product_attribute(), owner.customizationFieldId);
            } else {
                // Any other user type does nothing.
                return true;
            }
        } else if (menuItem.getItemId() == R.id.updateProductQuantityFromCart) {
            if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeCustomer)) {
                // Invoke Update Quantity Bar
                ((ShoppingBagActivity) owner.fragment.getActivity()).showUpdateQuantityBar(owner.quantity, owner.fragment.product.getProduct_id(), owner.fragment.product.getId_product_attribute(), owner.customizationFieldId);
            } else if (AppConstants.userType.equalsIgnoreCase(AppConstants.typeGuest)) {
                // Invoke Update Quantity Bar
                ((ShoppingBagActivity) owner.fragment.getActivity()).showUpdateQuantityBar(owner.quantity, owner.fragment.product.getCart_id(), owner.fragment.product.getId_product_attribute(), owner.customizationFieldId);
            } else {
                return true;
            }
        }

        // Every path returns true, so each click counts as handled.
        return true;
    }
}
