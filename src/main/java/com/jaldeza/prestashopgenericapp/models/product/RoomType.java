/*
 * Gson model for one room type entry: category, image URL, price and type as strings, plus a
 * numeric id.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

public class RoomType {

    @SerializedName("category")
    private String category;

    /**
     * Unlike the other fields, this is a primitive int, so a missing id_room_type key leaves 0
     * rather than null. Callers cannot tell an absent id from a real id of 0.
     */
    @SerializedName("id_room_type")
    private int id_room_type;

    @SerializedName("image_url")
    private String image_url;

    @SerializedName("price")
    private String price;

    @SerializedName("type")
    private String type;

    public String getCategory() {
        return category;
    }

    public int getId_room_type() {
        return id_room_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId_room_type(int id_room_type) {
        this.id_room_type = id_room_type;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }
}
