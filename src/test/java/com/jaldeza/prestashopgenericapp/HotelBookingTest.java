/*
 * Drives the hotel booking flow end to end under Robolectric against a local store server.
 * openRoom goes from the hotel's product page through the category dialog and the room-type dialog
 * to a booking screen. The tests then set the quantity and dates and book, swipe between room
 * types, or hit the availability limit. Screens are built by hand from the intents the previous
 * screen started. AppStart.waitFor holds each step until the asynchronous load it depends on has
 * shown.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import store.StoreServer;

/** A hotel room booked from the product page of a hotel: category, room type, room details, dates, cart. */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        // Started before every test and stopped after it, so each test sees a fresh catalogue and
        // an empty cart.
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** From the hotel's product page: the category, then the room type at this position, opening its booking screen. */
    HotelBookingActivity openRoom(String category, int roomType) {
        // Product 34 is the hotel, and its page has the hotels row that opens the category dialog.
        ProductActivity page = RentalTest.productPage(store, "34");
        page.findViewById(R.id.linearLayoutHotels).performClick();
        MaterialDialog categories = (MaterialDialog) ShadowDialog.getLatestDialog();
        // "Rooms" is the first entry of the category dialog; any other name picks the second,
        // which the tests call "Suites".
        RentalTest.choose(categories, category.equals("Rooms") ? 0 : 1);
        // The room-type dialog is a new MaterialDialog with a custom view; checking both keeps the
        // still-showing category dialog from being taken for it.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != categories && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() != null);
        RecyclerView rooms = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.recyclerViewRoomType);
        // A RecyclerView creates view holders only once laid out, so without this measure and
        // layout findViewHolderForAdapterPosition below would return null.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        rooms.layout(0, 0, 800, 1600);
        // Rooms holds two room types (positions 0 and 1) and the other category holds one, so
        // roomType must be below that count.
        assertEquals(category.equals("Rooms") ? 2 : 1, rooms.getAdapter().getItemCount());
        rooms.findViewHolderForAdapterPosition(roomType).itemView.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        HotelBookingActivity screen = Robolectric.buildActivity(HotelBookingActivity.class, intent).setup().get();
        AppStart.waitFor(() -> screen.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void roomIsShownPricedForItsNightsAndBooked() {
        // Position 1 in Rooms is the double room, which the cart line later records as
        // id_room_type 2.
        HotelBookingActivity screen = openRoom("Rooms", 1);
        assertTrue(AppStart.visibleTexts(screen.getWindow().getDecorView()).contains("Room type: Double room"));
        // One tap on plus raises the quantity to the 2 that the cart line is checked for.
        screen.findViewById(R.id.quantity_stepper_plus_btn).performClick();
        RentalTest.pickDate(screen.findViewById(R.id.textViewCheckIn), RentalTest.DAY);
        RentalTest.pickDate(screen.findViewById(R.id.textViewCheckOut), RentalTest.DAY.plusDays(3));
        TextView price = screen.findViewById(R.id.textViewPrice);
        AppStart.waitFor(() -> price.getText().toString().equals("€540.00"));
        assertEquals("€540.00", price.getText().toString());  // two double rooms for three nights at 90
        screen.findViewById(R.id.btnBookNow).performClick();
        // Booking is sent asynchronously, so the wait ends only once the store holds a cart.
        AppStart.waitFor(() -> RentalTest.cart(store) != null);
        JsonObject line = RentalTest.cart(store).get(0);
        assertEquals(2, line.get("quantity").getAsInt());
        assertEquals("2", line.getAsJsonObject("booking").get("id_room_type").getAsString());
    }

    /** A fling across the room's details, by this many pixels (negative: to the left), and the room screen it opens. */
    static HotelBookingActivity swipe(HotelBookingActivity screen, int distance) {
        int[] at = new int[2];
        screen.findViewById(R.id.textViewRoomType).getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Sends four events 10 ms apart: down, two moves, up. For a distance of -310 the x runs
        // 315, 212, 109, 5 (integer division rounds each step toward zero), a leftward fling
        // centred on x 160. The y sits 2 px below the top of the room-type label, so the touch
        // lands on the details.
        for (int i = 0; i <= 3; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    160 - distance / 2 + distance * i / 3, at[1] + 2, 0));
        }
        // The swiped-to room type opens as a new activity, built from the intent the old screen
        // started.
        HotelBookingActivity next = Robolectric.buildActivity(HotelBookingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        AppStart.waitFor(() -> next.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return next;
    }

    @Test
    public void swipesOpenTheNextAndPreviousRoomTypesOfTheCategory() {
        HotelBookingActivity single = openRoom("Rooms", 0);
        HotelBookingActivity next = swipe(single, -310);
        assertTrue(AppStart.visibleTexts(next.getWindow().getDecorView()).contains("Room type: Double room"));
        // Swiping right from the second room type goes back one.
        HotelBookingActivity previous = swipe(next, 310);
        assertTrue(AppStart.visibleTexts(previous.getWindow().getDecorView()).contains("Room type: Single room"));
        HotelBookingActivity last = swipe(previous, 310);  // from the first room type back round to the last
        assertTrue(AppStart.visibleTexts(last.getWindow().getDecorView()).contains("Room type: Double room"));
    }

    @Test
    public void moreRoomsThanAreFreeAreRefused() {
        // Suites has a single room type, at position 0.
        HotelBookingActivity screen = openRoom("Suites", 0);
        screen.findViewById(R.id.quantity_stepper_plus_btn).performClick();
        RentalTest.pickDate(screen.findViewById(R.id.textViewCheckIn), RentalTest.DAY);
        // With two rooms asked for, the refusal comes when the check-out date completes the stay,
        // and the message gives how many remain.
        assertEquals("Only 1 left for these dates", RentalTest.failure(() -> RentalTest.pickDate(screen.findViewById(R.id.textViewCheckOut), RentalTest.DAY.plusDays(1))));
    }
}
