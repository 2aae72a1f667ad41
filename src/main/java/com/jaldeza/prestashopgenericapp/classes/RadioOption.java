/*
 * Holds one choice for RadioListAdapter: a value, the label shown beside its radio button, and a
 * selected flag that the adapter reads when binding and writes on click.
 */
package com.jaldeza.prestashopgenericapp.classes;

public class RadioOption {
    private String value;
    private String label;
    private boolean selected;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
