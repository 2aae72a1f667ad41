/*
 * Maps one option combination from JSON through Gson, pairing a combination code with its product
 * attribute id, price and stock figures, all kept as strings.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * A combination of option choices; combination_code joins the choice ids with "_".
 */
public class Combinations {

    /**
     * With choice ids 3 and 7 the code reads "3_7"; this class only stores the string and never
     * builds or splits it.
     */
    @SerializedName("combination_code")
    private String combination_code;

    @SerializedName("id_product_attribute")
    private String id_product_attribute;

    @SerializedName("price")
    private String price;

    @SerializedName("quantity")
    private String quantity;

    /**
     * quantity and minimal_quantity are strings, so callers parse them before comparing against an
     * ordered amount.
     */
    @SerializedName("minimal_quantity")
    private String minimal_quantity;

    public String getCombination_code() {
        return combination_code;
    }

    public String getId_product_attribute() {
        return id_product_attribute;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getMinimal_quantity() {
        return minimal_quantity;
    }
}
