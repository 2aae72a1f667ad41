/*
 * Lets the user pick booking dates, and a time slot for products with a time field, then reports
 * the choice to the host through BookingListener. The arguments give the product and booking ids,
 * a DailyRental holding the enabled date range and time-field flag, and a period type that picks
 * which layout is shown. Date pickers write day, month and year into the string fields and then
 * set the text of the tapped view. TextWatchers on those views call onBookingDateSelected once the
 * needed values are present. For a time-field product, a picked appointment date first fetches
 * slots from "appGetTimeSlots", and the booking is reported only when a slot is chosen.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.callbacks.BookingListener;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.product.DailyRental;
import com.jaldeza.prestashopgenericapp.models.product.TimeSlotData;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class DateTimeRentalFragment extends Fragment {

    private Context context;

    private LinearLayout hourlyRentalsLayout;
    private LinearLayout timeSlotLayout;
    private LinearLayout appointmentAndDailyLayout;

    DailyRental dailyRental;
    String isPerDay;

    private int todayYear;
    private int todayMonth;
    private int todayDay;

    /**
     * -1 means no slot is chosen; it is passed as the dialog's preselected index, so no item is
     * checked then.
     */
    int selectedSlot = -1;


    private TextView textViewAppointment;
    private TextView textViewAppointmentDate;

    private TextView textViewCheckIn;
    private TextView textViewCheckOut;

    private TextView textViewTimeSlot;
    private TextView tvCheckIn;
    private TextView tvCheckOut;

    private String[] timeSlots;

    /**
     * Epoch milliseconds from parseDate; 0 means the date could not be parsed, and a maxDate of 0
     * is treated as having no upper bound.
     */
    Long maxDate;
    Long minDate;
    /**
     * 1 means appointment dates need a time slot before the booking is reported.
     */
    int isTimeField;

    String checkInDay;
    String checkInMonth;
    String checkInYear;
    /**
     * Parts never set reach the listener as "0", while the check-in parts stay null until a date
     * is picked.
     */
    String checkOutDay = "0";
    String checkOutMonth = "0";
    String checkOutYear = "0";
    String startHour = "0";
    String startMinute = "0";
    String endHour = "0";
    String endMinute = "0";
    String quantity = "0";
    String hourlyDuration = "0";
    String timeSlotLabel = "";

    com.afollestad.materialdialogs.MaterialDialog loadingDialog;
    String productId, bookingProductId;
    BookingListener listener;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_date_time_rentals, container, false);

        textViewCheckIn = view.findViewById(R.id.textViewCheckIn);
        textViewCheckOut = view.findViewById(R.id.textViewCheckOut);
        textViewAppointment = view.findViewById(R.id.textViewAppointment);
        timeSlotLayout = view.findViewById(R.id.linearLayoutTimeSlot);
        textViewAppointmentDate = view.findViewById(R.id.textViewAppointmentDate);
        hourlyRentalsLayout = view.findViewById(R.id.linearLayoutHourlyRentals);
        LinearLayout hotelLayout = view.findViewById(R.id.linearLayoutHotels);
        appointmentAndDailyLayout = view.findViewById(R.id.linearLayoutAppointmentAndDailyRentals);

        productId = getArguments().getString("product_id");
        bookingProductId = getArguments().getString("id_booking_product");
        dailyRental = (DailyRental) getArguments().getSerializable("dailyRental");
        isPerDay = getArguments().getString("period_type");

        // Both bounds are read as yyyy-MM-dd at midnight in the device's time zone.
        minDate = parseDate(dailyRental.getEnabled_dates().getFrom_date());
        maxDate = parseDate(dailyRental.getEnabled_dates().getTo_date());
        isTimeField = dailyRental.getIs_time_field();


        // The host must implement BookingListener, or this cast throws ClassCastException.
        listener = (BookingListener) context;

        // period_type must be present: "date" in any case shows the hourly layout, and any other
        // value shows the appointment-and-daily layout.
        if (isPerDay.equalsIgnoreCase("date")) {
            hourlyRentalsLayout.setVisibility(View.VISIBLE);
        } else {
            appointmentAndDailyLayout.setVisibility(View.VISIBLE);
        }

        textViewAppointment.setText(CommonMethods.getLocalizedString(context, R.string.app_text_check_in));

        textViewTimeSlot = view.findViewById(R.id.textViewTimeSlot);
        tvCheckIn = view.findViewById(R.id.tvCheckIn);
        tvCheckOut = view.findViewById(R.id.tvCheckOut);

        tvCheckIn.setText(CommonMethods.getLocalizedString(context, R.string.app_text_check_in));
        tvCheckOut.setText(CommonMethods.getLocalizedString(context, R.string.app_text_booking_check_out));

        // Cleared before the watchers are added, so this reset reports nothing.
        textViewCheckIn.setText("");
        textViewCheckOut.setText("");
        textViewCheckIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both date watchers make the same check, so whichever of check-in or check-out is
                // set second reports the booking, and each later change reports it again.
                if (!(textViewCheckIn.getText().toString().trim().isEmpty()) && !(textViewCheckOut.getText().toString().trim().isEmpty())) {
                    listener.onBookingDateSelected(checkInDay, checkInMonth, checkInYear, checkOutDay, checkOutMonth, checkOutYear, startHour, startMinute, quantity,
                            endHour, endMinute, hourlyDuration, timeSlotLabel);
                }
            }
        });

        textViewCheckOut.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(textViewCheckIn.getText().toString().trim().isEmpty()) && !(textViewCheckOut.getText().toString().trim().isEmpty())) {
                    listener.onBookingDateSelected(checkInDay, checkInMonth, checkInYear, checkOutDay, checkOutMonth, checkOutYear, startHour, startMinute, quantity,
                            endHour, endMinute, hourlyDuration, timeSlotLabel);
                }
            }
        });

        textViewCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maxDate below minDate means the enabled range is empty; a maxDate of 0 is
                // excluded because it marks no upper bound rather than an empty range.
                if (maxDate < minDate && maxDate != 0) {
                    Toast.makeText(context, "No Date Available", Toast.LENGTH_LONG).show();
                } else {
                    showDatePicker(textViewCheckIn);
                }
            }
        });

        textViewCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maxDate < minDate && maxDate != 0) {
                    Toast.makeText(context, "No Date Available", Toast.LENGTH_LONG).show();
                } else {
                    showDatePicker(textViewCheckOut);
                }
            }
        });

        textViewAppointmentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maxDate < minDate && maxDate != 0) {
                    Toast.makeText(context, "No Date Available", Toast.LENGTH_LONG).show();
                } else {
                    showDatePicker(textViewAppointmentDate);
                }
            }
        });

        textViewTimeSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSlotPicker();
            }
        });


        textViewAppointmentDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For a time-field product a new date only fetches slots, and the booking is
                // reported once a slot is chosen. Otherwise the booking is reported at once with
                // an empty slot label.
                if (isTimeField == 1) {
                    fetchTimeSlots();
                } else {
                    listener.onBookingDateSelected(checkInDay, checkInMonth, checkInYear, checkOutDay, checkOutMonth, checkOutYear, startHour, startMinute, quantity,
                            endHour, endMinute, hourlyDuration, "");
                }
            }
        });

        textViewTimeSlot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // parseTimeSlots clears this text when new slots arrive, and the empty check keeps
                // that reset from reporting a booking.
                if (!(textViewTimeSlot.getText().toString().trim().isEmpty()) && !(textViewTimeSlot.getText().toString().isEmpty())) {
                    listener.onBookingDateSelected(checkInDay, checkInMonth, checkInYear, checkOutDay, checkOutMonth, checkOutYear, startHour, startMinute, quantity,
                            endHour, endMinute, hourlyDuration, textViewTimeSlot.getText().toString().trim());
                }
            }
        });

        return view;
    }

    private void showDatePicker(final TextView tv) {

        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date each time, while the min and max dates limit what can
        // be chosen.
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // The picker's month is zero-based, hence the + 1: day 5 of month index 2 gives
                // the text 5-3-<year> and a month of "3".
                selectedDateText = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                // These record the last date picked from any of the three views; fetchTimeSlots
                // sends them, so they must hold the appointment date when it runs.
                selectedDay = dayOfMonth;
                selectedMonth = monthOfYear + 1;
                selectedYear = year;
                selectedHour = 0;
                selectedMinute = 0;
                // The appointment date shares the check-in fields, and only the check-out view
                // writes the check-out fields.
                if (tv.getId() == textViewCheckIn.getId() || tv.getId() == textViewAppointmentDate.getId()) {
                    checkInDay = String.valueOf(dayOfMonth);
                    checkInMonth = String.valueOf(monthOfYear + 1);
                    checkInYear = String.valueOf(year);
                } else {
                    checkOutDay = String.valueOf(dayOfMonth);
                    checkOutMonth = String.valueOf(monthOfYear + 1);
                    checkOutYear = String.valueOf(year);
                }

                // Set last, since this fires the view's TextWatcher, which reads the fields
                // assigned above.
                tv.setText(selectedDateText);
            }
        }, todayYear, todayMonth, todayDay);

        // A minDate of 0 from a failed parse leaves the picker's lower bound at the epoch.
        datePickerDialog.getDatePicker().setMinDate(minDate);
        if (maxDate != 0) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
        }
        datePickerDialog.show();
    }

    String selectedDateText;
    int selectedDay, selectedMonth, selectedYear, selectedHour, selectedMinute;

    /**
     * Returns 0 when the text doesn't parse, while a null date throws NullPointerException, which
     * the ParseException catch does not cover. SimpleDateFormat is lenient by default, so an
     * out-of-range day or month rolls over instead of failing.
     */
    public long parseDate(String date) {
        long mills = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date mDate = sdf.parse(date);
            mills = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mills;
    }

    /**
     * Shows a progress dialog, then posts the product ids and the last picked day, month and year.
     * onError and the failure paths of onTimeSlotsResponse hide the dialog, and parseTimeSlots
     * hides it on success.
     */
    public void fetchTimeSlots() {
        showProgress();
        HashMap<String, String> param = new HashMap<>();
        param.put("product_id", productId);
        param.put("id_booking_product", String.valueOf(bookingProductId));
        param.put("date", String.valueOf(selectedDay));
        param.put("month", String.valueOf(selectedMonth));
        param.put("year", String.valueOf(selectedYear));

        NetworkModel networkModel = new NetworkModel(context)
                .setActivity(getActivity())
                .setContext(context)
                .setURL("appGetTimeSlots")
                .setMessage("ProductActivity.java - onCreate - Fetch product details")
                .setHeaderParams(null)
                .setParams(param)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        onTimeSlotsResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgress();
                    }
                });

        VolleyHelper.getInstance(context).sendRequest(networkModel);
    }

    private void onTimeSlotsResponse(String response) {
        try {
            JSONObject objJsonObj = new JSONObject(response);
            // The response is handled only when its install_module value is empty; a missing key
            // throws JSONException, whose catch hides the progress dialog.
            if (objJsonObj.getString("install_module").toString().trim().isEmpty()) {
                // A "success" status in any case passes the time_slots_data object on as JSON
                // text, and any other status shows the server's message.
                if (objJsonObj.getString("status").equalsIgnoreCase("success")) {
                    parseTimeSlots(objJsonObj.getJSONObject("time_slots_data").toString());
                } else {
                    dismissProgress();
                    CommonMethods.showFailureDialog(getActivity(), getContext(), objJsonObj.getString("message"));
                }
            }
        } catch (Exception e1) {
            dismissProgress();
        }
    }

    public void showTimeSlotPicker() {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        builder.title("Time Slots");
        builder.items(timeSlots);
        // Choosing an item sets the slot label, which fires the time-slot watcher and reports the
        // booking with that label; returning true accepts the choice.
        builder.itemsCallbackSingleChoice(selectedSlot, new com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View v, int index, CharSequence text) {
                selectedSlot = index;
                textViewTimeSlot.setText(timeSlots[index]);
                return true;
            }
        });
        builder.show();
    }

    public void dismissProgress() {
        // Hides rather than dismisses; showProgress builds a new dialog each time, so a hidden one
        // is not shown again.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.hide();
    }

    public void parseTimeSlots(String response) {
        dismissProgress();

        try {
            // The earlier choice and label are cleared first, so a slot picked for the previous
            // date can't stay selected for the new one.
            selectedSlot = -1;
            textViewTimeSlot.setText("");
            Gson gson = new Gson();
            TimeSlotData timeSlotData = gson.fromJson(response, TimeSlotData.class);
            // If parsing throws, the empty catch leaves timeSlots as it was and the slot layout's
            // visibility unchanged.
            timeSlots = timeSlotData.getTime_slots();
            timeSlotLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    public void showProgress() {
        // Any dialog already showing is hidden first, so only the newest one is visible.
        dismissProgress();
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        // The stored font path has its "fonts/" prefix removed before being passed as both
        // typeface names.
        builder.typeface(com.jaldeza.prestashopgenericapp.classes.AppPreferences.getFontType(context).replace("fonts/", ""), com.jaldeza.prestashopgenericapp.classes.AppPreferences.getFontType(context).replace("fonts/", ""));
        builder.title(CommonMethods.getLocalizedString(context, R.string.app_text_wait));
        builder.content(CommonMethods.getLocalizedString(context, R.string.app_text_loading));
        // true with 0 makes the dialog's progress indeterminate.
        builder.progress(true, 0);
        loadingDialog = builder.build();
        loadingDialog.show();
    }
}
