/*
 * Opens the popup menu for one customization group, anchored on that group's dots icon.
 * WishlistItemFragment builds one listener per grouped item and passes the quantity and
 * customization field id. On click it inflates popup_menu_cart and replaces both titles with
 * localized strings. It then hands itself to a new CartMenuItemClickListener, which reads the
 * stored fields when a choice is made.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;

class CartPopupListener implements View.OnClickListener
        {

            final WishlistItemFragment fragment;
            final ImageView imageViewMenu;
            /**
             * Kept as the string the fragment took from the customization item and passed on
             * unchanged to removal or the quantity bar.
             */
            final String quantity;
            final String customizationFieldId;

            CartPopupListener(WishlistItemFragment fragment,ImageView imageViewMenu, String quantity,String customizationFieldId)
            {
                this.fragment = fragment;
                this.imageViewMenu = imageViewMenu;
                this.quantity = quantity;
                this.customizationFieldId = customizationFieldId;
            }
            @Override
            public void onClick(View v)
            {
                // The context is the static WishlistItemFragment.activity, so the popup uses the
                // activity that most recently attached any wishlist fragment, not necessarily this
                // fragment's own host.
                Context context = WishlistItemFragment.activity;
                PopupMenu popup = new PopupMenu(context, imageViewMenu);
                //Inflating the Popup using xml file
                popup.getMenuInflater()
                        .inflate(R.menu.popup_menu_cart, popup.getMenu());


                // findItem returns null if popup_menu_cart has no item with this id, and setTitle
                // would then throw.
                MenuItem menuItemUpdateProductQuantity = popup.getMenu().findItem(R.id.updateProductQuantityFromCart);
                menuItemUpdateProductQuantity.setTitle(CommonMethods.getLocalizedString(context,R.string.app_text_update_quantity));
                MenuItem menuItemRemoveProduct = popup.getMenu().findItem(R.id.removeProductFromCart);
                menuItemRemoveProduct.setTitle(CommonMethods.getLocalizedString(context,R.string.app_text_remove));
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new CartMenuItemClickListener(CartPopupListener.this));
                // A new popup and a new item listener are created on each tap, so no state carries
                // over between opens.
                popup.show();
            }
        }
