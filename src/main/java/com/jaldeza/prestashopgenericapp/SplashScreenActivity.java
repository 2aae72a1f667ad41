/*
 * Runs start-up as a chain of asynchronous steps, each started from the callback of the one
 * before. onCreate shows the intro on first run; askStore then loads the store at once or opens
 * the store form, whose URL and phone number are kept in fields while the number is checked
 * against earlier verified ones or sent to Firebase phone verification. PhoneVerificationCallbacks
 * shares verificationId with navigateNext and reports to onPhoneVerified, which saves the store
 * and marks the form filled, or to hideLoading. loadStore saves the configuration, loadTexts
 * refreshes cached translations when outdated, and openMain starts MainActivity.
 */
package com.jaldeza.prestashopgenericapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.jaldeza.prestashopgenericapp.classes.ActionCallback;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.language.Translated_texts;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;
import com.jaldeza.prestashopgenericapp.storage.LanguageStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The launcher: shows the intro on first run, asks for the store and a verified phone number
 * until the form has been filled once, loads the store's configuration and texts, then opens
 * MainActivity.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Request codes let onActivityResult tell whether the intro or the store form returned.
     */
    private static final int REQUEST_INTRO = 1;
    private static final int REQUEST_VIEW_YOUR_STORE = 2;

    Context context;
    FirebaseAuth firebaseAuth;
    /**
     * Set by onCodeSent and turned into a credential with the typed code in navigateNext; null
     * until a code has been sent.
     */
    String verificationId;
    private String storeUrl;
    private String mobileNumber;
    /**
     * A single instance, so a typed code (via navigateNext) and Firebase's automatic verification
     * both end in the same onVerificationCompleted.
     */
    private final PhoneVerificationCallbacks phoneVerificationCallbacks = new PhoneVerificationCallbacks();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        context = SplashScreenActivity.this;
        firebaseAuth = FirebaseAuth.getInstance();
        CommonMethods.setAppLocale(this, AppPreferences.getLanguageCode(getApplicationContext()));
        if (AppPreferences.isAppFirstRun(context)) {
            // The intro's result is not checked: onActivityResult continues with askStore whatever
            // it returns.
            startActivityForResult(new Intent(context, AppIntroActivity.class), REQUEST_INTRO);
        } else {
            askStore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INTRO) {
            askStore();
        } else if (requestCode == REQUEST_VIEW_YOUR_STORE) {
            // Any result but RESULT_OK from the store form closes the splash, and start-up stops
            // there.
            if (resultCode != RESULT_OK) {
                finish();
                return;
            }
            // Kept in fields because verification finishes in a callback, and onPhoneVerified
            // saves them then.
            storeUrl = VolleyHelper.formatBaseUrl(data.getStringExtra("capture_user_data_store_url_key"));
            mobileNumber = data.getStringExtra("capture_user_data_mobile_number_key");
            // A number verified on an earlier run skips Firebase entirely.
            if (CommonMethods.isPhoneVerified(context, mobileNumber)) {
                onPhoneVerified();
            } else {
                // Dashes are stripped first, so 555-0100 is sent as 5550100; results, with a
                // 60-second timeout, come back on phoneVerificationCallbacks.
                PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(firebaseAuth)
                        .setPhoneNumber(mobileNumber.replace("-", ""))
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(this)
                        .setCallbacks(phoneVerificationCallbacks)
                        .build());
            }
        }
    }

    private void askStore() {
        // The flag is set only in onPhoneVerified, so the form comes back on every launch until
        // one phone has been verified.
        if (AppPreferences.isFilledDemoAppUserForm(context)) {
            loadStore();
        } else {
            startActivityForResult(new Intent(context, ViewYourStoreActivity.class), REQUEST_VIEW_YOUR_STORE);
        }
    }

    /**
     * The code has been sent: the next step is asking the user for it.
     */
    void navigateNext() {
        CommonMethods.showOtpDialog(this, new ActionCallback() {
            @Override
            public void onInputSubmitted(String otp) {
                // The typed code and the saved verificationId form a credential that takes the
                // same sign-in path as automatic verification.
                phoneVerificationCallbacks.onVerificationCompleted(PhoneAuthProvider.getCredential(verificationId, otp));
            }

            @Override
            public void onFailure() {
                // Cancelling the code dialog hides the spinner and, while the form is unfilled,
                // reopens it.
                hideLoading();
            }
        });
    }

    /**
     * Marks the number verified and the store chosen; setFilledDemoAppUserForm is what lets
     * askStore skip the form on later launches, and loadStore runs only after all of these are
     * saved.
     */
    void onPhoneVerified() {
        AppPreferences.addVerifiedPhoneNumber(context, mobileNumber);
        AppPreferences.setLastViewYourStoreUrl(context, storeUrl);
        AppPreferences.setLastViewYourStoreMobileNumber(context, mobileNumber);
        AppPreferences.setFilledDemoAppUserForm(context, true);
        AppPreferences.setViewStoreUrl(context, storeUrl);
        loadStore();
    }

    /**
     * While the store form has not been completed, a failed verification goes back to the form.
     */
    void hideLoading() {
        // After the form has been filled once, a failure that reaches here, including a failed
        // configuration request, only hides the spinner and start-up goes no further.
        findViewById(R.id.splash_progress).setVisibility(View.GONE);
        if (!AppPreferences.isFilledDemoAppUserForm(context)) {
            askStore();
        }
    }

    /**
     * The configuration sets what the screens read before the home page: default language and
     * currency, login options and guest checkout.
     */
    private void loadStore() {
        send(AppConstants.CONFIGURATION_URL, new HashMap<String, String>(), new VolleyHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    // A non-blank install_module text is shown as a warning and start-up stops
                    // here; nothing is saved and MainActivity is not opened.
                    if (!response.getString("install_module").trim().isEmpty()) {
                        CommonMethods.showWarningDialog(SplashScreenActivity.this, response.getString("install_module"));
                        return;
                    }
                    // Saved before loadTexts, which falls back to the default language code stored
                    // here when no language has been chosen.
                    AppPreferences.setDefaultLanguageCode(context, response.getString("default_language"));
                    AppPreferences.setDefaultCurrencyId(context, response.getString("default_currency_id"));
                    AppPreferences.setGuestCheckoutAllowed(context, response.getString("guest_checkout_enabled"));
                    // Only the exact string "1" enables a login option; "0", "true" or an empty
                    // value turn it off.
                    AppPreferences.setFacebookLoginEnabled(context, response.getString("facebook_login_enabled").equals("1"));
                    AppPreferences.setGoogleLoginEnabled(context, response.getString("google_login_enabled").equals("1"));
                    AppPreferences.setFacebookAppId(context, response.getString("facebook_app_id"));
                    loadTexts();
                } catch (Exception e) {
                    // A missing key or malformed JSON lands here, so loadTexts is never called.
                    CommonMethods.handleException(SplashScreenActivity.this, e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
            }
        });
    }

    /**
     * The texts of the language in use are fetched again only when the store's timestamp for it
     * differs from the one stored with them.
     */
    private void loadTexts() {
        // The language picked by the user wins; an empty one falls back to the store default, e.g.
        // "" with default "en" gives "en".
        final String isoCode = AppPreferences.getLanguageCode(context).isEmpty() ? AppPreferences.getDefaultLanguageCode(context) : AppPreferences.getLanguageCode(context);
        HashMap<String, String> params = new HashMap<>();
        // This first request asks only for each language's timestamp; the texts come in a second
        // request.
        params.put("get_lang_timestamp_record", "true");
        send(AppConstants.LANGUAGE_URL, params, new VolleyHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray records = new JSONObject(result).getJSONArray("languages_record");
                    for (int i = 0; i < records.length(); i++) {
                        final String timestamp = records.getJSONObject(i).getString("timestamp");
                        // Only the language in use counts, matched ignoring case; if its timestamp
                        // equals the stored one, the cached texts are current and the loop runs on
                        // to openMain.
                        if (records.getJSONObject(i).getString("iso_code").equalsIgnoreCase(isoCode)
                                && !timestamp.equals(AppPreferences.getLanguageTimeStamp(context, isoCode))) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("all_app_texts", "true");
                            // Second request: all texts, which replace the cached rows for this
                            // language.
                            send(AppConstants.LANGUAGE_URL, params, new VolleyHelper.ResponseCallback() {
                                @Override
                                public void onSuccess(String texts) {
                                    try {
                                        Translated_texts[] translatedTexts = new com.google.gson.Gson().fromJson(new JSONObject(texts).getJSONArray("translated_texts").toString(), Translated_texts[].class);
                                        // Rows are deleted before the new ones go in, and the
                                        // timestamp is stored only after both, so any failure
                                        // leaves the old timestamp and the next launch fetches
                                        // again.
                                        LanguageStore.deleteLanguage(context, isoCode);
                                        LanguageStore.insertLanguages(context, translatedTexts);
                                        // The timestamp's preference key is the ISO code itself.
                                        AppPreferences.putPreference(context, isoCode, timestamp);
                                    } catch (Exception e) {
                                        CommonMethods.logException(context, e);
                                    }
                                    // MainActivity opens whether or not the texts were saved.
                                    openMain();
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    openMain();
                                }
                            });
                            // The return skips the openMain below, since the nested callback calls
                            // it; without it MainActivity would be started twice.
                            return;
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.logException(context, e);
                }
                // Reached when no record matches, the timestamp is current, or the response fails
                // to parse.
                openMain();
            }

            @Override
            public void onError(VolleyError error) {
                // A failed timestamp request still opens MainActivity, with whatever texts are
                // cached.
                openMain();
            }
        });
    }

    private void openMain() {
        // GlobalClass is initialised before getCartId is read for the FCM token registration.
        GlobalClass.initialize(getApplicationContext());
        CommonMethods.registerFcmToken(this, getApplicationContext(), ((GlobalClass) getApplication()).getCartId());
        startActivity(new Intent(context, MainActivity.class));
        // Finishing removes the splash, so back from MainActivity does not return to it.
        finish();
    }

    private void send(String url, HashMap<String, String> params, VolleyHelper.ResponseCallback callback) {
        // Every request here shares one shape: no header params, and a message naming this file
        // and the endpoint.
        NetworkModel model = new NetworkModel(getApplicationContext()).setActivity(this).setContext(getApplicationContext())
                .setURL(url).setMessage("SplashScreenActivity.java - " + url).setHeaderParams(null)
                .setParams(params).setVolleyCallback(callback);
        VolleyHelper.getInstance(getApplicationContext()).sendRequest(model);
    }

    /**
     * Handles phone verification results and passes them back to the SplashScreenActivity it holds.
     */
    private class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
        /**
         * Points to the enclosing activity; every callback reaches the activity's fields and
         * methods through it.
         */
        SplashScreenActivity activity = SplashScreenActivity.this;

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken s) {
            super.onCodeSent(verificationId, s);
            // The verification id is saved on the activity so a code entered later can be checked
            // against it.
            activity.verificationId = verificationId;
            activity.navigateNext();
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // On automatic verification, the credential is used to sign in; the phone counts as
            // verified only if that sign-in succeeds.
            activity.firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
                @Override
                public void onComplete(Task<com.google.firebase.auth.AuthResult> task) {
                    if (task.isSuccessful())
                        activity.onPhoneVerified();
                    else {
                        // On failure the spinner is hidden before the toast, and the form reopens
                        // if it has never been filled.
                        activity.hideLoading();
                        Toast.makeText(activity.context, CommonMethods.getLocalizedString(activity.context, R.string.app_text_error_number_verification), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Handled like a failed sign-in: spinner hidden, form reopened while unfilled, error
            // toast shown.
            activity.hideLoading();
            Toast.makeText(activity.context, CommonMethods.getLocalizedString(activity.context, R.string.app_text_error_number_verification), Toast.LENGTH_LONG).show();
        }
    }
}
