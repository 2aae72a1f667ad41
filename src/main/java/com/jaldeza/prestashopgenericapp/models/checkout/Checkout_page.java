/*
 * Gson fills this model from the checkout_page object of the checkout response. Each snake_case
 * JSON key maps to a field through @SerializedName. Only getters are exposed, so callers read
 * exactly what the server sent. Shipping arrives in two shapes side by side: order-wide methods
 * with a default, and per-product method lists with per-product defaults. A missing key leaves its
 * field null, and arrays keep the order the server used.
 */
package com.jaldeza.prestashopgenericapp.models.checkout;

import com.google.gson.annotations.SerializedName;
import com.jaldeza.prestashopgenericapp.models.cart.Products;
import com.jaldeza.prestashopgenericapp.models.cart.Total;
import com.jaldeza.prestashopgenericapp.models.cart.Vouchers;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_address;

/**
 * The checkout page: addresses, products, shipping choices and totals.
 */
public class Checkout_page {

    @SerializedName("shipping_address")
    private Shipping_address shipping_address;

    /**
     * The billing address reuses the Shipping_address type, so both addresses must come in the
     * same JSON shape.
     */
    @SerializedName("billing_address")
    private Shipping_address billing_address;

    @SerializedName("products")
    private Products[] products;

    /**
     * This is a flag kept as text, not a boolean, so callers must compare the string itself.
     */
    @SerializedName("per_products_shipping")
    private String per_products_shipping;

    /**
     * Each entry pairs a product id with a shipping id, both as text.
     */
    @SerializedName("pp_default_selected")
    private Pp_default_selected[] pp_default_selected;

    @SerializedName("per_products_shipping_methods")
    private Per_product_shipping_methods[] per_products_shipping_methods;

    @SerializedName("pp_shipping_message")
    private String pp_shipping_message;

    /**
     * This is also text; it sits apart from the per-product flags inside each
     * Per_product_shipping_methods entry.
     */
    @SerializedName("shipping_available")
    private String shipping_available;

    @SerializedName("shipping_message")
    private String shipping_message;

    @SerializedName("shipping_methods")
    private Shipping_methods[] shipping_methods;

    @SerializedName("default_shipping")
    private String default_shipping;

    /**
     * This is a nested object rather than a flag, so it can be null as a whole as well as carry a
     * null status.
     */
    @SerializedName("is_checkout_allowed")
    private CheckoutAllowed isCheckoutAllowed;

    /**
     * Total is an array, so several total lines can arrive, in the order the server sent them.
     */
    @SerializedName("total")
    private Total[] total;

    @SerializedName("vouchers")
    private Vouchers[] vouchers;

    public Shipping_address getShipping_address() {
        return shipping_address;
    }

    public Shipping_address getBilling_address() {
        return billing_address;
    }

    public Products[] getProducts() {
        return products;
    }

    public String getPer_products_shipping() {
        return per_products_shipping;
    }

    public Pp_default_selected[] getPp_default_selected() {
        return pp_default_selected;
    }

    public Per_product_shipping_methods[] getPer_products_shipping_methods() {
        return per_products_shipping_methods;
    }

    public String getPp_shipping_message() {
        return pp_shipping_message;
    }

    public String getShipping_available() {
        return shipping_available;
    }

    public String getShipping_message() {
        return shipping_message;
    }

    public Shipping_methods[] getShipping_methods() {
        return shipping_methods;
    }

    public String getDefault_shipping() {
        return default_shipping;
    }

    public CheckoutAllowed getIsCheckoutAllowed() {
        return isCheckoutAllowed;
    }

    public Total[] getTotal() {
        return total;
    }

    public Vouchers[] getVouchers() {
        return vouchers;
    }
}
