package com.jaldeza.prestashopgenericapp.classes;

/**
 * One shipping method of the checkout's shipping list: a shipping option for the whole order.
 * Selected is true for the store's default method when the list is built, then for the picked one.
 */
public class CheckoutShippingMethod extends ShippingOption {
}
