/*
 * Runs the signed-in customer's account screen. On start it fetches order history and personal
 * info from the store server, then fills the header, the title radio buttons and the edit form,
 * and adds one heading fragment per order. A popup menu lets the user refetch orders or shipping
 * addresses into the lower area, open a slide-up panel that posts edited personal details,
 * register a fingerprint, or open a dialog to download or delete the customer's GDPR data. Every
 * request goes through VolleyHelper with callbacks that toggle the shared layout fields and the
 * progress bar. The GDPR download ends through a DownloadManager broadcast receiver registered in
 * onCreate and unregistered in onDestroy.
 */
package com.jaldeza.prestashopgenericapp;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.facebook.Profile;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.RoundedCornersTransformation;
import com.jaldeza.prestashopgenericapp.customs.GdprView;
import com.jaldeza.prestashopgenericapp.fragments.OrderHeadingFragment;
import com.jaldeza.prestashopgenericapp.fragments.ShippingAddressFragment;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.SignUp.Titles;
import com.jaldeza.prestashopgenericapp.models.gdpr.GdprInformation;
import com.jaldeza.prestashopgenericapp.models.order_history.Main_Order_History;
import com.jaldeza.prestashopgenericapp.models.order_history.Order_history;
import com.jaldeza.prestashopgenericapp.models.order_history.Personal_info;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Main_Shipping_Address;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_address;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper.ResponseCallback;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * The Activity for managing Order Details
 */
public class OrderHistoryActivity extends FragmentActivity {
    /**
     * Application object, cast in onCreate. It supplies the social-login flag, the profile image,
     * the GDPR settings and the analytics call used here.
     */
    GlobalClass globalApp;
    private Context appContext;
    ProgressBar progressBar;
    RelativeLayout updateUserDetailLayout;
    LinearLayout userDetailsLayout, orderProductLayout, titlesLayout,
            emptyOrderLayout, shippingAddressLayout, addNewAddressLayout;
    ImageView menuIcon, profileImageView;
    ImageButton addAddressButton;
    TextView userNameView, userEmailView, updatePersonalDetailView, updatePasswordView, emptyOrderView;
    EditText firstNameEdit, lastNameEdit, currentPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    Button cancelButton, saveButton;
    /**
     * orderId starts empty and is sent as the order_id parameter by both order requests.
     * orderPlaced comes from the launching intent; when it equals "success", the first successful
     * order fetch shows the congratulations dialog once. activityFragment stays null without its
     * extra; the value "Shipping Address" makes the first load show shipping addresses instead of
     * orders.
     */
    public String orderId = "", orderPlaced = "", activityFragment;
    /**
     * Dialog holding the GDPR get and delete buttons, rebuilt on every showGdprDialog call.
     */
    MaterialDialog gdprDialog;
    private GdprView gdprView;
    /**
     * Reassigned each time showGdprDialog inflates its layout. The download receiver, downloadFile
     * and downloadGdprData all act on the most recently inflated buttons.
     */
    public Button getGdprDataButton, deleteGdprButton;
    /**
     * The Fingerprint helper object
     */
    com.multidots.fingerprintauth.FingerPrintAuthHelper fingerprintHelper;
    /**
     * The Fingerprint dialog
     */
    AlertDialog fingerprintDialog;
    /**
     * The Fingerprint dialog view
     */
    View fingerprintView;
    /**
     * Whether the device has fingerprint reader or not.
     */
    boolean fingerprintEnabled = true;
    /**
     * Whether fingerprint dialog is showing or not.
     */
    boolean fingerprintDialogShowing = false;

    /**
     * Builds the screen, reads the launch extras, sets up fingerprint callbacks when allowed, and
     * starts the first order request before the click listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before the layout is inflated; onResume applies it again when the
        // activity comes back to the front.
        CommonMethods.setLocale(this, AppPreferences.getLocale(getApplicationContext()));
        setContentView(R.layout.activity_order_history);
        appContext = getApplicationContext();
        globalApp = (GlobalClass) appContext;
        ActionBar actionBar = getActionBar();
        CommonMethods.setActionBarTitle(actionBar, this, CommonMethods.getStringResource(appContext, R.string.app_text_account));
        CommonMethods.styleActionBar(appContext, actionBar);
        View mainLayout = findViewById(R.id.order_history_activity_top_main_layout);
        // Stored colors are hex strings without the leading "#", so it is prepended. A malformed
        // stored value makes Color.parseColor throw IllegalArgumentException.
        mainLayout.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(appContext)));

        // Draws the shared bottom navigation with the "My Account" entry as the current one. The
        // next call positions the content container directly above that bar.
        CommonMethods.setupBottomNavigation(this, (ViewGroup) findViewById(R.id.bottom_navigation_view_order_history_activity), "My Account");
        CommonMethods.placeAboveBottomNavigation(this, R.id.bottom_navigation_view_order_history_activity, R.id.relativeLayoutAboveBottomNavigationViewContainer);
        // Extras are optional. Without them, orderPlaced stays "" so no dialog appears, and
        // activityFragment stays null so orders are shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("orderPlaced")) {
                orderPlaced = bundle.getString("orderPlaced");
                // Logs an analytics event carrying the order outcome passed by the caller, before
                // any network call.
                globalApp.sendAnalyticsEvent("Order", orderPlaced, "Order label");
            }
            if (bundle.containsKey("activityFragment")) {
                activityFragment = bundle.getString("activityFragment");
            }
        }
        ScrollView productInfoLayout = (ScrollView) findViewById(R.id.scrollViewProductInfo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        updateUserDetailLayout = (RelativeLayout) findViewById(R.id.relativeLayoutUpdateUserDetail);
        userDetailsLayout = (LinearLayout) findViewById(R.id.linearLayoutUserDetails);
        orderProductLayout = (LinearLayout) findViewById(R.id.linearLayoutAddFragmentOrderProduct);
        titlesLayout = (LinearLayout) findViewById(R.id.linearLayoutTitles);
        emptyOrderLayout = (LinearLayout) findViewById(R.id.linearLayoutEmptyOrder);
        shippingAddressLayout = (LinearLayout) findViewById(R.id.linearLayoutAddFragmentShippingAddress);
        addNewAddressLayout = (LinearLayout) findViewById(R.id.linearLayoutAddNewAddressButton);
        menuIcon = (ImageView) findViewById(R.id.iconMenu);
        profileImageView = (ImageView) findViewById(R.id.imageViewProfileImage);
        cancelButton = (Button) findViewById(R.id.buttonCancelUserDetails);
        saveButton = (Button) findViewById(R.id.buttonSaveUserDetails);
        addAddressButton = (ImageButton) findViewById(R.id.buttonAddNewAddress);
        firstNameEdit = (EditText) findViewById(R.id.editTextUpdateFirstName);
        lastNameEdit = (EditText) findViewById(R.id.editTextUpdateLastName);
        currentPasswordEdit = (EditText) findViewById(R.id.editTextCurrentPassword);
        newPasswordEdit = (EditText) findViewById(R.id.editTextNewPassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.editTextConfirmPassword);
        userNameView = (TextView) findViewById(R.id.textViewUserName);
        userEmailView = (TextView) findViewById(R.id.textViewUserEmail);
        updatePersonalDetailView = (TextView) findViewById(R.id.textViewUpdatePersonalDetail);
        updatePasswordView = (TextView) findViewById(R.id.textViewUpdatePassword);
        emptyOrderView = (TextView) findViewById(R.id.textViewEmptyOrder);
        // The email comes from local storage and is shown at once; the name is filled only after
        // the server replies.
        userEmailView.setText(CommonMethods.getUserEmail(appContext));
        updatePersonalDetailView.setText(CommonMethods.getStringResource(appContext, R.string.app_text_msg_personal_details));
        firstNameEdit.setHint(CommonMethods.getStringResource(appContext, R.string.app_text_msg_first_name));
        lastNameEdit.setHint(CommonMethods.getStringResource(appContext, R.string.app_text_msg_last_name));
        currentPasswordEdit.setHint(CommonMethods.getStringResource(appContext, R.string.app_text_current_password));
        updatePasswordView.setText(CommonMethods.getStringResource(appContext, R.string.app_text_update_password));
        newPasswordEdit.setHint(CommonMethods.getStringResource(appContext, R.string.app_text_new_password));
        confirmPasswordEdit.setHint(CommonMethods.getStringResource(appContext, R.string.app_text_msg_confirm_password));
        emptyOrderView.setText(CommonMethods.getStringResource(appContext, R.string.app_text_no_order_found));
        cancelButton.setText(CommonMethods.getStringResource(appContext, R.string.app_text_cancel));
        saveButton.setText(CommonMethods.getStringResource(appContext, R.string.app_text_save));
        CommonMethods.styleHeading(appContext, updatePersonalDetailView);
        CommonMethods.styleHeading(appContext, updatePasswordView);
        CommonMethods.styleButton(cancelButton);
        CommonMethods.styleButton(saveButton);
        // The save button takes the theme button style, and its text color is then set from the
        // stored button text color. The cancel button keeps the plain style.
        CommonMethods.applyButtonTheme(appContext, saveButton);
        CommonMethods.applyLayoutTheme(appContext, userDetailsLayout);
        saveButton.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(appContext)));
        // The order area stays hidden and the spinner visible until fetchOrderDetails gets a reply
        // or an error.
        orderProductLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Starts as the hardware check result. Any of the helper's no-fingerprint callbacks below
        // can switch it to false later, which hides the registration item in the menu.
        fingerprintEnabled = CommonMethods.isFingerprintAvailable(appContext);
        // set fingerprint listener, if registered and fingerprint feature enabled.
        if (AppPreferences.isFingerprintEnabled(appContext) && fingerprintEnabled) {
            // The helper is created only when both the stored preference and the hardware check
            // allow it; otherwise fingerprintHelper stays null. The menu hides the registration
            // item whenever either check fails, which keeps showFingerprintDialog away from a null
            // helper.
            fingerprintHelper = com.multidots.fingerprintauth.FingerPrintAuthHelper.getHelper(appContext, new com.multidots.fingerprintauth.FingerPrintAuthCallback() {
                @Override
                public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
                    // A match is acted on only while the registration dialog is open. The icon
                    // turns green, and after a 500 ms delay the dialog closes and the
                    // email-to-device mapping request is sent.
                    if (fingerprintDialogShowing) {
                        ImageView fingerprintIV = (ImageView) fingerprintView.findViewById(R.id.fingerprint_iv);
                        fingerprintIV.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.fingerprint_green));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                fingerprintDialog.dismiss();
                                mapEmailWithDeviceId();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onAuthFailed(int errorCode, String data) {
                    // Only error codes 843 and 456 produce a toast, each with its own localized
                    // message. Every other code is ignored, and the sensor keeps listening.
                    switch (errorCode) {
                        case 843:
                            Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_fingerprint_wipe_sensor_try_again), Toast.LENGTH_SHORT).show();
                            break;
                        case 456:
                            Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_fingerprint_not_recognized), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNoFingerPrintRegistered() {
                    // The device has no enrolled fingerprint. The user is told, further
                    // registration is blocked by clearing fingerprintEnabled, listening stops, and
                    // an open dialog is closed.
                    Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_fingerprint_not_enrolled), Toast.LENGTH_SHORT).show();
                    fingerprintEnabled = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fingerprintHelper.stopAuth();
                    }
                    if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                        fingerprintDialog.dismiss();
                    }
                }

                @Override
                public void onBelowMarshmallow() {
                    // Same shutdown as the no-enrollment case, but the toast reports that
                    // fingerprint use is not available on this platform level.
                    Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_fingerprint_not_available), Toast.LENGTH_SHORT).show();
                    fingerprintEnabled = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fingerprintHelper.stopAuth();
                    }
                    if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                        fingerprintDialog.dismiss();
                    }
                }

                @Override
                public void onNoFingerPrintHardwareFound() {
                    // Same shutdown again for a device without a sensor, so the three failure
                    // callbacks leave identical state behind.
                    Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_fingerprint_not_available), Toast.LENGTH_SHORT).show();
                    fingerprintEnabled = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fingerprintHelper.stopAuth();
                    }
                    if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                        fingerprintDialog.dismiss();
                    }
                }
            });
        }
        // Sends the first order and personal-info request. Its reply arrives later through
        // handleOrderDetailsResponse, after the listeners below are already set.
        fetchOrderDetails();
        setMenuClickListener();
        setOverlayClickListener();
        setCancelClickListener();
        setSaveClickListener();
        /* Show GDPR Termsof Use and Privacy Policy View when page opens  */
        gdprView = (GdprView) findViewById(R.id.gdprView);
        // Sets up the terms-of-use and privacy view for the personal details page. The save
        // listener later refuses to submit unless this view reports acceptance.
        CommonMethods.showGdprView(this, gdprView, AppConstants.PageIds.PERSONAL_DETAILS_PAGE);
        // Listens for every DownloadManager completion broadcast. The matching unregisterReceiver
        // call is in onDestroy.
        registerReceiver(gdprDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * GDPR downloading completed notifier.
     */
    BroadcastReceiver gdprDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns the get-data button to the idle theme color, label and enabled state that
            // downloadGdprData changed, then tells the user the file is done.
            getGdprDataButton.setBackgroundColor(CommonMethods.parseColor(AppPreferences.getThemeColor(appContext)));
            getGdprDataButton.setText(CommonMethods.getStringResource(appContext, R.string.app_text_gdpr_data));
            getGdprDataButton.setClickable(true);
            getGdprDataButton.setEnabled(true);
            Toast.makeText(getApplicationContext(), CommonMethods.getStringResource(appContext, R.string.app_text_gdpr_download_completed), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Inflates a fresh GDPR layout and wires its two buttons. Getting data needs storage
     * permission; deleting needs a confirmation. The layout is then shown in a MaterialDialog.
     */
    public void showGdprDialog() {
        // set layout
        View view = LayoutInflater.from(appContext).inflate(R.layout.get_delete_gdpr_layout, null);
        getGdprDataButton = (Button) view.findViewById(R.id.getGdprData);
        deleteGdprButton = (Button) view.findViewById(R.id.deleteGdprData);
        TextView gdprHeadingTV = (TextView) view.findViewById(R.id.gdprHeading);
        // set texts
        gdprHeadingTV.setText(CommonMethods.getStringResource(appContext, R.string.app_text_gdpr));
        getGdprDataButton.setBackgroundColor(CommonMethods.parseColor(AppPreferences.getThemeColor(appContext)));
        // set listeners
        getGdprDataButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the write-storage permission at package level. If it is granted, the
                // download starts at once. If not, the system prompt is shown, and
                // onRequestPermissionsResult resumes the download after a grant.
                if (appContext.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    downloadGdprData();
                } else {
                    // Request code 1001 must match the case handled in onRequestPermissionsResult,
                    // or a grant would never start the download.
                    ActivityCompat.requestPermissions(OrderHistoryActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                }
            }
        });
        deleteGdprButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation cannot be dismissed by tapping outside it, so only Yes or No
                // closes it. Yes passes this dialog's delete button to deleteGdprData; No only
                // closes the prompt.
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderHistoryActivity.this);
                builder.setTitle(CommonMethods.getStringResource(appContext, R.string.app_text_delete_gdpr_data));
                builder.setMessage(CommonMethods.getStringResource(appContext, R.string.app_text_delete_gdpr_confirm));
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteGdprData(deleteGdprButton);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        getGdprDataButton.setText(CommonMethods.getStringResource(appContext, R.string.app_text_gdpr_data));
        deleteGdprButton.setText(CommonMethods.getStringResource(appContext, R.string.app_text_delete_gdpr_data));
        // create dialog
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        // The inflated view is added as the dialog's custom content without the library's scroll
        // wrapper.
        dialogBuilder.customView(view, false);
        gdprDialog = dialogBuilder.build();
        gdprDialog.show();
    }

    /**
     * Hides the order list and the address list, shows the spinner, and requests the addresses of
     * the registered user. On error only the spinner is hidden, so both lists stay hidden.
     */
    public void getShippingAddresses() {
        orderProductLayout.setVisibility(View.GONE);
        shippingAddressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("user_type", "registered");
        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this).setContext(getApplicationContext())
                .setURL(AppConstants.GET_SHIPPING_ADDRESSES_URL).setMessage("OrderHistoryActivity.java - getShippingAddresses - Get Shipping Address")
                .setHeaderParams(null).setParams(getParams).setVolleyCallback(new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleShippingAddressesResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    /**
     * Processes the response received after getting shipping addresses request.
     *
     * @param strResponse The response string received from the server
     */
    private void handleShippingAddressesResponse(String strResponse) {
        // A missing key makes getString throw JSONException. The catch below reports it and hides
        // the spinner, so malformed replies do not leave it spinning.
        try {
            JSONObject responseJSON = new JSONObject(strResponse);
            String strInstallModule = responseJSON.getString("install_module");
            // A non-empty install_module value is a server notice. It is shown in place of the
            // address list, and the add-address listener is not attached in that case.
            if (!strInstallModule.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, strInstallModule.toString().trim());
            } else {
                showShippingAddresses(strResponse.toString());
                // The add-address click listener is attached only after a normal reply.
                setAddNewAddressClickListener();
            }
            // Runs in both branches, so the address area and the add-address row become visible
            // even when a module notice was shown.
            addNewAddressLayout.setVisibility(View.VISIBLE);
            shippingAddressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the reply twice: JSONObject first, so malformed text raises JSONException, then Gson
     * to map it into the address model.
     */
    private void showShippingAddresses(String message) {
        try {
            HashMap<String, String> shippingAddressFragment = new HashMap<>();
            HashMap<String, String> orderFragment = new HashMap<>();
            JSONObject obj = new JSONObject(message);
            Gson mGson = new Gson();
            Main_Shipping_Address mainAddress = mGson.fromJson(obj.toString(), Main_Shipping_Address.class);
            // Removes views from earlier loads so a repeated fetch does not stack a second copy of
            // the list.
            shippingAddressLayout.removeAllViews();
            // With one or more addresses, the list is shown, the empty-state panel is cleared, and
            // one fragment is added per address in reply order. With none, the list is hidden and
            // the no-address message fills the shared empty-state text view.
            if (mainAddress.getShipping_address().length >= 1) {
                shippingAddressLayout.setVisibility(View.VISIBLE);
                emptyOrderLayout.setVisibility(View.GONE);
                emptyOrderView.setText("");
                int i = 0;
                for (Shipping_address address : mainAddress.getShipping_address()) {
                    addShippingAddressFragment(address);
                    if (i == 0) {
                        String fragmentTag = "ShippingAddress_" + address.getId_shipping_address();
                    }
                    i++;
                }
            } else {
                shippingAddressLayout.setVisibility(View.GONE);
                emptyOrderLayout.setVisibility(View.VISIBLE);
                emptyOrderView.setText(CommonMethods.getStringResource(appContext, R.string.app_text_no_shipping_address));
            }
        } catch (JSONException e) {
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * Adds one ShippingAddressFragment to the address container. It is tagged "ShippingAddress_"
     * plus the address id, given the marker "OrderHistoryShippingAddress", and handed the address
     * as a Serializable argument. commit() is asynchronous, so the fragment appears on a later
     * main-loop pass.
     */
    private void addShippingAddressFragment(Shipping_address address) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String strFragmentActivity = "OrderHistoryShippingAddress";
        String strFragmentTag = "ShippingAddress_" + address.getId_shipping_address();
        Fragment fragment = new ShippingAddressFragment();
        Bundle arguments = new Bundle();
        arguments.putString("fragmentActivity", strFragmentActivity);
        arguments.putSerializable("shippingAddress", address);
        fragment.setArguments(arguments);
        ft.add(shippingAddressLayout.getId(), fragment, strFragmentTag);
        ft.commit();
    }

    /**
     * The plus button opens AddNewShippingAddress with the same "OrderHistoryShippingAddress"
     * marker that the address fragments receive.
     */
    private void setAddNewAddressClickListener() {
        addAddressButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, AddNewShippingAddress.class);
                Bundle theBundle = new Bundle();
                String strFragmentActivity = "OrderHistoryShippingAddress";
                theBundle.putString("fragmentActivity", strFragmentActivity);
                intent.putExtras(theBundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Initial load. It uses the same endpoint and parameters as showUpdatedOrderDetails, but its
     * reply goes to handleOrderDetailsResponse, which also fills personal info and may show the
     * order-placed dialog. On error the order area and spinner are hidden.
     */
    private void fetchOrderDetails() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("user_type", "registered");
        getParams.put("order_id", orderId);
        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this).setContext(getApplicationContext())
                .setURL(AppConstants.ORDER_HISTORY_URL).setMessage("OrderHistoryActivity.java - showOrderDetails - " +
                        "Fetch the history of the order for the user").
                        setHeaderParams(null).setParams(getParams).setVolleyCallback(new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleOrderDetailsResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        orderProductLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    /**
     * Posts the stored email and the device id to link them. It is reached only from a successful
     * fingerprint match; a network error is ignored, so the registration item stays in the menu.
     */
    private void mapEmailWithDeviceId() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("email_id", CommonMethods.getUserEmail(appContext));
        getParams.put("unique_id", CommonMethods.getDeviceId(appContext));
        NetworkModel networkModel = new NetworkModel(appContext).setURL(AppConstants.MAP_EMAIL_WITH_DEVICE_URL).setActivity(this)
                .setHeaderParams(null).setParams(getParams).setMessage("OrderHistoryActivity.java - mapEmailWithDeviceID - " +
                        "Map the email with device ID").setVolleyCallback(new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleMapEmailResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    /**
     * Parses the mapping reply. A missing key throws JSONException, which is only printed, so the
     * user sees nothing in that case.
     */
    private void handleMapEmailResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            //Process response
            String strInstallModule = jsonObject.getString("install_module");
            String strMessage = jsonObject.getString("message");
            // Only when there is no module notice and the status is success does the current email
            // become the stored fingerprint email. After that they match, so the menu hides the
            // registration item.
            if (strInstallModule.trim().isEmpty()) {
                String strStatus = jsonObject.getString("status");
                if (strStatus.equalsIgnoreCase("success")) {
                    String strRegisteredEmailId = CommonMethods.getUserEmail(appContext);
                    AppPreferences.setFingerprintEmail(appContext, strRegisteredEmailId);
                }
            }
            // Any non-blank server message is shown, including for failures and module notices.
            if (strMessage != null && !strMessage.trim().isEmpty()) {
                Toast.makeText(appContext, strMessage, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Processes the first order reply. A module notice is shown in place of the data, and in that
     * branch the spinner and order area keep their current state.
     */
    private void handleOrderDetailsResponse(String strResponse) {
        try {
            JSONObject jsonObject = new JSONObject(strResponse);
            //Process response
            String strInstallModule = jsonObject.getString("install_module");
            if (!strInstallModule.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, strInstallModule.toString().trim());
            } else {
                String strStatus = jsonObject.getString("status");
                String strMessage = jsonObject.getString("message");

                if (strStatus.equalsIgnoreCase("success")) {
                    // One-shot check: the dialog shows on the first successful reply after the
                    // order was placed, then orderPlaced is cleared so later replies do not show
                    // it again.
                    if (orderPlaced.equalsIgnoreCase("success")) {
                        showOrderPlacedDialog();
                        orderPlaced = "";
                    }
                    // The raw reply is passed on and parsed again there into the order-history
                    // model, which holds both personal info and orders.
                    handlePersonalInfoResponse(strResponse.toString());
                } else if (strStatus.equalsIgnoreCase("failure")) {
                    // A failure status shows the server's message through the shared failure
                    // helper. Any status other than success or failure gets the generic went-wrong
                    // toast.
                    CommonMethods.showFailureMessage(this, appContext, strMessage);
                } else {
                    Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
                // Whatever the status, the order area is shown and the spinner hidden once a
                // non-module reply has been read.
                orderProductLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * HTML entities are decoded across the whole reply before parsing so names and labels display
     * as text. Titles and the personal info are filled, and then either the shipping addresses are
     * fetched or the order headings are built.
     */
    public void handlePersonalInfoResponse(String strResponse) {
        try {
            String strReponseWithHtml = CommonMethods.decodeHtmlEntities(strResponse);
            JSONObject obj = new JSONObject(strReponseWithHtml);
            Gson mGson = new Gson();
            Main_Order_History orderHistory = mGson.fromJson(obj.toString(), Main_Order_History.class);
            // Show Titles
            if (orderHistory.getPersonal_info().getTitles() != null && orderHistory.getPersonal_info().getTitles().length > 0) {
                addTitleRadioButtons(orderHistory.getPersonal_info().getTitles(), orderHistory.getPersonal_info().getGender());
            }
            //Show Personal Info
            showPersonalInfo(orderHistory.getPersonal_info());
            // The null check is needed because activityFragment is null when the extra was not
            // supplied. The comparison ignores case.
            if (activityFragment != null && activityFragment.equalsIgnoreCase("Shipping Address")) {
                getShippingAddresses();
            } else {
                //Show Order Details
                if (orderHistory.getOrder_history().length > 0) {
                    // Adds one heading fragment per order. The visibility toggles repeat on each
                    // pass but give the same result as running once.
                    for (Order_history order : orderHistory.getOrder_history()) {
                        orderProductLayout.setVisibility(View.VISIBLE);
                        emptyOrderLayout.setVisibility(View.GONE);
                        emptyOrderView.setText("");
                        String fragmentTag = "orderHeadingfragment_" + order.getOrder_id();
                        addOrderHeadingFragment(order, order.getOrder_id());
                    }
                } else {
                    orderProductLayout.setVisibility(View.GONE);
                    emptyOrderLayout.setVisibility(View.VISIBLE);
                    emptyOrderView.setText(CommonMethods.getStringResource(appContext, R.string.app_text_no_order_details));
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * Add order history title radio buttons
     *
     * @param titleArray      The titles to show as radio buttons
     * @param strSelectedItem The ID of the item that need to be selected
     */
    private void addTitleRadioButtons(Titles[] titleArray, String strSelectedItem) {
        // Create a new radio group for holding the radio buttons
        final RadioGroup group = new RadioGroup(appContext);
        // getSelectedTitle finds this group through the decor view by the "titles" tag, so the two
        // strings must stay equal. Each call adds another group to titlesLayout, and the lookup
        // returns the first match.
        group.setTag("titles");
        // Set orientation to Horizontal
        group.setOrientation(RadioGroup.HORIZONTAL);
        // Set change listener for ensuring only one option is selected at a time
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // To ensure only one radio button is selected at a time. Set RadioButton as selected
                // and others as unselected if currently selected radio button matches its current ID.
                RadioButton radioButton;
                // A checkedId of -1 means the group was cleared, and it is skipped. Otherwise each
                // child is checked or unchecked by comparing its id with checkedId.
                if (checkedId > -1) {
                    for (int k = 0; k < group.getChildCount(); k++) {
                        radioButton = (RadioButton) group.getChildAt(k);
                        if (radioButton != null) {
                            if (checkedId == radioButton.getId()) {
                                radioButton.setChecked(true);
                            } else {
                                radioButton.setChecked(false);
                            }
                        }
                    }
                }

            }
        });
        // Initialize the counter variable
        int i = 0;
        // Loop for adding the titles from the top title List
        for (Titles titles : titleArray) {
            // Initialize the Radio Button
            RadioButton button = new RadioButton(appContext);
            // Set radio button as checked or un-checked
            if (titles.getId().equalsIgnoreCase(strSelectedItem)) {
                // The match against the server's gender value ignores case, and the button is
                // checked before it joins the group.
                button.setChecked(true);
            }
            button.setPadding(5, 5, 5, 5);
            // Ids are list positions: three titles get ids 0, 1 and 2. The listener and
            // getSelectedTitle look buttons up by these ids, while the tag holds the title id that
            // is sent to the server.
            button.setId(i);
            // Set text for the radio button
            button.setText(titles.getLabel());
            // Set text color for the radio button
            button.setTextColor(ContextCompat.getColor(appContext, R.color.dark_black));
            // Set Tag as the title ID
            button.setTag(titles.getId());
            // Add RadioButtons to the group
            group.addView(button);
            // Increase the counter variable
            i++;
        }
        // Add radio button group to layout
        titlesLayout.addView(group);
    }


    /**
     * The header shows "first last", and both name fields are prefilled for editing. Social logins
     * load the stored profile URL, trimmed, when one is set, or the application's profile image
     * otherwise. Other logins use the bundled default picture. All three paths use the same
     * rounded-corner transform and default placeholder.
     */
    private void showPersonalInfo(Personal_info personalInfo) {
        userNameView.setText(personalInfo.getFirstname() + " " + personalInfo.getLastname());
        firstNameEdit.setText(personalInfo.getFirstname());
        lastNameEdit.setText(personalInfo.getLastname());
        // Set user profile image
        RequestCreator requestCreator;
        RoundedCornersTransformation roundedCornersTransformation;
        if (globalApp.isSocialLogin()) {
            Profile.getCurrentProfile();
            if (AppPreferences.getProfileImageUrl(appContext) != null && !(AppPreferences.getProfileImageUrl(appContext).trim().isEmpty())) {
                requestCreator = Picasso.with(appContext).load(AppPreferences.getProfileImageUrl(appContext).trim());
                roundedCornersTransformation = new RoundedCornersTransformation(10, 0);
            } else {
                requestCreator = Picasso.with(appContext).load(globalApp.getProfileImage());
                roundedCornersTransformation = new RoundedCornersTransformation(10, 0);
            }
        } else {
            requestCreator = Picasso.with(appContext).load(R.drawable.default_profile);
            roundedCornersTransformation = new RoundedCornersTransformation(10, 0);
        }
        // fit() makes Picasso wait until the ImageView has been measured. tag(appContext) groups
        // the request so it can be paused or cancelled by that tag.
        requestCreator.transform(roundedCornersTransformation).placeholder(R.drawable.default_profile)
                .error(R.drawable.default_profile).fit().tag(appContext).into(profileImageView);
    }

    /**
     * Leaving both fields empty passes, so the password stays unchanged. If exactly one is empty,
     * that field gets a required error. If both are filled but differ, confirm gets a mismatch
     * error and a toast. Example: new "abc" and confirm "" returns false with the error on
     * confirm. Values are trimmed first, so "abc " matches "abc".
     */
    private boolean validatePasswordMatch(EditText newPasswordEdit, EditText confirmPassword) {
        String newPassword = newPasswordEdit.getText().toString().trim();
        String conirmPassword = confirmPassword.getText().toString().trim();
        if (!newPassword.isEmpty() && conirmPassword.isEmpty()) {
            confirmPassword.setError(CommonMethods.getStringResource(appContext, R.string.app_text_required));
            return false;
        } else if (newPassword.isEmpty() && !conirmPassword.isEmpty()) {
            newPasswordEdit.setError(CommonMethods.getStringResource(appContext, R.string.app_text_required));
            return false;
        } else if (!newPassword.equals(conirmPassword)) {
            confirmPassword.setError(CommonMethods.getStringResource(appContext, R.string.app_text_msg_pass_not_matched));
            Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_msg_pass_not_matched), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            confirmPassword.setError(null);
            newPasswordEdit.setError(null);
            return true;
        }
    }

    /**
     * Returns the tag, that is the title id, of the checked button. It returns "" when no title
     * group exists or nothing is checked.
     */
    private String getSelectedTitle() {
        RadioGroup rg = (RadioGroup) (getWindow().getDecorView()).findViewWithTag("titles");
        if (rg != null) {
            int selectedId = rg.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) rg.findViewById(selectedId);
            if (radioButton != null) {
                return radioButton.getTag().toString();
            }
        }
        return "";
    }

    /**
     * Hide Keyboard
     */
    private void hideKeyboard() {
        // Hiding the keyboard needs the focused view's window token; with no focused view nothing
        // is done.
        View currentView = this.getCurrentFocus();
        if (currentView != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    /**
     * Callers pass the order id, which is turned into the tag. Example: order id 42 gives the tag
     * "orderHeadingfragment_42". The order is handed to the fragment as a Serializable argument.
     */
    private void addOrderHeadingFragment(Order_history order, String fragmentTag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragmentTag = "orderHeadingfragment_" + fragmentTag;
        Fragment fragment = new OrderHeadingFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("orderDetails", order);
        fragment.setArguments(arguments);
        ft.add(orderProductLayout.getId(), fragment, fragmentTag);
        ft.commit();
    }

    /**
     * The panel is made visible before the bottom_up animation starts, so the slide can be seen.
     * Its duration comes from AppConstants.
     */
    public void showEditPanel() {
        updateUserDetailLayout.setVisibility(View.VISIBLE);
        Animation bottomUp = AnimationUtils.loadAnimation(appContext, R.anim.bottom_up);
        updateUserDetailLayout.startAnimation(bottomUp);
        bottomUp.setDuration(AppConstants.ANIMATION_DURATION);
    }

    /**
     * The keyboard is closed first, then the panel is set to GONE and the bottom_down animation
     * plays on it.
     */
    public void hideEditPanel() {
        hideKeyboard();
        updateUserDetailLayout.setVisibility(View.GONE);
        Animation bottomDown = AnimationUtils.loadAnimation(appContext, R.anim.bottom_down);
        updateUserDetailLayout.startAnimation(bottomDown);
        bottomDown.setDuration(AppConstants.ANIMATION_DURATION);
    }

    /**
     * Back first closes an open edit panel. Otherwise it brings MainActivity forward with
     * CLEAR_TOP and lets the default handling finish this activity.
     */
    @Override
    public void onBackPressed() {
        // Check if bottom panel is visible, then hide it on back pressed
        if (updateUserDetailLayout.getVisibility() == View.VISIBLE) {
            hideEditPanel();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.onBackPressed();
        }
    }

    /**
     * Checks run in order and stop at the first failure, and each validator marks its own field.
     * The order is GDPR acceptance, first name, last name, current password, then the new-password
     * pair. Only when all pass is the request sent.
     */
    private void setSaveClickListener() {
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            /* check if the use has accepted "Terms of Use" and "Privacy Policy"
             *if not the do not allow to proceed */
                hideKeyboard();
                if (CommonMethods.isGdprAccepted(OrderHistoryActivity.this, gdprView)) {
                    if (validateRequiredField(firstNameEdit)) {
                        if (validateRequiredField(lastNameEdit)) {
                            if (validateRequiredField(currentPasswordEdit)) {
                                if (validatePasswordMatch(newPasswordEdit, confirmPasswordEdit)) {
                                    saveUserDetails();
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_gdpr_please_select_terms_and_conditions), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Cancel only closes the panel; typed values stay in the fields for the next time it opens.
     */
    private void setCancelClickListener() {
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditPanel();
            }
        });
    }

    /**
     * The listener sits on the panel's root layout, so a tap on it closes the panel.
     */
    private void setOverlayClickListener() {
        updateUserDetailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditPanel();
            }
        });
    }

    /**
     * Collects the trimmed name fields, the current password, the selected title and both
     * new-password fields into one JSON object. It is sent as the single form parameter
     * "personal_info". On a network error only the spinner is hidden.
     */
    private void saveUserDetails() {
        JSONObject jsonView = new JSONObject();
        JSONObject jsonObject;
        String customerData;
        String customerXMLAPI;
        try {
            String firstName = firstNameEdit.getText().toString().trim();
            String lastName = lastNameEdit.getText().toString().trim();
            String currentPassword = currentPasswordEdit.getText().toString().trim();
            String selectedTitle = getSelectedTitle();
            String newPassword = newPasswordEdit.getText().toString().trim();
            String confirmPassword = confirmPasswordEdit.getText().toString().trim();
            jsonObject = new JSONObject();
            jsonObject.put("first_name", firstName);
            jsonObject.put("last_name", lastName);
            jsonObject.put("password", currentPassword);
            jsonObject.put("title", selectedTitle);
            jsonObject.put("new_password", newPassword);
            jsonObject.put("cnfrm_password", confirmPassword);
            customerData = jsonObject.toString();
            customerXMLAPI = AppPreferences.getStoreUrl(appContext) + AppConstants.CUSTOMER_API_PATH + CommonMethods.getApiParameters(appContext);
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("personal_info", customerData);
            NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this).setContext(getApplicationContext())
                    .setURL(AppConstants.UPDATE_PERSONAL_INFO_URL).setMessage("OrderHistoryActivity.java - saveUserDetails - Register user").setHeaderParams(null)
                    .setParams(postParams).setVolleyCallback(new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            handleRegisterResponse(response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
            VolleyHelper.getInstance(appContext).sendRequest(networkModel);
        } catch (Exception e) {
            // A JSONException from put, or any other failure while building the request, is shown
            // as a toast with the exception message.
            Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_text_exception) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Handles the save reply. On success the header name is taken from the edit fields, not from
     * the server; the server message is shown and the panel closes. On failure the server message
     * is shown and the panel stays open.
     */
    private void handleRegisterResponse(String strReponse) {
        try {
            JSONObject jsonObject = new JSONObject(strReponse);
            String strInstallModule = jsonObject.getString("install_module");
            if (!strInstallModule.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, strInstallModule.toString().trim());
            } else {
                String strStatus = jsonObject.getString("status");
                String strMessage = jsonObject.getString("message");
                if (strStatus.equalsIgnoreCase("success")) {
                    userNameView.setText(firstNameEdit.getText().toString().trim() + " " + lastNameEdit.getText().toString().trim());
                    Toast.makeText(appContext, strMessage, Toast.LENGTH_SHORT).show();
                    hideEditPanel();
                } else if (strStatus.equalsIgnoreCase("failure")) {
                    Toast.makeText(appContext, strMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
                // All three password fields are cleared after any non-module reply, so a retry
                // needs the current password typed again.
                currentPasswordEdit.setText("");
                newPasswordEdit.setText("");
                confirmPasswordEdit.setText("");

            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * A value made only of whitespace counts as empty. A valid value clears any earlier error on
     * the field.
     */
    private boolean validateRequiredField(EditText editText) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(CommonMethods.getStringResource(getApplicationContext(), R.string.app_text_required));
            return false;
        } else {
            editText.setError(null);
            return true;
        }
    }

    /**
     * The popup is rebuilt on every tap, so titles and visibility reflect the current settings and
     * fingerprint state.
     */
    private void setMenuClickListener() {
        menuIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // creating a popup menu
                PopupMenu popup = new PopupMenu(appContext, menuIcon);
                // inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.popup_menu_my_account, popup.getMenu());
                // Set the menu item titles
                popup.getMenu().findItem(R.id.updateProductQuantityFromCart).setTitle(CommonMethods.getStringResource(appContext, R.string.app_text_msg_personal_details));
                popup.getMenu().findItem(R.id.shippingDetail).setTitle(CommonMethods.getStringResource(appContext, R.string.app_text_shipping_addresses));
                popup.getMenu().findItem(R.id.orderDetail).setTitle(CommonMethods.getStringResource(appContext, R.string.app_text_order_detail));
                popup.getMenu().findItem(R.id.action_register_for_fingerprint).setTitle(CommonMethods.getStringResource(appContext, R.string.app_text_register_for_fingerprint));
                popup.getMenu().findItem(R.id.action_gdpr).setTitle(CommonMethods.getStringResource(appContext, R.string.app_text_gdpr));
                // Hiding GDPR button
                if (globalApp.getGdprSettings().getStatus().equalsIgnoreCase("0")) {
                    popup.getMenu().findItem(R.id.action_gdpr).setVisible(false);
                }
                // The registration item is shown only when the current email is not yet the stored
                // fingerprint email, the hardware is usable, and the preference is on. In every
                // other case it is hidden.
                if (!CommonMethods.getUserEmail(appContext).equalsIgnoreCase(AppPreferences.getFingerprintEmail(appContext))
                        && fingerprintEnabled && AppPreferences.isFingerprintEnabled(appContext)) {
                    if (fingerprintEnabled) {
                        popup.getMenu().findItem(R.id.action_register_for_fingerprint).setVisible(true);
                    }
                } else {
                    popup.getMenu().findItem(R.id.action_register_for_fingerprint).setVisible(false);
                }
                // registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // Each item sends control to its handler. Returning true marks the click as
                    // consumed for all items, including ones matched by no branch.
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.updateProductQuantityFromCart) {
                            showEditPanel();
                        } else if (item.getItemId() == R.id.shippingDetail) {
                            getShippingAddresses();
                        } else if (item.getItemId() == R.id.orderDetail) {
                            showUpdatedOrderDetails();
                        } else if (item.getItemId() == R.id.action_register_for_fingerprint) {
                            showFingerprintDialog();
                        } else if (item.getItemId() == R.id.action_gdpr) {
                            showGdprDialog();
                        }
                        return true;
                    }
                });
                popup.show(); // showing popup menu
            }
        });
    }

    /**
     * Hides the orders, the addresses and the add-address row, shows the spinner, and sends the
     * same request as fetchOrderDetails. The reply rebuilds only the order list and leaves the
     * personal info as it is.
     */
    private void showUpdatedOrderDetails() {
        orderProductLayout.setVisibility(View.GONE);
        shippingAddressLayout.setVisibility(View.GONE);
        addNewAddressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("user_type", "registered");
        getParams.put("order_id", orderId);
        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this).setContext(getApplicationContext())
                .setURL(AppConstants.ORDER_HISTORY_URL).setMessage("OrderHistoryActivity.java - showUpdatedOrderDetailsOnRequest - Show Updated Order details")
                .setHeaderParams(null).setParams(getParams).setVolleyCallback(new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleUpdatedOrderDetailsResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        orderProductLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    /**
     * Decodes HTML entities and maps the reply with Gson. It clears old heading views first so a
     * refresh does not duplicate them. Then it adds one fragment per order, or shows the no-orders
     * message when the list is empty.
     */
    public void handleOrderListResponse(String strResponse) {
        try {
            String strReponseWithHtml = CommonMethods.decodeHtmlEntities(strResponse);
            JSONObject obj = new JSONObject(strReponseWithHtml);
            Gson mGson = new Gson();
            Main_Order_History orderHistory = mGson.fromJson(obj.toString(), Main_Order_History.class);
            //Show Order Details
            orderProductLayout.removeAllViews();
            if (orderHistory.getOrder_history().length > 0) {
                for (Order_history order : orderHistory.getOrder_history()) {
                    orderProductLayout.setVisibility(View.VISIBLE);
                    emptyOrderLayout.setVisibility(View.GONE);
                    emptyOrderView.setText("");
                    String fragmentTag = "orderHeadingfragment_" + order.getOrder_id();
                    addOrderHeadingFragment(order, order.getOrder_id());
                }
            } else {
                orderProductLayout.setVisibility(View.GONE);
                emptyOrderLayout.setVisibility(View.VISIBLE);
                emptyOrderView.setText(CommonMethods.getStringResource(appContext, R.string.app_text_no_order_details));
            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * Same status handling as handleOrderDetailsResponse, but without the order-placed dialog or
     * personal info. A success passes the raw reply to handleOrderListResponse.
     */
    private void handleUpdatedOrderDetailsResponse(String strResponse) {
        try {
            JSONObject jsonObject = new JSONObject(strResponse);
            //Process response
            String strInstallModule = jsonObject.getString("install_module");
            if (!strInstallModule.toString().trim().isEmpty()) {
                CommonMethods.showInstallModuleMessage(this, strInstallModule.toString().trim());
            } else {
                String strStatus = jsonObject.getString("status");
                String strMessage = jsonObject.getString("message");
                if (strStatus.equalsIgnoreCase("success")) {
                    handleOrderListResponse(strResponse.toString());
                } else if (strStatus.equalsIgnoreCase("failure")) {
                    CommonMethods.showFailureMessage(this, appContext, strMessage);
                } else {
                    Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
                orderProductLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * The same stored font is used for both typeface slots. Its "fonts/" prefix is removed so the
     * builder gets the bare file name. The dialog only has an OK button.
     */
    private void showOrderPlacedDialog() {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
        dialog.typeface(AppPreferences.getFontPath(appContext).replace("fonts/", ""), AppPreferences.getFontPath(appContext).replace("fonts/", ""));
        dialog.title(CommonMethods.getStringResource(appContext, R.string.app_text_congratulations));
        dialog.titleColorRes(R.color.intro_social_color);
        dialog.content(CommonMethods.getStringResource(appContext, R.string.app_text_msg_order_placed_email));
        dialog.contentColorRes(R.color.dark_black);
        dialog.positiveText(CommonMethods.getStringResource(appContext, R.string.app_text_text_okay));
        dialog.show();
    }

    /**
     * Returns true without inflating a menu, so the action bar shows no option items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The home button brings an existing MainActivity forward. CLEAR_TOP removes the activities
     * above it in the task.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            // Clear the activities above MainActivity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the Gdpr data
     */
    public void deleteGdprData(final Button deleteGdprButton) {
        deleteGdprButton.setClickable(false);
        deleteGdprButton.setEnabled(false);
        // The dimmed color is the ninth entry of the shade array that CommonMethods returns for
        // that red hex value.
        deleteGdprButton.setBackgroundColor(CommonMethods.getColorShades(appContext, "c92d2d")[8]);
        deleteGdprButton.setText(CommonMethods.getStringResource(appContext, R.string.app_text_gdpr_deleting));
        // request parameters email
        HashMap<String, String> requestParameters = new HashMap<String, String>();
        requestParameters.put("email", CommonMethods.getUserEmail(appContext));
        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this).
                setContext(getApplicationContext()).setURL(AppConstants.DELETE_GDPR_DATA_URL).setMessage("OrderHistoryActivity.java - delete gdpr information - " +
                "delete gdpr information").setHeaderParams(null).setParams(requestParameters).setVolleyCallback(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // reset the delete gdpr button
                deleteGdprButton.setBackgroundColor(CommonMethods.parseColor(getString(R.color.bpDarker_red)));
                deleteGdprButton.setText(CommonMethods.getStringResource(appContext, R.string.app_text_delete_gdpr_data));
                deleteGdprButton.setClickable(true);
                deleteGdprButton.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // get key-status from response
                    String strStatus = jsonObject.getString("status");
                    String strDisplayMsg;
                    Context toastContext;
                    // check if response is success
                    if (strStatus.equalsIgnoreCase("success")) {
                        toastContext = appContext;
                        strDisplayMsg = jsonObject.getString("message");
                    } else {
                        toastContext = OrderHistoryActivity.this;
                        strDisplayMsg = CommonMethods.getStringResource(appContext, R.string.app_text_msg_went_wrong);
                    }
                    Toast.makeText(toastContext, strDisplayMsg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Toast.makeText(OrderHistoryActivity.this, CommonMethods.getStringResource(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // reset the delete gdpr button
                deleteGdprButton.setBackgroundColor(CommonMethods.parseColor(getString(R.color.bpDarker_red)));
                deleteGdprButton.setText(CommonMethods.getStringResource(appContext, R.string.app_text_delete_gdpr_data));
                deleteGdprButton.setClickable(true);
                deleteGdprButton.setEnabled(true);
                Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    /**
     * Downloads the file
     *
     * @param filename The name of the file
     * @param fileUrl  The URL of the file
     */
    public void downloadFile(String filename, String fileUrl) {
        // Queues the file with DownloadManager under the public Downloads directory, using the
        // given filename. The get-data button stays disabled until gdprDownloadReceiver reports
        // completion. If building or queueing the request throws, the catch re-enables the button
        // and shows the generic error.
        try {
            // DownloadManager.Request accepts only http and https URIs; any other scheme throws
            // IllegalArgumentException, which the catch handles.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
            request.setDescription(filename);
            request.setTitle(CommonMethods.getStringResource(appContext, R.string.app_text_gdpr));
            // Media scanning and the completion notification are requested only on Honeycomb and
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            getGdprDataButton.setBackgroundColor(CommonMethods.parseColor(AppPreferences.getThemeColor(appContext)));
            getGdprDataButton.setText(CommonMethods.getStringResource(appContext, R.string.app_text_gdpr_data));
            getGdprDataButton.setClickable(true);
            getGdprDataButton.setEnabled(true);
            Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the gdpr data
     */
    public void downloadGdprData() {
        // Disables the get-data button and shows the downloading label in a shade of the theme
        // color. The button stays that way through the request and the file download. It is reset
        // only by gdprDownloadReceiver, a failure in downloadFile, or onError here.
        getGdprDataButton.setClickable(false);
        getGdprDataButton.setEnabled(false);
        getGdprDataButton.setBackgroundColor(CommonMethods.getColorShades(appContext, AppPreferences.getThemeColor(appContext))[8]);
        getGdprDataButton.setText(CommonMethods.getStringResource(appContext, R.string.app_text_gdpr_downloading));
        // request parameters email
        HashMap<String, String> requestParameters = new HashMap<String, String>();
        requestParameters.put("email", CommonMethods.getUserEmail(appContext));
        NetworkModel networkModel = new NetworkModel(getApplicationContext()).setActivity(this).setContext(getApplicationContext()).setURL(AppConstants.GET_GDPR_DATA_URL)
                .setMessage("OrderHistoryActivity.java - get gdpr information - download gdpr information").setHeaderParams(null).setParams(requestParameters).setVolleyCallback(new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            GdprInformation gdpr = new Gson().fromJson(response, GdprInformation.class);
                            // The reply is mapped into GdprInformation, and its file name and URL
                            // go straight to downloadFile.
                            downloadFile(gdpr.getFileName(), gdpr.getFileUrl());
                        } catch (Exception e) {
                            // An empty or malformed body resets the button as a failed request does.
                            onError(new VolleyError(e));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // reset the get gdpr data button
                        getGdprDataButton.setBackgroundColor(CommonMethods.parseColor(AppPreferences.getThemeColor(appContext)));
                        getGdprDataButton.setText(CommonMethods.getStringResource(appContext, R.string.app_text_gdpr_data));
                        getGdprDataButton.setClickable(true);
                        getGdprDataButton.setEnabled(true);
                        Toast.makeText(appContext, CommonMethods.getStringResource(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
        VolleyHelper.getInstance(appContext).sendRequest(networkModel);
    }

    /**
     * Only request code 1001, sent by the get-data button, is handled. A grant on the first result
     * starts the GDPR download; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1001:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadGdprData();
                }
                break;
        }
    }

    /*
     * Fingerprint registration
     */
    private void showFingerprintDialog() {

        // Listening starts before the dialog opens, so a touch made during the prompt is caught.
        // The view is inflated again on each call and kept in fingerprintView, where onAuthSuccess
        // finds the icon to turn green.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fingerprintHelper.startAuth();
        }
        fingerprintView = LayoutInflater.from(appContext).inflate(R.layout.fingerprint_dialog, null);
        TextView fingerprintTitleTV = (TextView) fingerprintView.findViewById(R.id.fingerprint_dialog_title_tv);
        fingerprintTitleTV.setText(CommonMethods.getStringResource(appContext, R.string.app_text_place_your_finger_on_sensor));
        fingerprintTitleTV.setBackgroundColor(Color.parseColor("#" + AppPreferences.getThemeColor(appContext)));
        fingerprintTitleTV.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(appContext)));
        // The title bar uses the theme and button-text colors. Cancel stops listening and clears
        // the showing flag, so a later match is ignored.
        fingerprintDialog = new AlertDialog.Builder(this).setView(fingerprintView).setNegativeButton(CommonMethods.getStringResource(appContext, R.string.app_text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fingerprintHelper.stopAuth();
                }
                fingerprintDialogShowing = false;
            }
        }).create();
        fingerprintDialog.show();
        // Set after show(); until then onAuthSuccess ignores matches.
        fingerprintDialogShowing = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the stored locale again each time the activity returns to the front.
        CommonMethods.setLocale(this, AppPreferences.getLocale(getApplicationContext()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening whenever the activity leaves the foreground. The null check covers the
        // case where onCreate never built the helper.
        if (fingerprintHelper != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fingerprintHelper.stopAuth();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the download receiver is released with the
        // activity.
        unregisterReceiver(gdprDownloadReceiver);
    }
}
