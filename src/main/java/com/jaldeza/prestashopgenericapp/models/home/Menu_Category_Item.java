/*
 * Built by hand through setters rather than by Gson, since nothing carries @SerializedName. It
 * holds a menu entry's id, name, type, code and image. It can keep its children both as the raw
 * Second_children array and as a list of items of this same type. Every field starts null until
 * its setter runs.
 */
package com.jaldeza.prestashopgenericapp.models.home;

import java.util.ArrayList;

/**
 * An entry of the drawer menu; type tells what a tap does, mSecondLevelCategory holds its children.
 */
public class Menu_Category_Item {

    private String id;

    private String name;

    private String type;

    private String code;

    private String imageUrl;

    private Second_children[] second_children;

    /**
     * Holds items of this same type, so entries can nest to any depth.
     */
    private ArrayList<Menu_Category_Item> mSecondLevelCategory;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Second_children[] getSecond_children() {
        return second_children;
    }

    public ArrayList<Menu_Category_Item> getmSecondLevelCategory() {
        return mSecondLevelCategory;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSecond_children(Second_children[] second_children) {
        this.second_children = second_children;
    }

    /**
     * Stores the list passed in, not a copy, so the caller's later changes to that list show up
     * here.
     */
    public void setmSecondLevelCategory(ArrayList<Menu_Category_Item> mSecondLevelCategory) {
        this.mSecondLevelCategory = mSecondLevelCategory;
    }
}
