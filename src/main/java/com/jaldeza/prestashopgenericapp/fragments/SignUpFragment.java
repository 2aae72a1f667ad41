/*
 * Builds the sign-up form, submits it, and leads the new user on to the next screen. When the view
 * is created, it fetches the store's sign-up settings, which add title radio buttons and show or
 * hide the phone fields. A tap on the sign-up button validates the form, may send a Firebase
 * one-time code to verify the phone, may show a privacy-policy popup, and then posts the form as
 * JSON to the sign-up endpoint. On success it records the login in AppPreferences and GlobalClass.
 * It may then offer fingerprint registration, which maps the email to the device, and opens the
 * activity named in the fragment arguments. The OTP and policy steps resume the flow by calling
 * performClick on the sign-up button again, so the flags phoneVerified, previousPhoneNumber and
 * privacyPolicyAccepted carry state between those repeated clicks.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.classes.ActionCallback;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.GdprView;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.models.SignUp.Main_Signup_Details;
import com.jaldeza.prestashopgenericapp.models.SignUp.Titles;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the date picker opened from the date-of-birth field reports the
 * chosen date back through onDateSet.
 */
public class SignUpFragment extends Fragment implements CalendarDatePickerDialogFragment.OnDateSetListener {


    /**
     * Null until onAttach runs; every toast, dialog, preference read and network model in this
     * class uses it as its context.
     */
    private FragmentActivity hostActivity;
    public LinearLayout enterMobileNumberLayout;
    /**
     * Set from preferences in applySignupDetails; when true, validatePhone sends a one-time code
     * for a non-empty number instead of letting sign-up proceed at once.
     */
    public boolean phoneVerificationEnabled;
    /**
     * Set in applySignupDetails from the mandatory-phone preference; it decides whether an empty
     * mobile field blocks sign-up in validatePhone.
     */
    public boolean mobileNumberRequired;
    /**
     * Cleared at the start of every sign-up click and set again by validatePhone when the current
     * number matches previousPhoneNumber, or by a successful credential sign-in.
     */
    public boolean phoneVerified;
    /**
     * Built in setupPhoneVerificationCallbacks and handed to every verifyPhoneNumber call made by
     * sendOtp.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    public FirebaseAuth firebaseAuth;
    Button signUpButton;
    MaterialDialog progressDialog;
    LinearLayout titlesLayout;
    LinearLayout sellerLayout;
    TextInputLayout passwordLayout;
    TextInputLayout confirmPasswordLayout;
    TextInputLayout firstNameLayout;
    TextInputLayout lastNameLayout;
    TextInputLayout emailLayout;
    TextInputLayout dobLayout;
    TextInputLayout mobileLayout;
    EditText firstNameField;
    EditText lastNameField;
    EditText emailField;
    EditText dobField;
    EditText passwordField;
    EditText confirmPasswordField;
    EditText mobileField;
    TextView personalDetailsTitle;
    TextView passwordTitle;
    CheckBox sellerCheckBox;
    GlobalClass globalApp;
    public CountryCodePicker countryCodePicker;
    /**
     * Fully qualified class name taken from the fragment arguments; navigateToSuccessActivity
     * loads it with Class.forName.
     */
    String successActivityName = "";
    /**
     * Filled in onCodeSent and combined with the code the user types in signInWithOtpCode, so a
     * code can only be checked after a send has completed.
     */
    private String verificationId;
    /**
     * Full number with plus that last passed verification; a later click with the same number
     * skips sending another code.
     */
    public String previousPhoneNumber = "";
    /**
     * SystemClock.elapsedRealtime() at the moment a code was reported sent; zero means no code has
     * been sent yet in this instance.
     */
    private long lastOtpSentTime;
    /**
     * Used twice: as the resend throttle in sendOtp and as the verification timeout given to
     * Firebase; 60000 ms is 60 seconds.
     */
    private final Long resendTimeoutMs = 60000L;
    /**
     * Number passed to the last verifyPhoneNumber call; a different number bypasses the resend
     * throttle.
     */
    private String lastPhoneNumber = "";
    private HashMap<String, String> titleHashMap = new HashMap<String, String>();
    com.multidots.fingerprintauth.FingerPrintAuthHelper fingerprintHelper;
    /**
     * Starts true, is recomputed in onCreateView, and is set false by the helper callbacks when no
     * sensor, no enrolled print or an old platform is reported.
     */
    boolean fingerprintAvailable = true;
    /**
     * Tells onAuthSuccess whether the registration dialog is up; outside that window a recognised
     * finger only stops listening.
     */
    boolean fingerprintDialogShowing = false;
    AlertDialog fingerprintDialog;
    View fingerprintView;
    private String privacyPolicyUrl;
    /**
     * Once the Accept button sets this, later clicks in this fragment instance go straight to
     * registerSignUpUser without the popup.
     */
    private boolean privacyPolicyAccepted = false;
    private GdprView gdprView;

    /**
     * method to initialize date picker
     */
    private void initDateOfBirthPicker() {
        // A touch listener is used instead of a click listener; returning true below consumes
        // every event, so the field's own touch handling never runs and the picker is the only way
        // to fill it.
        dobField.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            public boolean onTouch(View v, MotionEvent event) {
                // Reacting only to ACTION_UP opens one dialog per tap instead of one for each down
                // or move event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Calendar myCalendar = Calendar.getInstance();
                    final CalendarDatePickerDialogFragment calendarDatePickerDialog = new CalendarDatePickerDialogFragment();
                    calendarDatePickerDialog.setOnDateSetListener(SignUpFragment.this);
                    calendarDatePickerDialog.setThemeLight();
                    // No lower bound and today's date as the upper bound, so a future birth date
                    // cannot be picked.
                    calendarDatePickerDialog.setDateRange(null, new MonthAdapter.CalendarDay(myCalendar));
                    // An existing value is parsed with the same dd/MM/yyyy pattern that onDateSet
                    // writes; for example "05/03/1990" gives year 1990, month index 2 and day 5,
                    // which preselects 5 March 1990.
                    if (!dobField.getText().toString().isEmpty()) {
                        String myFormat = "dd/MM/yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        try {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(sdf.parse(dobField.getText().toString()));
                            calendarDatePickerDialog.setPreselectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    calendarDatePickerDialog.show(hostActivity.getSupportFragmentManager(), "fragment_date_picker_name");
                }
                return true;
            }
        });
    }

    /**
     * Builds one radio button per title into a group tagged "titles", which getSelectedTitle later
     * finds by that tag; each button's id is its array index and its tag is the title id sent to
     * the server.
     */
    private void addTitleOptions(Titles[] titles) {
        final RadioGroup titleGroup = new RadioGroup(hostActivity);
        titleGroup.setTag("titles");
        titleGroup.setOrientation(RadioGroup.HORIZONTAL);
        // The listener checks the chosen button and unchecks the rest by hand, keeping a single
        // selection among buttons whose ids were assigned manually.
        titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A checkedId of -1 means the group was cleared, so nothing is changed.
                if (checkedId > -1) {
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) titleGroup.getChildAt(i);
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
        int count = 0;

        for (Titles title : titles) {
            RadioButton radioButton = new RadioButton(hostActivity);
            // The first title starts checked, so a user who never touches the group still submits
            // a title.
            if (count == 0) {
                radioButton.setChecked(true);
            }
            radioButton.setPadding(5, 5, 5, 5);
            // Ids run 0, 1, 2 and so on in array order; three titles get ids 0, 1 and 2.
            radioButton.setId(count);
            radioButton.setText(title.getLabel());
            // This tag, not the visible label, is what getSelectedTitle returns and what goes into
            // the "title" field of the sign-up JSON.
            radioButton.setTag(title.getId());
            titleGroup.addView(radioButton);
            count++;
        }

        titlesLayout.addView(titleGroup);
    }

    /**
     * validate if the passwords match
     *
     * @param password
     * @param confirmPass
     * @return boolean
     */
    private boolean passwordsMatch(String password, String confirmPass) {
        // Compares the already trimmed strings from validateForm with equals, so the check is
        // case-sensitive, and a mismatch shows a toast rather than a field error.
        if (!password.equals(confirmPass)) {
            Toast.makeText(hostActivity, CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_pass_not_matched), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns the selected button's tag, or an empty string when the server sent no titles (no
     * group exists) or no button is checked; it needs the fragment's view to exist.
     */
    private String getSelectedTitle() {
        RadioGroup radioGroup = (RadioGroup) getView().findViewWithTag("titles");
        if (radioGroup != null) {
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            if (radioButton != null)
                return radioButton.getTag().toString();
        }


        return "";
    }

    /**
     * method to map the email address with the device id
     */
    private void mapEmailWithDevice() {
        // Runs after a fingerprint is recognised in the registration dialog; it posts the trimmed
        // email and the device id, and the progress dialog shown here is closed in either
        // callback.
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("email_id", emailField.getText().toString().trim());
        params.put("unique_id", CommonMethods.getDeviceId(hostActivity));

        NetworkModel networkModel = new NetworkModel(hostActivity).setURL(AppConstants.MAP_EMAIL_WITH_DEVICE_ID_URL).setActivity(getActivity())
                .setHeaderParams(null)
                .setParams(params)
                .setMessage("FragmentSignUp.java - mapEmailWithDeviceID - Map the email with device ID")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // handleMapEmailResponse closes the progress dialog itself before parsing.
                        handleMapEmailResponse(result);
                    }

                    @Override
                    public void onError(VolleyError error) {

                        // On a network error only the progress dialog is closed; the user is not
                        // navigated onward.
                        dismissProgress();
                    }
                });

        VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(networkModel);
    }

    /**
     * event on clicking signup button
     */
    private void setupSignUpClick() {
        // This handler is the single entry to sign-up, both for user taps and for the performClick
        // calls made after OTP success and after the privacy policy is accepted.
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting here means verification is re-derived on each click; a programmatic
                // click after verification still passes because previousPhoneNumber was updated
                // before performClick.
                phoneVerified = false;
                JSONObject signUpObject = new JSONObject();
                try {

                    // validateForm may start the OTP flow and return false; in that case nothing
                    // else happens now, and the flow resumes with a later performClick.
                    if (validateForm()) {

                        // When the GDPR view reports the terms as not accepted, the form is not
                        // sent and a toast asks for them instead.
                        if (CommonMethods.isGdprAccepted(hostActivity, gdprView)) {

                            signUpObject.put("title", getSelectedTitle());
                            signUpObject.put("first_name", firstNameField.getText().toString().trim());
                            signUpObject.put("last_name", lastNameField.getText().toString().trim());
                            signUpObject.put("mobile_number", mobileField.getText().toString().trim());
                            signUpObject.put("country_code", countryCodePicker.getSelectedCountryCodeWithPlus());
                            signUpObject.put("email", emailField.getText().toString().trim());
                            signUpObject.put("dob", dobField.getText().toString().trim());
                            signUpObject.put("password", passwordField.getText().toString().trim());
                            signUpObject.put("user_type", "");
                            signUpObject.put("social_login", "No");
                            // The checkbox's checked state is read even when its layout is hidden;
                            // an unchecked box sends "0".
                            signUpObject.put("is_seller", sellerCheckBox.isChecked() ? "1" : "0");
                            // The popup appears only when a non-empty policy URL is known and has
                            // not been accepted; the JSON built above is then discarded and
                            // rebuilt on the click that Accept triggers.
                            if (!privacyPolicyAccepted && privacyPolicyUrl != null && !privacyPolicyUrl.isEmpty()) {
                                showPrivacyPolicyPopup();
                            } else {
                                registerSignUpUser(signUpObject.toString());
                            }

                        } else {

                            Toast.makeText(hostActivity, CommonMethods.getLocalizedString(hostActivity, R.string.app_text_gdpr_please_select_terms_and_conditions), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error while building the body is shown in a toast with its message
                    // and logged; no request is sent.
                    Toast.makeText(hostActivity, "SignUp JSON Error: " + e.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * opens the activity to show after a successful sign up
     */
    private void navigateToSuccessActivity() {
        // Class.forName needs the fully qualified class name from the arguments; a name that
        // cannot be found is logged and the class stays null.
        Class<?> successActivityClass = null;
        if (successActivityName != null) {
            try {
                successActivityClass = Class.forName(successActivityName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        startActivity(new Intent(hostActivity, successActivityClass));
        // Finishing the host removes the sign-up screen from the back stack once the next activity
        // starts.
        hostActivity.finish();
    }

    /**
     * method to handle the map fingerprint response
     *
     * @param response
     */
    private void handleMapEmailResponse(String response) {
        // The progress dialog is dismissed first, so it closes even when the response fails to
        // parse.
        try {
            dismissProgress();
            JSONObject jsonObject = new JSONObject(response);
            String installModule = jsonObject.getString("install_module");
            String message = jsonObject.getString("message");

            // A non-empty install_module value skips the status check and just shows the server
            // message.
            if (installModule.trim().isEmpty()) {

                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("success")) {
					/*  Set email id with fingerprint enabled in preferences  */
                    AppPreferences.setFingerprintEnabledEmailId(hostActivity, emailField.getText().toString().trim());

                    // Navigation happens only after the email has been stored as the
                    // fingerprint-enabled account; a non-success status leaves the user here with
                    // the message.
                    navigateToSuccessActivity();

                } else {
                    Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * method to handle the user signup details response
     *
     * @param response
     */
    private void handleSignupDetailsResponse(String response) {
        // A non-empty install_module value is shown in a warning dialog and nothing else is
        // applied; otherwise the raw response string is handed on and parsed again.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String installModule = jsonObject.getString("install_module");
            if (!installModule.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(getActivity(), installModule.toString().trim());
            } else {
                applySignupDetails(response.toString());
            }
        } catch (Exception e) {
            // Any exception, including a missing install_module key, goes to the shared exception
            // handler, and the form keeps its layout defaults.
            CommonMethods.handleException(getActivity(), e);
        }
    }

    /**
     * method to handle response from sign up request
     *
     * @param response
     */
    private void handleSignUpResponse(String response) {
        // Expects an object with install_module and a signup_user object holding status and
        // message; the progress dialog is closed first either way.
        try {
            dismissProgress();
            JSONObject signUpObject = new JSONObject(response);
            String installModule = signUpObject.getString("install_module");
            if (!installModule.toString().trim().isEmpty()) {
                CommonMethods.showWarningDialog(getActivity(), installModule.toString().trim());
            } else {
                JSONObject signUpUser = signUpObject.getJSONObject("signup_user");
                String status = signUpUser.getString("status");
                String message = signUpUser.getString("message");

                // On success the login is written both to the preference store and to the
                // in-memory GlobalClass object, so both report the same registered, non-social,
                // non-guest login.
                if (status.equalsIgnoreCase("success")) {

					/*  Update login preferences  */
                    AppPreferences.setLogin(hostActivity, true);
                    AppPreferences.setRegisteredUserLogin(hostActivity, true);
                    AppPreferences.setLoginUserEmail(hostActivity, emailField.getText().toString().trim());
                    AppPreferences.setLoginUserImageUri(hostActivity, "");
                    AppPreferences.setFacebookLogin(hostActivity, false);
                    AppPreferences.setGoogleLogin(hostActivity, false);
                    AppPreferences.setGuestLogin(hostActivity, false);

					/*  Update global variable depending on login type logged in with  */
                    globalApp.setFacebookLogin(false);
                    // The in-memory flags mirror the preference values written just above.
                    globalApp.setGoogleLogin(false);
                    globalApp.setGuestLogin(false);
                    globalApp.setRegisteredUserLogin(true);
                    globalApp.setLogin(true);
                    globalApp.setLoginUserEmail(emailField.getText().toString().trim());
                    globalApp.setLoginUserImageUri("");

                    // The fingerprint dialog is offered only when the preference is on and the
                    // device reported a usable sensor; otherwise the next activity opens directly.
                    if (AppPreferences.isFingerprintEnabled(hostActivity)) {
                        if (fingerprintAvailable) {
                            showFingerprintRegistrationDialog();
                        } else {
                            navigateToSuccessActivity();
                        }
                    } else {
                        navigateToSuccessActivity();
                    }
                } else if (status.equalsIgnoreCase("failure")) {
                    Toast.makeText(hostActivity, message, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            // A missing key in the response goes to the shared exception handler; no login state
            // has been written at that point.
            CommonMethods.handleException(getActivity(), e);
        }
    }

    /**
     * method to handle the user signup details response
     *
     * @param response
     */
    private void applySignupDetails(String response) {
        // HTML entities are decoded before parsing so title labels show as plain characters.
        try {
            /*  Get the  response and parse the response to set the signup details i.e. Titles */

            response = CommonMethods.decodeHtmlEntities(response);

            JSONObject jsonObject = new JSONObject(response);

            Gson gson = new Gson();

            // Gson maps the whole response onto Main_Signup_Details; radio buttons are added only
            // when the titles array is non-null and non-empty.
            final Main_Signup_Details main_sign_in_details = gson.fromJson(jsonObject.toString(), Main_Signup_Details.class);
            if (main_sign_in_details.getSignup_details().getTitles() != null &&
                    main_sign_in_details.getSignup_details().getTitles().length > 0) {
                addTitleOptions(main_sign_in_details.getSignup_details().getTitles());
            }

            // Only the exact string "1" enables phone registration; any other value hides the
            // phone fields, and validatePhone then passes because the mobile field is GONE.
            if (AppPreferences.getPhoneNumberRegistrationEnabled(hostActivity).equals("1")) {
                showPhoneFields();
                phoneVerificationEnabled = true;
            } else {
                hidePhoneFields();
                phoneVerificationEnabled = false;
            }
            // The mandatory flag only sets mobileNumberRequired and switches the hint between
            // required and optional wording; it does not change visibility.
            if (AppPreferences.getPhoneNumberMandatory(hostActivity).equals("1")) {
                mobileNumberRequired = true;
                mobileField.setHint(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_mobile_number));
            } else {
                mobileNumberRequired = false;
                mobileField.setHint(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_mobile_number_optional));
            }
        } catch (Exception e) {
            CommonMethods.handleException(getActivity(), e);
        }
    }

    /**
     * sign the user up
     */
    private void registerSignUpUser(String signup) {
        // The whole form travels as a single JSON string in the "signup" parameter together with
        // the session data; the progress dialog shown here is closed in handleSignUpResponse or on
        // error.
        showProgress();

        HashMap<String, String> params = new HashMap<>();

        params.put("signup", signup);
        params.put("session_data", globalApp.getSessionData());

        NetworkModel networkModel = new NetworkModel(hostActivity).setURL(AppConstants.SIGN_UP_URL).setActivity(getActivity())
                .setHeaderParams(null)
                .setParams(params)
                .setMessage("FragmentSignUp.java - registerSignUpUser - Sign the user up")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        handleSignUpResponse(result);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgress();
                    }
                });

        VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(networkModel);
    }

    /**
     * Sensor listening starts before the dialog is built; the match itself is handled by the
     * helper callback set up in onCreateView, which relies on fingerprintView and
     * fingerprintDialog assigned here.
     */
    private void showFingerprintRegistrationDialog() {
		
		/*  Start listening for the fingerprint on Jelly Bean (16) or above  */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The helper is started only on Jelly Bean or later, the same gate used for every
            // stopAuth call.
            fingerprintHelper.startAuth();
        }

        fingerprintView = LayoutInflater.from(hostActivity).inflate(R.layout.fingerprint_dialog, null);
        TextView fingerprintTitle = (TextView) fingerprintView.findViewById(R.id.fingerprint_dialog_title_tv);
        fingerprintTitle.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_register_for_fingerprint_details));
        // Stored colours are hex without the leading '#', so a stored "FF5722" becomes "#FF5722"
        // before parsing.
        fingerprintTitle.setBackgroundColor(Color.parseColor("#" + AppPreferences.getColorAccent(hostActivity)));
        fingerprintTitle.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(hostActivity)));


        // The only button is skip; it stops listening, clears the showing flag and navigates
        // onward without mapping the email to the device.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(hostActivity)
                .setView(fingerprintView)
                .setNegativeButton(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_skip_and_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            fingerprintHelper.stopAuth();
                        }

                        fingerprintDialogShowing = false;

						/*  Navigate to successful login activity */
                        navigateToSuccessActivity();
                    }
                });
        fingerprintDialog = dialogBuilder.create();
        fingerprintDialog.show();
        // The flag is raised after show so that onAuthSuccess treats a match as a registration
        // from this point on.
        fingerprintDialogShowing = true;
    }

    /**
     * The entered code goes to signInWithOtpCode; the dialog's failure callback only clears
     * phoneVerified and does not resend.
     */
    private void showOtpDialog() {
        CommonMethods.showOtpDialog(hostActivity, new ActionCallback() {
            @Override
            public void onFailure() {
                phoneVerified = false;
            }

            @Override
            public void onInputSubmitted(String otp) {
                signInWithOtpCode(otp);
            }
        });
    }

    /**
     * Shows the policy page in a full-screen dialog; Cancel just closes it, while Accept records
     * acceptance and repeats the sign-up click, so validation and JSON building run again.
     */
    private void showPrivacyPolicyPopup() {

        View view = LayoutInflater.from(hostActivity).inflate(R.layout.privacy_policy_webview_popup, null);

        final Dialog dialog = new Dialog(hostActivity);
        dialog.setContentView(view);
        dialog.show();
        TextView textViewTitle = view.findViewById(R.id.textViewTitle);
        WebView webView = view.findViewById(R.id.webview);
        Button buttonCancel = view.findViewById(R.id.buttonCancel);
        Button btnContinue = view.findViewById(R.id.buttonAccept);
        final RelativeLayout progressLayout = view.findViewById(R.id.relativeLayoutProgressBar);
        // Setting a null listener still marks the overlay clickable, so taps on it while a page
        // loads do not reach the views beneath.
        progressLayout.setOnClickListener(null);

        textViewTitle.setBackgroundColor(CommonMethods.parseColorSafe(AppPreferences.getColorPrimary(hostActivity)));
        textViewTitle.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_accept_privacy_policy));

        buttonCancel.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_cancel));
        buttonCancel.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.light_gray));
        buttonCancel.setTextColor(Color.BLACK);
        CommonMethods.applyShadowAnimation(buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnContinue.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_accept));
        btnContinue.setBackgroundColor(CommonMethods.parseColorSafe(AppPreferences.getColorPrimary(hostActivity)));
        btnContinue.setTextColor(Color.WHITE);
        CommonMethods.applyShadowAnimation(btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyPolicyAccepted = true;
                dialog.dismiss();
                // On this repeated click privacyPolicyAccepted is true, so a form that still
                // validates goes straight to registerSignUpUser.
                signUpButton.performClick();
            }
        });

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(privacyPolicyUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading overlay is hidden on each finished page and shown again when a new
                // page starts inside the WebView.
                progressLayout.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressLayout.setVisibility(View.VISIBLE);

            }
        });
        // The size is set after show() so the dialog's window fills the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    /**
     * An empty trimmed value gets the required error, a malformed one the valid-email error, and a
     * valid one has its error cleared.
     */
    private boolean validateEmail(EditText emailField) {
        if (emailField != null && emailField.getText().toString().trim().isEmpty()) {
            emailField.setError(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_required));
            return false;
        }

        if (!(CommonMethods.isValidEmail(emailField.getText().toString().trim()))) {
            emailField.setError(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_enter_valid_email));
            return false;
        } else {
            emailField.setError(null);
            return true;
        }
    }

    /**
     * True means sign-up may go on now; false means either an error was shown or a code was sent,
     * in which case the flow comes back through performClick after verification.
     */
    private boolean validatePhone(EditText mobileField) {
        // A number unchanged since the last verification counts as verified; for example, after
        // "+441234567890" was verified, editing only the name and tapping again passes without a
        // new code.
        if (previousPhoneNumber.equalsIgnoreCase(countryCodePicker.getFullNumberWithPlus())) {
            phoneVerified = true;
        }
        if (phoneVerified) {
            return true;
        }
/*Phone number fields are hidden*/
        if (mobileField != null && mobileField.getVisibility() == View.GONE) {
            return true;
            /*Phone number verification is enabled*/

        } else if (phoneVerificationEnabled) {

            // With verification on, any non-empty number stops sign-up here: a valid number starts
            // sendOtp and an invalid one shows a toast.
            if (mobileField != null && !mobileField.getText().toString().trim().isEmpty()) {
                if (countryCodePicker.isValidFullNumber()) {
                    String phoneNumber = countryCodePicker.getFullNumberWithPlus();
                    sendOtp(phoneNumber);
                } else
                    Toast.makeText(hostActivity, CommonMethods.getLocalizedString(hostActivity, R.string.app_text_invalid_phone_number), Toast.LENGTH_LONG).show();
                return false;
                /*Number left empty*/

            } else if (mobileNumberRequired) {

                // A required but empty number gets the required error on the field.
                if (mobileField != null && mobileField.getText().toString().trim().isEmpty()) {
                    mobileField.setError(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_required));
                    return false;
                }
                if (mobileNumberRequired || mobileField == null || !mobileField.getText().toString().trim().isEmpty()) {

                    if (countryCodePicker.isValidFullNumber()) {
                        String phoneNumber = countryCodePicker.getFullNumberWithPlus();
                        sendOtp(phoneNumber);
                    } else
                        Toast.makeText(hostActivity, CommonMethods.getLocalizedString(hostActivity, R.string.app_text_invalid_phone_number), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }

        // Reached with verification off, or with verification on but an empty optional number; it
        // fails only when a number is required and the field is empty.
        return (!mobileNumberRequired || mobileField == null || !mobileField.getText().toString().trim().isEmpty());
    }

    /*Validate all forms in this fragment.*/
    private boolean validateForm() {
        // The && chain stops at the first failure, so only one field shows an error per tap, and
        // validatePhone runs last so a code is sent only after every other field is valid.
        return (validateRequired(firstNameField) && validateRequired(lastNameField)
                && validateEmail(emailField) && validateRequired(passwordField) && validateRequired(confirmPasswordField)
                && passwordsMatch(passwordField.getText().toString().trim(), confirmPasswordField.getText().toString().trim())
                && validatePhone(mobileField));
    }

    /**
     * An empty trimmed value gets the required error; otherwise any earlier error is cleared.
     */
    private boolean validateRequired(EditText fieldToValidate) {
        if (fieldToValidate != null && fieldToValidate.getText().toString().trim().isEmpty()) {
            fieldToValidate.setError(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_required));
            return false;
        }
        fieldToValidate.setError(null);
        return true;
    }

    /**
     * Builds a credential from the verificationId saved in onCodeSent and the typed code, then
     * signs in with Firebase to prove the code.
     */
    private void signInWithOtpCode(String otpCode) {
        PhoneAuthCredential phoneAuthCredential = PhoneAuthProvider.getCredential(verificationId, otpCode);
        firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // The number is stored before the repeated click because the click handler
                    // clears phoneVerified, and validatePhone restores it by matching this value.
                    previousPhoneNumber = countryCodePicker.getFullNumberWithPlus();
                    phoneVerified = true;
                    signUpButton.performClick();
                } else {
                    // On a wrong or expired code only a toast appears; previousPhoneNumber is
                    // unchanged, so the next tap sends or reuses a code again.
                    Toast.makeText(hostActivity, CommonMethods.getLocalizedString(hostActivity, R.string.app_text_error_number_verification), Toast.LENGTH_LONG).show();

                }

            }
        });
    }

    /**
     * Left-pads single digits for the dd/MM/yyyy text; 7 becomes "07" and 12 stays "12".
     */
    public String twoDigits(int n) {
        if (n <= 9) return ("0" + String.valueOf(n));
        return String.valueOf(n);
    }

    /**
     * Sends empty email and user_type values; errors are ignored, so on failure no titles are
     * added and the phone fields keep their layout state.
     */
    public void fetchSignupDetails() {
        /*Fetch the sign up details*/
        HashMap<String, String> params = new HashMap<>();
        params.put("email", "");
        params.put("user_type", "");

        NetworkModel networkModel = new NetworkModel(hostActivity).setURL(AppConstants.SIGN_UP_DETAILS_URL).setActivity(getActivity())
                .setHeaderParams(null)
                .setParams(params)
                .setMessage("FragmentSignUp.java - fillSignupDetails - Register User")
                .setVolleyCallback(new VolleyHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // handleSignupDetailsResponse checks install_module before applying titles
                        // and phone settings.
                        handleSignupDetailsResponse(result);

                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });

        VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(networkModel);
    }

    /**
     * All four phone views are hidden; validatePhone reads only the mobile field's visibility to
     * skip phone checks.
     */
    public void hidePhoneFields() {
        countryCodePicker.setVisibility(View.GONE);
        mobileField.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        enterMobileNumberLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no dialog was built or it is already closed, so it can be called from any
     * callback path.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Throttles sends: a code is requested when none has been sent, more than 60 s have passed
     * since the last one, or the number differs; otherwise the OTP dialog reopens for the code
     * already sent.
     */
    public void sendOtp(String phoneNumber) {
        if (lastOtpSentTime == 0 || SystemClock.elapsedRealtime() - lastOtpSentTime > resendTimeoutMs || !phoneNumber.equalsIgnoreCase(lastPhoneNumber)) {
            // A value of four characters or fewer is taken as a bare country code, and the field
            // text is appended; for example "+44" plus "7700900123" becomes "+447700900123".
            if (phoneNumber.length() <= 4)
                phoneNumber = phoneNumber + mobileField.getText().toString().trim();
            PhoneAuthOptions.Builder phoneAuthOptionsBuilder =
                    PhoneAuthOptions.newBuilder(firebaseAuth);
            phoneAuthOptionsBuilder.setPhoneNumber(phoneNumber);
            phoneAuthOptionsBuilder.setTimeout(resendTimeoutMs, TimeUnit.MILLISECONDS);
            phoneAuthOptionsBuilder.setActivity(hostActivity);
            phoneAuthOptionsBuilder.setCallbacks(verificationCallbacks);
            PhoneAuthProvider.verifyPhoneNumber(phoneAuthOptionsBuilder.build());
            // The stored number is the one actually sent, after any appending above, so the next
            // comparison uses the same form.
            lastPhoneNumber = phoneNumber;
            // The progress dialog stays up until onCodeSent, onVerificationCompleted or
            // onVerificationFailed dismisses it.
            showProgress();
        } else
            showOtpDialog();

    }

    /**
     * Registering the mobile field with the picker lets isValidFullNumber and
     * getFullNumberWithPlus read the typed digits together with the selected country.
     */
    public void showPhoneFields() {
        enterMobileNumberLayout.setVisibility(View.VISIBLE);
        countryCodePicker.setVisibility(View.VISIBLE);
        mobileLayout.setVisibility(View.VISIBLE);
        mobileField.setVisibility(View.VISIBLE);
        countryCodePicker.registerCarrierNumberEditText(mobileField);
    }

    /**
     * Builds a new dialog on every call and replaces the field; the font path has its "fonts/"
     * prefix removed, so "fonts/Roboto.ttf" is passed as "Roboto.ttf".
     */
    public void showProgress() {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(hostActivity);
        dialogBuilder.typeface(AppPreferences.getFontType(hostActivity).replace("fonts/", ""), AppPreferences.getFontType(hostActivity).replace("fonts/", ""));
        dialogBuilder.title(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_wait));
        dialogBuilder.content(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_loading));
        dialogBuilder.progress(true, 0);
        progressDialog = dialogBuilder.build();
        progressDialog.show();
    }

    /**
     * Must run before any sendOtp call, since it creates the FirebaseAuth instance and the
     * callbacks object that sendOtp passes to Firebase; onCreateView calls it during setup.
     */
    public void setupPhoneVerificationCallbacks() {
        firebaseAuth = FirebaseAuth.getInstance();
        verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken token) {
                super.onCodeSent(s, token);
                verificationId = s;

                dismissProgress();
                // The timestamp is taken when the code is reported sent, so the 60-second throttle
                // in sendOtp counts from delivery, not from the request.
                lastOtpSentTime = SystemClock.elapsedRealtime();
                showOtpDialog();
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                dismissProgress();

                firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            previousPhoneNumber = countryCodePicker.getFullNumberWithPlus();
                            phoneVerified = true;
                            signUpButton.performClick();
                        } else {
                            Toast.makeText(hostActivity, CommonMethods.getLocalizedString(hostActivity, R.string.app_text_error_number_verification), Toast.LENGTH_LONG).show();

                        }
                    }
                });
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {

                // On failure lastOtpSentTime is left unchanged, so the throttle does not block an
                // immediate retry unless an earlier code was sent within the last 60 s.
                dismissProgress();
                Toast.makeText(hostActivity, CommonMethods.getLocalizedString(hostActivity, R.string.app_text_error_number_verification), Toast.LENGTH_LONG).show();

            }


        };
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1; year 1990, month 2, day 5 becomes "05/03/1990",
        // the format initDateOfBirthPicker parses back.
        String dobString = twoDigits(dayOfMonth) + "/" + twoDigits(monthOfYear + 1) + "/" + String.valueOf(year);
        dobField.setText(dobString);
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept in an instance field, so each fragment uses its own host.
        hostActivity = (FragmentActivity) activity;
        // The cast needs the host to be a FragmentActivity, since the date picker uses its support
        // fragment manager.
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: the view references are looked up before the settings request
        // is sent, because its response fills titlesLayout and the phone fields.
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);

		/*  Initialize the variables   */
        globalApp = (GlobalClass) (hostActivity.getApplicationContext());

        String url = AppPreferences.getViewStoreUrl(hostActivity) + AppConstants.SIGN_UP_URL + CommonMethods.getConfigValue(hostActivity);

        // getArguments() must return a bundle; without the key the name stays an empty string.
        if (getArguments().containsKey("activityNameForSuccessfulLogin")) {
            successActivityName = getArguments().getString("activityNameForSuccessfulLogin");
        }

		/*  Define reference variables  */
        firstNameField = (EditText) view.findViewById(R.id.editTextFirstName);
        lastNameField = (EditText) view.findViewById(R.id.editTextLastName);
        emailField = (EditText) view.findViewById(R.id.editTextEmailId);
        mobileField = (EditText) view.findViewById(R.id.editTextMobileNumber);
        dobField = (EditText) view.findViewById(R.id.editTextDateOfBirth);
        passwordField = (EditText) view.findViewById(R.id.editTextPassword);
        confirmPasswordField = (EditText) view.findViewById(R.id.editTextConfirmPassword);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.textInputPassword);
        confirmPasswordLayout = (TextInputLayout) view.findViewById(R.id.textInputConfirmPassword);
        firstNameLayout = (TextInputLayout) view.findViewById(R.id.textInputFirstName);
        lastNameLayout = (TextInputLayout) view.findViewById(R.id.textInputLastName);
        emailLayout = (TextInputLayout) view.findViewById(R.id.textInputEmailId);
        dobLayout = (TextInputLayout) view.findViewById(R.id.textInputDateOfBirth);
        mobileLayout = (TextInputLayout) view.findViewById(R.id.textInputMobileNumber);
        countryCodePicker = (CountryCodePicker) view.findViewById(R.id.sign_up_country_code_picker);
        enterMobileNumberLayout = (LinearLayout) view.findViewById(R.id.enter_mobile_number_linear_layout);

        // The store item is looked up twice; without a store item the policy URL stays null and
        // the popup is never shown.
        if (CommonMethods.getCurrentStoreItem(hostActivity) != null) {
            privacyPolicyUrl = CommonMethods.getCurrentStoreItem(hostActivity).getPrivacyPolicyURL();
        }

        // Availability is computed before the helper is created, and the sign-up success handler
        // reads it again to decide whether to offer registration.
        fingerprintAvailable = CommonMethods.isFingerprintAvailable(hostActivity);

		/*  Instantiate the fingerprint handler class instance to use its public methods    */
        if (AppPreferences.isFingerprintEnabled(hostActivity)) {
            // The helper exists only when the preference is on and a sensor is available;
            // otherwise it stays null and onDetach skips it.
            if (fingerprintAvailable) {
                fingerprintHelper = com.multidots.fingerprintauth.FingerPrintAuthHelper.getHelper(hostActivity, new com.multidots.fingerprintauth.FingerPrintAuthCallback() {
                    @Override
                    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
                        // A match while the registration dialog is up counts as a registration; at
                        // any other time the helper is just stopped.
                        if (fingerprintDialogShowing) {

							/*  Change image icon to green  */
                            ImageView fingerprintIcon = (ImageView) fingerprintView.findViewById(R.id.fingerprint_iv);
                            // The icon turns green first, and the 500 ms delay keeps it visible
                            // before the dialog closes and the email is mapped to the device.
                            fingerprintIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.fingerprint_green));

							/*  Wait a small period of time before dismissing the the dialog    */
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

									/*  Close the dialog    */
                                    fingerprintDialog.dismiss();

									/*  Map the email address with device    */
                                    mapEmailWithDevice();
                                }
                            }, 500);
                        } else {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                fingerprintHelper.stopAuth();
                            }
                        }
                    }

                    @Override
                    public void onNoFingerPrintHardwareFound() {
                        // Marks fingerprint use as off, stops listening and closes the
                        // registration dialog if it is open; the user is then not navigated onward
                        // from this callback.
                        Toast.makeText(hostActivity, CommonMethods.getLocalizedString(hostActivity, R.string.app_text_fingerprint_not_available), Toast.LENGTH_SHORT).show();
                        fingerprintAvailable = false;


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            fingerprintHelper.stopAuth();
                        }


                        if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                            fingerprintDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAuthFailed(int errMsgId, String errString) {
                        // Only these two error ids show a toast; any other id is ignored and
                        // listening continues.
                        switch (errMsgId) {
                            case 456:
                                Toast.makeText(hostActivity, CommonMethods.getLocalizedString(hostActivity, R.string.app_text_fingerprint_not_recognized), Toast.LENGTH_SHORT).show();
                                break;
                            case 843:
                                Toast.makeText(hostActivity, CommonMethods.getLocalizedString(hostActivity, R.string.app_text_fingerprint_wipe_sensor_try_again), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onNoFingerPrintRegistered() {
                        // Handled like missing hardware, but without a toast.
                        fingerprintAvailable = false;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            fingerprintHelper.stopAuth();
                        }

                        if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                            fingerprintDialog.dismiss();
                        }
                    }

                    @Override
                    public void onBelowMarshmallow() {
                        Toast.makeText(hostActivity, CommonMethods.getLocalizedString(hostActivity, R.string.app_text_fingerprint_not_available), Toast.LENGTH_SHORT).show();
                        // Handled like missing hardware: fingerprint use is switched off for this
                        // instance and any open dialog is closed.
                        fingerprintAvailable = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            fingerprintHelper.stopAuth();
                        }

                        if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                            fingerprintDialog.dismiss();
                        }
                    }
                });
            }
        }

        personalDetailsTitle = (TextView) view.findViewById(R.id.textViewPersonalDetails);
        passwordTitle = (TextView) view.findViewById(R.id.textViewPassword);
        signUpButton = (Button) view.findViewById(R.id.buttonSignUp);
        titlesLayout = (LinearLayout) view.findViewById(R.id.linearLayoutTitles);
        sellerLayout = view.findViewById(R.id.layout_register_as_seller_fragment_signup);
        sellerCheckBox = view.findViewById(R.id.checkbox_is_seller_fragment_signup);

        /*Set the hint text*/
        firstNameLayout.setHint(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_first_name));
        lastNameLayout.setHint(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_last_name));
        emailLayout.setHint(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_email));
        dobLayout.setHint(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_dob));
        passwordLayout.setHint(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_password));
        confirmPasswordLayout.setHint(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_confirm_password));
        personalDetailsTitle.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_personal_details));
        passwordTitle.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_password));
        signUpButton.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_signup));
        sellerCheckBox.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_register_as_seller));

        // The seller checkbox is shown only when seller registration is enabled; its value is
        // still sent either way.
        if (AppPreferences.isSellerRegistrationEnabled(hostActivity)) {
            sellerLayout.setVisibility(View.VISIBLE);
        } else {
            sellerLayout.setVisibility(View.GONE);
        }

        CommonMethods.applyShadowAnimation(signUpButton);
        CommonMethods.setActionButtonBackground(hostActivity, signUpButton);
        // Button text colour comes from the stored hex value with '#' prepended, as in the
        // fingerprint dialog.
        signUpButton.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(hostActivity)));
        CommonMethods.clearTextViewStyle(hostActivity, personalDetailsTitle);
        CommonMethods.clearTextViewStyle(hostActivity, passwordTitle);
        CommonMethods.applyInputLayoutFont(hostActivity, confirmPasswordLayout);
        CommonMethods.applyInputLayoutFont(hostActivity, passwordLayout);


        /*Fetch Registration details */
        fetchSignupDetails();
		/*  Initialize date picker   */
        initDateOfBirthPicker();
        // The click handler reads gdprView when clicked, so it sees the value assigned a few lines
        // below.
        setupSignUpClick();
        // The callbacks are created here, before the view is returned, so they exist before a user
        // click can reach sendOtp.
        setupPhoneVerificationCallbacks();
        gdprView = view.findViewById(R.id.gdprView);
        // The GDPR view's visibility depends on the sign-up page id; isGdprAccepted later reads
        // this same view.
        CommonMethods.updateGdprVisibility(hostActivity, gdprView, (AppConstants.PageIds.SIGN_UP_PAGE));
        return view;
    }

    @Override
    public void onDetach() {

		/*  Close fingerprint authentication instance    */
        if (fingerprintHelper != null) {
            // Fingerprint listening is stopped when the fragment leaves its host, so the sensor
            // stops reporting to callbacks that refer to this fragment's dialog and views.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fingerprintHelper.stopAuth();
            }
        }

        super.onDetach();
    }
}
