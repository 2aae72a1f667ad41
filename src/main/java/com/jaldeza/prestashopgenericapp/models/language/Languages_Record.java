/*
 * Gson reads an ISO code and a timestamp here. The timestamp must be parsed, for example with
 * Long.parseLong, before two timestamps can be compared.
 */
package com.jaldeza.prestashopgenericapp.models.language;

import com.google.gson.annotations.SerializedName;

/**
 * When the texts of a language last changed; timestamp is an integer as text.
 */
public class Languages_Record {

    @SerializedName("iso_code")
    private String iso_code;

    @SerializedName("timestamp")
    private String timestamp;

    public String getIso_code() {
        return iso_code;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
