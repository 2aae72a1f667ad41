package com.jaldeza.prestashopgenericapp.models.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shipping method offered for one product.
 */
public class Available_shippings implements Serializable {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private String price;

    @SerializedName("delay_text")
    private String delay_text;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDelay_text() {
        return delay_text;
    }
}
