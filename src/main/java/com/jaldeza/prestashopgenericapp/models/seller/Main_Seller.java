/*
 * Top-level Gson wrapper for a seller response. Its only content is the Seller_info found under
 * the seller_info key.
 */
package com.jaldeza.prestashopgenericapp.models.seller;

import com.google.gson.annotations.SerializedName;

public class Main_Seller {

    @SerializedName("seller_info")
    private Seller_info seller_info;

    public Seller_info getSeller_info() {
        return seller_info;
    }

    public void setSeller_info(Seller_info seller_info) {
        this.seller_info = seller_info;
    }
}
