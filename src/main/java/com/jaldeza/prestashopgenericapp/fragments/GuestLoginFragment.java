/*
 * Lets a shopper continue as a guest by entering an email, registering it with the store and
 * moving on to checkout. onCreateView clears any guest flag, prefills the last guest email and
 * wires the continue button. The click checks GDPR consent and the email, then sends the email and
 * session data through VolleyHelper. handleRegisterResponse reads the JSON reply and, on success,
 * records a guest session in both AppPreferences and the GlobalClass application object before
 * starting checkout and finishing the host activity. A single ProgressDialog is shown while the
 * request runs and is hidden when either callback returns.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.GdprView;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class GuestLoginFragment extends Fragment {
    /**
     * The activity this instance is attached to.
     */
    private FragmentActivity activity;
    private EditText emailField;
    private TextInputLayout emailLayout;
    /**
     * Looked up after the click handler is attached; the handler reads this field only when
     * clicked, by which time it is set.
     */
    private GdprView gdprView;
    private Button continueButton;
    private ProgressDialog progressDialog;
    /**
     * Application object cast in onCreateView; its login flags are kept in step with those in
     * AppPreferences.
     */
    GlobalClass globalClass;

    /**
     * Goes on to the checkout addresses and then finishes the host activity.
     */
    private void finishLogin() {
        // Checkout is started with both the application context and the activity, and the host is
        // then finished so this screen does not stay in the back stack.
        CommonMethods.startCheckout(getActivity().getApplicationContext(), getActivity());
        activity.finish();
    }
    /**
     * Hides the progress first so the dialog closes on every path, including a JSON error. A
     * non-empty install_module value takes priority over status and is shown as a warning;
     * otherwise status selects success, failure or a generic error toast. A missing key makes
     * getString throw JSONException, which goes to handleException.
     */
    private void handleRegisterResponse(String response, String email) {
        try {
            hideProgress();
            final JSONObject jsonObject = new JSONObject(response);
            String warning = jsonObject.getString("install_module");
            if (!warning.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(getActivity(), warning.toString().trim());
            } else {
                String strString = jsonObject.getString("status");
                String strMessage = jsonObject.getString("message");
                if (strString.equalsIgnoreCase("success")) {
                    // On success every other login type is cleared and the guest session is marked
                    // with the email, in preferences and in globalClass alike, so both stores
                    // agree before checkout starts.
                    AppPreferences.setLogin(activity, false);
                    AppPreferences.setGuestLogin(activity, true);
                    AppPreferences.setLoginUserEmail(activity, email);
                    AppPreferences.setLoginUserImageUri(activity, "");
                    AppPreferences.setFacebookLogin(activity, false);
                    AppPreferences.setGoogleLogin(activity, false);
                    AppPreferences.setRegisteredUserLogin(activity, false);
                    globalClass.setFacebookLogin(false);
                    globalClass.setGoogleLogin(false);
                    globalClass.setLogin(false);
                    globalClass.setRegisteredUserLogin(false);
                    globalClass.setGuestLogin(true);
                    globalClass.setLoginUserEmail(email);
                    globalClass.setLoginUserImageUri("");
                    finishLogin();
                } else if (strString.equalsIgnoreCase("failure")) {
                    CommonMethods.showFailureDialog(getActivity(), activity, strMessage);
                } else {
                    Toast.makeText(activity, CommonMethods.getLocalizedString(activity, R.string.app_text_msg_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            CommonMethods.handleException(getActivity(), e);
        }
    }
    /**
     * Creates the dialog on first use and reuses the same instance for later requests.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(CommonMethods.getLocalizedString(activity, R.string.app_text_loading));
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * hide() keeps the instance, so showProgress can show it again.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * Does nothing when no view holds focus.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Validation runs in order: GDPR consent, non-empty email, then valid email format. Only a
     * full pass sends the request and returns early; each failing branch sets msg and falls
     * through to the shared toast.
     */
    private void setupContinueClick() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideKeyboard();
                String msg;
                // 0 is Toast.LENGTH_SHORT, used for the email errors; the GDPR case switches to
                // LENGTH_LONG.
                int duration = 0;
                if (CommonMethods.isGdprAccepted(activity, gdprView)) {
                    final String email = emailField.getText().toString().trim();
                    if (!email.isEmpty()) {
                        if (CommonMethods.isValidEmail(email)) {
                            emailField.setError(null);
                            // Saved before the request is sent, so the prefill in onCreateView
                            // offers this address next time even if registration fails.
                            AppPreferences.setLastGuestEmail(activity, email);
                            showProgress();
                            HashMap<String, String> httpParams = new HashMap<>();
                            httpParams.put("email", email);
                            httpParams.put("session_data", globalClass.getSessionData());
                            NetworkModel networkModel = new NetworkModel(activity)
                                    .setURL(AppConstants.URL_REGISTER_GUEST)
                                    .setActivity(getActivity())
                                    .setHeaderParams(null)
                                    .setParams(httpParams)
                                    .setMessage("FragmentLoginGuest.java - onLogin_Click - Register User")
                                    .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            handleRegisterResponse(response, email);
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            // On a network error this callback only hides the
                                            // progress.
                                            hideProgress();
                                        }
                                    });
                            VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(networkModel);
                            return;
                        } else {
                            msg = CommonMethods.getLocalizedString(activity, R.string.app_text_msg_enter_valid_email);
                            emailField.setError(msg);
                        }
                    } else {
                        msg = CommonMethods.getLocalizedString(activity, R.string.app_text_msg_enter_email);
                        emailField.setError(msg);
                    }
                } else {
                    msg = CommonMethods.getLocalizedString(activity, R.string.app_text_gdpr_please_select_terms_and_conditions);
                    duration = Toast.LENGTH_LONG;
                }
                Toast.makeText(activity, msg, duration).show();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity; the stored reference serves preferences, dialogs
        // and finish().
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application must be a GlobalClass instance, or this cast throws.
        globalClass = (GlobalClass) activity.getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_login_guest, container, false);

        final String urlRegister = AppPreferences.getViewStoreUrl(activity) + AppConstants.URL_REGISTER_GUEST + CommonMethods.getConfigValue(activity);

        String activityNameForSuccessfulLogin = "";
        if (getArguments().containsKey("activityNameForSuccessfulLogin")) {
            activityNameForSuccessfulLogin = getArguments().getString("activityNameForSuccessfulLogin");
        }

        emailField = (EditText) view.findViewById(R.id.editTextEmailAddress);
        emailLayout = (TextInputLayout) view.findViewById(R.id.textInputEmailAddress);
        continueButton = (Button) view.findViewById(R.id.buttonContinue);

        emailLayout.setHint(CommonMethods.getLocalizedString(activity, R.string.app_text_email));
        continueButton.setText(CommonMethods.getLocalizedString(activity, R.string.app_text_continue_guest));

        // A stored last guest email, trimmed, prefills the field.
        if (AppPreferences.getLastGuestEmail(activity) != null && !AppPreferences.getLastGuestEmail(activity).toString().trim().isEmpty()) {
            emailField.setText(AppPreferences.getLastGuestEmail(activity).toString().trim());
        }

        // Opening this screen resets the guest flag in both stores; only a successful registration
        // sets it again.
        AppPreferences.setGuestLogin(activity, false);
        globalClass.setGuestLogin(false);

        CommonMethods.applyShadowAnimation(continueButton);

        CommonMethods.setActionButtonBackground(activity, continueButton);
        // The stored button colour is hex digits without a leading #; a value Color.parseColor
        // cannot read makes it throw.
        continueButton.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(activity)));
        setupContinueClick();

        gdprView = (GdprView) view.findViewById(R.id.gdprView);
        // Whether the consent view shows depends on the settings for the guest-login page id.
        CommonMethods.updateGdprVisibility(activity, gdprView, AppConstants.PageIds.GUEST_LOGIN_PAGE);
        return view;
    }


}
