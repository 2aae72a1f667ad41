/*
 * Drives a login screen with five sign-in routes: email and password, Google, Facebook, a phone
 * number with a one-time code, and a fingerprint tied to a stored email. onCreateView reads the
 * fragment arguments, binds and styles the views, and shows only the routes the preferences
 * enable. It wires each button to a request built as a NetworkModel and sent through VolleyHelper.
 * Each server reply goes to an api...Response method that checks install_module first, then the
 * status, and on success copies login flags, counts and session data into both AppPreferences and
 * the GlobalClass application. openSuccessScreen then routes onward and finishes the host
 * activity, while one lazily built progress dialog is shown before each request and hidden by
 * every reply or error handler.
 */
package com.jaldeza.prestashopgenericapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;
import com.jaldeza.prestashopgenericapp.LoginActivity;
import com.jaldeza.prestashopgenericapp.LoginSignupActivity;
import com.jaldeza.prestashopgenericapp.R;
import com.jaldeza.prestashopgenericapp.callbacks.WishlistAddCallback;
import com.jaldeza.prestashopgenericapp.classes.ActionCallback;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.GdprView;
import com.jaldeza.prestashopgenericapp.models.NetworkModel;
import com.jaldeza.prestashopgenericapp.network.VolleyHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
  /**
   * Chooses the Google and Facebook button captions in onCreateView: "login" and "signup" (case
   * ignored) pick their own texts, and any other value, including this empty default, leaves the
   * captions the layout gives them.
   */
  String loginOrSignUpMode = "";
  /**
   * Fully qualified activity class name read from the arguments; openSuccessScreen compares it,
   * ignoring case, against the wishlist and main activity names to decide where to go after a
   * login.
   */
  String successActivityName = "";
  /**
   * Product to add to the wishlist after login; stays empty unless the arguments carry
   * addProductToWishlist, and openSuccessScreen only acts on it when it is non-empty.
   */
  String wishlistProductId = "";
  /**
   * Set in onAttach before the view is created and used as the context for every dialog, toast and
   * preference read, so the host must be a FragmentActivity or the cast in onAttach throws.
   */
  private FragmentActivity hostActivity;

  // for facebook integration
  private CallbackManager facebookCallbackManager;

  // for google signin
  private GoogleSignInClient googleSignInClient;
  /**
   * Only the email permission is requested, because the Graph callback in startFacebookLogin shows
   * an error and stops when the profile has no email.
   */
  List<String> facebookPermissions = Arrays.asList("email");
  // screen elements
  public Button loginButton;
  public Button phoneLoginButton;
  public Button fingerprintLoginButton;
  public FrameLayout phoneLoginFrame;
  public FrameLayout fingerprintLoginFrame;
  public Button resetPasswordButton;
  public LinearLayout googleLoginLayout;
  public LinearLayout facebookLoginLayout;
  public TextView googleButtonText;
  public TextView facebookButtonText;
  public TextView forgotPasswordText;
  public TextView forgetPasswordEmail;
  public TextView socialAccountText;
  public TextView headingForgetPassword;
  public TextView messageForgetPassword;
  public FrameLayout googleCardView;
  public FrameLayout facebookCardView;
  private EditText emailEditText;
  private EditText passwordEditText;
  private TextInputLayout emailInputLayout;
  private TextInputLayout passwordInputLayout;
  private TextInputLayout forgetEmailInputLayout;
  private GdprView gdprView;
  /**
   * Filled by the phone dialog only after the picker accepts the full number; countryCode keeps
   * its leading plus, so sendOtp receives countryCode + mobileNumber, for example "+1" + "5550100"
   * gives "+15550100".
   */
  public String mobileNumber = "";
  public String countryCode = "";
  public FirebaseAuth firebaseAuth;
  /**
   * Built once in initFirebaseAuth and passed to every verification request in sendOtp, so it must
   * exist before the phone dialog can be confirmed.
   */
  public PhoneAuthProvider.OnVerificationStateChangedCallbacks phoneAuthCallbacks;
  /**
   * Sixty seconds (60 * 1000 = 60000 ms), used both as the Firebase verification timeout and as
   * the window in which sendOtp reopens the code dialog instead of requesting a new code.
   */
  private final Long otpTimeoutMillis = 60 * 1000L;
  /**
   * Remembers the last number sent for verification, the elapsedRealtime of the last onCodeSent (0
   * until a code has been sent), and the id that verifyOtpCode pairs with the typed code;
   * elapsedRealtime counts from boot, so changing the wall clock does not move the reuse window.
   */
  private String lastPhoneNumber = "";
  private long lastOtpSentTime;
  private String verificationId;
  GlobalClass globalApp;
  /**
   * Created on first use by showProgress and reused afterwards, so every request in this fragment
   * shares one dialog.
   */
  private ProgressDialog progressDialog;

  // for Fingerprint
  com.multidots.fingerprintauth.FingerPrintAuthHelper fingerprintHelper;
  /**
   * Starts true and is replaced in onCreateView by CommonMethods.isFingerprintSupported; the
   * helper callbacks set it false when the device reports no hardware, no enrolled fingerprint or
   * a platform below Marshmallow.
   */
  boolean fingerprintAvailable = true;
  View fingerprintView;
  /**
   * True only while the fingerprint dialog is open: showFingerprintDialog sets it after show, and
   * both the cancel button and a cancel clear it, so onAuthSuccess ignores a match that arrives
   * with no dialog on screen.
   */
  boolean fingerprintListening = false;
  /**
   * Recreated on every showFingerprintDialog call; the helper callbacks check it for null because
   * they may fire before any dialog has been built.
   */
  AlertDialog fingerprintDialog;

  // for reset password
  RelativeLayout resetPasswordLayout;

  /**
   * Routes results back from the sign-in screens: request code 9001 is the one startGoogleSignIn
   * uses, so that result is parsed as a Google account; every other code goes to the Facebook
   * CallbackManager, which completes the login started by startFacebookLogin and fires the
   * callback registered there.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 9001) {
      com.google.android.gms.tasks.Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      handleGoogleSignInResult(task);
    } else {
      facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    // hostActivity is stored before super.onAttach so it is already set for everything that runs
    // after attachment.
    hostActivity = (FragmentActivity) activity;
    super.onAttach(activity);
  }

  /**
   * Arguments are required: containsKey is called directly on getArguments(), so the fragment must
   * be created with a bundle, even an empty one. Order matters in a few places: the Facebook app
   * id is set before the SDK is initialised and before the CallbackManager is created, the Google
   * client is built before any click can use it, and initFirebaseAuth runs before the phone dialog
   * can send a code.
   */
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    String url =
        AppPreferences.getBaseUrl(hostActivity)
            + AppConstants.API_FORGOT_PASSWORD
            + CommonMethods.getUrlSuffix(hostActivity);
    String loginUrl =
        AppPreferences.getBaseUrl(hostActivity)
            + AppConstants.API_LOGIN
            + CommonMethods.getUrlSuffix(hostActivity);
    String facebookUrl =
        AppPreferences.getBaseUrl(hostActivity)
            + AppConstants.API_FACEBOOK_LOGIN
            + CommonMethods.getUrlSuffix(hostActivity);
    // Each argument replaces its empty default only when its key is present.
    if (getArguments().containsKey("activityNameForSuccessfulLogin")) {
      successActivityName = getArguments().getString("activityNameForSuccessfulLogin");
    }
    if (getArguments().containsKey("addProductToWishlist")) {
      wishlistProductId = getArguments().getString("addProductToWishlist");
    }
    if (getArguments().containsKey("usedAsLoginOrSignUp")) {
      loginOrSignUpMode = getArguments().getString("usedAsLoginOrSignUp");
    }
    // The application context is cast to GlobalClass, so the app must declare that class as its
    // Application; it holds the in-memory login state that the response handlers update.
    globalApp = (GlobalClass) hostActivity.getApplicationContext();
    FacebookSdk.setApplicationId(AppPreferences.getFacebookAppId(getActivity().getApplicationContext()));
    FacebookSdk.sdkInitialize(hostActivity.getApplicationContext());
    View view = inflater.inflate(R.layout.fragment_login, viewGroup, false);
    // Read by onActivityResult for every non-Google result, so it has to be created here before
    // any Facebook login can start.
    facebookCallbackManager = CallbackManager.Factory.create();
    loginButton = view.findViewById(R.id.buttonLogin);
    phoneLoginButton = view.findViewById(R.id.buttonLoginWithPhoneNumber);
    fingerprintLoginButton = view.findViewById(R.id.buttonLoginWithFingerprint);
    passwordEditText = (EditText) view.findViewById(R.id.editTextPassword);
    passwordInputLayout = (TextInputLayout) view.findViewById(R.id.textInputPassword);
    emailEditText = (EditText) view.findViewById(R.id.editTextEmailAddress);
    emailInputLayout = (TextInputLayout) view.findViewById(R.id.textInputEmailAddress);
    phoneLoginFrame = view.findViewById(R.id.frameLayoutLoginWithPhoneNumber);
    fingerprintLoginFrame = view.findViewById(R.id.frameLayoutLoginWithFingerprint);
    gdprView = view.findViewById(R.id.gdprView);
    CommonMethods.setupGdprView(hostActivity, gdprView, AppConstants.PageIds.LOGIN_PAGE);
    CommonMethods.applyButtonTheme(hostActivity, loginButton);
    CommonMethods.applyButtonTheme(hostActivity, phoneLoginButton);
    CommonMethods.applyButtonTheme(hostActivity, fingerprintLoginButton);
    CommonMethods.stylePasswordField(hostActivity, passwordEditText);
    // The stored button text color is a hex string without the leading hash; Color.parseColor
    // throws IllegalArgumentException if the stored value is not a valid color.
    loginButton.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(hostActivity)));
    phoneLoginButton.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(hostActivity)));
    fingerprintLoginButton.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(hostActivity)));
    emailInputLayout.setHint(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_email));
    passwordInputLayout.setHint(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_password));
    CommonMethods.stylePasswordInputLayout(hostActivity.getApplicationContext(), passwordInputLayout);
    loginButton.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_login));
    phoneLoginButton.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_login_with_phone_number));
    fingerprintLoginButton.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_login_with_fingerprint));
    resetPasswordLayout = view.findViewById(R.id.relativeLayoutResetPassword);
    googleButtonText = view.findViewById(R.id.textViewTextOfGoogleButton);
    socialAccountText = view.findViewById(R.id.textViewSocialAccount);
    facebookButtonText = view.findViewById(R.id.textViewTextOfFacebookButton);
    forgotPasswordText = (TextView) view.findViewById(R.id.textViewForgotPassword);
    socialAccountText.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_login_social_account));
    forgotPasswordText.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_forgot_password));
    if (loginOrSignUpMode.equalsIgnoreCase("login")) {
      googleButtonText.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_login_with_google));
      facebookButtonText.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_login_with_facebook));
    } else if (loginOrSignUpMode.equalsIgnoreCase("signup")) {
      googleButtonText.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_signup_with_google));
      facebookButtonText.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_signup_with_facebook));
    }
    forgetEmailInputLayout = (TextInputLayout) view.findViewById(R.id.textInputForgetPasswordEmail);
    forgetPasswordEmail = (TextView) view.findViewById(R.id.editTextForgetPasswordEmail);
    messageForgetPassword = (TextView) view.findViewById(R.id.textViewMessageForgetPassword);
    headingForgetPassword = (TextView) view.findViewById(R.id.textViewHeadingForgetPassword);
    facebookCardView = (FrameLayout) view.findViewById(R.id.cardViewFacebook);
    googleCardView = (FrameLayout) view.findViewById(R.id.cardViewGoogle);
    resetPasswordButton = (Button) view.findViewById(R.id.buttonResetPassword);
    resetPasswordButton.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_submit));
    messageForgetPassword.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_forget_password));
    forgetEmailInputLayout.setHint(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_enter_your_email));
    headingForgetPassword.setText(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_reset_password));
    // The reset password panel starts hidden; the forgot password link slides it in, and tapping
    // the panel or a successful reset slides it out.
    resetPasswordLayout.setVisibility(View.GONE);
    CommonMethods.styleTextView(hostActivity, forgotPasswordText);
    CommonMethods.styleTextView(hostActivity, socialAccountText);
    CommonMethods.styleTextView(hostActivity, googleButtonText);
    CommonMethods.styleTextView(hostActivity, facebookButtonText);
    CommonMethods.styleTextView(hostActivity, messageForgetPassword);
    CommonMethods.styleTextView(hostActivity, headingForgetPassword);

    googleLoginLayout = view.findViewById(R.id.linearLayoutLoginWithGoogle);
    // If Google already has a signed-in account on this device, it goes straight to the store
    // check without the account picker; otherwise the Google sign-in screen is started and its
    // result returns through onActivityResult.
    googleLoginLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(hostActivity);
            if (account != null) {
              validateGoogleAccount(account, account.getEmail());
            } else {
              startGoogleSignIn();
            }
          }
        });

    facebookLoginLayout = view.findViewById(R.id.linearLayoutLoginWithFaceBook);
    facebookLoginLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            startFacebookLogin();
          }
        });
    // Each social card is shown only when its preference is enabled, and the social account
    // heading is shown when at least one of the two is; with both off, the heading and both cards
    // are gone.
    if (AppPreferences.isFacebookLoginEnabled(getActivity().getApplicationContext())) {
      facebookCardView.setVisibility(View.VISIBLE);
    } else {
      facebookCardView.setVisibility(View.GONE);
    }
    if (AppPreferences.isGoogleLoginEnabled(getActivity().getApplicationContext())) {
      googleCardView.setVisibility(View.VISIBLE);
    } else {
      googleCardView.setVisibility(View.GONE);
    }
    if (AppPreferences.isFacebookLoginEnabled(getActivity().getApplicationContext())
        || AppPreferences.isGoogleLoginEnabled(getActivity().getApplicationContext())) {
      socialAccountText.setVisibility(View.VISIBLE);
    } else {
      socialAccountText.setVisibility(View.GONE);
    }

    CommonMethods.applyClickEffect(loginButton);
    CommonMethods.applyClickEffect(phoneLoginButton);
    CommonMethods.applyClickEffect(fingerprintLoginButton);
    CommonMethods.applyClickEffect(resetPasswordButton);
    CommonMethods.applyClickEffect(forgotPasswordText);
    CommonMethods.applyClickEffect(facebookLoginLayout);
    CommonMethods.applyClickEffect(googleLoginLayout);
    // Built before any click can reach startGoogleSignIn, which reads googleSignInClient.
    initGoogleSignIn();
    setupLoginClick();
    // Phone login is offered only when the stored status equals "1" (case ignored); otherwise no
    // click listener is attached and both the button and its frame are hidden.
    if (AppPreferences.getPhoneLoginStatus(hostActivity).equalsIgnoreCase("1")) {
      phoneLoginButton.setVisibility(View.VISIBLE);
      phoneLoginFrame.setVisibility(View.VISIBLE);
      setupPhoneLoginClick();
    } else {
      phoneLoginButton.setVisibility(View.GONE);
      phoneLoginFrame.setVisibility(View.GONE);
    }
    // The helper is built only when fingerprint login is enabled, a fingerprint email is stored
    // and the device supports it. In that branch the button keeps the visibility the layout gives
    // it and gets its click handler; in the other branch at least one condition is false, so
    // updateFingerprintButtonVisibility hides the button and its frame.
    fingerprintAvailable = CommonMethods.isFingerprintSupported(hostActivity);
    if (AppPreferences.isFingerprintLoginEnabled(hostActivity)
        && !AppPreferences.getFingerprintEmail(hostActivity).trim().isEmpty()
        && fingerprintAvailable) {
      fingerprintHelper =
          com.multidots.fingerprintauth.FingerPrintAuthHelper.getHelper(
              hostActivity,
              new com.multidots.fingerprintauth.FingerPrintAuthCallback() {
                @Override
                public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
                  // A match counts only while the dialog is open; a match with no dialog just
                  // stops the sensor.
                  if (fingerprintListening) {
                    ImageView fingerprintImage =
                        (ImageView) fingerprintView.findViewById(R.id.fingerprint_iv);
                    // The icon turns green first, and the login request and the dismissal wait 500
                    // ms so the change is visible before the progress dialog appears.
                    fingerprintImage.setImageDrawable(
                        ContextCompat.getDrawable(hostActivity, R.drawable.fingerprint_green));

                    final Handler handler = new Handler();
                    handler.postDelayed(
                        new Runnable() {
                          @Override
                          public void run() {
                            loginWithFingerprint();
                            fingerprintDialog.dismiss();
                          }
                        },
                        500);

                  } else {
                    // startAuth and stopAuth are only called at SDK 16 and above, the same guard
                    // used everywhere the helper is started or stopped.
                    if (Build.VERSION.SDK_INT >= 16) {
                      fingerprintHelper.stopAuth();
                    }
                  }
                }

                @Override
                public void onNoFingerPrintHardwareFound() {
                  Toast.makeText(
                          hostActivity,
                          CommonMethods.getLocalizedString(hostActivity, R.string.app_text_fingerprint_not_available),
                          Toast.LENGTH_SHORT)
                      .show();
                  // Clearing fingerprintAvailable records that this device cannot authenticate;
                  // any open dialog is closed because no match will come.
                  fingerprintAvailable = false;
                  if (Build.VERSION.SDK_INT >= 16) {
                    fingerprintHelper.stopAuth();
                  }
                  if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                    fingerprintDialog.dismiss();
                  }
                }

                @Override
                public void onAuthFailed(int i, String str) {
                  // Only the two failure codes listed here produce a message; any other code is
                  // ignored and the dialog is left open.
                  switch (i) {
                    case 456:
                      Toast.makeText(
                              hostActivity,
                              CommonMethods.getLocalizedString(hostActivity, R.string.app_text_fingerprint_not_recognized),
                              Toast.LENGTH_SHORT)
                          .show();
                      break;
                    case 843:
                      Toast.makeText(
                              hostActivity,
                              CommonMethods.getLocalizedString(
                                  hostActivity, R.string.app_text_fingerprint_wipe_sensor_try_again),
                              Toast.LENGTH_SHORT)
                          .show();
                      break;
                  }
                }

                // Unlike the other unavailable cases, no message is shown here; the sensor stops
                // and any open dialog closes.
                @Override
                public void onNoFingerPrintRegistered() {
                  fingerprintAvailable = false;
                  if (Build.VERSION.SDK_INT >= 16) {
                    fingerprintHelper.stopAuth();
                  }
                  if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                    fingerprintDialog.dismiss();
                  }
                }

                @Override
                public void onBelowMarshmallow() {
                  Toast.makeText(
                          hostActivity,
                          CommonMethods.getLocalizedString(hostActivity, R.string.app_text_fingerprint_not_available),
                          Toast.LENGTH_SHORT)
                      .show();
                  fingerprintAvailable = false;
                  if (Build.VERSION.SDK_INT >= 16) {
                    fingerprintHelper.stopAuth();
                  }
                  if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
                    fingerprintDialog.dismiss();
                  }
                }
              });
      setupFingerprintClick();
    } else {
      updateFingerprintButtonVisibility();
    }
    initFirebaseAuth();
    setupResetPasswordLayout();
    setupForgotPasswordLink();
    setupResetPasswordClick();
    // The host is LoginSignupActivity when a wishlist product is pending and LoginActivity
    // otherwise; any exception from the cast or from showTutorial is caught so the view is still
    // returned.
    try {
      if (getArguments().containsKey("addProductToWishlist")) {
        ((LoginSignupActivity) getActivity()).showTutorial(this);
      } else {

        ((LoginActivity) getActivity()).showTutorial(this);
      }
    } catch (Exception exception) {
    }
    return view;
  }

  /**
   * Requests a verification code for a full number such as "+15550100". With onCodeSent at
   * elapsedRealtime 100000 ms and a repeat for the same number at 130000 ms, the difference 30000
   * is within 60000, so only the code dialog reopens and verificationId stays the same; at 170000
   * ms, or for another number, a new request is made and the progress dialog waits for onCodeSent.
   */
  public void sendOtp(String phoneNumber) {
    // Reuse the pending verification when the same number is requested again within the timeout
    if (lastOtpSentTime != 0
        && SystemClock.elapsedRealtime() - lastOtpSentTime <= otpTimeoutMillis
        && phoneNumber.equalsIgnoreCase(lastPhoneNumber)) {
      waitForAutoOtp();
    } else {
      PhoneAuthOptions options =
          PhoneAuthOptions.newBuilder(firebaseAuth)
              .setPhoneNumber(phoneNumber)
              .setTimeout(otpTimeoutMillis, TimeUnit.MILLISECONDS)
              .setActivity(hostActivity)
              .setCallbacks(phoneAuthCallbacks)
              .build();
      // lastPhoneNumber is updated as soon as the request is made, while lastOtpSentTime only
      // moves when Firebase reports onCodeSent.
      PhoneAuthProvider.verifyPhoneNumber(options);
      lastPhoneNumber = phoneNumber;
      showProgress();
    }
  }

  /**
   * Must run before sendOtp, which hands phoneAuthCallbacks to Firebase. Firebase then reports one
   * of three outcomes: a code was sent and the user types it, the number was verified without
   * typing, or verification failed.
   */
  public void initFirebaseAuth() {
    firebaseAuth = FirebaseAuth.getInstance();
    phoneAuthCallbacks =
        new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
          @Override
          public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            super.onCodeSent(verificationId, token);
            // The id is kept on the fragment rather than in the callback because verifyOtpCode
            // needs it later to build the credential from the typed code.
            LoginFragment.this.verificationId = verificationId;
            hideProgress();
            lastOtpSentTime = SystemClock.elapsedRealtime();
            waitForAutoOtp();
          }

          // Firebase supplied a credential without the user typing the code; it is signed in
          // directly and, on success, the same store login request as the typed-code path in
          // verifyOtpCode follows.
          @Override
          public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
            hideProgress();
            firebaseAuth
                .signInWithCredential(phoneAuthCredential)
                .addOnCompleteListener(
                    new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
                      @Override
                      public void onComplete(@NonNull com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
                        if (task.isSuccessful()) {
                          loginUserWithPhoneNumber();
                        } else {
                          Toast.makeText(
                                  hostActivity,
                                  CommonMethods.getLocalizedString(hostActivity, R.string.app_text_error_number_verification),
                                  Toast.LENGTH_LONG)
                              .show();
                        }
                      }
                    });
          }

          @Override
          public void onVerificationFailed(@NonNull FirebaseException e) {
            // A failed verification hides the progress dialog and shows the error; the phone
            // fields and lastOtpSentTime are left as they were.
            hideProgress();
            Toast.makeText(
                    hostActivity,
                    CommonMethods.getLocalizedString(hostActivity, R.string.app_text_error_number_verification),
                    Toast.LENGTH_LONG)
                .show();
          }
        };
  }

  /**
   * First step of phone login: asks the store whether the number from the dialog belongs to an
   * account, sending the national number and the country code separately; only a positive answer
   * in apiCheckPhoneNumberResponse leads to a Firebase code request.
   */
  private void verifyPhoneNumber() {
    showProgress();
    HashMap<String, String> urlParms = new HashMap<>();
    urlParms.put("mobile_number", mobileNumber);
    urlParms.put("country_code", countryCode);
    NetworkModel model =
        new NetworkModel(hostActivity)
            .setURL(AppConstants.API_CHECK_PHONE_NUMBER)
            .setActivity(getActivity())
            .setHeaderParams(null)
            .setParams(urlParms)
            .setMessage("FragmentLogin.java - verifyPhoneNumber - Check if Phone Number is registered")
            .setVolleyCallback(
                new VolleyHelper.ResponseCallback() {
                  @Override
                  public void onSuccess(String s) {
                    apiCheckPhoneNumberResponse(s);
                  }

                  // On a network error only the progress dialog is hidden; no message is shown by
                  // this fragment, and the same holds for every request below.
                  @Override
                  public void onError(VolleyError error) {
                    hideProgress();
                  }
                });

    VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(model);
  }

  /**
   * Runs only after Firebase has signed in the phone credential; sends the same number fields plus
   * the current session data from GlobalClass, and the reply goes to
   * apiLoginWithPhoneNumberResponse.
   */
  private void loginUserWithPhoneNumber() {
    showProgress();
    HashMap<String, String> urlParms = new HashMap<>();
    urlParms.put("mobile_number", mobileNumber);
    urlParms.put("country_code", countryCode);
    urlParms.put("session_data", globalApp.getSessionData());
    NetworkModel model =
        new NetworkModel(hostActivity)
            .setURL(AppConstants.API_PHONE_NUMBER_LOGIN)
            .setActivity(getActivity())
            .setHeaderParams(null)
            .setParams(urlParms)
            .setMessage("FragmentLogin.java - loginUserWithPhoneNumber - Phone Number Login")
            .setVolleyCallback(
                new VolleyHelper.ResponseCallback() {
                  @Override
                  public void onSuccess(String s) {
                    apiLoginWithPhoneNumberResponse(s);
                  }

                  @Override
                  public void onError(VolleyError error) {
                    hideProgress();
                  }
                });

    VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(model);
  }

  private void setupResetPasswordLayout() {
    // Taps on the panel that no child view handles close it.
    resetPasswordLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            hideResetPasswordLayout();
          }
        });
  }

  private void setupForgotPasswordLink() {
    forgotPasswordText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            resetPasswordLayout.setVisibility(View.VISIBLE);
            Animation animation =
                AnimationUtils.loadAnimation(hostActivity, R.anim.bottom_up); // bottom to top animation
            resetPasswordLayout.startAnimation(animation);
            animation.setDuration(AppConstants.ANIMATION_DURATION);
          }
        });
  }

  private void setupFingerprintClick() {
    fingerprintLoginButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            showFingerprintDialog();
          }
        });
  }

  private void setupPhoneLoginClick() {
    phoneLoginButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            showPhoneNumberDialog();
          }
        });
  }

  /**
   * Both fields are trimmed before validation and before sending, so a password with surrounding
   * spaces is sent without them. The email is checked first and validation stops at the first
   * failing check with its toast; the GDPR check comes only after both pass, and no request is
   * made until the terms are accepted.
   */
  private void setupLoginClick() {
    loginButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            hideKeyboard();
            final String email = emailEditText.getText().toString().trim();
            final String password = passwordEditText.getText().toString().trim();
            if (validateEmail(email) && validatePassword(password)) {
              if (CommonMethods.isGdprAccepted(hostActivity, gdprView)) {
                showProgress();
                HashMap<String, String> urlParms = new HashMap<>();
                urlParms.put("email", email);
                urlParms.put("password", password);
                // The current session data from GlobalClass goes with the credentials; on success
                // apiLoginResponse replaces it with the one in the reply.
                urlParms.put("session_data", globalApp.getSessionData());
                NetworkModel model =
                    new NetworkModel(hostActivity)
                        .setURL(AppConstants.API_LOGIN)
                        .setActivity(getActivity())
                        .setHeaderParams(null)
                        .setParams(urlParms)
                        .setMessage("FragmentLogin.java - onLogin_Click - Normal Login")
                        .setVolleyCallback(
                            new VolleyHelper.ResponseCallback() {
                              @Override
                              public void onSuccess(String s) {
                                // The email typed here, not one from the reply, is what
                                // apiLoginResponse stores as the customer email.
                                apiLoginResponse(s, email);
                              }

                              @Override
                              public void onError(VolleyError error) {
                                hideProgress();
                              }
                            });

                VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(model);
              } else {
                Toast.makeText(
                        hostActivity,
                        CommonMethods.getLocalizedString(
                            hostActivity, R.string.app_text_gdpr_please_select_terms_and_conditions),
                        Toast.LENGTH_LONG)
                    .show();
              }
            }
          }
        });
  }

  /**
   * Only the email is validated; the trimmed text is read again when building the request, and the
   * reply is handled by apiForgetPasswordResponse.
   */
  private void setupResetPasswordClick() {
    resetPasswordButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            hideKeyboard();
            if (validateEmail(forgetPasswordEmail.getText().toString().trim())) {
              showProgress();
              HashMap<String, String> urlParms = new HashMap<>();
              urlParms.put("email", forgetPasswordEmail.getText().toString().trim());
              NetworkModel model =
                  new NetworkModel(hostActivity)
                      .setURL(AppConstants.API_FORGOT_PASSWORD)
                      .setActivity(getActivity())
                      .setHeaderParams(null)
                      .setParams(urlParms)
                      .setMessage(
                          "FragmentLogin.java - onResetPasswordButton_Click - Reset Password")
                      .setVolleyCallback(
                          new VolleyHelper.ResponseCallback() {
                            @Override
                            public void onSuccess(String s) {
                              apiForgetPasswordResponse(s);
                            }

                            @Override
                            public void onError(VolleyError error) {
                              hideProgress();
                            }
                          });

              VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(model);
            }
          }
        });
  }

  /**
   * Decides where to go after any successful login, then always finishes the host activity. The
   * wishlist branch applies only when a product id is pending and the target is WishlistActivity;
   * it adds the product with empty callbacks and starts no activity itself. A MainActivity target
   * is started directly, and every other target, including an empty name, goes through
   * CommonMethods.handleLoginRedirect.
   */
  private void openSuccessScreen() {
    Class<?> descActivity = null;
    // If the name does not resolve to a class, the stack trace is printed and descActivity stays
    // null; it is only used in the MainActivity branch.
    if (successActivityName != null) {
      try {
        descActivity = Class.forName(successActivityName);
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }
    if (!wishlistProductId.isEmpty()
        && successActivityName.equalsIgnoreCase("com.jaldeza.prestashopgenericapp.WishlistActivity")) {
      CommonMethods.addProductToWishlist(getContext().getApplicationContext(),
          getActivity(), wishlistProductId,
          new WishlistAddCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
          });
    } else if (successActivityName.equalsIgnoreCase("com.jaldeza.prestashopgenericapp.MainActivity")) {
      startActivity(new Intent(hostActivity, descActivity));
    } else {
      CommonMethods.handleLoginRedirect(getContext().getApplicationContext(), getActivity());
    }
    hostActivity.finish();
  }

  /**
   * Unlike the login replies, status and message sit at the top level of this reply. Only
   * JSONException is caught, so a missing key goes to handleException. On success the panel closes
   * and the email field is cleared before the server message is shown; a status other than success
   * or failure gets the generic error text.
   */
  private void apiForgetPasswordResponse(String s) {
    try {
      hideProgress();
      JSONObject response = new JSONObject(s);
      String installModule = response.getString("install_module");
      // A non-empty install_module means the server wants a module message shown, and the status
      // is not read at all; every response handler in this fragment checks this first.
      if (!installModule.toString().trim().isEmpty()) {
        CommonMethods.showInstallModuleMessage(getActivity(), installModule.toString().trim());
      } else {
        String status = response.getString("status");
        String message = response.getString("message");
        if (status.equalsIgnoreCase("success")) {
          hideResetPasswordLayout();
          forgetPasswordEmail.setText("");
          Toast.makeText(hostActivity, message, Toast.LENGTH_LONG).show();
        } else if (status.equalsIgnoreCase("failure")) {
          Toast.makeText(hostActivity, message, Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(
                  hostActivity,
                  CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_went_wrong),
                  Toast.LENGTH_LONG)
              .show();
        }
      }
    } catch (JSONException e) {
      CommonMethods.handleException(getActivity(), e);
    }
  }

  /**
   * Handles the social login reply for a Facebook account: on success it records a Facebook login,
   * clears the Google, other social and normal flags in both AppPreferences and GlobalClass, and
   * stores the Graph email as both the customer and the social email. A failure status shows the
   * server message and any other status shows nothing. Any exception, including a non-numeric
   * count from Integer.parseInt, goes to handleException.
   */
  private void apiFacebookLoginResponse(String s, final String email) {
    try {
      hideProgress();
      JSONObject response = new JSONObject(s);
      String installModule = response.getString("install_module");
      if (!installModule.toString().trim().isEmpty()) {
        CommonMethods.showInstallModuleMessage(getActivity(), installModule.toString().trim());
      } else {
        final String status = response.getJSONObject("login_user").getString("status");
        final String message = response.getJSONObject("login_user").getString("message");
        if (status.equalsIgnoreCase("success")) {
          // The counts arrive as strings and are parsed to int, so "3" becomes 3; the same value
          // is then kept both in GlobalClass and in preferences.
          int wishlistCount =
              Integer.parseInt(
                  response.getJSONObject("login_user").getString("wishlist_count"));
          String session_data = response.getJSONObject("login_user").getString("session_data");
          int cartCount =
              Integer.parseInt(response.getJSONObject("login_user").getString("cart_count"));
          AppPreferences.setLoggedIn(hostActivity, true);
          AppPreferences.setFacebookLogin(hostActivity, true);
          AppPreferences.setCustomerEmail(hostActivity, email);
          AppPreferences.setGoogleLogin(hostActivity, false);
          AppPreferences.setOtherSocialLogin(hostActivity, false);
          AppPreferences.setNormalLogin(hostActivity, false);
          globalApp.setGoogleLogin(false);
          globalApp.setOtherSocialLogin(false);
          globalApp.setNormalLogin(false);
          globalApp.setLoggedIn(true);
          globalApp.setFacebookLogin(true);
          globalApp.setCustomerEmail(email);
          globalApp.setSocialEmail(email);
          globalApp.setWishlistCount(wishlistCount);
          globalApp.setSessionData(session_data);
          globalApp.setCartCount(cartCount);
          AppPreferences.setCartCount(hostActivity, cartCount);
          AppPreferences.setWishlistCount(hostActivity, wishlistCount);
          // Session data reaches preferences after the in-memory copy, and openSuccessScreen runs
          // last so the next screen starts with the updated state.
          AppPreferences.setSessionData(
              getActivity(),
              hostActivity,
              session_data);

          openSuccessScreen();
        } else if (status.equalsIgnoreCase("failure")) {
          Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
        }
      }
    } catch (Exception e) {
      CommonMethods.handleException(getActivity(), e);
    }
  }

  /**
   * Handles the social login reply for a Google account. It differs from the Facebook handler in
   * clearing the stored profile image first and then, only when the account has a photo, saving
   * that URL both as the stored image and as the social image in GlobalClass; an account without a
   * photo ends with an empty stored image URL.
   */
  private void apiSocialLoginResponse(final GoogleSignInAccount account, String s, final String email) {
    try {
      hideProgress();
      JSONObject response = new JSONObject(s);
      String installModule = response.getString("install_module");
      if (!installModule.toString().trim().isEmpty()) {
        CommonMethods.showInstallModuleMessage(getActivity(), installModule.toString().trim());
      } else {
        final String status = response.getJSONObject("login_user").getString("status");
        final String message = response.getJSONObject("login_user").getString("message");
        if (status.equalsIgnoreCase("success")) {
          final int wishlistCount =
              Integer.parseInt(
                  response.getJSONObject("login_user").getString("wishlist_count"));
          final String session_data = response.getJSONObject("login_user").getString("session_data");
          final int cartCount =
              Integer.parseInt(response.getJSONObject("login_user").getString("cart_count"));
          AppPreferences.setLoggedIn(hostActivity, true);
          AppPreferences.setGoogleLogin(hostActivity, true);
          AppPreferences.setCustomerEmail(hostActivity, email);
          AppPreferences.setProfileImageUrl(hostActivity, "");
          AppPreferences.setFacebookLogin(hostActivity, false);
          AppPreferences.setOtherSocialLogin(hostActivity, false);
          AppPreferences.setNormalLogin(hostActivity, false);
          globalApp.setGoogleLogin(true);
          globalApp.setFacebookLogin(false);
          globalApp.setNormalLogin(false);
          globalApp.setLoggedIn(true);
          globalApp.setOtherSocialLogin(false);
          globalApp.setCustomerEmail(email);
          globalApp.setProfileImageUrl("");
          globalApp.setSocialEmail(email);
          if (account.getPhotoUrl() != null) {
            globalApp.setSocialProfileImageUrl(account.getPhotoUrl().toString());
            AppPreferences.setProfileImageUrl(hostActivity, account.getPhotoUrl().toString());
          }
          globalApp.setWishlistCount(wishlistCount);
          globalApp.setSessionData(session_data);
          globalApp.setCartCount(cartCount);
          AppPreferences.setCartCount(hostActivity, cartCount);
          AppPreferences.setWishlistCount(hostActivity, wishlistCount);
          AppPreferences.setSessionData(
              getActivity(),
              hostActivity,

              session_data);

          openSuccessScreen();
        } else {
          if (status.equalsIgnoreCase("failure")) {
            Toast.makeText(hostActivity, message.toString(), Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(
                    hostActivity,
                    CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_went_wrong),
                    Toast.LENGTH_SHORT)
                .show();
          }
        }
      }
    } catch (Exception e) {
      CommonMethods.handleException(getActivity(), e);
    }
  }

  /**
   * Shared by the email and fingerprint logins, which both pass the email to store. A success
   * records a normal login with every social flag cleared and the profile image URL reset to
   * empty. The status comes from the nested login_user object; failure shows the server message
   * and any other status the generic error.
   */
  private void apiLoginResponse(String s, final String email) {
    try {
      hideProgress();
      JSONObject response = new JSONObject(s);
      String installModule = response.getString("install_module");
      if (!installModule.toString().trim().isEmpty()) {
        CommonMethods.showInstallModuleMessage(getActivity(), installModule.toString().trim());
      } else {
        String status = response.getJSONObject("login_user").getString("status");
        String message = response.getJSONObject("login_user").getString("message");
        if (status.equalsIgnoreCase("success")) {
          int wishlistCount =
              Integer.parseInt(
                  response.getJSONObject("login_user").getString("wishlist_count"));
          String session_data = response.getJSONObject("login_user").getString("session_data");
          int cartCount =
              Integer.parseInt(response.getJSONObject("login_user").getString("cart_count"));
          AppPreferences.setLoggedIn(hostActivity, true);
          AppPreferences.setNormalLogin(hostActivity, true);
          AppPreferences.setCustomerEmail(hostActivity, email);
          AppPreferences.setProfileImageUrl(hostActivity, "");
          AppPreferences.setFacebookLogin(hostActivity, false);
          AppPreferences.setGoogleLogin(hostActivity, false);
          AppPreferences.setOtherSocialLogin(hostActivity, false);
          globalApp.setFacebookLogin(false);
          globalApp.setGoogleLogin(false);
          globalApp.setOtherSocialLogin(false);
          globalApp.setLoggedIn(true);
          globalApp.setNormalLogin(true);
          globalApp.setCustomerEmail(email);
          globalApp.setProfileImageUrl("");
          globalApp.setWishlistCount(wishlistCount);
          globalApp.setSessionData(session_data);
          globalApp.setCartCount(cartCount);
          AppPreferences.setCartCount(hostActivity, cartCount);
          AppPreferences.setWishlistCount(hostActivity, wishlistCount);
          AppPreferences.setSessionData(
              getActivity(),
              hostActivity,
              session_data);

          openSuccessScreen();
        } else if (status.equalsIgnoreCase("failure")) {
          Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(
                  hostActivity,
                  CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_went_wrong),
                  Toast.LENGTH_SHORT)
              .show();
        }
      }
    } catch (Exception e) {
      CommonMethods.handleException(getActivity(), e);
    }
  }

  /**
   * Works like apiLoginResponse except that the email comes from the reply's login_user object,
   * because phone login never asks for one; the login is still recorded as a normal login.
   */
  private void apiLoginWithPhoneNumberResponse(String s) {
    try {
      hideProgress();
      JSONObject response = new JSONObject(s);
      String installModule = response.getString("install_module");
      if (!installModule.toString().trim().isEmpty()) {
        CommonMethods.showInstallModuleMessage(getActivity(), installModule.toString().trim());
      } else {
        String status = response.getJSONObject("login_user").getString("status");
        String message = response.getJSONObject("login_user").getString("message");
        if (status.equalsIgnoreCase("success")) {
          int wishlistCount =
              Integer.parseInt(
                  response.getJSONObject("login_user").getString("wishlist_count"));
          String session_data = response.getJSONObject("login_user").getString("session_data");
          int cartCount =
              Integer.parseInt(response.getJSONObject("login_user").getString("cart_count"));
          String email = response.getJSONObject("login_user").getString("email");
          AppPreferences.setLoggedIn(hostActivity, true);
          AppPreferences.setNormalLogin(hostActivity, true);
          AppPreferences.setCustomerEmail(hostActivity, email);
          AppPreferences.setProfileImageUrl(hostActivity, "");
          AppPreferences.setFacebookLogin(hostActivity, false);
          AppPreferences.setGoogleLogin(hostActivity, false);
          AppPreferences.setOtherSocialLogin(hostActivity, false);
          globalApp.setFacebookLogin(false);
          globalApp.setGoogleLogin(false);
          globalApp.setOtherSocialLogin(false);
          globalApp.setLoggedIn(true);
          globalApp.setNormalLogin(true);
          globalApp.setCustomerEmail(email);
          globalApp.setProfileImageUrl("");
          globalApp.setWishlistCount(wishlistCount);
          globalApp.setSessionData(session_data);
          globalApp.setCartCount(cartCount);
          AppPreferences.setCartCount(hostActivity, cartCount);
          AppPreferences.setWishlistCount(hostActivity, wishlistCount);
          AppPreferences.setSessionData(
              getActivity(),
              hostActivity,
              session_data);
          openSuccessScreen();
        } else if (status.equalsIgnoreCase("failure")) {
          Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(
                  hostActivity,
                  CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_went_wrong),
                  Toast.LENGTH_SHORT)
              .show();
        }
      }
    } catch (Exception e) {
      CommonMethods.handleException(getActivity(), e);
    }
  }

  /**
   * Status and message are top level here. Only success together with does_mobile_number_exists
   * equal to "true" (case ignored) moves on to sendOtp with the country code and national number
   * joined; an unregistered number shows the server message, so no code is ever requested for it.
   */
  private void apiCheckPhoneNumberResponse(String s) {
    try {
      hideProgress();
      JSONObject response = new JSONObject(s);
      String installModule = response.getString("install_module");
      if (!installModule.toString().trim().isEmpty()) {
        CommonMethods.showInstallModuleMessage(getActivity(), installModule.toString().trim());
      } else {
        String status = response.getString("status");
        String message = response.getString("message");
        if (status.equalsIgnoreCase("success")) {
          String isExists = response.getString("does_mobile_number_exists");
          if (isExists.equalsIgnoreCase("true")) {
            sendOtp(countryCode + mobileNumber);
          } else {
            Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
          }
        } else if (status.equalsIgnoreCase("failure")) {
          Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(
                  hostActivity,
                  CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_went_wrong),
                  Toast.LENGTH_SHORT)
              .show();
        }
      }
    } catch (Exception e) {
      CommonMethods.handleException(getActivity(), e);
    }
  }

  /**
   * Starts the Facebook login for this fragment, so its result arrives in onActivityResult and is
   * passed to facebookCallbackManager, which invokes the callback registered here. Each call
   * registers the callback again on the same manager.
   */
  private void startFacebookLogin() {
    LoginManager.getInstance().logInWithReadPermissions(this, facebookPermissions);
    LoginManager.getInstance()
        .registerCallback(
            facebookCallbackManager,
            new FacebookCallback<LoginResult>() {
              @Override
              public void onSuccess(LoginResult loginResult) {
                // After a successful Facebook login, the Graph "me" request asks for the names,
                // email and picture; the store login only goes ahead when the profile has an
                // email.
                GraphRequest graphRequest =
                    GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                          @Override
                          public void onCompleted(JSONObject object, GraphResponse response) {
                            if (object != null && object.has("email")) {
                              try {
                                final String email = object.getString("email");
                                // Names fall back in a chain: without first_name the first name is
                                // "fb user", and without last_name the last name copies whatever
                                // the first name became, so a profile with neither sends "fb user"
                                // twice.
                                String fName = "fb user";
                                if (object.has("first_name")) {
                                  fName = object.getString("first_name");
                                }
                                String lName = fName;
                                if (object.has("last_name")) {
                                  lName = object.getString("last_name");
                                }
                                // The store request is sent before the picture is read; the
                                // picture URL and full name are saved to preferences afterwards,
                                // and a missing picture only prints a stack trace without
                                // affecting the login.
                                loginWithFacebookAccount(email, fName, lName);
                                try {
                                  String pic =
                                      object
                                          .getJSONObject("picture")
                                          .getJSONObject("data")
                                          .getString("url");
                                  AppPreferences.setProfileImageUrl(hostActivity, pic);
                                  AppPreferences.setCustomerName(hostActivity, fName + " " + lName);
                                } catch (Exception e) {
                                  e.printStackTrace();
                                }
                              } catch (JSONException e) {
                                CommonMethods.handleException(getActivity(), e);
                              }
                            } else {
                              Toast.makeText(
                                      hostActivity,
                                      CommonMethods.getLocalizedString(
                                          hostActivity, R.string.app_text_facebook_email_not_available),
                                      Toast.LENGTH_LONG)
                                  .show();
                            }
                          }
                        });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "first_name, last_name, email, picture");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();
              }

              @Override
              public void onCancel() {
                Toast.makeText(
                        hostActivity,
                        CommonMethods.getLocalizedString(hostActivity, R.string.app_text_facebook_login_cancelled),
                        Toast.LENGTH_SHORT)
                    .show();
              }

              @Override
              public void onError(FacebookException exception) {
                Toast.makeText(
                        hostActivity,
                        CommonMethods.getLocalizedString(hostActivity, R.string.app_text_facebook_login_failure),
                        Toast.LENGTH_SHORT)
                    .show();
                CommonMethods.handleException(getActivity(), exception);
              }
            });
  }

  /**
   * Stops the fingerprint sensor when the fragment leaves its activity, so no match arrives after
   * detach; the helper is null when fingerprint login was never set up.
   */
  @Override
  public void onDetach() {
    if (fingerprintHelper != null) {
      if (Build.VERSION.SDK_INT >= 16) {
        fingerprintHelper.stopAuth();
      }
    }
    super.onDetach();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * Uses request code 9001, which onActivityResult checks to tell a Google result from a Facebook
   * one.
   */
  private void startGoogleSignIn() {
    Intent signInIntent = googleSignInClient.getSignInIntent();
    startActivityForResult(signInIntent, 9001);
  }

  /**
   * getResult(ApiException.class) rethrows a failed sign-in as ApiException, which shows the same
   * error toast as a null account; a returned account goes to validateGoogleAccount with its
   * email.
   */
  private void handleGoogleSignInResult(com.google.android.gms.tasks.Task<GoogleSignInAccount> completedTask) {
    try {
      GoogleSignInAccount account = completedTask.getResult(ApiException.class);
      if (account != null) {
        validateGoogleAccount(account, account.getEmail());
      } else {
        Toast.makeText(
                hostActivity,
                CommonMethods.getLocalizedString(hostActivity, R.string.app_text_error_in_google_sign_in),
                Toast.LENGTH_SHORT)
            .show();
      }
    } catch (ApiException e) {
      e.printStackTrace();
      Toast.makeText(
              hostActivity,
              CommonMethods.getLocalizedString(hostActivity, R.string.app_text_error_in_google_sign_in),
              Toast.LENGTH_SHORT)
          .show();
    }
  }

  /**
   * Requests only the default profile plus the email; the client is created once and kept for
   * later calls.
   */
  public void initGoogleSignIn() {
    GoogleSignInOptions gso =
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
    if (googleSignInClient == null) {
      googleSignInClient = GoogleSignIn.getClient(hostActivity, gso);
    }
  }

  private void showProgress() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(hostActivity);
      progressDialog.setMessage(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_text_loading));
      progressDialog.setIndeterminate(true);
    }
    progressDialog.show();
  }

  /**
   * Does nothing if the dialog was never created or is already hidden, so every reply and error
   * handler can call it unconditionally.
   */
  private void hideProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * An empty string gets the enter-email message, and a non-empty one that
   * CommonMethods.isValidEmail rejects gets the valid-email message; only one toast is shown and
   * callers stop on false.
   */
  private boolean validateEmail(String email) {
    if (!email.isEmpty()) {
      if (CommonMethods.isValidEmail(email)) {
        return true;
      } else {
        Toast.makeText(
                hostActivity,
                CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_enter_valid_email),
                Toast.LENGTH_SHORT)
            .show();
        return false;
      }
    } else {
      Toast.makeText(
              hostActivity,
              CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_enter_email),
              Toast.LENGTH_SHORT)
          .show();
      return false;
    }
  }

  /**
   * The panel is set to GONE and then given the slide-down animation. The keyboard is closed
   * twice: once through the focused view, and again through the fragment's root view token, which
   * works even when nothing has focus.
   */
  public void hideResetPasswordLayout() {
    hideKeyboard();
    resetPasswordLayout.setVisibility(View.GONE);
    Animation animation =
        AnimationUtils.loadAnimation(hostActivity, R.anim.bottom_down);
    resetPasswordLayout.startAnimation(animation);
    animation.setDuration(AppConstants.ANIMATION_DURATION);
    InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
  }

  /**
   * Does nothing when no view in the activity has focus.
   */
  private void hideKeyboard() {
    View view = getActivity().getCurrentFocus();
    if (view != null) {
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Starts the sensor before the dialog is built, so a match can be reported as soon as the dialog
   * appears. The title uses the stored theme color as background and the button text color for its
   * text, both hex strings without the hash.
   */
  private void showFingerprintDialog() {
    if (Build.VERSION.SDK_INT >= 16) {
      fingerprintHelper.startAuth();
    }
    fingerprintView = LayoutInflater.from(hostActivity).inflate(R.layout.fingerprint_dialog, null);

    TextView title = (TextView) fingerprintView.findViewById(R.id.fingerprint_dialog_title_tv);
    title.setText(
        CommonMethods.getLocalizedString(hostActivity, R.string.app_text_place_your_finger_on_sensor));
    title.setBackgroundColor(Color.parseColor("#" + AppPreferences.getThemeColor(hostActivity)));
    title.setTextColor(Color.parseColor("#" + AppPreferences.getButtonTextColor(hostActivity)));
    fingerprintDialog =
        new AlertDialog.Builder(hostActivity)
            .setView(fingerprintView)
            .setNegativeButton(
                CommonMethods.getLocalizedString(hostActivity, R.string.app_text_cancel),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    if (Build.VERSION.SDK_INT >= 16) {
                      fingerprintHelper.stopAuth();
                    }
                    fingerprintListening = false;
                  }
                })
            .setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                  @Override
                  public void onCancel(DialogInterface dialogInterface) {
                    if (Build.VERSION.SDK_INT >= 16) {
                      fingerprintHelper.stopAuth();
                    }
                    fingerprintListening = false;
                  }
                })
            .create();
    fingerprintDialog.show();
    // Set only after show, so a match that arrives while the dialog is still being built stops the
    // sensor instead of logging in.
    fingerprintListening = true;
  }

  /**
   * Opens the code entry dialog; a submitted code goes to verifyOtpCode, and the dialog's failure
   * callback does nothing.
   */
  private void waitForAutoOtp() {
    CommonMethods.showOtpDialog(
        hostActivity,
        new ActionCallback() {
          @Override
          public void onInputSubmitted(String otp) {
            verifyOtpCode(otp);
          }

          @Override
          public void onFailure() {}
        });
  }

  /**
   * Pairs the typed code with verificationId from the latest onCodeSent, so it must not run before
   * a code has been sent; a successful Firebase sign-in continues to the store login, and a wrong
   * code shows the verification error.
   */
  private void verifyOtpCode(String otp) {
    PhoneAuthCredential phoneAuthCredential = PhoneAuthProvider.getCredential(verificationId, otp);
    firebaseAuth
        .signInWithCredential(phoneAuthCredential)
        .addOnCompleteListener(
            new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
              @Override
              public void onComplete(@NonNull com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
                if (task.isSuccessful()) {
                  loginUserWithPhoneNumber();
                } else {
                  Toast.makeText(
                          hostActivity,
                          CommonMethods.getLocalizedString(hostActivity, R.string.app_text_error_number_verification),
                          Toast.LENGTH_LONG)
                      .show();
                }
              }
            });
  }

  /**
   * The picker is linked to the number field so it can judge the full number. An accepted number
   * is split into the national part and the country code with its plus, then checked with the
   * store; a rejected one shows a hint and opens a fresh dialog, because the tapped button has
   * already closed this one. The dialog cannot be dismissed by tapping outside it.
   */
  private void showPhoneNumberDialog() {
    final View mobileNumberView =
        LayoutInflater.from(hostActivity)
            .inflate(R.layout.phone_number_otp_login_dialog_layout, null);
    final CountryCodePicker ccp = mobileNumberView.findViewById(R.id.login_country_code_picker);
    final EditText mobileNumberEt = mobileNumberView.findViewById(R.id.login_phone_number_et);
    ccp.registerCarrierNumberEditText(mobileNumberEt);
    new AlertDialog.Builder(hostActivity)
        .setTitle(CommonMethods.getLocalizedString(hostActivity, R.string.app_text_mobile_number))
        .setView(mobileNumberView)
        .setCancelable(false)
        .setPositiveButton(
            CommonMethods.getLocalizedString(hostActivity, R.string.app_text_get_otp),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                if (ccp.isValidFullNumber()) {
                  mobileNumber = mobileNumberEt.getText().toString().trim();
                  countryCode = ccp.getSelectedCountryCodeWithPlus();
                  verifyPhoneNumber();
                } else {
                  Toast.makeText(
                          hostActivity,
                          CommonMethods.getLocalizedString(
                              hostActivity, R.string.app_text_number_verification_description),
                          Toast.LENGTH_SHORT)
                      .show();
                  showPhoneNumberDialog();
                }
              }
            })
        .setNegativeButton(
            CommonMethods.getLocalizedString(hostActivity, R.string.app_text_cancel),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {}
            })
        .create()
        .show();
  }

  /**
   * The button and its frame are shown only when fingerprint login is enabled, the device supports
   * it and a fingerprint email is stored; if any one is false both are hidden.
   */
  private void updateFingerprintButtonVisibility() {
    final boolean visible = AppPreferences.isFingerprintLoginEnabled(hostActivity)
            && fingerprintAvailable
            && !AppPreferences.getFingerprintEmail(hostActivity).trim().isEmpty();
    fingerprintLoginButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    fingerprintLoginFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Logs in with the email saved for fingerprint login and this device's unique id instead of a
   * password; the reply goes to apiLoginResponse, which records a normal login with that stored
   * email.
   */
  private void loginWithFingerprint() {
    showProgress();
    HashMap<String, String> urlParms = new HashMap<>();
    urlParms.put("email_id", AppPreferences.getFingerprintEmail(hostActivity));
    urlParms.put("unique_id", CommonMethods.getUniqueDeviceId(hostActivity));
    urlParms.put("session_data", globalApp.getSessionData());
    NetworkModel model =
        new NetworkModel(hostActivity)
            .setURL(AppConstants.API_FINGERPRINT_LOGIN)
            .setActivity(getActivity())
            .setHeaderParams(null)
            .setParams(urlParms)
            .setMessage("FragmentLogin.java - apiLoginWithFingerprint - Fingerprint Login")
            .setVolleyCallback(
                new VolleyHelper.ResponseCallback() {
                  @Override
                  public void onSuccess(String s) {
                    apiLoginResponse(s, AppPreferences.getFingerprintEmail(hostActivity));
                  }

                  @Override
                  public void onError(VolleyError error) {
                    hideProgress();
                  }
                });

    VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(model);
  }

  /**
   * Accepts any non-empty password of at least three characters: "abc" passes, "ab" fails with the
   * too-short message and "" with the enter-password message. The caller trims first, so "  ab  "
   * counts as two characters.
   */
  private boolean validatePassword(String password) {
    if (!password.isEmpty()) {
      if (password.length() > 2) {
        return true;
      } else {
        Toast.makeText(
                hostActivity,
                CommonMethods.getLocalizedString(
                    hostActivity, R.string.app_text_msg_password_characters_less_than_3),
                Toast.LENGTH_SHORT)
            .show();
        return false;
      }
    } else {
      Toast.makeText(
              hostActivity,
              CommonMethods.getLocalizedString(hostActivity, R.string.app_text_msg_enter_password),
              Toast.LENGTH_SHORT)
          .show();
      return false;
    }
  }

  /**
   * Builds the social login payload: the given email and names, user_type "guest", social_login
   * "yes", and every address and password field empty. If building fails, the empty string is
   * returned and the caller sends it unchanged.
   */
  private String createLoginJsonMessage(String email, String fName, String lName) {
    String message = "";
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("email", email);
      jsonObject.put("user_type", "guest");
      jsonObject.put("first_name", fName);
      jsonObject.put("last_name", lName);
      jsonObject.put("telephone", "");
      jsonObject.put("address_1", "");
      jsonObject.put("address_2", "");
      jsonObject.put("city", "");
      jsonObject.put("fax", "");
      jsonObject.put("company", "");
      jsonObject.put("postcode", "");
      jsonObject.put("password", "");
      jsonObject.put("confirm", "");
      jsonObject.put("zone_id", "");
      jsonObject.put("country_id", "");
      jsonObject.put("social_login", "yes");
      message = jsonObject.toString();
    } catch (JSONException e) {
    }
    return message;
  }

  /**
   * Sends the Facebook profile to the store's social login endpoint with the current session data;
   * the reply goes to apiFacebookLoginResponse together with the Graph email.
   */
  private void loginWithFacebookAccount(final String email, String fName, String lName) {
    showProgress();
    HashMap<String, String> urlParms = new HashMap<>();
    urlParms.put("login", createLoginJsonMessage(email, fName, lName));
    urlParms.put("session_data", globalApp.getSessionData());
    NetworkModel model =
        new NetworkModel(hostActivity)
            .setURL(AppConstants.API_SOCIAL_LOGIN)
            .setActivity(getActivity())
            .setHeaderParams(null)
            .setParams(urlParms)
            .setMessage(
                "FragmentLogin.java - validateUserAccountAfterFacebookLogin - Validate facebook login")
            .setVolleyCallback(
                new VolleyHelper.ResponseCallback() {
                  @Override
                  public void onSuccess(String s) {
                    apiFacebookLoginResponse(s, email);
                  }

                  @Override
                  public void onError(VolleyError error) {
                    hideProgress();
                  }
                });

    VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(model);
  }

  /**
   * Both name fields get the same value: the display name when present and non-empty, otherwise
   * "Google user". For a display name "Display Name" the payload carries it as first and last name
   * alike; with no display name both are "Google user".
   */
  private void validateGoogleAccount(final GoogleSignInAccount account, final String email) {
    showProgress();
    HashMap<String, String> urlParms = new HashMap<>();
    String fName = (account.getDisplayName() == null || account.getDisplayName().isEmpty()) ? "Google user" : account.getDisplayName();
    String lName = (account.getDisplayName() != null && !account.getDisplayName().isEmpty()) ? account.getDisplayName() : "Google user";
    urlParms.put("login", createLoginJsonMessage(email, fName, lName));
    urlParms.put("session_data", globalApp.getSessionData());
    NetworkModel model =
        new NetworkModel(hostActivity)
            .setURL(AppConstants.API_SOCIAL_LOGIN)
            .setActivity(getActivity())
            .setHeaderParams(null)
            .setParams(urlParms)
            .setMessage(
                "FragmentLogin.java - validateUserAccountAfterGoogleLogin - Validate google login")
            .setVolleyCallback(
                new VolleyHelper.ResponseCallback() {
                  @Override
                  public void onSuccess(String s) {
                    // The account object travels with the reply so apiSocialLoginResponse can save
                    // its photo URL.
                    apiSocialLoginResponse(account, s, email);
                  }

                  @Override
                  public void onError(VolleyError error) {
                    hideProgress();
                  }
                });

    VolleyHelper.getInstance(getActivity().getApplicationContext()).sendRequest(model);
  }
}
