/*
 * Maps one option choice from JSON through Gson. Unlike the other models it has setters, so code
 * can build or change a choice after parsing, such as marking it selected.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A choice of a product option; hex_value is the colour of a colour choice.
 */
public class Items implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("value")
    private String value;

    @SerializedName("hex_value")
    private String hex_value;

    /**
     * A Boolean wrapper, so it is null when the key is absent, and unboxing that null to boolean
     * throws NullPointerException.
     */
    @SerializedName("is_selected")
    private Boolean is_selected;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getHex_value() {
        return hex_value;
    }

    public Boolean getIs_selected() {
        return is_selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setHex_value(String hex_value) {
        this.hex_value = hex_value;
    }

    public void setIs_selected(Boolean is_selected) {
        this.is_selected = is_selected;
    }
}
