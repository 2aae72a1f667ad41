/*
 * Holds the name and location of the data file the server offers. Both are plain text that Gson
 * reads from file_name and file_url.
 */
package com.jaldeza.prestashopgenericapp.models.gdpr;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's GDPR data file.
 */
public class GdprInformation {

    @SerializedName("file_name")
    private String fileName;

    @SerializedName("file_url")
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
