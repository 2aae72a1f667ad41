/*
 * Handles a product card's add-to-cart click. When the item's cart status is "0", it sets the
 * quantity to one, sends an add request through the adapter's adder with an AddToCartCallback that
 * holds this listener, and locks the button until the callback answers. Any other status,
 * including null, opens the product page instead.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaldeza.prestashopgenericapp.ProductActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.ProductItem;

class AddToCartClickListener implements View.OnClickListener {

    final ProductAdapter adapter;
    final ProductItem item;
    /**
     * The callback checks this holder's adapter position, and the button it unlocks is on
     * cartHolder.
     */
    final ProductAdapter.ProductViewHolder stepHolder;
    final ProductAdapter.ProductViewHolder cartHolder;

    AddToCartClickListener(ProductAdapter adapter, ProductItem item,
                           ProductAdapter.ProductViewHolder stepHolder,
                           ProductAdapter.ProductViewHolder cartHolder){
        this.adapter=adapter;
        this.item=item;
        this.stepHolder=stepHolder;
        this.cartHolder=cartHolder;
    }

    @Override
    public void onClick(View v) {

        if ((item.getCartStatus() != null) && item.getCartStatus().equalsIgnoreCase("0")) {

            stepHolder.quantityEditText.setText("1");
            adapter.adder.addToCart(item.getId(),new AddToCartCallback(this));
            // The button stays disabled until AddToCartCallback re-enables it on success or
            // failure, so it takes no new clicks while a request is pending.
            cartHolder.addToCartButton.setEnabled(false);
            cartHolder.addToCartButton.setText(CommonMethods.getLocalizedString(adapter.context, R.string.app_text_adding));

        } else {

            Intent myIntent = new Intent(adapter.activity, ProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.PRODUCT_ID, item.getId());
            // Carries the ids of every item bound so far, in bind order.
            bundle.putStringArrayList("productIdsList",adapter.productIds);
            myIntent.putExtras(bundle);
            adapter.activity.startActivity(myIntent);
        }
    }
}
