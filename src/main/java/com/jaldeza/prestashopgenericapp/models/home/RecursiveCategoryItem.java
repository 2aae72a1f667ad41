/*
 * Builds a category tree in memory through setters, not through Gson. Each node owns a child list
 * that is created empty.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import java.util.ArrayList;

/**
 * A category of the category tree with its sub-categories.
 */
public class RecursiveCategoryItem {

    private String id;

    private String name;

    private String imageUrl;

    /**
     * Starts as an empty list and has no setter, so it is never null. Children are added through
     * the list the getter returns.
     */
    private ArrayList<RecursiveCategoryItem> categoryItemList = new ArrayList<RecursiveCategoryItem>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<RecursiveCategoryItem> getCategoryItemList() {
        return categoryItemList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
