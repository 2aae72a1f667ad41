/*
 * Lets the user pick a check-in and a check-out date and time for an hourly rental and reports
 * both to the host through BookingListener. onCreateView reads the HourlyRental argument and turns
 * its enabled from/to dates into epoch-millisecond bounds. It then makes each of the two text
 * views open a date picker followed by a time picker. The chosen values are split into day, month,
 * year, hour and minute string fields shared by both pickers. Writing the summary into a view
 * fires its TextWatcher, which notifies the listener once both views hold text.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.callbacks.BookingListener;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.models.product.HourlyRental;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeRentalsFragment2 extends Fragment {
    private Context context;
    private TextView checkInView, checkOutView;
    private TextView checkInLabel, checkOutLabel;
    /**
     * Starting values for the dialogs; each picker refills them from the current clock just before
     * it opens.
     */
    private int day, month, year, hour, minute;
    String checkInDay, checkInMonth, checkInYear;
    String checkOutDay, checkOutMonth, checkOutYear;
    String checkInHour, checkInMinute, checkOutHour, checkOutMinute;
    private BookingListener bookingListener;
    private LinearLayout hourlyRentalsLayout;
    HourlyRental hourlyRental;
    /**
     * selectedDate is written by the date picker as day-month-year with an unpadded 1-based month
     * and read back by the time picker, so the date dialog must complete first.
     */
    String selectedDate, selectedTime;
    /**
     * Slot ids and the note are passed to the listener as they stand; nothing in this fragment
     * changes them.
     */
    String pickupSlot = "0", returnSlot = "0";
    String extraNote = "";
    /**
     * Epoch milliseconds from parseDate; 0 means the date string did not parse, and a maxDate of 0
     * is treated as having no upper bound.
     */
    Long minDate,maxDate;

    /**
     * Opens a date picker preset to today and limited to the enabled range, then chains into
     * showTimePicker for the same target view, so a date is never written to the view without a
     * time.
     */
    private void showDatePicker(final TextView v) {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        int monthShowAdjustor = 1;
                        // DatePicker months are 0-based, so day 15 with monthOfYear 2 gives
                        // "15-3-" followed by the year.
                        selectedDate = dayOfMonth + "-" + (monthOfYear + monthShowAdjustor) + "-" + year;

                        showTimePicker(v);
                    }
                }, year, month, day);
        // minDate is unboxed here, so onCreateView must have set it; a failed parse leaves it 0,
        // the epoch, which sets no practical lower limit.
        datePickerDialog.getDatePicker().setMinDate(minDate);
        // The upper limit is applied only when the to-date parsed.
        if (maxDate != 0) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
        }
        datePickerDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_date_time_rentals, container, false);
        checkInView = (TextView) view.findViewById(R.id.textViewCheckIn);
        checkOutView = (TextView) view.findViewById(R.id.textViewCheckOut);
        TextView timeContentCheck = (TextView) view.findViewById(R.id.textViewAppointment);
        LinearLayout headerStyle = (LinearLayout) view.findViewById(R.id.linearLayoutTimeSlot);
        TextView timeHeaderCheck = (TextView) view.findViewById(R.id.textViewAppointmentDate);
        hourlyRentalsLayout = (LinearLayout) view.findViewById(R.id.linearLayoutHourlyRentals);
        LinearLayout hotelRental = (LinearLayout) view.findViewById(R.id.linearLayoutHotels);

        LinearLayout appointmentDaily = (LinearLayout) view.findViewById(R.id.linearLayoutAppointmentAndDailyRentals);

        // Arguments must be present and hold a serialized HourlyRental under "hourlyRental", since
        // its enabled dates are read straight away.
        String productId = getArguments().getString("product_id");
        String id_booking_product = getArguments().getString("id_booking_product");
        hourlyRental = (HourlyRental) getArguments().getSerializable("hourlyRental");

        hourlyRentalsLayout.setVisibility(View.VISIBLE);

        minDate = parseDate(hourlyRental.getEnabled_dates().getFrom_date());
        maxDate = parseDate(hourlyRental.getEnabled_dates().getTo_date());

        TextView timeContentHourly = (TextView) view.findViewById(R.id.textViewTimeSlot);

        // The host must implement BookingListener, or this cast throws.
        bookingListener = (BookingListener) context;


        checkInLabel = (TextView) view.findViewById(R.id.tvCheckIn);
        checkOutLabel = (TextView) view.findViewById(R.id.tvCheckOut);

        checkInLabel.setText(CommonMethods.getLocalizedString(context, R.string.app_text_check_in));
        checkOutLabel.setText(CommonMethods.getLocalizedString(context, R.string.app_text_booking_check_out));



        // Fires after every text change, including the one made by showTimePicker; the listener is
        // told only once both views are filled, and then receives the whole set of check-in and
        // check-out fields.
        checkInView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!checkInView.getText().toString().isEmpty() && !checkOutView.getText().toString().isEmpty())
                    bookingListener.onBookingDateSelected(checkInDay, checkInMonth, checkInYear, checkOutDay, checkOutMonth, checkOutYear, checkInHour, checkInMinute, pickupSlot, checkOutHour, checkOutMinute, returnSlot, extraNote);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        checkOutView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!checkInView.getText().toString().trim().isEmpty() && !checkOutView.getText().toString().isEmpty())
                    bookingListener.onBookingDateSelected(checkInDay, checkInMonth, checkInYear, checkOutDay, checkOutMonth, checkOutYear, checkInHour, checkInMinute, pickupSlot, checkOutHour, checkOutMinute, returnSlot, extraNote);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        checkInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A to-date earlier than the from-date leaves no selectable day, so a toast
                // replaces the picker; a maxDate of 0 skips this check.
                if (maxDate < minDate && maxDate != 0) {
                    Toast.makeText(context, "No Date Available", Toast.LENGTH_LONG).show();
                } else {
                    DateTimeRentalsFragment2.this.showDatePicker(checkInView);
                }
            }
        });
        checkOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same range check as for check-in.
                if (maxDate < minDate && maxDate != 0) {
                    Toast.makeText(context, "No Date Available", Toast.LENGTH_LONG).show();
                } else {
                    DateTimeRentalsFragment2.this.showDatePicker(checkOutView);
                }
            }
        });
        return view;
    }

    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds at local midnight in the default time zone;
     * on a ParseException the trace is printed and 0 is returned.
     */
    public long parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {

            Date minDate = sdf.parse(date);
            return minDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Opens a 12-hour time picker preset to the current time; on confirmation it rounds the
     * minute, splits selectedDate and stores the parts in the check-in or check-out fields, chosen
     * by comparing the target view's id.
     */
    public void showTimePicker(final TextView v) {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {


                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int pickedMinute) {
                        // round the minutes down to a multiple of 5
                        int minute = pickedMinute / 5 * 5;
                        // After rounding only 0 and 5 are single digits, so they get a leading
                        // zero: hour 14 with minute 5 gives "14:05". The stored minute fields stay
                        // unpadded.
                        if (minute == 0 || minute == 5)
                            selectedTime = hourOfDay + ":0" + minute;
                        else
                            selectedTime = hourOfDay + ":" + minute;
                        // Index 0 is the day, 1 the month and 2 the year, matching the order built
                        // in showDatePicker.
                        String[] dateParts = selectedDate.split("-");
                        if (v.getId() == checkInView.getId()) {
                            checkInDay = dateParts[0];
                            checkInMonth = dateParts[1];
                            checkInYear = dateParts[2];
                            checkInHour = String.valueOf(hourOfDay);
                            checkInMinute = String.valueOf(minute);
                        } else {
                            checkOutDay = dateParts[0];
                            checkOutMonth = dateParts[1];
                            checkOutYear = dateParts[2];
                            checkOutHour = String.valueOf(hourOfDay);
                            checkOutMinute = String.valueOf(minute);
                        }
                        // Written last so the TextWatcher sees the fields just assigned when it
                        // calls the listener.
                        v.setText(selectedDate + " " + selectedTime);
                    }
                }, hour, minute, false);
        timePickerDialog.show();
    }

}
