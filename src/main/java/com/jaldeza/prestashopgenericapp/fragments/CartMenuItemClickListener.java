/*
 * Handles a choice from the popup menu that CartPopupListener opens on a customization row. It
 * reads the fragment, quantity and customization field id from that listener when an item is
 * picked. "Remove" passes them to the fragment's removeProductFromCart along with the product and
 * attribute ids. "Update quantity" casts the fragment's host to ShoppingBagActivity and asks it to
 * show its quantity bar with the same values.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.ShoppingBagActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

class CartMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
        {

            /**
             * Read at click time rather than copied, so the action uses whatever the popup
             * listener was built with.
             */
            final CartPopupListener popupListener;
            CartMenuItemClickListener(CartPopupListener popupListener)
            {
                this.popupListener = popupListener;
            }
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {

                // Items are matched by id here, unlike the fragment's entry menu, which matches by
                // title; when ID_MODE equals neither mode constant the remove choice does nothing.
                if (menuItem.getItemId() == R.id.removeProductFromCart) { //remove product
                    if (AppConstants.ID_MODE.equalsIgnoreCase(AppConstants.ID_MODE_PRODUCT)) {
                        popupListener.fragment.removeProductFromCart(popupListener.quantity, popupListener.fragment.product.getProduct_id(), popupListener.fragment.product.getId_product_attribute(), popupListener.customizationFieldId);

                    } else if (AppConstants.ID_MODE.equalsIgnoreCase(AppConstants.ID_MODE_ITEM)) {
                        popupListener.fragment.removeProductFromCart(popupListener.quantity, popupListener.fragment.product.getProduct_id(), popupListener.fragment.product.getId_product_attribute(), popupListener.customizationFieldId);

                    }


                } else if (menuItem.getItemId() == R.id.updateProductQuantityFromCart) {
                    ((ShoppingBagActivity) popupListener.fragment.getActivity()).showUpdateQuantityBar(popupListener.quantity, popupListener.fragment.product.getProduct_id(), popupListener.fragment.product.getId_product_attribute(), popupListener.customizationFieldId);

                }

                // Returns true for every item, including ids that neither branch matches, so the
                // click always counts as handled.
                return true;
            }
        }
