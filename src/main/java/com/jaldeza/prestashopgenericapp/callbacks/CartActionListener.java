package com.jaldeza.prestashopgenericapp.callbacks;

/**
 * Quantity changes from the +/- steppers and the quantity field of a product list; a decrease
 * to "0" removes the product from the cart.
 */
public interface CartActionListener {
    boolean onQuantityDecreased(String productId, String quantity);
    boolean onQuantityIncreased(String productId, String quantity);
    boolean onQuantityEdited(String productId, String quantity);
}
