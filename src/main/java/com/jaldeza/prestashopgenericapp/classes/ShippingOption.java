/*
 * Holds one shipping method offered for a product in the per-product shipping dialog. When this
 * option is chosen, ShippingOptionAdapter stores its code under its productId in the shared
 * selection map. The selected flag marks the option that starts checked when the dialog opens.
 */
package com.jaldeza.prestashopgenericapp.classes;

public class ShippingOption {
    private String code;
    private String price;
    private String delayText;
    private String productId;
    /**
     * Set when the code stored for this product matches this option's code, ignoring case.
     */
    private boolean selected;
    private String name;

    public String getCode() {
        return code;
    }

    public String getDelayText() {
        return delayText;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDelayText(String delayText) {
        this.delayText = delayText;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }
}
