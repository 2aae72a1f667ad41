/*
 * Gson wrapper whose only content is the BookingRoom object under the room_details key. It stays
 * null when that key is missing.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

public class RoomDetail {

    @SerializedName("room_details")
    private BookingRoom room_details;

    public BookingRoom getRoom_details() {
        return room_details;
    }

    public void setRoom_details(BookingRoom room_details) {
        this.room_details = room_details;
    }
}
