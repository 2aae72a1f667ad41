/*
 * Created for each grid row with the adapter, the row's product and its holder; the callback later
 * reaches all three through this listener. The combinations flag picks the path: a null flag, or
 * any value other than "0", counts as having combinations.
 */
package com.jaldeza.prestashopgenericapp.customs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaldeza.prestashopgenericapp.ProductActivity;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.ProductItem;

/**
 * Add-to-cart click for one grid row: adds directly for products without combinations, otherwise
 * opens the product page.
 */
class Adapter2AddToCartClickListener implements View.OnClickListener {
    final ProductItem item;
    final ProductAdapter2.ProductViewHolder holder;
    final ProductAdapter2 adapter;

    Adapter2AddToCartClickListener(ProductAdapter2 adapter, ProductItem item, ProductAdapter2.ProductViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(final View arg0) {
        // When the flag is "0" the product is added to the cart directly
        // and the quantity step buttons are shown
        if (item.getHasCombinations() != null && item.getHasCombinations()
                .equalsIgnoreCase("0")) {
            // The quantity shows 1 right away; the step controls appear only when the add
            // succeeds.
            holder.quantityEdit.setText("1");
            // The callback keeps this listener, so on success it shows the step controls in this
            // same holder.
            adapter.cartListener.addToCart(item.getProductId(), new Adapter2AddToCartCallback(this));
            // Otherwise open the product page
        } else {
            // Products with combinations need the product page to pick an option before adding.
            final Intent viewProductIntent = new Intent(
                    adapter.context, ProductActivity.class);
            // Carries the chosen product id together with the adapter's whole id list under
            // "productIdsList".
            final Bundle basket = new Bundle();
            basket.putString(AppConstants.PRODUCT_ID, item.getProductId());
            basket.putStringArrayList("productIdsList", adapter.productIds);
            viewProductIntent.putExtras(basket);
            adapter.context.startActivity(viewProductIntent);
        }
    }
}
