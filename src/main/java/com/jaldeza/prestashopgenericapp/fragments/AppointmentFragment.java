/*
 * Lets the user book an appointment product in two steps: a date from the platform
 * DatePickerDialog, then a time slot from a single-choice MaterialDialog. Choosing a date stores
 * day, month and year as strings, clears any earlier slot, hides the slot row and posts those
 * fields with both product ids to "appGetTimeSlots" behind a progress dialog. A successful reply
 * fills timeSlots and shows the slot row. Only after that does a tap on the slot text open the
 * picker, whose choice goes to the BookingListener together with the stored date. The date fields
 * are shared state, so fetchTimeSlots and the listener call need onDateSet to have run first.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.callbacks.BookingListener;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.product.TimeSlotData;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Collects the date and time slot of an appointment product: picking a date loads that day's slots
 * from "appGetTimeSlots", and picking a slot reports the booking to the hosting activity through
 * BookingListener.
 */
public class AppointmentFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, and used for inflation, every dialog and
     * the listener cast.
     */
    private Context context;
    private LinearLayout timeSlotLayout;
    private TextView textViewAppointmentDate;
    private TextView textViewTimeSlot;
    /**
     * Slot labels for the chosen date. It is null until a successful reply and is nulled again by
     * each new date, and while it is null showTimeSlotPicker opens nothing.
     */
    private String[] timeSlots;
    /**
     * Index into timeSlots of the chosen slot, or -1 for none; it is the picker's initial
     * selection.
     */
    int selectedSlot = -1;

    String productId, bookingProductId;
    /**
     * Date parts as unpadded strings; for example, monthOfYear 2 and dayOfMonth 5 give month "3"
     * and day "5". All three are null until a date is set.
     */
    String day, month, year;
    /**
     * One field for all requests: showProgress hides the current dialog before it builds the next
     * one.
     */
    MaterialDialog loadingDialog;
    BookingListener listener;

    public AppointmentFragment() {
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_date_time_rentals, container, false);

        TextView textViewAppointment = (TextView) view.findViewById(R.id.textViewAppointment);
        textViewAppointmentDate = (TextView) view.findViewById(R.id.textViewAppointmentDate);
        timeSlotLayout = (LinearLayout) view.findViewById(R.id.linearLayoutTimeSlot);
        textViewTimeSlot = (TextView) view.findViewById(R.id.textViewTimeSlot);
        // Forced visible whatever its state in the layout file.
        view.findViewById(R.id.linearLayoutAppointmentAndDailyRentals).setVisibility(View.VISIBLE);

        // Both ids go unchanged into every slot request; getArguments() must not be null, so the
        // fragment has to be created with a Bundle.
        productId = getArguments().getString("product_id");
        bookingProductId = getArguments().getString("id_booking_product");

        // The hosting context must implement BookingListener.
        listener = (BookingListener) context;

        textViewAppointment.setText(CommonMethods.getLocalizedString(context, R.string.app_text_check_in));
        textViewAppointmentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        textViewTimeSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSlotPicker();
            }
        });

        return view;
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date, taken from Calendar.getInstance().
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based.
                day = String.valueOf(dayOfMonth);
                month = String.valueOf(monthOfYear + 1);
                year = String.valueOf(selectedYear);
                textViewAppointmentDate.setText(day + "-" + month + "-" + year);
                // Clearing the slot state before the request means the old date's slot can be
                // neither picked nor reported while the reply is pending. The row stays hidden
                // until a new list arrives.
                timeSlots = null;
                selectedSlot = -1;
                textViewTimeSlot.setText("");
                timeSlotLayout.setVisibility(View.GONE);
                fetchTimeSlots();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Sends the stored date and both ids as form parameters. The reply comes through onSuccess or
     * onError, and each path closes the progress dialog.
     */
    public void fetchTimeSlots() {
        showProgress();
        HashMap<String, String> param = new HashMap<>();
        param.put("product_id", productId);
        param.put("id_booking_product", bookingProductId);
        // The "date" key carries only the day of the month.
        param.put("date", day);
        param.put("month", month);
        param.put("year", year);

        NetworkModel networkModel = new NetworkModel(context)
                .setActivity(getActivity())
                .setContext(context)
                .setURL("appGetTimeSlots")
                .setMessage("AppointmentFragment.java - fetchTimeSlots - Time slots of the appointment date")
                .setHeaderParams(null)
                .setParams(param)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        onTimeSlotsResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On a network error only the dialog closes; timeSlots stays null, so the
                        // slot picker stays shut until another date is chosen.
                        dismissProgress();
                    }
                });

        VolleyHelper.getInstance(context).sendRequest(networkModel);
    }

    /**
     * Closes the progress dialog first so that it closes on every reply. The slots are read only
     * when install_module is blank; a non-blank value leaves everything unchanged.
     */
    private void onTimeSlotsResponse(String response) {
        dismissProgress();
        try {
            JSONObject objJsonObj = new JSONObject(response);
            // JSONObject.getString throws when a key is missing. The empty catch below absorbs
            // that, so the slot row stays hidden.
            if (objJsonObj.getString("install_module").trim().isEmpty()) {
                if (objJsonObj.getString("status").equalsIgnoreCase("success")) {
                    // A slot chosen for an earlier date is cleared.
                    selectedSlot = -1;
                    textViewTimeSlot.setText("");
                    // The time_slots_data object is turned back into text and mapped by Gson onto
                    // TimeSlotData, and getTime_slots gives the labels the picker lists.
                    timeSlots = new Gson().fromJson(objJsonObj.getJSONObject("time_slots_data").toString(), TimeSlotData.class).getTime_slots();
                    timeSlotLayout.setVisibility(View.VISIBLE);
                } else {
                    // Any status other than success shows the server's message; timeSlots keeps
                    // the null that onDateSet set.
                    CommonMethods.showFailureDialog(getActivity(), getContext(), objJsonObj.getString("message"));
                }
            }
        } catch (Exception e) {
        }
    }

    public void showTimeSlotPicker() {
        if (timeSlots == null) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("Time Slots");
        builder.items(timeSlots);
        // Reopening the picker for the same date highlights the slot chosen before.
        builder.itemsCallbackSingleChoice(selectedSlot, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View v, int index, CharSequence text) {
                selectedSlot = index;
                // The text view shows the label as received, while the listener gets it trimmed.
                textViewTimeSlot.setText(timeSlots[index]);
                // An appointment has one date, reported as the check-in; the other fields stay
                // "0".
                listener.onBookingDateSelected(day, month, year, "0", "0", "0", "0", "0", "0",
                        "0", "0", "0", timeSlots[index].trim());
                return true;
            }
        });
        builder.show();
    }

    /**
     * Does nothing when no dialog has been built or the current one is not showing.
     */
    public void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.hide();
    }

    public void showProgress() {
        // Closing the current dialog first keeps repeated fetches from stacking two progress
        // dialogs.
        dismissProgress();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // The stored font path loses its "fonts/" prefix, so "fonts/a.ttf" becomes "a.ttf", and
        // that one name is used for both the title and the content.
        builder.typeface(AppPreferences.getFontType(context).replace("fonts/", ""), AppPreferences.getFontType(context).replace("fonts/", ""));
        builder.title(CommonMethods.getLocalizedString(context, R.string.app_text_wait));
        builder.content(CommonMethods.getLocalizedString(context, R.string.app_text_loading));
        // The first argument asks for an indeterminate spinner.
        builder.progress(true, 0);
        loadingDialog = builder.build();
        loadingDialog.show();
    }
}
