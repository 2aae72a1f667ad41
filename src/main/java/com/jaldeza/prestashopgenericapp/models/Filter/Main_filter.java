/*
 * Root Gson mapping of the filter response, wrapping the filter_result array of groups.
 */
package com.jaldeza.prestashopgenericapp.models.Filter;

import com.google.gson.annotations.SerializedName;

/**
 * The filter response: one entry per filter group.
 */
public class Main_filter {

    @SerializedName("filter_result")
    private Filter_result[] filter_result;

    public Filter_result[] getFilter_result() {
        return filter_result;
    }
}
