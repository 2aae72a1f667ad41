package com.jaldeza.prestashopgenericapp.models.checkout;

/**
 * A shipping method offered for one product: the same fields as one for the whole order.
 */
public class Available_shippings extends Shipping_methods {
}
