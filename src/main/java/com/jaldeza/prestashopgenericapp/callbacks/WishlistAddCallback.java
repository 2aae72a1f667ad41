/*
 * Callback pair reporting whether adding to the wishlist succeeded or failed.
 */
package com.jaldeza.prestashopgenericapp.callbacks;

public interface WishlistAddCallback {

    public abstract void onSuccess();

    public abstract void onFailure();
}
