/*
 * Pairs a language name with the name of its flag image, both read by Gson as text.
 */
package com.jaldeza.prestashopgenericapp.models.language;

import com.google.gson.annotations.SerializedName;

/**
 * A language with the name of its flag drawable.
 */
public class LanguageFlags {

    @SerializedName("flag_src")
    private String flagSrc;

    @SerializedName("language_name")
    private String languageName;

    public String getFlagSrc() {
        return flagSrc;
    }

    public String getLanguageName() {
        return languageName;
    }
}
