/*
 * Lets the user choose a delivery coordinate by tapping the map, using the device location, typing
 * into an autocomplete search, or picking a saved shipping address, and saves it to AppPreferences
 * when confirmed. Every path ends by setting the latitude and longitude strings and calling
 * updateMapLocation. That method redraws the single marker, moves the camera and starts a reverse
 * geocode request whose reply fills the address text. Requests go through VolleyHelper with
 * NetworkModel callbacks, and most of them show the modal progress dialog first and hide it in
 * both callbacks. Nothing is written to preferences until confirm, and back navigation stays
 * blocked while either coordinate is empty.
 */
package com.jaldeza.prestashopgenericapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.callbacks.AddressSelectionListener;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.customs.ExistingAddressesAdapter;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.googlemaps.Geometry;
import com.jaldeza.prestashopgenericapp.models.googlemaps.Places;
import com.jaldeza.prestashopgenericapp.models.googlemaps.PlacesSearchByText;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Main_Shipping_Address;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_address;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location picker screen for selecting a delivery location.
 *
 * Key behaviors:
 * - Uses Google Maps to display and select a coordinate.
 * - Supports autocomplete place search, live location, and existing address list.
 * - Stores the selected coordinates and formatted address in the app preferences.
 */
public class LocationPickerActivity extends AppCompatActivity implements GoogleMap.OnMapClickListener, AddressSelectionListener {

    /**
     * An empty string means no selection yet; confirm and back both check for it. Any non-empty
     * value must be numeric, because updateMapLocation and showSavedLocationOnMap pass it to
     * Double.parseDouble.
     */
    private String latitude = "", longitude = "";

    private Toolbar toolbar;
    Button confirmButton;
    AutoCompleteTextView locationAutoComplete;
    TextView formattedAddressView, existingAddressView, currentLocationView;

    private Context appContext;
    private GoogleMap googleMap;
    /**
     * Holds the options of the last marker added and acts as a flag: once set, the next redraw
     * clears the map before adding a marker.
     */
    MarkerOptions marker;
    /**
     * Filled in step with suggestionTexts by handleAutocompletePredictions, so index i of both
     * lists describes the same prediction.
     */
    ArrayList<Places> placePredictions;
    ArrayList<String> suggestionTexts;
    /**
     * Rebuilt on every OK autocomplete reply and read by the item click listener to get the tapped
     * text.
     */
    ArrayAdapter<String> suggestionAdapter;
    private SupportMapFragment mapFragment;
    /**
     * Replaced by a new dialog on each showProgressDialog call and hidden by dismissProgress.
     */
    public MaterialDialog progressDialog;
    LinearLayout existingAddressLayout, currentLocationLayout;
    GlobalClass globalClass;
    View currentLocationButton;
    /**
     * Set by showShippingAddressList and dismissed by searchPlaceCandidates once a picked address
     * resolves to usable coordinates.
     */
    public com.orhanobut.dialogplus.DialogPlus bottomSheet;
    /**
     * Confirm only opens MainActivity and finishes while this is empty; otherwise it saves the
     * values and leaves the screen open.
     */
    String redirectTarget = "";

    /**
     * Initialize the map, autocomplete, and action buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);

        appContext = getApplicationContext();
        // The application object must be a GlobalClass; any other application class makes this
        // cast throw ClassCastException.
        globalClass = (GlobalClass) appContext;

        // UI elements
        toolbar = (Toolbar) findViewById(R.id.toolbar_sellers_list);
        // The toolbar must be looked up first, because setupToolbar installs it as the support
        // action bar.
        setupToolbar(CommonMethods.getLocalizedString(appContext, R.string.app_text_add_location));
        CommonMethods.applyToolbarFont(toolbar, getApplicationContext());
        confirmButton = (Button) findViewById(R.id.buttonConfirm);
        locationAutoComplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewLocation);
        placePredictions = new ArrayList<Places>();
        suggestionTexts = new ArrayList<String>();

        // Buttons
        confirmButton.setBackgroundColor(CommonMethods.parseColorSafe(AppPreferences.getColorAccent(appContext)));
        confirmButton.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_confirm));

        // UI elements
        formattedAddressView = (TextView) findViewById(R.id.textViewFormattedAddress);
        existingAddressView = (TextView) findViewById(R.id.textViewUseExistingAddress);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayoutAutocomplete);
        existingAddressLayout = findViewById(R.id.linearLayoutExistingAddress);
        // The saved-address entry is shown only for customer, social or guest sessions, because
        // the fetch it starts asks the backend for the user's shipping addresses.
        if (globalClass.isCustomerLoggedIn() || globalClass.isSocialLoggedIn() || globalClass.isGuestLoggedIn()) {
            existingAddressLayout.setVisibility(View.VISIBLE);
        } else {
            existingAddressLayout.setVisibility(View.GONE);
        }
        currentLocationView = findViewById(R.id.textViewCurrentLocation);
        currentLocationView.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_get_current_location));
        existingAddressView.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_get_existing_addresses));
        currentLocationLayout = findViewById(R.id.linearLayoutCurrentLocation);

        locationAutoComplete.setHint(CommonMethods.getLocalizedString(appContext, R.string.app_text_search));
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // googleMap stays null until this callback runs, and every method that draws on the map
        // depends on it having run.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                LocationPickerActivity.this.googleMap = googleMap;
                LocationPickerActivity.this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                LocationPickerActivity.this.googleMap.setOnMapClickListener(LocationPickerActivity.this);
                // If both permissions are already granted, the location layer is turned on at
                // once; otherwise it waits for onRequestPermissionsResult. The GPS check that
                // follows can open its own dialog on top.
                checkLocationPermission();
                isGpsEnabled();

                // If location info was already persisted, restore and display it on the map.
                if (!AppPreferences.getLocationLongitude(appContext).isEmpty() && !AppPreferences.getLocationLatitude(appContext).isEmpty()) {
                    latitude = AppPreferences.getLocationLatitude(appContext);
                    longitude = AppPreferences.getLocationLongitude(appContext);
                    if (!AppPreferences.getLocationName(appContext).isEmpty()) {
                        formattedAddressView.setText(AppPreferences.getLocationName(appContext));
                    }
                    showSavedLocationOnMap();
                }
            }
        });

        // Text watchers
        locationAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Replies arrive asynchronously, and each OK reply rebuilds both lists and the
            // adapter, so the dropdown shows whichever reply was handled last.
            @Override
            public void afterTextChanged(Editable s) {
                // One autocomplete request is sent for every text change, including when the field
                // is cleared. The typed text is URL-encoded before it is appended.
                requestAutocomplete(locationAutoComplete.getText().toString());
            }
        });

        // Item change listeners
        locationAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped text is looked up in suggestionTexts, which is filled in the same order
                // as placePredictions. The two lists must stay parallel for the tap to resolve the
                // right place_id.
                int index = suggestionTexts.indexOf(suggestionAdapter.getItem(position));
                // The place_id is sent to the details request, whose reply flows through
                // handlePlaceDetails into updateMapLocation.
                requestPlaceDetails(placePredictions.get(index).getPlaceId());
            }
        });

        // Buttons click
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (latitude.isEmpty() || longitude.isEmpty()) {
                    Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(appContext, R.string.app_text_select_location_to_continue), Toast.LENGTH_LONG).show();
                } else {
                    // Save data and return
                    AppPreferences.setLocationLatitude(appContext, latitude);
                    AppPreferences.setLocationLongitude(appContext, longitude);
                    AppPreferences.setLocationName(appContext, formattedAddressView.getText().toString().trim());
                    if (redirectTarget.isEmpty()) {
                        // MainActivity is started before this screen finishes, so the user lands
                        // there rather than on the screen that opened the picker.
                        Intent intent = new Intent(LocationPickerActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        existingAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is passed as the context for the request, and this
                // activity is passed as the Activity attached to it.
                fetchShippingAddresses(getApplicationContext(), LocationPickerActivity.this);
            }
        });
    }

    /**
     * Prompt the user to enable GPS if it is currently off.
     */
    private void showEnableGpsDialog() {
        // The dialog cannot be cancelled, so the user has to choose one of the two buttons.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This application requires GPS to work properly, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton(CommonMethods.getLocalizedString(appContext, R.string.app_text_enable_location),
                        new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,
                                                @SuppressWarnings("unused") final int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Opens the system location settings with request code 1002.
                                startActivityForResult(callGPSSettingIntent, 1002);
                            }
                        });
        // Picking manually only closes the dialog; map taps and search keep working without GPS.
        builder.setNegativeButton(CommonMethods.getLocalizedString(appContext, R.string.app_text_pick_manually), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The user picks the location on the map instead
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Enable the location layer and react to the map's location button.
     */
    private void enableMyLocation() {
        // This needs a granted location permission; it is reached only from
        // checkLocationPermission when both are granted or from the permission result handler.
        googleMap.setMyLocationEnabled(true);
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // The map may have no location fix yet. Returning false then lets the map run its
                // default button behaviour instead of setting coordinates.
                if (googleMap != null && googleMap.getMyLocation() != null) {
                    latitude = String.valueOf(googleMap.getMyLocation().getLatitude());
                    longitude = String.valueOf(googleMap.getMyLocation().getLongitude());
                    updateMapLocation();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Each time the layer is enabled, the custom current-location row is wired up again.
        setupCurrentLocationButton();
    }

    /**
     * Resolve coordinates into a readable address string.
     */
    private void reverseGeocode(String lat, String lng) {
        showProgressDialog();
        // The coordinates are joined with a comma, e.g. "12.5" and "77.1" become "12.5,77.1",
        // followed by the API key from string resources.
        String url = AppPreferences.getGoogleApiUrl(appContext) + AppConstants.REVERSE_GEOCODE_URL + lat + "," + lng + "&key=" + getString(R.string.app_text_google_places_api);
        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setURL(url)
                .setCompleteURL(true)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgress();
                        // The dialog is hidden before parsing. On error only the dialog is hidden,
                        // and the address text keeps its previous value.
                        handleReverseGeocodeResult(result);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgress();
                    }
                });
        // Every request in this class goes through the same VolleyHelper instance.
        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    /**
     * Configure the custom toolbar with title, colors, fonts, and navigation behavior.
     */
    private void setupToolbar(String screenTitle) {
        // This must come before the getSupportActionBar calls, which would otherwise return null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(screenTitle);
        CommonMethods.setThemeButtonBackground(getApplicationContext(), toolbar);
        CommonMethods.applyTranslucentToolbar(toolbar, getWindow(), getResources());
    }

    /**
     * Parse saved shipping addresses and show a picker when available.
     */
    private void handleShippingAddresses(String result, Context context, Context appContext2) {
        // The outer catch handles a body that is not JSON at all. The inner catch reports any
        // failure while Gson maps it into the address models, and shows the exception message in a
        // toast.
        try {
            JSONObject jsonObject = new JSONObject(result);

            try {
                Gson gson = new Gson();
                Main_Shipping_Address main_shipping_address = gson.fromJson(jsonObject.toString(), Main_Shipping_Address.class);
                // One or more addresses open the bottom-sheet picker; an empty array only shows a
                // toast.
                if (main_shipping_address.getShipping_address().length >= 1) {
                    showShippingAddressList(main_shipping_address.getShipping_address());
                } else {
                    Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(context, R.string.app_text_no_shipping_address), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } catch (JSONException e) {
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Parse autocomplete suggestions from the response and refresh the adapter.
     */
    private void handleAutocompletePredictions(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only an OK status replaces the suggestions. Any other status leaves the previous
            // lists and adapter in place.
            if (jsonObject.has("status") && jsonObject.getString("status").trim().equalsIgnoreCase("OK")) {
                // Both lists are cleared together so they stay parallel.
                suggestionTexts.clear();
                placePredictions.clear();

                // Predictions
                JSONArray jsonPredictions = jsonObject.getJSONArray("predictions");
                for (int i = 0; i < jsonPredictions.length(); i++) {
                    JSONObject innerObject = jsonPredictions.getJSONObject(i);
                    Places places = new Places(innerObject.getString("place_id"), innerObject.getString("description"));
                    placePredictions.add(places);
                    // The description is added in the same iteration as its Places entry, which
                    // keeps the indexes aligned.
                    suggestionTexts.add(innerObject.getString("description"));
                }

                // A new adapter is attached on each reply, and it wraps the same suggestionTexts
                // list the click listener searches.
                suggestionAdapter = new ArrayAdapter<>(LocationPickerActivity.this, android.R.layout.simple_dropdown_item_1line, suggestionTexts);
                locationAutoComplete.setAdapter(suggestionAdapter);
            }
        } catch (JSONException e) {
            // A malformed reply, or a prediction missing place_id or description, ends the loop
            // early and shows a generic error toast.
            e.printStackTrace();
            Toast.makeText(this, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Extract geometry from place details and update map position.
     */
    private void handlePlaceDetails(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Coordinates are taken only when status is OK and result, geometry, location, lat and
            // lng are all present. A missing level silently does nothing, a non-OK status shows a
            // toast, and a reply with no status is ignored.
            if (jsonObject.has("status")) {
                if (jsonObject.getString("status").toString().trim().equalsIgnoreCase("OK")) {
                    if (jsonObject.has("result")) {
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        if (resultObject.has("geometry")) {
                            JSONObject geometryObject = resultObject.getJSONObject("geometry");
                            if (geometryObject.has("location")) {
                                JSONObject locationObject = geometryObject.getJSONObject("location");
                                if (locationObject.has("lat") && locationObject.has("lng")) {
                                    // getString returns a numeric field as text, e.g. 40.7 becomes
                                    // "40.7", which updateMapLocation later parses back to a
                                    // double.
                                    latitude = locationObject.getString("lat");
                                    longitude = locationObject.getString("lng");
                                    updateMapLocation();
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, CommonMethods.getLocalizedString(appContext, R.string.app_text_fill_the_text_field), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull the formatted address from a reverse geocode response.
     */
    private void handleReverseGeocodeResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only the first result's formatted_address is used. A non-OK status, an empty results
            // array or a missing field leaves the address view unchanged.
            if (jsonObject.has("status") && jsonObject.getString("status").trim().equalsIgnoreCase("OK")) {
                if (jsonObject.has("results")) {
                    JSONArray resultsArray = jsonObject.getJSONArray("results");
                    if (resultsArray.length() > 0) {
                        JSONObject firstResult = resultsArray.getJSONObject(0);
                        if (firstResult.has("formatted_address")) {
                            String formattedAddress = firstResult.getString("formatted_address");
                            formattedAddressView.setText(formattedAddress);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request autocomplete predictions for the typed text.
     */
    private void requestAutocomplete(String textToSearch) {
        // Uri.encode keeps reserved characters from breaking the query; for example "a&b" is sent
        // as "a%26b", so the ampersand does not start a new parameter.
        String url = AppPreferences.getGoogleApiUrl(appContext) + AppConstants.PLACES_AUTOCOMPLETE_URL + Uri.encode(textToSearch) + "&key=" + getString(R.string.app_text_google_places_api);
        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setURL(url)
                .setCompleteURL(true)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    // Unlike the other requests, this one shows no progress dialog and ignores
                    // errors, so a failed lookup simply keeps the old suggestions.
                    @Override
                    public void onSuccess(String result) {
                        handleAutocompletePredictions(result);
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    /**
     * Fetch detailed information for a selected place prediction.
     */
    private void requestPlaceDetails(String placeId) {
        showProgressDialog();
        // The place id is appended as received from the autocomplete reply, without further
        // encoding.
        String url = AppPreferences.getGoogleApiUrl(appContext) + AppConstants.PLACE_DETAILS_URL + placeId + "&key=" + getString(R.string.app_text_google_places_api);
        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setURL(url)
                .setCompleteURL(true)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgress();
                        handlePlaceDetails(result);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgress();
                    }
                });
        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    /**
     * Load shipping addresses from the backend to allow reuse of saved locations.
     */
    public void fetchShippingAddresses(final Context appContext, final Activity activity) {
        // Define Params
        showProgressDialog();
        // The request body carries one parameter, user_type set to "registered".
        HashMap<String, String> params = new HashMap<>();
        params.put("user_type", "registered");
        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setURL(AppConstants.GET_SHIPPING_ADDRESSES_URL)
                .setActivity(activity)
                .setHeaderParams(null)
                .setParams(params)
                .setMessage("LocationPickerActivity.java - getShippingAddresses - Fetch all Shipping Address")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgress();
                        // The parsed list drives the bottom-sheet picker, or a toast when no
                        // address is stored.
                        handleShippingAddresses(result, appContext, activity);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgress();
                    }
                });
        // The appContext parameter shadows the field of the same name, so this call uses the
        // context the caller passed in.
        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    /**
     * Ensure runtime location permissions are granted before using location.
     */
    public void checkLocationPermission() {
        // The layer is enabled at once only when both fine and coarse location are granted.
        // Otherwise both are requested under code 1001, and the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            enableMyLocation();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 1001);
        }
    }

    /**
     * Hide the progress dialog if it is showing.
     */
    public void dismissProgress() {
        try {
            // The dialog is hidden rather than dismissed, and any exception is swallowed, so
            // network callbacks can call this without extra checks.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.hide();
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Hide the map's own location button and route clicks of the custom layout to it.
     */
    public void setupCurrentLocationButton() {
        View mapView = mapFragment.getView();
        // Get the button view
        View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        currentLocationButton = locationButton;
        // If the view was found, it is hidden and the custom row takes its place; if not, the
        // custom row is hidden too.
        if (currentLocationButton != null) {
            currentLocationButton.setVisibility(View.GONE);
            currentLocationLayout.setVisibility(View.VISIBLE);
        } else {
            currentLocationLayout.setVisibility(View.GONE);
        }
        currentLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row is forwarded with callOnClick, so it runs the same handler as
                // the map's own button. If the map or the button is missing, the row hides itself.
                if (googleMap != null && currentLocationButton != null) {
                    currentLocationButton.callOnClick();
                } else {
                    currentLocationLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Verify that GPS is enabled before fetching live location.
     */
    public boolean isGpsEnabled() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with only network location enabled still
        // gets the prompt. In that case the method returns false.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showEnableGpsDialog();
            return false;
        }

        return true;
    }

    /**
     * Find possible places for the given query and center the map on the first match.
     */
    public void searchPlaceCandidates(String searchQuery) {
        showProgressDialog();
        // The query is percent-encoded here. For example, "new york" becomes "new%20york".
        searchQuery = Uri.encode(searchQuery);
        // The encoded text is sent as a text query to the find-place endpoint, with the API key
        // appended last.
        String url = AppPreferences.getGoogleApiUrl(appContext) + AppConstants.FIND_PLACE_URL + searchQuery + "&inputtype=textquery&key=" + getString(R.string.app_text_google_places_api);

        try {
            NetworkModel networkModel = new NetworkModel(getApplicationContext())
                    .setURL(url)
                    .setCompleteURL(true)
                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                        @Override
                        public void onSuccess(String result) {
                            dismissProgress();

                            Gson gson = new Gson();

                            // Gson maps the reply into PlacesSearchByText, and the status is
                            // compared ignoring case.
                            PlacesSearchByText placesSearchByText = gson.fromJson(result, PlacesSearchByText.class);
                            if (placesSearchByText.getStatus().equalsIgnoreCase("OK")) {
                                // Only the first candidate is used, and only when it has a
                                // location with non-empty lat and lng strings.
                                if (placesSearchByText.getCandidates() != null &&
                                        placesSearchByText.getCandidates().length > 0 &&
                                        placesSearchByText.getCandidates()[0].getGeometry() != null) {
                                    Geometry geometry = placesSearchByText.getCandidates()[0].getGeometry();
                                    if (geometry.getLocation() != null &&
                                            geometry.getLocation().getLat() != null &&
                                            !geometry.getLocation().getLat().isEmpty() &&
                                            geometry.getLocation().getLng() != null &&
                                            !geometry.getLocation().getLng().isEmpty()
                                    ) {
                                        // The address sheet closes only once a usable location is
                                        // found; if the search fails, it stays open so another
                                        // address can be tried.
                                        if (bottomSheet != null) {
                                            bottomSheet.dismiss();
                                        }

                                        latitude = geometry.getLocation().getLat();
                                        longitude = geometry.getLocation().getLng();
                                        updateMapLocation();
                                    }
                                }
                            } else {
                                // A non-OK status shows a toast. An OK reply with no usable
                                // candidate changes nothing, and the progress dialog is already
                                // hidden.
                                Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(appContext, R.string.app_text_location_not_fornt), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            dismissProgress();
                        }
                    });
            VolleyHelper.getInstance(appContext).sendRequest(networkModel);
        } catch (Exception e) {
            // This catch covers only building and queuing the request; the callbacks run later,
            // outside it.
            e.printStackTrace();
        }
    }

    /**
     * Move marker to the current coordinates and refresh the formatted address.
     */
    public void updateMapLocation() {
        // Throws NumberFormatException if either string is not numeric. For example, "48.85" and
        // "2.35" give LatLng(48.85, 2.35).
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

        // Clear previous marker and set new one
        if (marker != null) {
            // clear removes every marker and overlay on the map. The first call skips it because
            // no marker has been added yet.
            googleMap.clear();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        marker = markerOptions;
        googleMap.addMarker(markerOptions);

        // Move camera
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        // This call moves the camera to the point at zoom level 15.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        // Because every selection path ends here, each new point triggers a reverse geocode that
        // refreshes the address text.
        reverseGeocode(latitude, longitude);
    }

    /**
     * Display a previously saved location on the map for editing.
     */
    public void showSavedLocationOnMap() {
        // Draws the same marker and camera view as updateMapLocation but skips reverse geocoding,
        // so the saved address name is kept.
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

        // Clear previous marker and set new one
        if (marker != null) {
            googleMap.clear();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        marker = markerOptions;
        googleMap.addMarker(markerOptions);

        // Move camera
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    /**
     * Shows the list of existing addresses fetched from server
     *
     * @param addressArray the saved shipping addresses to list
     */
    public void showShippingAddressList(Shipping_address[] addressArray) {
        final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.container_reviews_layout, null);
        RecyclerView recyclerView;
        RecyclerView.LayoutManager recyclerViewLayoutManager;
        // This activity is given to the adapter; onAddressSelected below runs a place search for
        // the address text it receives.
        ExistingAddressesAdapter existingAddressesAdapter = new ExistingAddressesAdapter(addressArray, getApplicationContext(), LocationPickerActivity.this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewReviews);

        recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(existingAddressesAdapter);

        com.orhanobut.dialogplus.DialogPlusBuilder builder = com.orhanobut.dialogplus.DialogPlus.newDialog(this);
        builder.setContentHolder(new ViewHolder(view));
        builder.setExpanded(true);


        // Kept in a field so a successful searchPlaceCandidates can close the sheet.
        bottomSheet = builder.create();
        bottomSheet.show();
    }

    /**
     * Displays a progress dialog while a request is running.
     */
    public void showProgressDialog() {
        try {
            // Any earlier dialog is hidden before it is replaced, so at most one is visible at a
            // time.
            dismissProgress();
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.cancelable(false);
            // The stored font path has its "fonts/" prefix removed, e.g. "fonts/Body.ttf" becomes
            // "Body.ttf", and that name is used for both the title and content fonts.
            dialogBuilder.typeface(AppPreferences.getFontType(appContext).replace("fonts/", ""), AppPreferences.getFontType(appContext).replace("fonts/", ""));
            dialogBuilder.title(CommonMethods.getLocalizedString(appContext, R.string.app_text_wait));
            dialogBuilder.content(CommonMethods.getLocalizedString(appContext, R.string.app_text_loading));
            // An indeterminate spinner; the dialog cannot be cancelled, so it stays until
            // dismissProgress hides it.
            dialogBuilder.progress(true, 0);
            progressDialog = dialogBuilder.build();
            progressDialog.show();
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Search for the given text and center the map on the result.
     */
    @Override
    public void onAddressSelected(String searchQuery) {
        // The chosen address is resolved by text search, not geocoded from stored coordinates, so
        // the coordinates it sets are the first candidate the search returns.
        searchPlaceCandidates(searchQuery);
    }

    /**
     * Only allow leaving the screen once a location has been selected.
     */
    @Override
    public void onBackPressed() {
        // The toolbar home button also goes through this check, so neither route leaves the screen
        // until a location is chosen.
        if (longitude.isEmpty() || latitude.isEmpty()) {
            Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(appContext, R.string.app_text_select_location_to_continue), Toast.LENGTH_LONG).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Respond to toolbar navigation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is routed through onBackPressed, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handle the result of the runtime permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The location layer is enabled for request code 1001 only when a location permission is granted.
        if (requestCode == 1001 && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            enableMyLocation();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The map is cleared before the tapped point is stored. A double such as 51.5 becomes
        // "51.5", and updateMapLocation then adds the marker and starts the reverse geocode.
        googleMap.clear();
        latitude = String.valueOf(latLng.latitude);
        longitude = String.valueOf(latLng.longitude);
        updateMapLocation();
    }
}
