/*
 * Holds one product's shipping options from the checkout response: its id and name, an
 * availability flag with a message, and the methods it can ship by. Gson fills every field.
 * Afterwards only default_shipping_id can change, through its setter. Because the class is
 * Serializable, Java serialization also needs Available_shippings to be serializable.
 */
package com.jaldeza.prestashopgenericapp.models.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The shipping methods offered for one product.
 */
public class Per_product_shipping_methods implements Serializable {

    @SerializedName("product_id")
    private String product_id;

    @SerializedName("product_name")
    private String product_name;

    /**
     * Set to the code of the method chosen in the shipping dialog.
     */
    @SerializedName("default_shipping_id")
    private String default_shipping_id;

    @SerializedName("shipping_available")
    private String shipping_available;

    @SerializedName("msg")
    private String msg;

    @SerializedName("available_shippings")
    private Available_shippings[] available_shippings;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getShipping_available() {
        return shipping_available;
    }

    public String getMsg() {
        return msg;
    }

    public Available_shippings[] getAvailable_shippings() {
        return available_shippings;
    }

    /**
     * Overwrites the value Gson read from default_shipping_id, so the object then carries the
     * local choice instead. There is no getter, so the value is read only when the object is
     * serialized again.
     */
    public void setDefault_shipping_id(String default_shipping_id) {
        this.default_shipping_id = default_shipping_id;
    }
}
