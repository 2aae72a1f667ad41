/*
 * Maps one room category of a hotel from JSON through Gson; @SerializedName links the Java field
 * idCategoryRoomType to its differently spelled JSON key.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A room category of a hotel.
 */
public class Categories implements Serializable {

    @SerializedName("name")
    private String name;

    /**
     * An int, so it reads 0 when the key is missing.
     */
    @SerializedName("id_category_room_type")
    private int idCategoryRoomType;

    public String getName() {
        return name;
    }

    public int getIdCategoryRoomType() {
        return idCategoryRoomType;
    }
}
