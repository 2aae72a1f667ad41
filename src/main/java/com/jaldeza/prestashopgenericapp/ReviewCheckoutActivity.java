/*
 * Loads the order review for the chosen shipping and billing addresses and shows it as stacked
 * fragments: the shipping address, the billing address, one fragment per cart product, either
 * standard or per-product shipping methods, and the payment totals. It then starts
 * PaymentMethodsActivity from the continue button, but only after the GDPR and shipping-method
 * checks pass. State is shared through GlobalClass (address ids, chosen shipping method,
 * per-product shipping map, session data) and through fields set by server responses. onCreate
 * copies intent extras into GlobalClass before loadReviewCheckoutDetails posts them, and
 * showCheckoutDetails sets shippingAvailable, which the continue listener later reads.
 * loadTotalDetails posts again for fresh totals and replaces the payment summary in place.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CheckoutShippingMethod;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.GdprView;
import com.jaldeza.prestashopgenericapp.fragments.CartItemFragment;
import com.jaldeza.prestashopgenericapp.fragments.CartTotalAmountFragment;
import com.jaldeza.prestashopgenericapp.fragments.PerProductShippingFragment;
import com.jaldeza.prestashopgenericapp.fragments.ShippingAddressFragment;
import com.jaldeza.prestashopgenericapp.fragments.ShippingMethodFragment;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.cart.Products;
import com.jaldeza.prestashopgenericapp.models.cart.Total;
import com.jaldeza.prestashopgenericapp.models.cart.Vouchers;
import com.jaldeza.prestashopgenericapp.models.checkout.CheckoutAllowed;
import com.jaldeza.prestashopgenericapp.models.checkout.Main_Checkout;
import com.jaldeza.prestashopgenericapp.models.checkout.Per_product_shipping_methods;
import com.jaldeza.prestashopgenericapp.models.checkout.Pp_default_selected;
import com.jaldeza.prestashopgenericapp.models.checkout.Shipping_methods;
import com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_address;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that builds the review screen from one review request and refreshes totals through
 * loadTotalDetails. Each checkout section lives in its own layout container, filled by a fragment
 * transaction.
 */
public class ReviewCheckoutActivity extends FragmentActivity {

    /**
     * Application object cast to GlobalClass; it carries the checkout selections that this screen
     * reads and writes.
     */
    GlobalClass globalClass;
    private Context appContext;

    ScrollView scrollView;
    TextView shippingDetailsTextView;
    TextView orderSummaryTextView;
    TextView paymentSummaryTextView;
    TextView shippingMethodsTextView;
    TextView orderCommentTextView;
    EditText orderCommentEditText;
    Button continueButton;
    ProgressBar progressBar;

    LinearLayout shippingAddressLayout;
    LinearLayout orderSummaryLayout;
    LinearLayout paymentSummaryLayout;
    LinearLayout shippingMethodsLayout;

    LinearLayout billingAddressLayout;
    TextView billingDetailsTextView;
    CheckBox billingSameAsShippingCheckBox;

    /**
     * Set to true as soon as the review response arrives; the action-bar home button only closes
     * the screen once this is true.
     */
    private boolean orderLoaded = false;
    private GdprView gdprView;

    //variables
    String shippingAddressId = "";
    /**
     * Starts at "0" and is replaced by the intent extra or by the billing address id in the review
     * response.
     */
    String billingAddressId = "0";
    /**
     * Shipping mode taken from the response: "pp_shipping" for per-product shipping, otherwise the
     * server's shipping_available value such as "1" or "0". While it is still empty, a continue
     * click falls into the final else branch and does nothing visible.
     */
    String shippingAvailable = "";
    /**
     * Trimmed shipping_message from the response, used only in the standard shipping mode; when it
     * is empty, the continue button's warning toast is suppressed.
     */
    String shippingMessage = "";
    /**
     * Currency code from the latest review or totals response, passed on to the payment screen.
     */
    String currencyCode = "";
    String currencySymbol = "";
    /**
     * Total cost string from the latest review or totals response; it is forwarded unchanged as
     * EXTRA_TOTAL_COST.
     */
    String totalCost = "";

    /**
     * Built by showLoadingDialog and hidden by dismissProgressDialog; stays null until the first
     * totals request.
     */
    MaterialDialog progressDialog;

    /**
     * Clears the shipping method held in GlobalClass before leaving, the same reset the home
     * action performs once the order has loaded.
     */
    @Override
    public void onBackPressed() {
        globalClass.setShippingMethod("");
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale call runs before setContentView, the order needed if it is to affect the
        // inflated layout and its strings.
        super.onCreate(savedInstanceState);



        //Change Language code
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_review_checkout);
        appContext = getApplicationContext();
        // Requires the manifest's application class to be GlobalClass; any other class makes this
        // cast throw ClassCastException.
        globalClass=(GlobalClass) appContext;
        ActionBar actionBar = getActionBar();
        CommonMethods.setActionBarTitle(actionBar,this, CommonMethods.getLocalizedString(appContext, R.string.app_text_review_your_order));
        CommonMethods.setActionBarBackground(appContext, actionBar);

        // The stored colour is a hex string without "#"; Color.parseColor throws
        // IllegalArgumentException if the stored value is malformed.
        findViewById(R.id.review_checkout_activity_top_main_layout).setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(appContext)));

        //Bottom navigation
        CommonMethods.buildBottomNavigation(this,
                (ViewGroup) findViewById(R.id.bottom_navigation_view_review_checkout_activity),
                "Others");
        // Pads the content area so the continue-button row is not hidden behind the bottom
        // navigation.
        CommonMethods.applyBottomNavPadding(this,
                R.id.bottom_navigation_view_review_checkout_activity,
                R.id.linearLayoutContinueToCheckOutButton);

        //API Page URL
        String reviewCheckoutPageURL = AppPreferences.getViewStoreUrl(appContext) + AppConstants.URL_REVIEW_CHECKOUT + CommonMethods.getConfigValue(appContext);

        //Get Data From Intent
        Bundle extras = getIntent().getExtras();
        // Extras are copied into GlobalClass, because loadReviewCheckoutDetails reads the ids from
        // there; a missing extra leaves whatever GlobalClass already held.
        if (extras != null) {
            if (extras.containsKey(AppConstants.EXTRA_SHIPPING_ADDRESS_ID)) {
                shippingAddressId = extras.getString(AppConstants.EXTRA_SHIPPING_ADDRESS_ID);
                globalClass.setShippingAddressId(shippingAddressId);
            }
            if (extras.containsKey(AppConstants.EXTRA_BILLING_ADDRESS_ID)) {
                // This extra is also set by the billing checkbox listener when it relaunches this
                // screen with the shipping id as the billing id.
                billingAddressId = extras.getString(AppConstants.EXTRA_BILLING_ADDRESS_ID);
                globalClass.setBillingAddressId(billingAddressId);
            }
        }

        //Hooks
        scrollView = (ScrollView) findViewById(R.id.scrollViewProductInfo);
        // The scroll view gets the same theme background as the top layout, so the two look
        // continuous.
        scrollView.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(appContext)));
        billingSameAsShippingCheckBox = (CheckBox) findViewById(R.id.checkBoxBillingAddressSameAsShippingAddress);
        shippingAddressLayout = (LinearLayout) findViewById(R.id.linearLayoutShippingAddressFragment);
        orderSummaryLayout = (LinearLayout) findViewById(R.id.linearLayoutOrderSummaryFragment);
        paymentSummaryLayout = (LinearLayout) findViewById(R.id.linearLayoutPaymentSummaryFragment);
        shippingMethodsLayout = (LinearLayout) findViewById(R.id.linearLayoutShippingMethodsFragment);
        billingAddressLayout = (LinearLayout) findViewById(R.id.linearLayoutBillingAddressFragment);
        shippingDetailsTextView = (TextView) findViewById(R.id.textViewShippingDetails);
        billingDetailsTextView = (TextView) findViewById(R.id.textViewBillingDetails);
        orderSummaryTextView = (TextView) findViewById(R.id.textViewOrderSummary);
        paymentSummaryTextView = (TextView) findViewById(R.id.textViewPaymentSummary);
        shippingMethodsTextView = (TextView) findViewById(R.id.textViewShippingMethods);
        orderCommentTextView = (TextView) findViewById(R.id.textViewOrderComment);
        continueButton = (Button) findViewById(R.id.buttonContinueToCheckOut);
        orderCommentEditText = (EditText) findViewById(R.id.editTextOrderComment);
        billingDetailsTextView = (TextView) findViewById(R.id.textViewBillingDetails);

        // Styles the continue button with the themed action background and text colour;
        // showCheckoutDetails may later swap the background for a disabled shape.
        CommonMethods.applyShadowAnimation(continueButton);
        CommonMethods.setActionButtonBackground(appContext, continueButton);
        continueButton.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(appContext)));

        //Appearance of Text
        CommonMethods.clearTextViewStyle(appContext, shippingDetailsTextView);
        // Each section header gets the same cleared style before its localized text is set below.
        CommonMethods.clearTextViewStyle(appContext, billingDetailsTextView);
        CommonMethods.clearTextViewStyle(appContext, orderSummaryTextView);
        CommonMethods.clearTextViewStyle(appContext, paymentSummaryTextView);
        CommonMethods.clearTextViewStyle(appContext, shippingMethodsTextView);
        CommonMethods.clearTextViewStyle(appContext, orderCommentTextView);

        //set text
        continueButton.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_proceed));
        shippingDetailsTextView.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_history));
        billingDetailsTextView.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_billing_details));
        // The checkbox label is localized here, but its checked state is only set once
        // showCheckoutDetails compares the two address ids.
        billingSameAsShippingCheckBox.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_same_as_shipping_details));
        orderSummaryTextView.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_summary));
        paymentSummaryTextView.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_payment_summary));
        shippingMethodsTextView.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_shipping_methods));
        orderCommentTextView.setText(CommonMethods.getLocalizedString(appContext, R.string.app_text_comment));
        // The comment text is read only at click time and sent trimmed as EXTRA_ORDER_COMMENT.
        orderCommentEditText.setHint(CommonMethods.getLocalizedString(appContext, R.string.app_text_enter_your_comment));

        //Scroll view can not display now
        scrollView.setVisibility(View.GONE);
        //Show Progress bar till content loads
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The content stays hidden behind the progress bar until loading finishes;
        // showCheckoutContent reverses both visibilities.
        progressBar.setVisibility(View.VISIBLE);

        // The request is asynchronous and its callback uses the views found above, so every hook
        // must be assigned before this call.
        loadReviewCheckoutDetails();

        // Listeners are attached right away, but the continue checks depend on fields that are
        // only filled when the review response arrives.
        setupContinueButtonListener();
        setupBillingCheckListener();

        //GDPR
        gdprView = findViewById(R.id.gdprView);
        // Shows or hides the GDPR block for the checkout page; the continue listener checks
        // acceptance against this same view.
        CommonMethods.updateGdprVisibility(this, gdprView, AppConstants.PageIds.CHECKOUT_PAGE);

    }

    /**
     * Posts the addresses, session data and per-product selections to the review endpoint and
     * sends the body to handleReviewCheckoutResponse.
     */
    private void loadReviewCheckoutDetails() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_shipping_address", globalClass.getShippingAddressId());
        // A blank billing id falls back to the shipping id: with billing "" and shipping "12",
        // both address params are sent as "12".
        params.put("id_billing_address", globalClass.getBillingAddressId().trim().isEmpty() ? globalClass.getShippingAddressId() : globalClass.getBillingAddressId());
        params.put("session_data", globalClass.getSessionData());
        // The per-product selections go as a JSON array string, "[]" when GlobalClass has no map.
        params.put("pp_shippings", buildPerProductShippingJson());

        NetworkModel model = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.URL_REVIEW_CHECKOUT)
                .setMessage("ReviewCheckoutActivity.java - showReviewCheckoutDetails - Review Checkout Page")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // A successful response is handed to handleReviewCheckoutResponse for
                        // status checks and rendering.
                        handleReviewCheckoutResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On error only the dialog is hidden; the progress bar and the hidden
                        // scroll view stay as onCreate left them.
                        dismissProgressDialog();
                    }
                });

        // Queues the request through the shared VolleyHelper instance, built from the application
        // context.
        VolleyHelper.getInstance(appContext).sendRequest(model);
    }

    /**
     * Handle the review checkout API response.
     * Shows the module install warning if one is sent, otherwise handles the status and renders checkout details.
     *
     * @param response The JSON response string from the server.
     */
    private void handleReviewCheckoutResponse(String response) {
        try {
            // Set before parsing, so the home button works even if the parsing below throws.
            orderLoaded = true;

            // Malformed JSON, or a missing key in any getString call below, throws a JSONException
            // that is caught at the end.
            JSONObject jsonObject = new JSONObject(response);

            // Module install warning
            String warning = jsonObject.getString("install_module");
            // A non-empty install_module warning takes priority: only the warning dialog is shown,
            // and status, totals and checkout details are skipped.
            if (!warning.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, warning.toString().trim());
            } else {
                // Read status and message
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                // Status is matched case-insensitively; on success the totals are stored first,
                // then showCheckoutDetails parses the whole body again to build the fragments.
                if (status.equalsIgnoreCase("success")) {
                    totalCost = jsonObject.getString("total_cost");
                    currencyCode = jsonObject.getString("currency_code");
                    currencySymbol = jsonObject.getString("currency_symbol");
                    // The raw body is passed on; showCheckoutDetails decodes HTML entities itself
                    // before parsing.
                    showCheckoutDetails(response.toString());
                } else if (status.equalsIgnoreCase("failure")) {
                    // A failure status shows the server message rendered as HTML, with the font
                    // name taken from the stored path minus its "fonts/" prefix.
                    MaterialDialog.Builder progressbuilder = new MaterialDialog.Builder(this);
                    progressbuilder
                            .typeface(AppPreferences.getFontType(appContext).replace("fonts/", ""), AppPreferences.getFontType(appContext).replace("fonts/", ""))
                            .title(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_msg_failure))
                            .titleColorRes(R.color.gplus_color_2)
                            .content(Html.fromHtml(message))
                            .contentColorRes(R.color.dark_black)
                            .positiveText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_text_okay))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction nameless) {
                                    Intent myIntent = new Intent(appContext, ShippingAddressActivity.class);
                                    // finish only schedules this activity to close, so the
                                    // ShippingAddressActivity start on the next line still takes
                                    // effect.
                                    finish();
                                    startActivity(myIntent);
                                }
                            });
                    progressbuilder.show();
                } else {
                    // Any status other than success or failure only produces a generic toast, and
                    // the screen stays behind the progress bar.
                    Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any parse or rendering exception is passed to the shared handler with this activity.
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * Dismiss loading progress dialog.
     */
    public void dismissProgressDialog() {
        // The null check covers calls made before showLoadingDialog has ever run.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * Handle payment total API response and update the payment summary fragment.
     *
     * @param response The JSON response string from the server.
     */
    public void handlePaymentTotalResponse(String response) {
        // Called by handleTotalResponse on a success status; it redraws the totals only and leaves
        // the other sections as they are.
        try {
            // For example, "A &amp; B" becomes "A & B".
            response = CommonMethods.decodeHtmlEntities(response);

            // The entity-decoded text is parsed once into a JSONObject, then handed to Gson as a
            // string.
            JSONObject jsonObject = new JSONObject(response);
            // Gson fills the same Main_Checkout model as the full review response; only the
            // checkout_page totals and vouchers are used here.
            Main_Checkout checkoutDetails = new Gson().fromJson(jsonObject.toString(), Main_Checkout.class);
            // The summary fragment is swapped by replace under the tag "PaymentSummary", so
            // repeated totals loads do not stack copies.
            showPaymentSummaryFragment(checkoutDetails.getCheckout_page().getTotal(), checkoutDetails.getCheckout_page().getVouchers());
            if (jsonObject.getJSONObject("checkout_page").has("order_total")) {
                int orderTotal = jsonObject.getJSONObject("checkout_page").getInt("order_total");
            }
            // Scrolls to the payment summary so the refreshed totals are in view.
            scrollView.scrollTo(0, paymentSummaryLayout.getTop());
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * Set up the click listener for the billing same-as-shipping checkbox.
     */
    private void setupBillingCheckListener() {
        // setChecked calls in showCheckoutDetails also reach this listener whenever they change
        // the state; the equal-id guard makes the checked case a no-op there.
        billingSameAsShippingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Intent intent = null;
                if (isChecked) {
                    // If billing already equals shipping, nothing needs reloading, so the listener
                    // returns before starting anything.
                    if (globalClass.getBillingAddressId().equalsIgnoreCase(globalClass.getShippingAddressId())) {
                        return;
                    }
                    // Relaunches this screen from its own intent with the billing id set to the
                    // shipping id: shipping "12" and billing "15" reload with billing "12".
                    intent = getIntent();
                    intent.putExtra(AppConstants.EXTRA_BILLING_ADDRESS_ID, globalClass.getShippingAddressId());
                    finish();
                } else {
                    // Unchecking opens the address picker with EXTRA_ADDRESS_TYPE set to
                    // "billing", so a separate billing address can be chosen.
                    intent = new Intent(appContext, ShippingAddressActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString(AppConstants.EXTRA_ADDRESS_TYPE, "billing");
                    intent.putExtras(extras);
                }

                // Both branches reach this line, which starts the relaunch intent or the address
                // picker.
                startActivity(intent);
            }
        });
    }

    /**
     * Set up the send order button click listener.
     */
    private void setupContinueButtonListener() {
        // Gates the move to payment on GDPR acceptance and on the shipping checks for the current
        // mode.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every further check runs only when the GDPR view is accepted; otherwise only the
                // terms toast appears.
                if (CommonMethods.isGdprAccepted(ReviewCheckoutActivity.this, gdprView)) {
                    // Starts as true, so a missing shipping fragment does not block continuing.
                    boolean shippingMethodSelected = true;

                    // Validate Per Product Shipping method, if Per Product Shipping activated by admin
                    if (shippingAvailable.equalsIgnoreCase("pp_shipping")) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        PerProductShippingFragment fragment = (PerProductShippingFragment) fragmentManager.findFragmentByTag("fragmentPerProductShippingMethods");
                        // Only an existing fragment whose allShippingAvailable is false blocks; a
                        // missing fragment counts as complete.
                        if (fragment != null && !fragment.allShippingAvailable) {
                            shippingMethodSelected = false;
                        } else {
                            shippingMethodSelected = true;
                        }

                        if (!shippingMethodSelected) {
                            //Scroll window to shipping methods view
                            scrollView.scrollTo(0, shippingMethodsLayout.getTop());
                            // Blocks with a toast after scrolling to the shipping section, because
                            // some product has no shipping option.
                            Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_shipping_methods_unavailable), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //Proceed to Payments
                        CartTotalAmountFragment fragmentCartTotal = (CartTotalAmountFragment) fragmentManager.findFragmentByTag("PaymentSummary");
                        ArrayList<Total> vouchers = new ArrayList<Total>();
                        if (fragmentCartTotal != null) {
                            vouchers = fragmentCartTotal.totals;
                        }

                        // Per-product mode also sends EXTRA_PP_SHIPPINGS, rebuilt from the
                        // GlobalClass map at click time so it reflects the latest choices.
                        Intent myIntent = new Intent(ReviewCheckoutActivity.this, PaymentMethodsActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString(AppConstants.EXTRA_PP_SHIPPINGS, buildPerProductShippingJson());
                        extras.putString(AppConstants.EXTRA_TOTAL_COST, totalCost);
                        extras.putString(AppConstants.EXTRA_SHIPPING_ADDRESS_ID, shippingAddressId);
                        extras.putString(AppConstants.EXTRA_CURRENCY_SYMBOL, currencySymbol);
                        extras.putString(AppConstants.EXTRA_CURRENCY_CODE, currencyCode);
                        extras.putString(AppConstants.EXTRA_ORDER_COMMENT, orderCommentEditText.getText().toString().trim());
                        myIntent.putExtras(extras);
                        startActivity(myIntent);
                        // The return keeps the standard shipping branch below from running a
                        // second time.
                        return;
                    }
                    //Validate Shipping methods, if available
                    if (shippingAvailable.equalsIgnoreCase("1")) {
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        ShippingMethodFragment fragment = (ShippingMethodFragment) supportFragmentManager.findFragmentByTag("fragmentShippingMethods");
                        // Only a non-empty list of shipping methods needs a selection
                        if (fragment != null && fragment.shippingAvailable.equalsIgnoreCase("1") && fragment.shippingListView.getCount() > 0) {
                            // The flag is cleared only when a real list exists, then set again on
                            // the first selected item; for example three methods with none
                            // selected leave it false.
                            shippingMethodSelected = false;
                            for (int i = 0; i < (fragment.shippingListView.getCount()); i++) {
                                // The list adapter must hold CheckoutShippingMethod items, or this
                                // cast throws ClassCastException.
                                CheckoutShippingMethod shiMet = (CheckoutShippingMethod) fragment.shippingListView.getItemAtPosition(i);
                                if (shiMet.isSelected()) {
                                    shippingMethodSelected = true;
                                    break;
                                }
                            }
                        }

                        // With a non-empty list and no selection, the screen scrolls to the
                        // methods and shows a "select shipping method" toast.
                        if (!shippingMethodSelected) {
                            //Scroll window to shipping methods view
                            scrollView.scrollTo(0, shippingMethodsLayout.getTop());
                            Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_select_shipping_methods), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //Proceed to Payments
                        CartTotalAmountFragment fragmentCartTotal = (CartTotalAmountFragment) supportFragmentManager.findFragmentByTag("PaymentSummary");
                        ArrayList<Total> vouchers = new ArrayList<Total>();
                        if (fragmentCartTotal != null) {
                            vouchers = fragmentCartTotal.totals;
                        }

                        // Same extras as the per-product branch except EXTRA_PP_SHIPPINGS, which
                        // only that branch sends.
                        Intent myIntent = new Intent(ReviewCheckoutActivity.this, PaymentMethodsActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString(AppConstants.EXTRA_SHIPPING_ADDRESS_ID, shippingAddressId);
                        extras.putString(AppConstants.EXTRA_TOTAL_COST, totalCost);
                        extras.putString(AppConstants.EXTRA_CURRENCY_SYMBOL, currencySymbol);
                        extras.putString(AppConstants.EXTRA_CURRENCY_CODE, currencyCode);
                        extras.putString(AppConstants.EXTRA_ORDER_COMMENT, orderCommentEditText.getText().toString().trim());
                        myIntent.putExtras(extras);
                        startActivity(myIntent);

                    } else {
                        //Scroll window to shipping methods view
                        scrollView.scrollTo(0, shippingMethodsLayout.getTop());

                        //Show warning toast
                        if (shippingMessage.isEmpty()) {
                            // With an empty shipping message, the click only scrolls; this covers
                            // a "0" mode and clicks made before the response arrived.
                            return;
                        }
                        // Reached when shipping is not "1" but the server sent a message; the
                        // toast uses the localized select-method text, not the server message.
                        Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_select_shipping_methods), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The long toast asks the user to accept the terms shown in the GDPR view.
                    Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_gdpr_please_select_terms_and_conditions), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Display the checkout details including shipping address, products, and shipping methods.
     *
     * @param response The response string containing checkout details.
     */
    private void showCheckoutDetails(String response) {

        // Any null section in the parsed model throws here and goes to the shared exception
        // handler, leaving the screen only partly built.
        try {

            // HTML entities are decoded before parsing, so text shown in fragments such as "A
            // &amp; B" appears as "A & B".
            response = CommonMethods.decodeHtmlEntities(response);

            JSONObject jsonObject = new JSONObject(response);

            // Parsing with Gson
            Gson gson = new Gson();
            Main_Checkout checkoutDetails = gson.fromJson(jsonObject.toString(), Main_Checkout.class);

            // Set Shipping Address Fragment
            Shipping_address shippingAddress = checkoutDetails.getCheckout_page().getShipping_address();
            // The ids are written back to GlobalClass so later totals requests and the checkbox
            // listener use the server's values.
            shippingAddressId = shippingAddress.getId_shipping_address();
            globalClass.setShippingAddressId(shippingAddressId);
            Shipping_address billingAddress = checkoutDetails.getCheckout_page().getBilling_address();
            // The billing address uses the same Shipping_address model, so its id is read through
            // getId_shipping_address.
            billingAddressId = billingAddress.getId_shipping_address();
            globalClass.setBillingAddressId(billingAddressId);
            // The shipping address is added to its container, not replaced; each call adds one
            // more fragment.
            showShippingAddressFragment(shippingAddress);

            // Stays true when the cart has no products
            boolean isProductContentCannotLoad = true;

            // Equal ids tick the checkbox and skip the billing fragment; different ids untick it
            // and show the billing address separately.
            if (shippingAddressId.equalsIgnoreCase(billingAddressId)) {
                // Set same as shipping address
                billingSameAsShippingCheckBox.setChecked(true);
            } else {
                // Set Billing Address fragment
                billingSameAsShippingCheckBox.setChecked(false);
                // Billing uses replace under the tag "billingAddress", so only one billing
                // fragment is kept in its container.
                showBillingAddressFragment(billingAddress);
            }

            // Set Cart item Fragments --- PRODUCTS INFO
            Products[] products = checkoutDetails.getCheckout_page().getProducts();
            // One CartItemFragment is added per product, all in the same container and under the
            // same tag; any product clears the empty-cart flag.
            for (Products prdy : products) {
                //Set Cart item Fragments
                showProductSummaryFragment(prdy);
                isProductContentCannotLoad = false;
            }

            // Per Product shipping
            if (checkoutDetails.getCheckout_page().getPer_products_shipping() != null && checkoutDetails.getCheckout_page().getPer_products_shipping().equalsIgnoreCase("1")) {

                //Store default selected shipping method for per product shipping
                storeDefaultPerProductShipping(checkoutDetails.getCheckout_page().getPp_default_selected());

                //Show per product shipping
                showPerProductShippingFragment(checkoutDetails.getCheckout_page().getPer_products_shipping_methods(), checkoutDetails.getCheckout_page().getPp_shipping_message().trim());

                // This marker is what the continue listener checks to pick the per-product
                // validation branch.
                shippingAvailable = "pp_shipping";
                // Only the button's look changes here; the click is blocked by the fragment's
                // allShippingAvailable check.
                updatePerProductButtonState(checkoutDetails.getCheckout_page().getPer_products_shipping_methods());
            } else {
                // Standard mode: the server's availability flag and message drive both the
                // fragment and the button style.
                resetPerProductSelection();

                // Shipping Message
                shippingAvailable = checkoutDetails.getCheckout_page().getShipping_available().trim();
                // Stored trimmed so the continue listener can decide whether to show its warning
                // toast.
                shippingMessage = checkoutDetails.getCheckout_page().getShipping_message().trim();

                // Show Shipping Method
                showShippingMethodsFragment(checkoutDetails.getCheckout_page().getShipping_methods(), shippingMessage, shippingAvailable, checkoutDetails.getCheckout_page().getDefault_shipping());
                // A "0" flag gives the button the disabled shape, but it stays enabled; clicks
                // then end in the listener's else branch.
                if (shippingAvailable.equalsIgnoreCase("0")) {
                    continueButton.setBackgroundResource((R.drawable.disable_button_shape));
                } else {
                    // Any other value restores the themed action background that onCreate first
                    // applied.
                    CommonMethods.setActionButtonBackground(appContext, continueButton);
                }
            }

            //Show hyper local message
            if (checkoutDetails.getCheckout_page().getIsCheckoutAllowed() != null) {
                // For a status of "0", the product names are joined with leading spaces, e.g.
                // ["A","B"] becomes " A B", and appended to the localized error.
                CheckoutAllowed checkoutAllowed = checkoutDetails.getCheckout_page().getIsCheckoutAllowed();
                if (checkoutAllowed.getStatus().equalsIgnoreCase("0")) {
                    String prdNames = "";
                    for (String val: checkoutAllowed.getProductList()) {
                        prdNames=prdNames +" "+val;
                    }

                    continueButton.setBackgroundResource((R.drawable.disable_button_shape));
                    // Unlike the shipping cases, this one really disables the button, so clicks no
                    // longer reach the listener.
                    continueButton.setEnabled(false);
                    // The failure dialog shows the localized hyperlocal error with the product
                    // names appended.
                    CommonMethods.showFailureDialog(this, getApplicationContext(), CommonMethods.getLocalizedString(appContext, R.string.app_hyperlocal_checkout_error) +   prdNames);
                }
            }

            // Set Order Info
            showPaymentSummaryFragment(checkoutDetails.getCheckout_page().getTotal(), checkoutDetails.getCheckout_page().getVouchers());
            if (jsonObject.getJSONObject("checkout_page").has("order_total")) {
                int orderTotal = jsonObject.getJSONObject("checkout_page").getInt("order_total");
            }

            // With no products, both the content and the progress bar are hidden, leaving only a
            // "went wrong" toast.
            if (isProductContentCannotLoad) {

                //Hide ScrollView
                scrollView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                //Show Toast
                Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

            // Exceptions from any step above are passed to the shared handler, and the fragments
            // already committed stay on screen.
            CommonMethods.handleException(this, e);
        }
    }

    /**
     * Checks for stored per-product shipping selections; the stored selections are left unchanged.
     */
    private void resetPerProductSelection() {
        if (globalClass.getPerProductShippingMap() != null) {
            HashMap<String, String> perProductShippingMap = new HashMap<String, String>();
        }
    }

    /**
     * Display the payment/order summary fragment with totals and vouchers.
     *
     * @param totals   Array of Total objects to display in the summary.
     * @param vouchers Array of Vouchers to display as discounts.
     */
    private void showPaymentSummaryFragment(Total[] totals, Vouchers[] vouchers) {
        // The totals array is copied into an ArrayList for the bundle, while the vouchers array
        // goes in as it is; a null totals array throws in the loop.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ArrayList<Total> lsitTotals = new ArrayList<Total>();
        for (Total tt : totals) {
            lsitTotals.add(tt);
        }

        CartTotalAmountFragment fragment = new CartTotalAmountFragment();
        Bundle bundle = new Bundle();
        // Passes this activity's class name and a "review checkout" label to the fragment in its
        // arguments bundle.
        bundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.ReviewCheckoutActivity");
        bundle.putString("fragmentActivity", "review checkout");
        bundle.putSerializable("attributesHashMap", lsitTotals);
        bundle.putSerializable("discountsHashMap", vouchers);

        fragment.setArguments(bundle);
        // The tag "PaymentSummary" is the one the continue listener looks up when it reads the
        // totals fragment.
        ft.replace(paymentSummaryLayout.getId(), fragment, "PaymentSummary");
        ft.commit();
    }

    /**
     * Display shipping methods fragment on the review checkout page.
     *
     * @param shipping_methods Array of available shipping methods.
     * @param shippingMessage  Message to display about shipping options.
     * @param shippingAvailable Flag indicating if shipping methods are available.
     * @param defaultShipping  Default shipping identifier.
     */
    private void showShippingMethodsFragment(Shipping_methods[] shipping_methods, String shippingMessage, String shippingAvailable, String defaultShipping) {
        // With no methods, the header and container are hidden and no fragment is added, so the
        // continue listener finds none and treats shipping as selected.
        if (shipping_methods == null || shipping_methods.length <= 0) {
            shippingMethodsTextView.setVisibility(View.GONE);
            shippingMethodsLayout.setVisibility(View.GONE);
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ShippingMethodFragment fragment = new ShippingMethodFragment();
        Bundle bundle = new Bundle();
        // The bundle passes the methods, the message, the availability flag and the default
        // shipping id to the fragment.
        bundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.CategoryProductsActivity");
        bundle.putSerializable("shippingMethods", shipping_methods);
        bundle.putString("shippingMessage", shippingMessage);
        bundle.putString("shippingAvailable", shippingAvailable);
        bundle.putString("defaultShipping", defaultShipping);
        fragment.setArguments(bundle);
        // The fragment is added under the tag "fragmentShippingMethods", the name the continue
        // listener searches for.
        ft.add(shippingMethodsLayout.getId(), fragment, "fragmentShippingMethods");
        ft.commit();
    }

    /**
     * Display per-product shipping methods fragment.
     *
     * @param per_products_shipping_methods Array of per-product shipping options.
     * @param pp_shipping_message           Message describing per-product shipping.
     */
    private void showPerProductShippingFragment(Per_product_shipping_methods[] per_products_shipping_methods, String pp_shipping_message) {
        // Adds the per-product fragment to the same container that standard mode uses; only one of
        // the two is added per review response.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        PerProductShippingFragment fragment = new PerProductShippingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.CategoryProductsActivity");
        bundle.putString("shippingMessage", pp_shipping_message);
        bundle.putSerializable("ppShippingMethods", per_products_shipping_methods);
        fragment.setArguments(bundle);
        // The tag "fragmentPerProductShippingMethods" must match the lookup in the continue
        // listener's per-product branch.
        ft.add(shippingMethodsLayout.getId(), fragment, "fragmentPerProductShippingMethods");
        ft.commit();

    }

    /**
     * Display a billing address confirmation fragment.
     *
     * @param shippingAddress The billing address to display.
     */
    private void showBillingAddressFragment(com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_address shippingAddress ) {
        // Shows the billing address with the same ShippingAddressFragment class, passed under the
        // key "billingAddress".
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ShippingAddressFragment fragment = new ShippingAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentActivity", "Review Checkout");
        bundle.putSerializable("billingAddress", shippingAddress);
        fragment.setArguments(bundle);
        // Placed in the billing container, which stays empty whenever the two address ids match.
        ft.replace(billingAddressLayout.getId(), fragment, "billingAddress");
        ft.commit();
    }

    /**
     * Display a product summary fragment for a single cart item.
     *
     * @param product The product to display in the summary.
     */
    private void showProductSummaryFragment(Products product) {
        // Builds one cart item fragment in review mode for a single product.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        CartItemFragment fragmentOrderSummaryProduct = new CartItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityNameForClickEvent", "com.jaldeza.prestashopgenericapp.CategoryProductsActivity");
        bundle.putString("fragmentActivity", "Review Checkout");
        bundle.putSerializable("productInfo", product);
        fragmentOrderSummaryProduct.setArguments(bundle);
        // Every product shares the tag "OrderSummary", so a tag lookup would return only one of
        // them.
        ft.add(orderSummaryLayout.getId(), fragmentOrderSummaryProduct, "OrderSummary");
        ft.commit();
    }

    /**
     * Display the shipping address fragment.
     *
     * @param shippingAddress The shipping address to display.
     */
    private void showShippingAddressFragment(com.jaldeza.prestashopgenericapp.models.shipping_address.Shipping_address shippingAddress) {
        // Shows the shipping address in its container under the tag "ShippingAddress".
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ShippingAddressFragment fragmentOrderSummaryProduct = new ShippingAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentActivity", "Review Checkout");
        bundle.putSerializable("shippingAddress", shippingAddress);
        fragmentOrderSummaryProduct.setArguments(bundle);
        // Uses add, so each review response adds another shipping address fragment to this
        // container.
        ft.add(shippingAddressLayout.getId(), fragmentOrderSummaryProduct, "ShippingAddress");
        ft.commit();
    }


    /**
     * Build a JSON array string of per-product shipping selections for API transmission.
     *
     * @return JSON array string of per-product shipping data.
     */
    private String buildPerProductShippingJson() {
        // Turns each map entry into {"product_id":key,"shipping_id":value}; for example {"7":"3"}
        // gives [{"product_id":"7","shipping_id":"3"}], and a null map gives "[]".
        HashMap<String, String> lsitPPShipping = globalClass.getPerProductShippingMap();

        JSONArray jArrya = new JSONArray();
        JSONArray finalJsonObject = new JSONArray();
        if (lsitPPShipping!=null && lsitPPShipping.size() >= 0) {
            // HashMap iteration has no defined order, so the array's element order can vary
            // between calls.
            for (Map.Entry<String, String> entry: lsitPPShipping.entrySet()) {
                JSONObject jobjT = new JSONObject();
                try {
                    jobjT.put("product_id", entry.getKey());
                    jobjT.put("shipping_id", entry.getValue());
                    jArrya.put(jobjT);
                } catch (JSONException e) {
                    // A JSONException returns an empty array, dropping any entries built so far.
                    return  finalJsonObject.toString();
                }
            }

            return jArrya.toString();
        } else {
            return  finalJsonObject.toString();
        }

    }

    /**
     * Show the loading progress dialog.
     */
    public void showLoadingDialog() {
        // Each call builds a new indeterminate dialog and overwrites the progressDialog reference.
        MaterialDialog.Builder progressbuilder = new MaterialDialog.Builder(this);
        progressbuilder
                .typeface(AppPreferences.getFontType(appContext).replace("fonts/",""), AppPreferences.getFontType(appContext).replace("fonts/",""))
                .title(CommonMethods.getLocalizedString(appContext, R.string.app_text_wait))
                .content(CommonMethods.getLocalizedString(appContext, R.string.app_text_loading))
                .progress(true, 0);
        // The built dialog is stored so dismissProgressDialog can hide it when the totals request
        // finishes or fails.
        progressDialog = progressbuilder.build();
        progressDialog.show();
    }

    /**
     * Load total amount details from the server for payment summary.
     *
     * @param calledForShippingMethod Flag indicating if called for shipping method change.
     */
    public void loadTotalDetails(String calledForShippingMethod) {

        // The dialog opens before the request and is hidden in handleTotalResponse or in onError.
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // The shipping id comes from the field, which the review response has set, while the
        // billing id comes from GlobalClass with a fallback to shipping.
        params.put("id_shipping_address", shippingAddressId);
        params.put("id_billing_address", globalClass.getBillingAddressId().trim().isEmpty() ? globalClass.getShippingAddressId() : globalClass.getBillingAddressId());
        // Sends the shipping method currently held in GlobalClass; onBackPressed and the home
        // action reset it to "".
        params.put("shipping_method", globalClass.getShippingMethod());

        //Session Data
        params.put("session_data", globalClass.getSessionData());

        // pp_shippings is added only for the exact value "pp_shipping_method"; an empty or any
        // other value leaves it out.
        if (!calledForShippingMethod.isEmpty()) {
            if (calledForShippingMethod.equalsIgnoreCase("pp_shipping_method")) {
                params.put("pp_shippings", buildPerProductShippingJson());
            }
        }

        // Same request setup as the review load, but sent to the checkout total endpoint.
        NetworkModel model = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.URL_CHECKOUT_TOTAL)
                .setMessage("ReviewCheckoutActivity.java - showTotalDetails - Show Total Amount for Checkout Details")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // A successful response is handed to handleTotalResponse.
                        handleTotalResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On a network error only the loading dialog is hidden, and the summary
                        // keeps its earlier totals.
                        dismissProgressDialog();
                    }
                });

        // Sent through the same VolleyHelper instance as the review request.
        VolleyHelper.getInstance(appContext).sendRequest(model);
    }

    /**
     * Handle the payment total API response from the server.
     *
     * @param response The JSON response string containing totals.
     */
    private void handleTotalResponse(String response) {
        try {

            // Hidden first, so the dialog closes whatever the parse or status result.
            dismissProgressDialog();

            JSONObject jsonObject = new JSONObject(response);

            // Module install warning
            String warning = jsonObject.getString("install_module");
            // A non-empty install warning skips the totals update and shows only the warning
            // dialog.
            if (!warning.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(this, warning.toString().trim());
            } else {
                // The totals fields are overwritten before the status check, so a failure response
                // still replaces them if it carries these keys.
                totalCost = jsonObject.getString("total_cost");
                currencyCode = jsonObject.getString("currency_code");
                currencySymbol = jsonObject.getString("currency_symbol");

                //Read Status
                String status = jsonObject.getString("status");
                //Read Message
                String message = jsonObject.getString("message");

                // On success the whole body goes to handlePaymentTotalResponse to redraw the
                // summary.
                if (status.equalsIgnoreCase("success")) {
                    handlePaymentTotalResponse(response.toString());
                } else if (status.equalsIgnoreCase("failure")) {
                    // A failure status shows the server's message in a failure dialog.
                    CommonMethods.showFailureDialog(this, appContext, message);
                } else { // Response status other than success and failure
                    // Any other status value only gives a generic "went wrong" toast.
                    Toast.makeText(appContext, CommonMethods.getLocalizedString(appContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(this, e);
            // After an exception the progress bar is hidden, so it is not left spinning over the
            // screen.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Show the checkout content and hide the progress bar.
     */
    public void showCheckoutContent() {
        // Public and not called within this class; it shows the content and hides the progress
        // bar.
        scrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Store the default per-product shipping selections in global HashMap.
     * Maps product IDs to their default shipping method IDs.
     *
     * @param perProductShippings Array of default per-product shipping selections.
     */
    private void storeDefaultPerProductShipping(Pp_default_selected[] perProductShippings) {
        // Existing entries win, and defaults only fill products not yet in the map: {"7":"3"} with
        // defaults 7→1 and 9→2 gives {"7":"3","9":"2"}.
        HashMap<String, String> lsitPPShipping = globalClass.getPerProductShippingMap();

        if (lsitPPShipping == null) {
            lsitPPShipping = new HashMap<String, String>();
        }

        if (perProductShippings != null && perProductShippings.length > 0) {
            for (Pp_default_selected pp : perProductShippings) {
                if (!lsitPPShipping.containsKey(pp.getProduct_id())) {
                    lsitPPShipping.put(pp.getProduct_id(), pp.getShipping_id());
                }
            }
        }

        // The map is written back even when it was newly created, so GlobalClass holds a non-null
        // map after this call.
        globalClass.setPerProductShippingMap(lsitPPShipping);
    }

    /**
     * Update the send button appearance based on per-product shipping availability.
     * Greys out the button if any product cannot be shipped.
     *
     * @param per_products_shipping_methods Array of per-product shipping options.
     */
    private void updatePerProductButtonState(Per_product_shipping_methods[] per_products_shipping_methods) {
        // A null or empty array leaves the button as it is.
        if (per_products_shipping_methods == null || per_products_shipping_methods.length <= 0) {
            return;
        }

        for (Per_product_shipping_methods pp : per_products_shipping_methods) {
            // The first product with shipping_available "0" and no available shippings greys the
            // button and stops the loop.
            if (pp.getShipping_available().equalsIgnoreCase("0") && pp.getAvailable_shippings().length <= 0) {
                // Only the background changes and the button stays enabled; blocking is done in
                // the continue listener.
                continueButton.setBackgroundResource((R.color.dark_gary));
                return;
            }
        }
    }

    /**
     * Create the activity options menu; no items are added.
     *
     * @param menu The options menu.
     * @return true if the menu is created successfully.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating items, so the menu is shown with no entries.
        return true;
    }

    /**
     * Handle menu item selection, including the back button.
     *
     * @param item The selected menu item.
     * @return true if the event was handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Before the review response arrives, home falls through to super, so the screen cannot be
        // closed this way during the first load.
        if (orderLoaded && itemId == android.R.id.home) {
            // Clears the chosen shipping method, matching onBackPressed, before finishing.
            globalClass.setShippingMethod("");
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * On resume, apply language code.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The locale is applied again on resume, because the chosen language may have been changed
        // on another screen.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
    }
}
