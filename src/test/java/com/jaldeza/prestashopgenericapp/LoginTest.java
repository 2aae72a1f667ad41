/*
 * Exercises every way into a customer account against a local store server: email and password,
 * forgotten password, fingerprint on a registered device, phone number with a texted code, Google
 * sign-in, and the one-time login tutorial. customer seeds the store with an account and a saved
 * cart. loginScreen launches the app and opens the login screen with earlier toasts cleared, and
 * logIn fills and submits the form. Success is judged from the application's GlobalClass session
 * state and from the login screen finishing toward MainActivity; failures are judged from the
 * toast text. The static helpers are shared with other tests.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        // A fresh server per test, so the customers, carts and devices seeded in one test never
        // reach another.
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** A registered customer of the store, with a saved cart of two lines. */
    private JsonObject customer(String email, String password) {
        // The cart is stored under "cart-of-" plus the email, the value getSessionData is expected
        // to return after login. Its two lines hold 2 and 1 items, so the cart count comes to 3.
        JsonObject customer = store.data.newCustomer(email);
        customer.addProperty("password", password);
        customer.addProperty("first_name", "Ada");
        customer.addProperty("cart_id", "cart-of-" + email);
        List<JsonObject> lines = new ArrayList<>();
        lines.add(StoreServer.json("product_id", "1", "id_product_attribute", "0", "quantity", 2));
        lines.add(StoreServer.json("product_id", "2", "id_product_attribute", "0", "quantity", 1));
        store.data.carts.put("cart-of-" + email, lines);
        return customer;
    }

    /** The login screen as the drawer's "Login" opens it, from the home screen. */
    private Activity loginScreen() {
        AppStart.launch(store.baseUrl(), "6505551234");
        Activity login = Robolectric.buildActivity(LoginSignupActivity.class, new Intent()).setup().get();
        // The condition never holds, so this only lets the launch's pending work run for the given
        // budget before the test goes on.
        AppStart.waitFor(() -> false, 10);
        // Toasts from launching the home are dropped, so the next latest toast can only come from
        // the login screen.
        ShadowToast.reset();
        return login;
    }

    static void logIn(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.editTextEmailAddress)).setText(email);
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText(password);
        // Only submits the form; callers wait for whichever outcome they expect.
        screen.findViewById(R.id.buttonLogin).performClick();
    }

    /** A fingerprint reader with an enrolled finger on the device. */
    static void fingerprintReader() {
        ShadowFingerprintManager reader = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // Hardware present, one enrolled finger and the fingerprint feature declared by the
        // package manager together describe a usable reader.
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
    }

    @Test
    public void aCustomerLogsInAndFindsTheSavedCart() {
        customer("ada@example.com", "secret1");
        Activity login = loginScreen();

        logIn(login, "ada@example.com", "secret1");
        // The login screen finishing is the sign that the store accepted the credentials and the
        // session is set.
        AppStart.waitFor(login::isFinishing);

        GlobalClass app = (GlobalClass) login.getApplication();
        assertTrue(app.isLoggedIn());
        assertEquals("cart-of-ada@example.com", app.getSessionData());
        // Two of product 1 plus one of product 2, from the saved cart.
        assertEquals(3, app.getCartCount());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheStoreMessageAndEmptyFieldsAreRefused() {
        customer("ada@example.com", "secret1");
        Activity login = loginScreen();

        logIn(login, "ada@example.com", "secret2");
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The store's own error text is shown unchanged.
        assertEquals("Authentication failed: wrong e-mail or password.", ShadowToast.getTextOfLatestToast());

        logIn(login, "", "secret1");
        // Checked with no wait: empty fields are refused before any request is sent.
        assertEquals(login.getString(R.string.app_text_msg_enter_email), ShadowToast.getTextOfLatestToast());
        logIn(login, "ada@example.com", "");
        assertEquals(login.getString(R.string.app_text_msg_enter_password), ShadowToast.getTextOfLatestToast());
        // After all three failures the customer is still logged out and the login screen is still
        // open.
        assertTrue(!((GlobalClass) login.getApplication()).isLoggedIn() && !login.isFinishing());
    }

    @Test
    public void forgotPasswordIsAnsweredForAKnownEmailAndRefusedForAnUnknownOne() {
        customer("ada@example.com", "secret1");
        Activity login = loginScreen();

        login.findViewById(R.id.textViewForgotPassword).performClick();
        ((EditText) login.findViewById(R.id.editTextForgetPasswordEmail)).setText("bob@example.com");
        login.findViewById(R.id.buttonResetPassword).performClick();
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account is registered with this e-mail address.", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.editTextForgetPasswordEmail)).setText("ada@example.com");
        login.findViewById(R.id.buttonResetPassword).performClick();
        // A toast is already showing from the unknown email, so the wait keys on the opening words
        // of the new message.
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("A link"));
        assertEquals("A link to reset your password has been sent to ada@example.com.", ShadowToast.getTextOfLatestToast());
        // A successful reset request closes the reset panel.
        assertEquals(View.GONE, login.findViewById(R.id.relativeLayoutResetPassword).getVisibility());
    }

    @Test
    public void aRegisteredDeviceLogsItsCustomerInWithAMatchingFingerprint() {
        customer("ada@example.com", "secret1");
        fingerprintReader();
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        // The device id is registered to the customer on the store side and the same email is kept
        // locally, as on a device set up for fingerprint login.
        store.data.devices.put(CommonMethods.getUniqueDeviceId(home), "ada@example.com");
        AppPreferences.setFingerprintEmail(home, "ada@example.com");
        Activity login = Robolectric.buildActivity(LoginSignupActivity.class).setup().get();
        // Launching and building the screens may show toasts; clearing them lets the first
        // assertion see only the fingerprint outcome.
        ShadowToast.reset();

        login.findViewById(R.id.buttonLoginWithFingerprint).performClick();
        // An unmatched finger only shows a message, and the screen stays open for another try.
        FingerPrintAuthHelper.touch(false);
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.app_text_fingerprint_not_recognized), ShadowToast.getTextOfLatestToast());
        FingerPrintAuthHelper.touch(true);
        AppStart.waitFor(login::isFinishing);

        assertTrue(((GlobalClass) login.getApplication()).isLoggedIn());
        assertEquals("cart-of-ada@example.com", ((GlobalClass) login.getApplication()).getSessionData());
    }

    /** The shown dialog holding this view, as the user sees it. */
    static View dialogView(int id) {
        // Waits for the latest dialog that actually holds the view. The phone dialog and the code
        // dialog appear one after the other, and the latest may still be the earlier one.
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(id) != null);
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    @Test
    public void aCustomerLogsInWithThePhoneNumberAndTheCodeSent() {
        JsonObject ada = customer("ada@example.com", "secret1");
        ada.addProperty("country_code", "+1");
        ada.addProperty("mobile_number", "6505551234");
        Activity login = loginScreen();

        // The first pass types a wrong code and must fail. The second reopens the phone dialog and
        // enters the code last sent, which logs in.
        for (int attempt = 0; attempt < 2; attempt++) {
            login.findViewById(R.id.buttonLoginWithPhoneNumber).performClick();
            ((CountryCodePicker) dialogView(R.id.login_country_code_picker)).setCountryForPhoneCode(1);
            ((EditText) dialogView(R.id.login_phone_number_et)).setText("6505551234");
            // The positive button submits the number and leads to the code dialog.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ((EditText) dialogView(R.id.verify_otp_et)).setText(attempt == 0 ? "wrong" : PhoneAuthProvider.getLastCodeSent());
            dialogView(R.id.buttonVerify).performClick();
        }
        AppStart.waitFor(login::isFinishing);

        // The first attempt's error is still the latest toast, so the successful attempt shows
        // none of its own.
        assertEquals(login.getString(R.string.app_text_error_number_verification), ShadowToast.getTextOfLatestToast());
        assertTrue(((GlobalClass) login.getApplication()).isLoggedIn());
        // The number and the +1 country code match the seeded customer, who is the one logged in.
        assertEquals("ada@example.com", ((GlobalClass) login.getApplication()).getCustomerEmail());
    }

    /** Taps the Google button and hands back, as Google's sign-in screen would, the account the user chose; waits for the screen to close. */
    static void signInWithGoogle(Activity login, String account) throws Exception {
        login.findViewById(R.id.linearLayoutLoginWithGoogle).performClick();
        // The Google button starts a sign-in activity for a result. Its intent is answered with
        // RESULT_OK and the account under the "googleSignInAccount" extra.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account)));
        AppStart.waitFor(login::isFinishing);
    }

    @Test
    public void aGoogleAccountLogsInAndBecomesACustomerTheFirstTime() throws Exception {
        Activity login = loginScreen();
        // Facebook's button hands over to its SDK's login screen (whose answer needs Facebook's servers)
        login.findViewById(R.id.linearLayoutLoginWithFaceBook).performClick();
        // Only the hand-over is checked: the launched component is the Facebook SDK's activity.
        assertEquals("com.facebook.FacebookActivity", shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
        signInWithGoogle(login, "{\"id\": \"1\", \"email\": \"grace@example.com\", \"displayName\": \"Grace Hopper\","
                + " \"expirationTime\": \"4102444800\", \"obfuscatedIdentifier\": \"1\", \"grantedScopes\": [\"email\", \"profile\"]}");

        // A first Google sign-in creates the customer, taking the first name from the account's
        // displayName.
        assertEquals("Grace Hopper", store.data.customers.get("grace@example.com").get("first_name").getAsString());
        assertTrue(((GlobalClass) login.getApplication()).isLoggedIn());
        assertEquals("grace@example.com", ((GlobalClass) login.getApplication()).getCustomerEmail());
    }

    @Test
    public void aGoogleAccountWithoutANameLogsInUnderAPlaceholder() throws Exception {
        Activity login = loginScreen();
        signInWithGoogle(login, "{\"id\": \"2\", \"email\": \"nameless@example.com\","
                + " \"expirationTime\": \"4102444800\", \"obfuscatedIdentifier\": \"2\", \"grantedScopes\": [\"email\"]}");

        // With no displayName in the account, the new customer's first name is "Google user".
        assertEquals("Google user", store.data.customers.get("nameless@example.com").get("first_name").getAsString());
        assertTrue(((GlobalClass) login.getApplication()).isLoggedIn());
    }

    @Test
    public void theLoginTutorialShowsOnce() {
        Activity login = loginScreen();
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog step = ShadowAlertDialog.getLatestAlertDialog();
        // On the first visit the tutorial begins with the reset-password hint, and dismissing it
        // brings up the login step next.
        assertEquals(login.getString(R.string.app_text_msg_reset_password_click), shadowOf(step).getMessage().toString());
        step.dismiss();
        AppStart.idle();
        assertEquals(login.getString(R.string.app_text_login_from_here), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With the dialog history cleared, a null latest dialog after a second screen has settled
        // shows that the tutorial was not shown again.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(LoginSignupActivity.class).setup();
        // Gives the new screen time to show a tutorial if it were going to.
        AppStart.waitFor(() -> false, 40);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
