package com.jaldeza.prestashopgenericapp.models.product;

/**
 * A product of a pack: the same fields as an accessory.
 */
public class Pack_items extends Accessories_items {
}
