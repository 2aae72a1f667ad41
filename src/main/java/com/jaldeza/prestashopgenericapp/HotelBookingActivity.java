/*
 * Runs a hotel room booking screen. On creation it reads the product, booking product and room
 * type ids from the launching intent and requests the room details and allowed date range; the
 * reply fills the labels, the image slider and the facility HTML. Once both dates are set, picking
 * a date or changing the quantity sends a validation request, and its reply updates the shown
 * price and the stored price. Book Now packs the dates, quantity, ids and that price into a cart
 * array and posts it. Swipes reopen the screen for the neighbouring room type in the passed list,
 * wrapping at both ends.
 */
package com.jaldeza.prestashopgenericapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.callbacks.SwipeNavigationListener;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.SwipeGestureListener;
import com.jaldeza.prestashopgenericapp.customs.TouchyWebView;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.product.EnabledDates;
import com.jaldeza.prestashopgenericapp.models.product.RoomDetail;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 This Activity is used for Booking Product of Hotel Booking
 */
public class HotelBookingActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,
        SwipeNavigationListener {

    /**
     * Both product id fields get the same extra in onCreate; productIdParam goes to the room
     * details request, productId to validation and cart. serviceType is filled from the room
     * details reply and sent back with the cart entry.
     */
    String productId, productIdParam, serviceType;
    GlobalClass appState;

    TextView maxAdultText;
    TextView maxChildText;
    TextView priceText;
    TextView roomTypeText;
    TextView roomCategoryText;
    TextView checkInInfoText;
    TextView checkOutInfoText;
    FrameLayout progressFrame;
    FrameLayout webViewProgress;
    FrameLayout sliderFrame;
    TouchyWebView facilitiesWebView;
    ImageView bagImage;
    ScrollView scrollView;
    /**
     * Both ids come from the intent extras. roomTypeId also locates this screen in productIds when
     * swiping.
     */
    int bookingProductId;
    int roomTypeId;
    /**
     * Filled only by the date picker callback as plain numbers with a 1-based month, for example
     * "5" and "3". Validation and the cart request send them as they are.
     */
    String checkInDay, checkInMonth, checkInYear;
    String checkOutDay, checkOutMonth, checkOutYear;
    /**
     * No code here changes the time parts, so every cart entry sends hours, minutes and seconds as
     * "0".
     */
    String checkInHours = "0";
    String checkInMinutes = "0", checkInSeconds = "0";
    String checkOutHours = "0";
    String checkOutMinutes = "0", checkOutSeconds = "0";
    /**
     * Collects the non-null gallery URLs in setupSlider, and onSliderClick hands the whole list to
     * the image viewer.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * The room type ids, as strings, passed by the launching screen. When this extra is absent,
     * the field is null and both swipe handlers do nothing.
     */
    ArrayList<String> productIds;

    private Context appContext;
    private Toolbar toolbar;
    private SliderLayout imageSlider;

    /***
     * Set up the toolbar with the given title.
     */
    private void setupToolbar(String pageName) {
        // The toolbar must be set as the support action bar before getSupportActionBar returns a
        // bar to configure.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(pageName);
        // The theme colour, font and translucency helpers all work on the toolbar found above.
        CommonMethods.setThemeButtonBackground(getApplicationContext(), toolbar);
        CommonMethods.applyToolbarFont(toolbar, this);
        CommonMethods.applyTranslucentToolbar(toolbar, getWindow(), getResources());
    }


    /**
     * Handle the Response of Add to Cart.
     */
    private void handleAddToCartResponse(String response) {
        try {
            // A non-empty install_module text takes priority: it is shown as a warning and the
            // status is not read at all.
            JSONObject jsonObject = new JSONObject(response);
            String installModuleResponse = jsonObject.getString("install_module");
            if (!installModuleResponse.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, installModuleResponse.toString().trim());
            } else {
                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("success")) {
                    String sessionData = jsonObject.getString("session_data");
                    // The new session data goes both to the shared app state and to stored
                    // preferences, so later requests and later launches send the same cart
                    // session.
                    appState.setSessionData(sessionData);
                    AppPreferences.setCartSessionDataForActivity(this, appContext, sessionData);

                    String message = jsonObject.getString("message");
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();

                    // total_cart_items is optional. When it is present, the count is stored in
                    // both places and the menu badges are redrawn from the menu saved in
                    // onCreateOptionsMenu.
                    if (jsonObject.has("total_cart_items")) {
                        int totalCartItems = jsonObject.getInt("total_cart_items");
                        appState.setCartItemCount(totalCartItems);
                        AppPreferences.setCartItemCount(appContext, totalCartItems);
                        CommonMethods.updateMenuBadges(appContext, menu, this);
                    }

                    dismissProgress();

                    // Opening the bag screen depends on a setting in the shared app state.
                    // Otherwise the user stays here after the success toast.
                    if (appState.shouldRedirectToCart()) {
                        Intent intent = new Intent(HotelBookingActivity.this, ShoppingBagActivity.class);
                        startActivity(intent);
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    dismissProgress();
                    String message = jsonObject.getString("message");
                    Toast.makeText(appContext,
                            CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_failure) + message,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing key, closes the progress dialog before the
            // shared exception handler runs.
            dismissProgress();
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * Current stepper value, kept between minQuantity and maxQuantity by the plus and minus
     * handlers. The text view shows it, and the text view is what gets sent.
     */
    int quantity;
    /**
     * enabledDates comes from the room details reply. minDate and maxDate are its bounds in
     * milliseconds, and 0 means the date could not be parsed.
     */
    EnabledDates enabledDates;
    String selectedDate;
    TextView checkInText, checkOutText;
    private int calendarYear;
    private int calendarMonth;
    private int calendarDay;
    LinearLayout quantityContainer;
    TextView facilitiesLabel, checkInLabel, checkOutLabel, allowedGuestLabel, otherInfoLabel;
    View facilitiesView, quantityStepper;
    Button bookNowButton, minusButton, plusButton;
    TextView quantityText;
    Long minDate, maxDate;
    /**
     * Set only by a successful validation reply, and sent with the cart entry.
     */
    String price;

    /**
     * Handles the room details reply. Because it stores the service type and date bounds before
     * looking at install_module, the bounds are set even when a warning is shown instead of the
     * details.
     */
    private void handleEnabledDatesResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String installModuleResponse = jsonObject.getString("install_module");
            serviceType = jsonObject.getString("service_type");
            Gson gson = new Gson();
            // enabled_dates is a nested JSON string that Gson maps onto EnabledDates. Its from and
            // to dates are then turned into epoch milliseconds in the device time zone.
            enabledDates = gson.fromJson(jsonObject.getString("enabled_dates"), EnabledDates.class);
            minDate = parseDateToMillis(enabledDates.getFrom_date());
            maxDate = parseDateToMillis(enabledDates.getTo_date());
            if (!installModuleResponse.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, installModuleResponse.toString().trim());
            } else {
                // The whole reply, not just one part of it, is parsed again as RoomDetail.
                showRoomDetails(response.toString());
            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * Uses the accent colour from preferences, stored without the leading "#", as a filled rounded
     * rectangle with a 40 pixel corner radius behind the quantity stepper.
     */
    private void applyRoundedBackground(View compoundContainer) {
        // custom round corner modifications
        PaintDrawable roundRect = new PaintDrawable(Color.parseColor("#" + AppPreferences.getColorAccent(appContext)));
        roundRect.setCornerRadius((float) 40);
        compoundContainer.setBackground(roundRect);
    }

    /**
     * Opens a picker that starts on today's date and is limited to the range from the enabled
     * dates. The chosen date is written into whichever of the two date fields was passed in.
     */
    private void showDatePicker(final TextView view) {
        final Calendar cal = Calendar.getInstance();
        calendarYear = cal.get(Calendar.YEAR);
        calendarMonth = cal.get(Calendar.MONTH);
        calendarDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {

                // set selected date into text view

                selectedDate = new StringBuilder().append(day).append("-").append(month + 1).append("-")
                        .append(year).toString();
                // Fields are told apart by view id, so any view other than the check-in field is
                // treated as check-out.
                if (view.getId() == checkInText.getId()) {
                    checkInDay = String.valueOf(day);
                    checkInMonth = String.valueOf(month + 1);
                    checkInYear = String.valueOf(year);
                } else {
                    checkOutDay = String.valueOf(day);
                    checkOutMonth = String.valueOf(month + 1);
                    checkOutYear = String.valueOf(year);
                }
                view.setText(selectedDate);
            }
        }, calendarYear, calendarMonth, calendarDay);
        // With minDate at 0, the lower bound is the epoch, so past dates are not blocked.
        datePicker.getDatePicker().setMinDate(minDate);
        // A maxDate of 0 means no end date was parsed, so no upper bound is set.
        if (maxDate != 0) {
            datePicker.getDatePicker().setMaxDate(maxDate);
        }

        datePicker.show();
    }

    private void openNextProduct() {
        Intent intent = new Intent(HotelBookingActivity.this, HotelBookingActivity.class);
        // The extras keep the product and booking ids; only the room type changes.
        Bundle bundle = getIntent().getExtras();
        // The list holds the room type ids and wraps around: with three ids and the current one at
        // index 2, index becomes -1 and the first id (index 0) opens next.
        int index = productIds.indexOf(String.valueOf(roomTypeId));
        // Wrap from the last id back to the first.
        if (index == (productIds.size() - 1)) {
            index = -1;
        }
        // Only the room type changes in the bundle; the product and booking ids from the current
        // extras are reused for the new screen.
        bundle.putInt("id_room_type", Integer.parseInt(productIds.get(index + 1)));
        bundle.putStringArrayList("productIdsList", productIds);
        intent.putExtras(bundle);
        startActivity(intent); // Open booking screen for the next product.
        // Finishing this screen keeps swiping from stacking one booking screen per swipe.
        finish();
    }

    /**
     * Mirror of openNextProduct. With three ids and the current one at index 0, index becomes 3,
     * so get(2) opens the last id.
     */
    private void openPreviousProduct() {
        Intent intent = new Intent(HotelBookingActivity.this, HotelBookingActivity.class);
        Bundle bundle = getIntent().getExtras();
        int index = productIds.indexOf(String.valueOf(roomTypeId));
        if (index == 0) {
            index = productIds.size();
        }
        // Swaps in the previous room type id and passes the same id list along, so the new screen
        // can keep swiping.
        bundle.putInt("id_room_type", Integer.parseInt(productIds.get(index - 1)));
        bundle.putStringArrayList("productIdsList", productIds);
        intent.putExtras(bundle);
        startActivity(intent); // Open booking screen for the previous product.
        finish();
    }

    /**
     * Posts the cart array string built by submitBooking along with the current session data. The
     * progress dialog stays open until the reply handler or the error callback closes it.
     */
    private void sendCartRequest(String cartProducts) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("cart_products", cartProducts);
        params.put("session_data", appState.getSessionData());

        String url = AppConstants.URL_ADD_BOOKING_TO_CART;

        NetworkModel modelAddToCart = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(url)
                .setMessage("ProductActivity.java - addProductToCart - Adding product to cart")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleAddToCartResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On a network error only the progress dialog closes; no message is shown.
                        dismissProgress();
                    }
                });
        VolleyHelper.getInstance(appContext).sendRequest(modelAddToCart);
    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        Intent intent = new Intent(appContext, ProductImageViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(AppConstants.KEY_IMAGE_LIST, imageUrls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Swaps the placeholder bag image for the slider frame and adds one slide per gallery entry.
     */
    public void setupSlider(String[] gallery) {
        bagImage.setVisibility(View.GONE);
        sliderFrame.setVisibility(View.VISIBLE);

        imageSlider = findViewById(R.id.slider);
        for (String url : gallery) {
            BaseSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(HotelBookingActivity.this);
            // A null entry shows the error drawable and is left out of imageUrls, so the viewer
            // list can be shorter than the slide count.
            if (url != null) {
                imageUrls.add(url);
                textSliderView.image(url);
            } else
                textSliderView.image(R.drawable.error);
            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.setOnSliderClickListener(HotelBookingActivity.this);
            imageSlider.addSlider(textSliderView);
        }
        imageSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));

        // Resize Slider to 1:2 image Ratio
        Display display = getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams params = imageSlider.getLayoutParams();
        // The height is half the screen width, so a 1080 pixel wide display gives a 540 pixel tall
        // slider.
        params.height = display.getWidth() / 2;
        imageSlider.setLayoutParams(params);
    }

    /**
     * Sends the booking to the cart only when both date fields have text; otherwise it shows a
     * toast. It builds a one-element cart_products array whose entry nests separate check-in and
     * check-out objects.
     */
    public void submitBooking() {
        if (checkInText.getText().toString().trim().isEmpty() == false && checkOutText.getText().toString().trim().isEmpty() == false) {
            JSONObject params = new JSONObject();
            JSONObject checkInParams = new JSONObject();
            JSONObject checkOutParams = new JSONObject();
            JSONObject productParams = new JSONObject();
            JSONArray productArray = new JSONArray();

            try {

                // The date and day keys both carry the day of month.
                checkInParams.put("date", checkInDay);
                checkInParams.put("day", checkInDay);
                checkInParams.put("months", checkInMonth);
                checkInParams.put("year", checkInYear);
                checkInParams.put("hours", checkInHours);
                checkInParams.put("minutes", checkInMinutes);
                checkInParams.put("seconds", checkInSeconds);
                checkOutParams.put("date", checkOutDay);
                checkOutParams.put("day", checkOutDay);
                checkOutParams.put("months", checkOutMonth);
                checkOutParams.put("year", checkOutYear);
                checkOutParams.put("hours", checkOutHours);
                checkOutParams.put("minutes", checkOutMinutes);
                checkOutParams.put("seconds", checkOutSeconds);
                productParams.put("kb_checkin_selected", checkInParams);
                productParams.put("kb_checkout_selected", checkOutParams);
                productParams.put("id_booking_product", bookingProductId);
                productParams.put("id_product", productId);
                productParams.put("product_type", "hotel_booking");
                productParams.put("period_type", "date");
                // If no validation has succeeded yet, price is still null, and org.json's put with
                // a null value leaves the key out.
                productParams.put("price", price);
                productParams.put("service_type", serviceType);
                productParams.put("id_hotel_room", roomTypeId);
                // The quantity is read from the stepper text, which still says "1" when the
                // stepper is hidden.
                productParams.put("quantity", quantityText.getText().toString().trim());
                productParams.put("time_slot", "");
                productArray.put(productParams);
                params.put("cart_products", productArray);
                sendCartRequest(params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Fill All Details", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses a date in yyyy-MM-dd form at local midnight and returns epoch milliseconds, or 0 if
     * the text does not match.
     */
    public long parseDateToMillis(String dateString) {
        long timeInMilliseconds = 0;
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        try {
            Date mDate = sdf.parse(dateString);
            timeInMilliseconds = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    @Override
    public void onSwipeLeft() {
        // SwipeGestureListener calls these two handlers from the scroll view's gesture detector.
        if (productIds != null) {
            openNextProduct();
        }
    }

    @Override
    public void onSwipeRight() {
        if (productIds != null) {
            openPreviousProduct();
        }
    }

    /**
     * Fetch room details and enabled dates.
     */
    public void fetchRoomDetails() {
        // Builds the room details request. Session data is added only when the app state has some,
        // so a first visit sends only the three ids.
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", productIdParam);
        params.put("id_booking_product", String.valueOf(bookingProductId));
        params.put("id_room_type", String.valueOf(roomTypeId));
        if (appState.hasSessionData()) {
            params.put("session_data", appState.getSessionData());
        }

        NetworkModel modelEnabledDates = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.URL_ROOM_DETAILS)
                .setMessage("HotelBookingActivity.java - onCreate - Fetch Romm Details")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The reply goes through handleEnabledDatesResponse, which then hands it
                        // to showRoomDetails.
                        handleEnabledDatesResponse(response);
                    }

                    // On a network error the progress frame is hidden and a message is shown.
                    @Override
                    public void onError(VolleyError error) {
                        // The scroll view stays hidden, because only a successful showRoomDetails
                        // makes it visible.
                        progressFrame.setVisibility(View.GONE);
                        Toast.makeText(appContext,
                                CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong),
                                Toast.LENGTH_SHORT).show();
                    }
                });
        VolleyHelper.getInstance(appContext).sendRequest(modelEnabledDates);
    }

    /**
     * The single loading dialog shared by validation and add-to-cart. showProgress replaces it and
     * dismissProgress hides it.
     */
    MaterialDialog progressDialog;

    /**
     * Hide the progress dialog
     */
    public void dismissProgress() {
        // Hides the dialog only when one exists and is showing, so calling this more than once
        // does nothing extra.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    @SuppressLint("NonConstantResourceId")
    public void showRoomDetails(String response) {
        try {
            response = CommonMethods.decodeHtmlEntities(response);
            JSONObject jsonObject = new JSONObject(response);
            try {
                Gson gson = new Gson();
                RoomDetail room = gson.fromJson(
                        jsonObject.toString(), RoomDetail.class);
                priceText.setText(room.getRoom_details().getPrice());
                maxChildText.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_maximum_allowed_child) + ": " + room.getRoom_details().getGuest().getChild());
                maxAdultText.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_maximum_allowed_adult) + ": " + room.getRoom_details().getGuest().getAdult());
                roomTypeText.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_room_type) + ": " + room.getRoom_details().getOther().getRoom_type());
                roomCategoryText.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_room_category) + ": " + room.getRoom_details().getOther().getRoom_category());
                checkInInfoText.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_check_in) + ": " + room.getRoom_details().getOther().getCheck_in());
                checkOutInfoText.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_booking_check_out) + ": " + room.getRoom_details().getOther().getCheck_out());
                // With an empty image array, the placeholder bag image stays and the slider stays
                // hidden.
                if (room.getRoom_details().getImages().length > 0)
                    setupSlider(room.getRoom_details().getImages());
                // The stepper is hidden only when is_quantity_enabled is exactly 0; any other
                // value shows it.
                if (room.getRoom_details().getIs_quantity_enabled() == 0) {
                    quantityStepper.setVisibility(View.GONE);
                } else {
                    quantityStepper.setVisibility(View.VISIBLE);
                }
                // The facilities section is shown only when is_facility_html is 1, and its spinner
                // stays visible until the page finishes loading.
                if (room.getRoom_details().getIs_facility_html() == 1) {
                    facilitiesLabel.setVisibility(View.VISIBLE);
                    facilitiesView.setVisibility(View.VISIBLE);
                    webViewProgress.setVisibility(View.VISIBLE);
                    facilitiesWebView.getSettings().setLoadsImagesAutomatically(true);
                    facilitiesWebView.getSettings().setJavaScriptEnabled(true);
                    facilitiesWebView.setVerticalScrollBarEnabled(false);
                    facilitiesWebView.setHorizontalScrollBarEnabled(false);
                    facilitiesWebView.getSettings().setUseWideViewPort(true);
                    facilitiesWebView.setScrollContainer(false);
                    // The facility HTML is loaded as inline data with JavaScript and wide viewport
                    // enabled.
                    facilitiesWebView.loadData(room.getRoom_details().getFacility_html(), "text/html; charset=utf-8", "UTF-8");
                    facilitiesWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning true consumes every touch, so the facilities page cannot
                            // be scrolled or tapped.
                            return true;
                        }
                    });
                    facilitiesWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            webViewProgress.setVisibility(View.GONE);
                            facilitiesWebView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Reached only if all the fields above were read without an exception.
                progressFrame.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                CommonMethods.handleException(this, e);
            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }

    }

    /**
     * Handles the validation reply. The dialog is closed first so it goes away on every path,
     * including a parse failure.
     */
    public void handleValidateResponse(String response) {
        try {
            dismissProgress();
            JSONObject jsonObject = new JSONObject(response);
            // The value is not used, but getString throws when install_module is missing, which
            // ends in the went-wrong toast.
            jsonObject.getString("install_module");
            JSONObject resultObject = jsonObject.getJSONObject("result");
            if (resultObject.getString("status").equalsIgnoreCase("success")) {
                String displayPrice = resultObject.getString("display_price");
                // price keeps the raw value for the cart request, while display_price is the
                // formatted text shown on screen.
                price = resultObject.getString("price");
                priceText.setText(displayPrice);
            } else {
                // On a failed validation the old price stays both stored and on screen.
                CommonMethods.showFailureDialog(this, getApplicationContext(), resultObject.getString("message"));
            }
        } catch (JSONException e) {
            Toast.makeText(appContext,
                    CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Display Loading Progress dialog.
     */
    public void showProgress() {
        //Hide Previous Progress
        dismissProgress();
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
        dialog.typeface(AppPreferences.getFontType(appContext).replace("fonts/", ""), AppPreferences.getFontType(appContext).replace("fonts/", ""));
        dialog.title(CommonMethods.getLocalizedString(appContext, R.string.app_text_wait));
        dialog.content(CommonMethods.getLocalizedString(appContext, R.string.app_text_loading));
        dialog.progress(true, 0);

        progressDialog = dialog.build();
        progressDialog.show();

    }

    /**
     * Sends the chosen dates, quantity and ids to the validation endpoint. The text watchers call
     * it each time a date or the quantity changes while both dates are set, so each change starts
     * a new request.
     */
    public void validateBookingData() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("checkin_date", checkInDay);
        params.put("checkin_month", checkInMonth);
        params.put("checkin_year", checkInYear);
        params.put("checkout_date", checkOutDay);
        params.put("checkout_month", checkOutMonth);
        params.put("checkout_year", checkOutYear);
        params.put("quantity", quantityText.getText().toString().trim());
        params.put("id_booking_product", String.valueOf(bookingProductId));
        params.put("id_product", productId);
        params.put("product_type", "hotel_booking");
        params.put("period_type", "date");
        params.put("id_hotel_room", String.valueOf(roomTypeId));
        params.put("session_data", appState.getSessionData());
        NetworkModel modelAddToCart = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.URL_VALIDATE_BOOKING)
                .setMessage("HotelBookingActivity.java - appValidateBookingData - Validate Booking Product Data")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleValidateResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgress();
                    }
                });
        VolleyHelper.getInstance(appContext).sendRequest(modelAddToCart);
    }

    /**
     * Bounds for the plus and minus buttons: quantity never goes below 1 or above 100 through
     * them.
     */
    int minQuantity = 1;
    int maxQuantity = 100;

    @SuppressLint({"ClickableViewAccessibility", "NonConstantResourceId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the views and listeners from the intent extras, then starts the room details
        // request. Date clicks depend on minDate and maxDate, which that reply sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_booking);

        findViewById(R.id.activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(this)));
        appContext = getApplicationContext();
        appState = ((GlobalClass) appContext);
        setupToolbar("Booking Room");

        Bundle bundle = new Bundle();
        // The empty bundle is replaced right away, so the intent must carry extras and product_id,
        // id_booking_product and id_room_type must be in them.
        bundle = getIntent().getExtras();
        productId = productIdParam = bundle.getString("product_id");
        bookingProductId = bundle.getInt("id_booking_product");
        roomTypeId = bundle.getInt("id_room_type");
        productIds = bundle.getStringArrayList("productIdsList");

        facilitiesWebView = findViewById(R.id.webView);

        checkInText = findViewById(R.id.textViewCheckIn);
        checkOutText = findViewById(R.id.textViewCheckOut);
        maxAdultText = findViewById(R.id.textViewMaxAllowedAdult);
        maxChildText = findViewById(R.id.textViewMaxAllowedChild);
        priceText = findViewById(R.id.textViewPrice);
        roomTypeText = findViewById(R.id.textViewRoomType);
        roomCategoryText = findViewById(R.id.textViewRoomCategory);
        checkInInfoText = findViewById(R.id.textViewOtherCheckIn);
        checkOutInfoText = findViewById(R.id.textViewOtherCheckOut);
        scrollView = findViewById(R.id.scrollView);
        progressFrame = findViewById(R.id.progressBar);
        webViewProgress = findViewById(R.id.webViewProgressBar);
        sliderFrame = findViewById(R.id.frameLayoutSlider);
        bagImage = findViewById(R.id.gifShoppingBag);
        bookNowButton = findViewById(R.id.btnBookNow);
        allowedGuestLabel = findViewById(R.id.tvAllowedGuest);
        checkInLabel = findViewById(R.id.tvCheckIn);
        checkOutLabel = findViewById(R.id.tvCheckOut);
        otherInfoLabel = findViewById(R.id.tvOtherInformation);
        facilitiesLabel = findViewById(R.id.tvFacilities);
        facilitiesView = findViewById(R.id.viewFacilities);
        quantityStepper = findViewById(R.id.product_quantity_stepper);
        // The stepper controls are looked up inside the included stepper view rather than the
        // whole layout.
        quantityContainer = quantityStepper.findViewById(R.id.quantity_stepper_container_ll);
        quantityText = quantityStepper.findViewById(R.id.quantity_stepper_quantity_value_tv);
        minusButton = quantityStepper.findViewById(R.id.quantity_stepper_minus_btn);
        plusButton = quantityStepper.findViewById(R.id.quantity_stepper_plus_btn);
        applyRoundedBackground(quantityContainer);

        facilitiesLabel.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_facilities));
        checkInLabel.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_check_in));
        checkOutLabel.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_booking_check_out));
        allowedGuestLabel.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_allowed_guest));
        otherInfoLabel.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_other_information));

        bookNowButton.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_book_now));
        bookNowButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(appContext)));
        minusButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(appContext)));
        plusButton.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(appContext)));

        // The stepper starts at 1, which matches minQuantity.
        quantity = 1;
        quantityText.setText(String.valueOf(quantity));

        // Sent before the listeners below are attached; the reply fills the room details and the
        // date bounds.
        fetchRoomDetails();

        checkInText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the check-in text is trimmed before the empty check; the check-out text is
                // checked as it is.
                if ((checkInText.getText().toString().trim().isEmpty()) == false && ((checkOutText.getText().toString().isEmpty()) == false)) {
                    validateBookingData();
                }
            }
        });
        checkOutText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ((checkInText.getText().toString().trim().isEmpty()) == false && ((checkOutText.getText().toString().isEmpty()) == false)) {
                    validateBookingData();
                }
            }
        });
        bookNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBooking();
            }
        });
        checkInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A nonzero maxDate earlier than minDate means the range is empty, for example min
                // 2000 and max 1000, so a toast replaces the picker. A maxDate of 0 always opens
                // the picker.
                if (maxDate < minDate && maxDate != 0) {
                    Toast.makeText(getApplicationContext(), "No Date Available", Toast.LENGTH_LONG).show();
                } else {
                    showDatePicker(checkInText);
                }
            }
        });
        checkOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same range check as the check-in field, so an empty range blocks both pickers.
                if (maxDate < minDate && maxDate != 0) {
                    Toast.makeText(getApplicationContext(), "No Date Available", Toast.LENGTH_LONG).show();
                } else {
                    showDatePicker(checkOutText);
                }
            }
        });

        // A swipe over the room details opens the next (left) or previous (right) room type; the
        // image slider and the date fields keep their own touches.
        final GestureDetector gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets the scroll view keep its normal scrolling
                // unless a swipe was consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the lower bound the tap is ignored; otherwise the new text fires the quantity
                // watcher, which may validate.
                if (quantity > minQuantity) {
                    quantity--;
                    quantityText.setText(String.valueOf(quantity));
                }
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 100 further taps are ignored.
                if (quantity < maxQuantity) {
                    quantity++;
                    quantityText.setText(String.valueOf(quantity));
                }
            }
        });

        quantityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A quantity change is revalidated only once both dates are set, so the shown
                // price follows the quantity.
                if ((checkInText.getText().toString().trim().isEmpty()) == false && ((checkOutText.getText().toString().isEmpty()) == false)) {
                    validateBookingData();
                }
            }
        });

    }

    /**
     * Stored when the options menu is created so badge updates can reach it later; until then it
     * is null.
     */
    private Menu menu;
    /**
     * Gates the wishlist and cart items; when false, those taps fall through to the superclass
     * only.
     */
    private boolean menuEnabled = true;  // if false disable the menu icon click


    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        // Inflates the cart-only menu, sets localized titles for the wishlist and cart items, and
        // draws the badges from the stored counts.
        getMenuInflater().inflate(R.menu.menu_only_cart, m);
        menu = m;
        menu.findItem(R.id.action_wishlist).setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.
                app_text_wishlist));
        menu.findItem(R.id.action_cart).setTitle(CommonMethods.getLocalizedString(getApplicationContext(), R.string.
                app_text_cart));
        CommonMethods.updateMenuBadges(appContext, menu, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (menuEnabled && id == R.id.action_wishlist) {
            startActivity(new Intent(this, WishlistActivity.class));
        }

        if (menuEnabled && id == R.id.action_cart) {
            startActivity(new Intent(this, ShoppingBagActivity.class));
        }


        // Even after starting the wishlist or cart screen, the superclass result is returned
        // rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badges so a count changed on another screen shows here on return.
        CommonMethods.updateMenuBadges(appContext, menu, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the menu only when it was already created, which redraws titles and badges.
        if (menu != null) {
            invalidateOptionsMenu();
        }
    }
}
