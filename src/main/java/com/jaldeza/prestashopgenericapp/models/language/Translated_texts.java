/*
 * One translation entry: a key, the language's ISO code and the translated text. Entries for
 * different languages can share a key, so lookups use the key and the ISO code together.
 */
package com.jaldeza.prestashopgenericapp.models.language;

import com.google.gson.annotations.SerializedName;

/**
 * A translated text; unique_key is the name of the string resource.
 */
public class Translated_texts {

    @SerializedName("unique_key")
    private String unique_key;

    @SerializedName("iso_code")
    private String iso_code;

    @SerializedName("trans_text")
    private String trans_text;

    public String getUnique_key() {
        return unique_key;
    }

    public String getIso_code() {
        return iso_code;
    }

    public String getTrans_text() {
        return trans_text;
    }
}
