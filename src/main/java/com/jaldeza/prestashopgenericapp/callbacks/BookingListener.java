/*
 * Carries booking choices to the product screen as plain values: check-in and check-out each split
 * into day, month, year, hour, minute and second strings, plus a time slot; or a room type as an
 * int id with a list of string ids.
 */
package com.jaldeza.prestashopgenericapp.callbacks;

import java.util.ArrayList;

/**
 * The booking pickers report the chosen dates and times, or the chosen room type, to the product
 * screen. Unused time parts are sent as "0". A room type comes with the ids of the room types
 * listed beside it.
 */
public interface BookingListener {
    void onBookingDateSelected(String checkinDate, String checkinMonth, String checkinYear, String checkoutDate,
                               String checkoutMonth, String checkoutYear, String checkinHours, String checkinMinutes,
                               String checkinSeconds, String checkoutHours, String checkoutMinutes,
                               String checkoutSeconds, String timeSlot);

    void onRoomTypeSelected(int roomId, ArrayList<String> roomIds);
}
