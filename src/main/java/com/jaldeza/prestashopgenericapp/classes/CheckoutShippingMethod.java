package com.jaldeza.prestashopgenericapp.classes;

/**
 * One shipping method of the checkout's shipping list. Price and delay are display strings.
 */
public class CheckoutShippingMethod {
    private String code;
    private String price;
    private String delayText;
    /**
     * True for the store's default method when the list is built, then for the picked one.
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }
}
