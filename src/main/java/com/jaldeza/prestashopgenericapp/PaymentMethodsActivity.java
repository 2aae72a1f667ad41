/*
 * Runs the checkout step where the shopper picks a payment method. onCreate reads the order
 * extras, and when the device is online it wires the pay button and posts the cart session to
 * fetch the available methods, which fill a radio-button list. A click reads the checked row's
 * code into paymentMethodCode. It then opens the PayPal screen, confirms a "COD" order on this
 * screen, or opens MakePaymentActivity. buildOrderJson and buildPaymentInfoJson read that shared
 * code, so they are only meaningful after a click has set it. A failed fetch, an empty list or a
 * non-success status sends the user on to MakePaymentActivity through redirectToMakePayment, which
 * also closes this screen.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.GdprView;
import com.jaldeza.prestashopgenericapp.customs.PaymentMethodAdapter;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.Payment.Main_Payment_methods;
import com.jaldeza.prestashopgenericapp.models.Payment.Payment_methods;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodsActivity extends Activity {

    /**
     * Shared by every request on this screen; showProgressDialog replaces it and onPause and
     * onDestroy dismiss it.
     */
    MaterialDialog progressDialog;
    public ListView paymentMethodsList;
    Context context;
    GlobalClass globalClass;
    String orderId = "", currencySymbol = "", shippingAddressId = "";
    /**
     * paymentMethodCode starts empty and is only filled by the pay-button click, from the checked
     * row's hidden value text.
     */
    String paymentMethodCode = "", paymentMethodName = "", paymentInfo = "";
    LinearLayout emptyPaymentLayout;
    private GdprView gdprView;

    TextView paymentMethodText, emptyPaymentMethodText;

    Button makePaymentButton;

    //Below variables are used to get total amount and make payment
    String totalAmount;
    /**
     * Backs the list adapter, and the click handler indexes it by adapter position to read the
     * chosen method's configuration.
     */
    List<Payment_methods> paymentMethods = new ArrayList<Payment_methods>();

    /**
     * Both branches clear the user session and show the same toast; only the destination differs.
     * A guest who is not logged in returns to MainActivity, and everyone else goes to
     * OrderHistoryActivity. In both cases the screen is told "orderPlaced" = "success".
     */
    private void openOrderConfirmation() {
        Intent i;
        Bundle b = new Bundle();

        // Both conditions must hold, so a logged-in user on a guest-checkout store still lands in
        // order history.
        if (!globalClass.isLoggedIn() && globalClass.isGuestCheckout()) {
            CommonMethods.clearUserSession(context, globalClass, false);
            Toast.makeText(context, CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_msg_order_placed_email), Toast.LENGTH_SHORT).show();

            i = new Intent(context, MainActivity.class);
            b.putString("orderPlaced", "success");
        }
        else{

            CommonMethods.clearUserSession(context, globalClass, false);

            Toast.makeText(context, CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_msg_order_placed_email), Toast.LENGTH_SHORT).show();

            i = new Intent(context, OrderHistoryActivity.class);
            b.putString("orderPlaced", "success");

        }

        i.putExtras(b);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The locale is applied before setContentView so the inflated layout picks up the chosen
        // language; onResume reapplies it.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_payment_methods);

        context = getApplicationContext();
        globalClass = (GlobalClass) context;

        ActionBar actionBar = getActionBar();
        CommonMethods.setActionBarAppTitle(actionBar, this);
        CommonMethods.setActionBarBackground(context, actionBar);
        CommonMethods.setActionBarTitle(actionBar, this, CommonMethods.getLocalizedString(context, R.string.app_text_payment_methods));

        View mainLayout = findViewById(R.id.payment_methods_activity_top_main_layout);
        // The stored color is kept without a leading '#', so one is prepended before parsing, e.g.
        // "FFFFFF" becomes "#FFFFFF".
        mainLayout.setBackgroundColor(Color.parseColor("#" + AppPreferences.getBackgroundColor(context)));

        ViewGroup bottomNavigationView = (ViewGroup) findViewById(R.id.bottom_navigation_view_payment_methods_activity);
        CommonMethods.buildBottomNavigation(this, bottomNavigationView, "Others");
        CommonMethods.applyBottomNavPadding(this, R.id.bottom_navigation_view_payment_methods_activity, R.id.linearLayoutMakePaymentButton);

        // Each extra is copied only when its key is present, so a missing one leaves the field at
        // its default: "" for most, but null for totalAmount.
        Bundle b = getIntent().getExtras();

        if (b != null) {

            if (b.containsKey(AppConstants.KEY_SHIPPING_ADDRESS_ID)) {

                shippingAddressId = b.getString(AppConstants.KEY_SHIPPING_ADDRESS_ID);
            }

            if (b.containsKey(AppConstants.KEY_TOTAL_AMOUNT)) {

                totalAmount = b.getString(AppConstants.KEY_TOTAL_AMOUNT);
            }

            if (b.containsKey(AppConstants.KEY_ORDER_ID)) {

                orderId = b.getString(AppConstants.KEY_ORDER_ID);
            }

            if (b.containsKey(AppConstants.KEY_CURRENCY_SYMBOL)) {

                currencySymbol = b.getString(AppConstants.KEY_CURRENCY_SYMBOL);
            }

            if (b.containsKey(AppConstants.KEY_PAYMENT_INFO)) {

                paymentInfo = b.getString(AppConstants.KEY_PAYMENT_INFO);
            }
        }

        // When offline, no views are wired and no request is sent, so the list stays empty and the
        // pay button has no listener.
        if (!CommonMethods.isNetworkConnected(context)) {

            CommonMethods.openNoInternetScreen(PaymentMethodsActivity.this);

        } else {

            LinearLayout linearLayoutParentView = (LinearLayout) findViewById(R.id.linearLayoutParentView);
            emptyPaymentLayout = (LinearLayout) findViewById(R.id.linearLayoutEmptyPaymentMethod);
            LinearLayout linearLayoutMakePaymentButton = (LinearLayout) findViewById(R.id.linearLayoutMakePaymentButton);
            paymentMethodText = (TextView) findViewById(R.id.textViewPaymentMethod);
            emptyPaymentMethodText = (TextView) findViewById(R.id.textViewEmptyPaymentMethod);

            paymentMethodsList = (ListView) findViewById(R.id.listView);
            makePaymentButton = (Button) findViewById(R.id.buttonMakePayment);
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);


            //Text elements and buttons
            makePaymentButton.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_make_payment));
            paymentMethodText.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_choose_payment_method));
            emptyPaymentMethodText.setText(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_no_payment_method));

            CommonMethods.applyShadowAnimation(makePaymentButton);
            CommonMethods.clearTextViewStyle(context, emptyPaymentMethodText);
            CommonMethods.setActionButtonBackground(context, makePaymentButton);
            makePaymentButton.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(context)));

            // The listener is attached before the fetch starts, but it returns early while
            // paymentMethods is still empty.
            setupPaymentButton();

            loadCartDetails();

            // gdprView is assigned after setupPaymentButton, which is fine because the listener
            // only reads it when clicked.
            gdprView = (GdprView) findViewById(R.id.gdprView);
            CommonMethods.updateGdprVisibility(this, gdprView, AppConstants.PageIds.PAYMENT_PAGE);
        }
    }

    /**
     * Uses hide() rather than dismiss(), so the dialog object stays referenced for onPause and
     * onDestroy to dismiss later.
     */
    public void hideProgressDialog() {

        if (progressDialog != null) {

            if (progressDialog.isShowing()) {

                progressDialog.hide();
            }
        }
    }

    /**
     * Confirms a cash-on-delivery order with the server directly, without another screen. Success
     * goes to handleConfirmationResponse, and a network error only shows a long "payment failed"
     * toast.
     */
    private void confirmPayment() {
        showProgressDialog();

        HashMap<String, String> params = new HashMap<>();
        // "session_data" carries the cart session, the same key the payment-methods request uses.
        params.put("session_data", globalClass.getSessionData());
        // Built from the paymentMethodCode set by the click that led here.
        params.put("payment_info", buildPaymentInfoJson());

        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(PaymentMethodsActivity.this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.URL_PAYMENT_CONFIRMATION)
                .setMessage("PayPalPaymentActivity.java - paymentConfirmation - getting payment confirmation")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {

                    @Override
                    public void onSuccess(String result) {
                        hideProgressDialog();
                        handleConfirmationResponse(result);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(PaymentMethodsActivity.this.context, R.string.app_text_payment_failed_contact_support), Toast.LENGTH_LONG).show();
                    }
                });
        // The request is asynchronous; both callbacks hide the dialog before acting on the result.
        VolleyHelper.getInstance(PaymentMethodsActivity.this.context).sendRequest(networkModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here as well as in onPause, since a response may arrive after the screen
        // pauses.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar home arrow just closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {

            finish();
            return true;

        } else {

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
    }

    /**
     * Forwards checkout to MakePaymentActivity when no method can be chosen here. The incoming
     * intent's extras are copied first and the new bundle second, so keys in b, such as the
     * shipping address id and payment info, override same-named incoming values.
     */
    public void redirectToMakePayment() {
        Intent makePayment = new Intent(PaymentMethodsActivity.this, MakePaymentActivity.class);
        makePayment.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle b = new Bundle();
        // Unlike the click path, this sends the per-product shipping choices explicitly as a JSON
        // array.
        b.putString(AppConstants.KEY_PRODUCT_SHIPPING, buildProductsJson());
        b.putString(AppConstants.KEY_SHIPPING_ADDRESS_ID, shippingAddressId);
        b.putString(AppConstants.KEY_ORDER_DATA, buildOrderJson());
        b.putString(AppConstants.KEY_PAYMENT_INFO, paymentInfo);

        makePayment.putExtras(getIntent());
        makePayment.putExtras(b);
        startActivity(makePayment);
        // Finishing removes this screen, so back from the payment page does not return to an empty
        // method list.
        finish();
    }

    /**
     * Turns the product-to-shipping map into a JSON array of pairs, e.g. {"12":"3"} becomes
     * [{"product_id":"12","shipping_id":"3"}]. A null map or a JSON error yields "[]".
     */
    private String buildProductsJson() {
        HashMap<String, String> shippingIds = globalClass.getProductShippingMap();
        JSONArray productsArray = new JSONArray();
        JSONArray errorArray = new JSONArray();

        if (shippingIds == null || shippingIds.size() < 0) {
            return errorArray.toString();
        }

        try {
            for (Map.Entry<String, String> entry : shippingIds.entrySet()) {
                JSONObject productObj = new JSONObject();
                productObj.put("product_id", entry.getKey());
                productObj.put("shipping_id", entry.getValue());
                productsArray.put(productObj);
            }

            return productsArray.toString();

        } catch (JSONException e) {
            return errorArray.toString();
        }
    }

    /**
     * Describes the payment for the confirmation request, with no transaction id and a fixed
     * "approved" status.
     */
    private String buildPaymentInfoJson() {
        JSONObject paymentInfo = new JSONObject();
        try {
            paymentInfo.put("payment_method_name", paymentMethodName);
            paymentInfo.put("payment_method_code", paymentMethodCode);
            paymentInfo.put("transaction_id", "");
            // Strips the currency symbol from the displayed total, e.g. "$25.00" with symbol "$"
            // becomes "25.00". If totalAmount was never passed it is null, this line throws, and
            // the object is returned without "amount" and "status".
            paymentInfo.put("amount", totalAmount.replace(currencySymbol, ""));
            paymentInfo.put("status", "approved");
        } catch (Exception e) {
            // Errors are ignored; whatever was filled so far is returned
        }
        return paymentInfo.toString();
    }

    /**
     * Builds the order payload passed to the payment screens. The shipping address id doubles as
     * the billing id, and user_type is fixed to "registered".
     */
    private String buildOrderJson() {
        JSONObject myObj = new JSONObject();

        try {
            myObj.put("email", CommonMethods.getUserEmail(PaymentMethodsActivity.this.context));
            myObj.put("user_type", "registered");
            myObj.put("cart_data", globalClass.getCartId());
            myObj.put("coupon", globalClass.getCoupon());
            myObj.put("voucher", globalClass.getVoucher());
            myObj.put("shipping_address_id", shippingAddressId);
            myObj.put("billing_address_id", shippingAddressId);
            myObj.put("shipping_method_code", globalClass.getShippingMethodCode());
            myObj.put("payment_method_code", paymentMethodCode);

            // On a JSON error the caller receives an empty string instead of an object, after a
            // toast with the error text.
            return myObj.toString();

        } catch (JSONException e) {
            Toast.makeText(PaymentMethodsActivity.this.context, "Shipping Address JSON Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Attaches the pay-button logic. The GDPR check runs first, then an empty method list aborts
     * silently, and then the visible rows are scanned for the checked radio button.
     */
    private void setupPaymentButton() {
        makePaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CommonMethods.isGdprAccepted(PaymentMethodsActivity.this, gdprView)) {

                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_gdpr_please_select_terms_and_conditions), Toast.LENGTH_LONG).show();
                    return;
                }


                if (paymentMethods.size() == 0) {

                    return;
                }

                boolean anythingChecked = false;
                int selectedIndex = -1;
                // Only the views currently laid out are checked, since a ListView creates child
                // views just for visible rows.
                if (paymentMethodsList.getChildCount() > 0) {
                    for (int i = 0; i < paymentMethodsList.getChildCount(); i++) {

                        RadioButton radioButton = (RadioButton) paymentMethodsList.getChildAt(i).findViewById(R.id.radioButton);

                        if (radioButton.isChecked()) {

                            TextView textValue = (TextView) paymentMethodsList.getChildAt(i).findViewById(R.id.textBoxValue);
                            paymentMethodCode = textValue.getText().toString();
                            anythingChecked = true;
                            // selectedIndex is the adapter position of the child view, and it is
                            // used to index paymentMethods below.
                            selectedIndex = paymentMethodsList.getFirstVisiblePosition() + i;
                            break;
                        }
                    }
                } else {

                    // When no rows are laid out, this toast is followed by the "choose a method"
                    // toast from the final else, since anythingChecked stays false.
                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_no_payment_currently), Toast.LENGTH_SHORT).show();
                }

                // PayPal accepts both "PP" and "payPal" in any case. It receives the currency code
                // and the method's client id and mode, and this screen stays open underneath.
                if (anythingChecked && (paymentMethodCode.equalsIgnoreCase("PP") || paymentMethodCode.equalsIgnoreCase("payPal"))) {

                    Intent paymentMethodActivity = new Intent(context, PaypalPaymentActivity.class);
                    Bundle b = new Bundle();
                    b.putString(AppConstants.KEY_TOTAL_AMOUNT, totalAmount);
                    b.putString(AppConstants.KEY_ORDER_ID, orderId);
                    b.putString(AppConstants.CURRENCY_CODE, getIntent().getStringExtra(AppConstants.EXTRA_CURRENCY_CODE));
                    // selectedIndex is set whenever anythingChecked is true, so the index is never
                    // -1 here.
                    b.putString(AppConstants.KEY_CLIENT_ID, paymentMethods.get(selectedIndex).getConfigurations().getClient_id());
                    b.putString(AppConstants.KEY_PAYMENT_MODE, paymentMethods.get(selectedIndex).getConfigurations().getPayment_method_mode());
                    b.putString(AppConstants.KEY_ORDER_DATA, buildOrderJson());

                    paymentMethodActivity.putExtras(b);
                    startActivity(paymentMethodActivity);
                } else if (anythingChecked && (paymentMethodCode.equalsIgnoreCase("COD") || paymentMethodCode.equalsIgnoreCase("COD"))) {
                    // Cash on delivery skips any payment screen and confirms the order with the
                    // server from here.
                    confirmPayment();
                } else if (anythingChecked) {

                    // Every other code goes to the generic payment page with the total, the order
                    // id, the currency symbol and the order payload.
                    Intent paymentMethodActivity = new Intent(context, MakePaymentActivity.class);
                    Bundle b = new Bundle();
                    b.putString(AppConstants.KEY_TOTAL_AMOUNT, totalAmount);
                    b.putString(AppConstants.KEY_ORDER_ID, orderId);
                    b.putString(AppConstants.KEY_CURRENCY_SYMBOL, currencySymbol);
                    b.putString(AppConstants.KEY_CLIENT_ID, paymentMethods.get(selectedIndex).getConfigurations().getClient_id());
                    b.putString(AppConstants.KEY_ORDER_DATA, buildOrderJson());
                    b.putString(AppConstants.KEY_PAYMENT_INFO, paymentInfo);

                    // The review's address, comment and per-product shippings go on to the payment page
                    paymentMethodActivity.putExtras(getIntent());
                    paymentMethodActivity.putExtras(b);
                    startActivity(paymentMethodActivity);
                } else {

                    Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_choose_payment_method), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the cart session to the payment-methods endpoint. The response goes to
     * handlePaymentMethodsResponse, and a network error forwards straight to MakePaymentActivity.
     */
    private void loadCartDetails() {

        showProgressDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("session_data", globalClass.getSessionData());

        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(PaymentMethodsActivity.this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.URL_PAYMENT_METHODS)
                .setMessage("ShoppingBagActivity.java - showShoppingCartDetails - Fetching product details")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {

                    @Override
                    public void onSuccess(String result) {
                        hideProgressDialog();
                        handlePaymentMethodsResponse(result);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressDialog();
                        PaymentMethodsActivity.this.redirectToMakePayment();
                        // Runs after redirectToMakePayment has already finished this activity, so
                        // the empty layout only shows as it closes.
                        PaymentMethodsActivity.this.emptyPaymentLayout.setVisibility(View.VISIBLE);
                    }
                });
        VolleyHelper.getInstance(PaymentMethodsActivity.this.context).sendRequest(networkModel);

    }

    /**
     * A non-empty "install_module" value shows a warning dialog and nothing else. Otherwise a
     * "success" status is parsed with Gson into the method list, and any other status forwards to
     * the payment page. Any exception, including a missing key read by getString, shows the
     * empty-method layout.
     */
    private void handlePaymentMethodsResponse(String result) {

        try {

            JSONObject responseObj = new JSONObject(result);

            String installModule = responseObj.getString("install_module");

            if (!installModule.toString().trim().isEmpty()) {

                CommonMethods.showWarningDialog(PaymentMethodsActivity.this, installModule.toString().trim());
            } else {

                String status = responseObj.getString("status");

                if (status.equalsIgnoreCase("success")) {

                    Gson gson = new Gson();
                    Main_Payment_methods data = gson.fromJson(result.toString(), Main_Payment_methods.class);
                    Payment_methods[] paymentMethodsArray = data.getPayment_methods();
                    // addAll appends to the existing field rather than replacing its contents.
                    paymentMethods.addAll(Arrays.asList(paymentMethodsArray));
                    // Exclude paypal when the current currency is not supported by it
                    if (paymentMethods.size() > 0) {
                        for (Payment_methods method : paymentMethods) {
                            if (method.getPayment_method_code().equalsIgnoreCase("paypal")) {
                                // Compares the stored currency code with the PayPal-supported
                                // list. For example, when the stored code is absent from that
                                // list, the "paypal" entry is dropped.
                                if (!Arrays.asList(AppConstants.PAYPAL_SUPPORTED_CURRENCIES).contains(AppPreferences.getCurrencyCode(getApplicationContext()))) {
                                    paymentMethods.remove(method);
                                    // The loop stops right after the removal so it never advances
                                    // over the modified list.
                                    break;
                                }
                            }
                        }

                    } else {

                        // A success response with no methods forwards to the payment page and
                        // returns before any adapter is set.
                        redirectToMakePayment();
                        return;
                    }

                    if (paymentMethods.size() > 0) {

                        PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(context, R.layout.list_checkout_radiobutton_row, paymentMethods);
                        paymentMethodsList.setAdapter(paymentMethodAdapter);
                        emptyPaymentLayout.setVisibility(View.GONE);
                    } else {

                        redirectToMakePayment();
                    }


                    // The adapter is set and the empty layout hidden for every "success" status
                    // that returned at least one method.
                    PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(context, R.layout.list_checkout_radiobutton_row, paymentMethods);
                    paymentMethodsList.setAdapter(paymentMethodAdapter);
                    emptyPaymentLayout.setVisibility(View.GONE);

                } else {

                    redirectToMakePayment();
                }


            }
        } catch (Exception e) {


            // Only the empty layout is shown here; the list and the pay button stay in place.
            emptyPaymentLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A non-empty "install_module" shows the warning dialog. Otherwise "success" opens the order
     * confirmation, and every other status closes this screen with a generic error toast.
     */
    private void handleConfirmationResponse(String result) {
        try {
            org.json.JSONObject resultObj = new org.json.JSONObject(result);

            String installModule = resultObj.getString("install_module");

            if (!installModule.toString().trim().isEmpty()) {

                CommonMethods.showWarningDialog(PaymentMethodsActivity.this, installModule.toString().trim());
            } else {

                String status = resultObj.getString("status");
                // Read only to require the key: a response without "message" throws here and goes
                // to the catch, even when the status is "success".
                String message = resultObj.getString("message");

                if (status.equalsIgnoreCase("success")) {

                    openOrderConfirmation();

                } else if (status.equalsIgnoreCase("failure")) {

                    finish();
                    Toast.makeText(context, CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                } else {

                    finish();
                    Toast.makeText(context, CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {

            // The screen is closed before the shared handler reports the exception.
            finish();
            CommonMethods.handleException(PaymentMethodsActivity.this, e);
        }
    }

    /**
     * Hides any dialog already showing before building a new one, so repeated requests leave only
     * one visible.
     */
    public void showProgressDialog() {

        hideProgressDialog();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // The stored font path is reduced to a bare file name, e.g. "fonts/x.ttf" becomes "x.ttf",
        // and used for both the title and the content typeface.
        builder.typeface(AppPreferences.getFontType(context).replace("fonts/", ""), AppPreferences.getFontType(context).replace("fonts/", ""));
        builder.title(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_wait));
        builder.content(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_loading));
        // Passing true with 0 gives an indeterminate spinner rather than a progress bar with a
        // maximum.
        builder.progress(true, 0);
        progressDialog = builder.build();
        progressDialog.show();

    }

}
