/*
 * Wraps the translated text array. An empty array and a missing key, which gives null, must be
 * handled apart.
 */
package com.jaldeza.prestashopgenericapp.models.language;

import com.google.gson.annotations.SerializedName;

/**
 * The language response; translated_texts is empty when the stored texts are current.
 */
public class Main_Language {

    @SerializedName("translated_texts")
    private Translated_texts[] translated_texts;

    public Translated_texts[] getTranslated_texts() {
        return translated_texts;
    }
}
