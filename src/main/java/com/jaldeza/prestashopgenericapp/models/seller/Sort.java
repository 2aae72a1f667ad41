/*
 * Gson model for one sort option on the seller page, holding a label and the order_by and
 * order_way values as strings.
 */
package com.jaldeza.prestashopgenericapp.models.seller;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because Filters keeps an array of these and is itself Serializable.
 */
public class Sort implements Serializable {

    @SerializedName("label")
    private String label;

    @SerializedName("order_way")
    private String order_way;

    @SerializedName("order_by")
    private String order_by;

    /**
     * This field is filled from the order_way_label key, while its getter and setter use the name
     * order_by_label.
     */
    @SerializedName("order_way_label")
    private String order_by_label;

    public String getLabel() {
        return label;
    }

    public String getOrder_by() {
        return order_by;
    }

    public String getOrder_by_label() {
        return order_by_label;
    }

    public String getOrder_way() {
        return order_way;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public void setOrder_by_label(String order_by_label) {
        this.order_by_label = order_by_label;
    }

    public void setOrder_way(String order_way) {
        this.order_way = order_way;
    }
}
