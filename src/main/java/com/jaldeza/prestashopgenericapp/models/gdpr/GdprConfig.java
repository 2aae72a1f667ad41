/*
 * Gson fills the GDPR settings together with a nested ShowCheckboxData. Status and the terms HTML
 * can be replaced after parsing, while the checkbox settings keep their parsed values.
 */
package com.jaldeza.prestashopgenericapp.models.gdpr;

import com.google.gson.annotations.SerializedName;

/**
 * GDPR settings; status "0" turns GDPR off.
 */
public class GdprConfig {

    @SerializedName("status")
    private String status;

    @SerializedName("terms_and_conditions_html")
    private String termsAndConditionsHtml;

    @SerializedName("show_checkbox_data")
    private ShowCheckboxData showCheckboxData;

    public String getStatus() {
        return status;
    }

    public String getTermsAndConditionsHtml() {
        return termsAndConditionsHtml;
    }

    public ShowCheckboxData getShowCheckboxData() {
        return showCheckboxData;
    }

    /**
     * This replaces the parsed status. Any code that tests it for "0" then sees the new value, not
     * the server's.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTermsAndConditionsHtml(String termsAndConditionsHtml) {
        this.termsAndConditionsHtml = termsAndConditionsHtml;
    }
}
