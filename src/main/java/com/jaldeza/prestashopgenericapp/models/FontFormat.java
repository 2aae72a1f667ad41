/*
 * Gson mapping of one font option that pairs a display title with its font_type value.
 */
package com.jaldeza.prestashopgenericapp.models;

import com.google.gson.annotations.SerializedName;

/**
 * A font choice: the label shown and the font file it stands for.
 */
public class FontFormat {

    @SerializedName("title")
    private String title;

    /**
     * The Java name fontType differs from the JSON key font_type; the annotation links the two.
     */
    @SerializedName("font_type")
    private String fontType;

    public String getTitle() {
        return title;
    }

    public String getFontType() {
        return fontType;
    }
}
