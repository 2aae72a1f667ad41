/*
 * Callback pair reporting whether removing from the wishlist failed or succeeded.
 */
package com.jaldeza.prestashopgenericapp.callbacks;

public interface WishlistRemoveCallback {

    public abstract void onFailure();

    public abstract void onSuccess();

}
