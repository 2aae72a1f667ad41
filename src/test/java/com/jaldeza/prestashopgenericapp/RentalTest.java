/*
 * Tests booking products on the product page against a local StoreServer. productPage resets the
 * app, points it at the store and opens a product by id. pickDate, the time-picker steps and
 * choose drive the platform dialogs as a user would. priceAfter and failure run a choice, then
 * wait for the page's price to change or for a store message dialog, which failureShown tells
 * apart from the loading dialog. Tests check the prices the store computes, cart lines with their
 * booking details, and refusals of past, reversed and fully booked periods.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import store.StoreServer;

/** Rentals by the day, by the hour and by appointment, from the product page of a booking product. */
@RunWith(RobolectricTestRunner.class)
public class RentalTest {

    /**
     * Ten days ahead keeps booked days in the future whenever the tests run; tests derive their
     * other days from it.
     */
    static final LocalDate DAY = LocalDate.now().plusDays(10);
    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** The product page of this product, loaded from the store. */
    static ProductActivity productPage(StoreServer store, String id) {
        // Resets app state and then points it at this test's store, whose port changes from test
        // to test.
        AppStart.newProcess();
        AppPreferences.setViewStoreUrl(RuntimeEnvironment.getApplication(), store.baseUrl());
        // What MainActivity does when the app starts
        com.jaldeza.prestashopgenericapp.classes.GlobalClass.initialize(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra(AppConstants.KEY_PRODUCT_ID, id);
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // Daily and hourly products have a check-in field, appointment products an appointment
        // date, so the page counts as ready when either appears.
        AppStart.waitFor(() -> page.findViewById(R.id.textViewCheckIn) != null || page.findViewById(R.id.textViewAppointmentDate).isShown());
        return page;
    }

    /** Taps the view and picks this day in the date picker it opens, as a user would. */
    static void pickDate(TextView view, LocalDate day) {
        view.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based and getMonthValue is 1-based, so June (6) is passed as 5.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Confirming runs the page's date listener; for hourly products that listener then opens a
        // time picker, as the hourly test relies on.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    /** Waits for the store's answer to the last request, shown as the page's price or as a failure dialog. */
    static String priceAfter(ProductActivity page, Runnable choice) {
        // The shown price and bookingPrice are joined into one snapshot, so a change in either
        // counts as the store's answer.
        String before = ((TextView) page.findViewById(R.id.textViewDiscountPrice)).getText().toString() + page.bookingPrice;
        choice.run();
        // Also stops when a store message is showing, so a refused choice returns whatever price
        // is still on screen. 200 is the wait bound.
        AppStart.waitFor(() -> !(((TextView) page.findViewById(R.id.textViewDiscountPrice)).getText().toString() + page.bookingPrice).equals(before)
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && failureShown(), 200);
        return ((TextView) page.findViewById(R.id.textViewDiscountPrice)).getText().toString();
    }

    /** Whether the latest dialog is a message from the store, not the progress dialog of a request. */
    static boolean failureShown() {
        String loading = RuntimeEnvironment.getApplication().getString(R.string.app_text_loading);
        // A MaterialDialog whose content text is not the loading text counts as a store message.
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && !((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().equals(loading);
    }

    /** Taps the item at this position of a list dialog. */
    static void choose(MaterialDialog dialog, int position) {
        android.widget.ListView list = dialog.getListView();
        // Clicks a view built by the list's own adapter, passing the position as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppStart.idle();
    }

    /** The message of the failure dialog the screen shows after this choice (not the progress dialog). */
    static String failure(Runnable choice) {
        // The dialog from before the choice is remembered, so an earlier message is not taken for
        // this one.
        Dialog before = ShadowDialog.getLatestDialog();
        choice.run();
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != before && failureShown());
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    static List<JsonObject> cart(StoreServer store) {
        // Carts are keyed by the cart session kept in preferences; this gives null until the first
        // add has created a cart.
        return store.data.carts.get(AppPreferences.getCartSessionData(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void dailyRentalIsPricedForItsDaysAndAddedToTheCart() {
        ProductActivity page = productPage(store, "31");
        String price = priceAfter(page, () -> {
            pickDate(page.findViewById(R.id.textViewCheckIn), DAY);
            pickDate(page.findViewById(R.id.textViewCheckOut), DAY.plusDays(2));
        });
        assertEquals("€90.00", price);  // three days of one bike at 30
        page.addToCartButton.performClick();
        // Both the session and the store's cart must exist before the line can be read.
        AppStart.waitFor(() -> AppPreferences.getCartSessionData(page) != null && cart(store) != null);
        JsonObject booking = cart(store).get(0).getAsJsonObject("booking");
        // The booking start is the check-in day at midnight; LocalDate prints as ISO, for example
        // 2030-01-01, then "T00:00" follows.
        assertEquals(DAY + "T00:00", booking.get("start").getAsString());
        assertEquals(90.0, booking.get("price").getAsDouble(), 0);
    }

    @Test
    public void hourlyRentalIsPricedForItsHours() {
        ProductActivity page = productPage(store, "32");
        String price = priceAfter(page, () -> {
            // Each side sets a date, then the time in the picker the page opens after it: 9:00
            // check-in, 12:00 check-out, three hours.
            for (int[] side : new int[][]{{R.id.textViewCheckIn, 9}, {R.id.textViewCheckOut, 12}}) {
                pickDate(page.findViewById(side[0]), DAY);
                TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
                time.updateTime(side[1], 0);
                time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppStart.idle();
            }
        });
        assertEquals("€36.00", price);  // three hours of one kayak at 12

        // A new check-in day whose time is cancelled is not taken: the field still shows the first day
        String kept = priceAfter(page, () -> {
            pickDate(page.findViewById(R.id.textViewCheckIn), DAY.plusDays(1));
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppStart.idle();
            pickDate(page.findViewById(R.id.textViewCheckOut), DAY);
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(13, 0);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.idle();
        });
        assertEquals("€48.00", kept);  // from 9 to 13 on the first day
    }

    @Test
    public void appointmentOffersTheFreeSlotsOfTheDay() {
        ProductActivity page = productPage(store, "33");
        // Picking the day makes the page fetch that day's slots; the slot row shows once they
        // arrive.
        pickDate(page.findViewById(R.id.textViewAppointmentDate), DAY);
        AppStart.waitFor(() -> page.findViewById(R.id.linearLayoutTimeSlot).isShown());
        page.findViewById(R.id.textViewTimeSlot).performClick();
        MaterialDialog slots = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The store offers three free slots that day.
        assertEquals(3, slots.getListView().getAdapter().getCount());
        // Position 1 is the second slot, "10:00 - 11:00", as the cart line confirms.
        String price = priceAfter(page, () -> choose(slots, 1));
        assertEquals("€20.00", price);
        page.addToCartButton.performClick();
        AppStart.waitFor(() -> cart(store) != null);
        assertEquals("10:00 - 11:00", cart(store).get(0).getAsJsonObject("booking").get("time_slot").getAsString());

        // The slot is now taken: the same day offers the two others
        pickDate(page.findViewById(R.id.textViewAppointmentDate), DAY.plusDays(1));
        pickDate(page.findViewById(R.id.textViewAppointmentDate), DAY);
        // Runs the whole bound of 30 so the reload has answered before the slot list is opened.
        AppStart.waitFor(() -> false, 30);
        page.findViewById(R.id.textViewTimeSlot).performClick();
        assertEquals(2, ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void storeRefusesPastReversedAndTakenPeriods() {
        ProductActivity page = productPage(store, "31");
        // Both dates lie in the past, so the store refuses the period.
        assertEquals("This date is in the past", failure(() -> {
            pickDate(page.findViewById(R.id.textViewCheckIn), LocalDate.now().minusDays(3));
            pickDate(page.findViewById(R.id.textViewCheckOut), LocalDate.now().minusDays(1));
        }));
        // The check-out is still the past day from before, so a check-in on DAY puts it before the
        // check-in.
        assertEquals("The check-out must be after the check-in", failure(() -> pickDate(page.findViewById(R.id.textViewCheckIn), DAY)));
        // DAY to DAY plus one is a valid period; only its answer is waited for, and the price is
        // not checked.
        priceAfter(page, () -> pickDate(page.findViewById(R.id.textViewCheckOut), DAY.plusDays(1)));
        page.addToCartButton.performClick();
        AppStart.waitFor(() -> cart(store) != null);
        // One of the two bikes is now booked for these days: two more are refused
        assertEquals("Only 1 left for these dates", failure(() -> page.findViewById(R.id.quantity_stepper_plus_btn).performClick()));
        // The page marks the booking invalid after the refusal.
        assertEquals(false, page.isValid);
    }
}
