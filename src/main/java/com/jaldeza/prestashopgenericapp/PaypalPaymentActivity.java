/*
 * Runs one PayPal payment and reports it to the store server. onCreate reads the client id,
 * amount, currency and environment from the launching intent, builds a PayPalConfiguration, starts
 * PayPalService with it and opens the SDK's PaymentActivity under request code 1 for a "sale".
 * onActivityResult receives the result; a confirmed payment goes to sendPaymentConfirmation, which
 * shows a progress dialog and posts the payment details through VolleyHelper.
 * handleConfirmationResponse then parses the server's reply and opens the success screen or
 * finishes the activity with a toast. Cancelled or invalid payments also finish with a toast.
 */
package com.jaldeza.prestashopgenericapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypalPaymentActivity extends Activity
{
    private GlobalClass app;
    private Context context;
    /**
     * Static, so the value stays on the class after this activity is gone and is shared by every
     * instance; it is overwritten only when the intent carries the matching extra.
     */
    private static String clientId = "";
    private static String currency = "";
    /**
     * Removed from the amount string in onCreate before the amount is parsed as a BigDecimal.
     */
    private static String amountPrefix = "";
    /**
     * Decimal amount as text, for example "12.50"; createPayment passes it to new BigDecimal,
     * which throws NumberFormatException if anything other than a plain number is left in it.
     */
    private String amount;
    private MaterialDialog progressDialog;
    private String environment = "";

    /**
     * Built in onCreate and passed both to PayPalService and to PaymentActivity, so both use the
     * same environment and client id.
     */
    private static PayPalConfiguration payPalConfiguration = null;

    /**
     * Display the success screen
     */
    private void showOrderPlacedScreen()
    {
        Intent intent = null;
        Bundle bundle = null;
        // Both branches clear the user session and show the same toast. They differ only in where
        // the user lands: MainActivity when consent has not been given and the app is in offline
        // mode, otherwise OrderHistoryActivity.
        if (!app.isConsentGiven() && app.isOfflineMode()) {
            CommonMethods.clearUserSession(context, app, false);
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_order_placed_email), Toast.LENGTH_SHORT).show();
            intent = new Intent(context, MainActivity.class);
            bundle = new Bundle();
        } else {
            CommonMethods.clearUserSession(context, app, false);
            Toast.makeText(context, CommonMethods.getLocalizedString(context, R.string.app_text_msg_order_placed_email), Toast.LENGTH_SHORT).show();
            intent = new Intent(context, OrderHistoryActivity.class);
            bundle = new Bundle();
        }
        // The "orderPlaced" = "success" extra goes to whichever screen was chosen above.
        bundle.putString("orderPlaced","success");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Send a payment confirmation to the server for processing
     */
    private void sendPaymentConfirmation(final PaymentConfirmation paymentConfirmation)
    {
        // The dialog stays up until one of the two Volley callbacks below calls
        // hideProgressDialog.
        showProgressDialog();

        HashMap<String,String> params = new HashMap<String, String>();
        // The server receives two form fields: session_data, which holds the app's currency value,
        // and payment_info, which holds the JSON string built by buildPaymentInfo.
        params.put("session_data",app.getCurrency());
        params.put("payment_info",buildPaymentInfo(paymentConfirmation));

        NetworkModel networkModel = new NetworkModel(getApplicationContext());
        networkModel.setActivity(this);
        networkModel.setContext(getApplicationContext());
        networkModel.setURL(AppConstants.PAYMENT_CONFIRMATION_URL);
        networkModel.setMessage("PayPalPaymentActivity.java - paymentConfirmation - getting payment confirmation");
        networkModel.setHeaderParams(null);
        networkModel.setParams(params);

        networkModel.setVolleyCallback(new VolleyHelper.ResponseCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                hideProgressDialog();
                handleConfirmationResponse(response);
            }

            @Override
            public void onError(VolleyError error)
            {
                hideProgressDialog();
                // A network or HTTP error closes the payment screen after the toast, so the order
                // is not shown as placed.
                Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_payment_failed_contact_support),
                        Toast.LENGTH_LONG).show();
                finish();
            }
        });

        VolleyHelper.getInstance(context).sendRequest(networkModel);
    }

    /**
     * Create the PayPalPayment object
     */
    private PayPalPayment createPayment(String paymentIntent)
    {
        // The item description shown in the PayPal sheet is the localized "order total price"
        // text; paymentIntent is "sale" when called from onCreate.
        PayPalPayment payment = new PayPalPayment(new BigDecimal(amount), currency,
                CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_order_total_price), paymentIntent);
        return payment;
    }

    /**
     * Build the payment info string sent to the server
     */
    private String buildPaymentInfo(final PaymentConfirmation paymentConfirmation)
    {
        JSONObject jsonData = new JSONObject();
        try
        {
            // The confirmation's "response" field is parsed again as its own JSON object, and the
            // transaction "id" and "state" are read from it. The amount comes from the payment's
            // own JSON.
            JSONObject paymentResponse = new JSONObject(paymentConfirmation.toJSONObject().getString("response"));
            jsonData.put("payment_method_name","PayPal");
            jsonData.put("payment_method_code","paypal");
            jsonData.put("transaction_id",paymentResponse.getString("id"));
            jsonData.put("amount",paymentConfirmation.getPayment().toJSONObject().getString("amount"));
            // Example result:
            // {"payment_method_name":"PayPal","payment_method_code":"paypal","transaction_id":"…","amount":"12.50","status":"approved"}.
            jsonData.put("status", paymentResponse.getString("state"));
        }
        catch (Exception e)
        {
        }
        // An exception in the block above is swallowed, so the returned object holds only the keys
        // that were put before the failing step.
        return jsonData.toString();
    }

    /**
     * Handle the response from the payment
     */
    private void handleConfirmationResponse(String response)
    {
        try {
            String message;
            // The reply must contain "install_module". When that value is blank, it must also
            // contain "status" and "message"; a missing key throws JSONException, which lands in
            // the catch below.
            JSONObject jsonObject = new JSONObject(response);
            String installModule = jsonObject.getString("install_module");
            // A non-blank install_module is shown as a warning dialog, and the activity stays open
            // with the progress dialog already hidden.
            if (installModule.toString().trim().isEmpty()) {
                String status = jsonObject.getString("status");
                message = jsonObject.getString("message");
                // Matching is case-insensitive, and only "success" leads to the order-placed
                // screen. "failure" and every other status take the same finish-and-toast path.
                if (status.equalsIgnoreCase("success")) {
                    showOrderPlacedScreen();
                } else if (status.equalsIgnoreCase("failure")) {
                    finish();
                    Toast.makeText(context, CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_payment_failed_contact_support), Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                    Toast.makeText(context, CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_payment_failed_contact_support), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                CommonMethods.showWarningDialog(this, installModule.toString().trim());
            }
        }
        catch (Exception e) {
            // Any parse failure closes the screen first and then hands the exception to
            // CommonMethods.handleException.
            finish();
            CommonMethods.handleException(this, e);
        }
    }

    public void hideProgressDialog()
    {
        Dialog dialog = progressDialog;
        // Hides the dialog only when one exists and is showing, so calling this before
        // showProgressDialog or twice in a row does nothing.
        if (dialog != null && dialog.isShowing())
        {
            progressDialog.hide();
        }
    }

    public void showProgressDialog()
    {
        // Hides any earlier dialog before a new one replaces the progressDialog reference.
        hideProgressDialog();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // The stored font path has its "fonts/" prefix removed, e.g. "fonts/Example.ttf" becomes
        // "Example.ttf", and is used for both the title and content typefaces.
        builder.typeface(AppPreferences.getFontType(context).replace("fonts/", ""), AppPreferences.getFontType(context).replace("fonts/", ""));
        builder.title(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_wait));
        builder.content(CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_loading));
        // progress(true, 0) makes the dialog indeterminate, a spinner with no percentage.
        builder.progress(true, 0);
        progressDialog = builder.build();
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 is the payment started in onCreate. Codes 2 and 3 only log that an
        // authorization arrived.
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                // If the result is OK but carries no confirmation, nothing happens and the
                // activity stays open.
                if (confirm != null)
                {
                    try
                    {
                        Log.i("paymentExample", confirm.toJSONObject().toString(4));
                        Log.i("paymentExample", confirm.getPayment().toJSONObject().toString(4));
                        sendPaymentConfirmation(confirm);
                    }
                    catch (JSONException e)
                    {
                        Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_user_cancelled_the_payment), Toast.LENGTH_LONG).show();
                finish();
            }
            else if (resultCode == 2)
            {
                Toast.makeText(getApplicationContext(), CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_invalid_payment_try_again), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        else if (requestCode == 2)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null)
                {
                    // The authorization code is a secret and is not written to the log
                    Log.i("FuturePaymentExample", "authorization received");
                }
            }
        }
        else if (requestCode == 3)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null)
                {
                    // The authorization code is a secret and is not written to the log
                    Log.i("ProfileSharingExample", "authorization received");
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        setContentView(R.layout.activity_paypal_payment);
        context = getApplicationContext();
        app = (GlobalClass)context;

        ActionBar actionBar = getActionBar();
        CommonMethods.setActionBarBackground(context, actionBar);

        CommonMethods.setActionBarTitleWithSteps(actionBar, this, CommonMethods.getLocalizedString(getApplicationContext(), R.string.app_text_title_paypal_payment), "");

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            if (extras.containsKey(AppConstants.PAYPAL_CLIENT_ID)) {
                clientId = extras.getString(AppConstants.PAYPAL_CLIENT_ID);
            }

            if (extras.containsKey(AppConstants.AMOUNT)) {
                amount = extras.getString(AppConstants.AMOUNT);
            }

            if (extras.containsKey(AppConstants.CURRENCY_CODE)) {
                currency = extras.getString(AppConstants.CURRENCY_CODE);
            }

            if (extras.containsKey(AppConstants.PAYPAL_ENVIRONMENT)) {
                environment = extras.getString(AppConstants.PAYPAL_ENVIRONMENT);
            }
        }

        // Any environment value other than "sandbox" (case-insensitive) selects live. A null value
        // falls to the sandbox branch.
        if(environment != null && !environment.equalsIgnoreCase("sandbox")) {
            payPalConfiguration = new PayPalConfiguration().environment("live").clientId(clientId);
        } else {
            payPalConfiguration = new PayPalConfiguration().environment("sandbox").clientId(clientId);
        }

        amount = amount.replace(amountPrefix, "");

        // The PayPal service is started with the configuration before the payment screen is
        // launched.
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfiguration);
        startService(intent);

        PayPalPayment payment = createPayment("sale");
        Intent intentPP = new Intent(this, PaymentActivity.class);
        intentPP.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfiguration);
        intentPP.putExtra("com.paypal.android.sdk.payment", payment);
        // The payment screen opens only on first creation. After a recreation such as a rotation,
        // the PayPal screen is already on the back stack and must not be opened twice.
        if (savedInstanceState == null) {
            startActivityForResult(intentPP, 1);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The locale is reapplied on every resume because CommonMethods.setAppLocale is also
        // called from onCreate and the language may have changed while the activity was in the
        // background.
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
    }
}
