package com.jaldeza.prestashopgenericapp.callbacks;

import com.jaldeza.prestashopgenericapp.classes.ActionCallback;

public interface QuantityChangeListener {
    /**
     * Adds the product to the cart; the callback hears whether it worked.
     */
    void addToCart(String productId, ActionCallback callback);
}
