package com.jaldeza.prestashopgenericapp.callbacks;

/**
 * Marks the product screen; nothing is called through it.
 */
public interface ProductActionListener {
}
