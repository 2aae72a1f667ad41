/*
 * Gson mapping of one group in the filter response, holding its identifiers, display title, choice
 * type and array of choices. Any field whose key is absent from the JSON stays null.
 */
package com.jaldeza.prestashopgenericapp.models.Filter;

import com.google.gson.annotations.SerializedName;

/**
 * A filter group with its choices; choice_type "multiple" means check-boxes.
 */
public class Filter_result {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("title")
    private String title;

    @SerializedName("choice_type")
    private String choice_type;

    /**
     * Choices in the order the server sent them; null when the group has no items key.
     */
    @SerializedName("items")
    private Items[] items;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getChoice_type() {
        return choice_type;
    }

    public Items[] getItems() {
        return items;
    }
}
