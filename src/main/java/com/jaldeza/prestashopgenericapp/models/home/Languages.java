/*
 * The language list and the default language, as read by Gson. The default is held as a bare
 * string, not as an entry of the list.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import com.google.gson.annotations.SerializedName;

/**
 * The store's languages and the default one.
 */
public class Languages {

    @SerializedName("lang_list")
    private Lang_list[] lang_list;

    @SerializedName("default_lang")
    private String default_lang;

    public Lang_list[] getLang_list() {
        return lang_list;
    }

    public String getDefault_lang() {
        return default_lang;
    }
}
