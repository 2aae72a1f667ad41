/*
 * Gson wrapper that maps the room_types array to RoomType objects. The array stays null if the key
 * is absent.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

public class RoomTypesResponse {

    @SerializedName("room_types")
    private RoomType roomTypes[];

    public RoomType[] getRoomTypes() {
        return roomTypes;
    }

    public void setRoomTypes(RoomType[] roomTypes) {
        this.roomTypes = roomTypes;
    }
}
