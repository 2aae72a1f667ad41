/*
 * Keeps the profile header's values as they were set in the constructor. Only the label can be
 * replaced afterwards; the title, visibility and image resource keep their first values.
 */
package com.jaldeza.prestashopgenericapp.classes;

/**
 * The drawer's profile header entry: a title, a label (login or logout), a visibility flag and
 * an image resource.
 */
public class ProfileHeader {
    private String title;
    private String label;
    private String visibility;
    private int imageResource;

    public ProfileHeader(String title, String label, String visibility, int imageResource) {
        this.title = title;
        this.label = label;
        this.visibility = visibility;
        this.imageResource = imageResource;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
