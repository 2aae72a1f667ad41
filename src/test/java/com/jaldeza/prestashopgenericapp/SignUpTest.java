/*
 * Drives the sign-up tab of LoginSignupActivity against a StoreServer created before each test and
 * stopped after it. Each test launches the app through AppStart with the store's base URL and a
 * phone number, builds the login screen, and waits in signUpForm until the SignUpFragment shows
 * the titles loaded from the store. The test then fills the form with fill, clicks the sign-up
 * button and checks the outcome both on screen (toasts, dialogs, the screen finishing, the next
 * activity) and in the store's data (customers, devices). signUpForm also keeps the fragment in
 * the signUp field, which the first test needs so it can call onDateSet directly.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.fragments.SignUpFragment;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private StoreServer store;
    private SignUpFragment signUp;

    @Before
    public void startStore() throws Exception {
        // A new store before every test, so customers or settings added in one test are not seen
        // by the next.
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        // JUnit runs this after every test, including one that failed, so a store never outlives
        // its test.
        store.stop();
    }

    /** The sign-up tab of the login screen, its titles loaded from the store. */
    private View signUpForm(FragmentActivity screen) {
        // A one-element array, because the lambda below can only write into an effectively final
        // variable.
        View[] form = new View[1];
        AppStart.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // The "titles" tag check makes the wait last until the titles from the store have
                // been added to the form, not just until the fragment has a view.
                if (f instanceof SignUpFragment && f.getView() != null && f.getView().findViewWithTag("titles") != null) {
                    signUp = (SignUpFragment) f;
                    form[0] = f.getView();
                }
            }
            return form[0] != null;
        });
        // Clears toasts raised while the screen loaded, so later checks on the latest toast see
        // only the ones the test caused.
        ShadowToast.reset();
        return form[0];
    }

    /**
     * The last name is always Lovelace and the GDPR box is always ticked; callers change only the
     * first name, the e-mail and the two passwords.
     */
    private static void fill(View form, String first, String email, String password, String confirm) {
        ((EditText) form.findViewById(R.id.editTextFirstName)).setText(first);
        ((EditText) form.findViewById(R.id.editTextLastName)).setText("Lovelace");
        ((EditText) form.findViewById(R.id.editTextEmailId)).setText(email);
        ((EditText) form.findViewById(R.id.editTextPassword)).setText(password);
        ((EditText) form.findViewById(R.id.editTextConfirmPassword)).setText(confirm);
        ((CheckBox) form.findViewById(R.id.gdprViewCheckbox)).setChecked(true);
    }

    @Test
    public void aNewSellerSignsUpWithTitleAndBirthDateAndRegistersTheFingerprint() {
        // Set before the app is launched, and the customer record checked at the end is expected
        // to have seller true.
        store.data.settings().addProperty("seller_registration", "1");
        LoginTest.fingerprintReader();
        AppStart.launch(store.baseUrl(), "6505551234");
        FragmentActivity screen = Robolectric.buildActivity(LoginSignupActivity.class).setup().get();
        View form = signUpForm(screen);

        fill(form, "Ada", "ada@example.com", "secret1", "secret1");
        ((android.widget.RadioButton) form.findViewWithTag("2")).setChecked(true);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP touch on the date field opens the date picker, and the idle step lets its
        // dialog fragment be added so that it can be found by tag below.
        form.findViewById(R.id.editTextDateOfBirth).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        AppStart.idle();
        // The month is zero-based: year 1990, month 4 and day 17 must be stored as 17/05/1990, as
        // the assertion below expects.
        signUp.onDateSet((CalendarDatePickerDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_date_picker_name"), 1990, 4, 17);
        ((CheckBox) form.findViewById(R.id.checkbox_is_seller_fragment_signup)).setChecked(true);
        form.findViewById(R.id.buttonSignUp).performClick();
        // After a successful sign-up a dialog with the fingerprint image appears, and the finger
        // can only be delivered once it is up.
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fingerprint_iv) != null);
        // touch(true) reaches only the helper that is listening at that moment, so it has to
        // follow the wait for the dialog.
        FingerPrintAuthHelper.touch(true);
        AppStart.waitFor(screen::isFinishing);

        JsonObject ada = store.data.customers.get("ada@example.com");
        // All fields are joined into one string, so a failure shows every stored value at once.
        assertEquals("secret1 Ada Lovelace 2 17/05/1990 true", ada.get("password").getAsString() + " " + ada.get("first_name").getAsString() + " "
                + ada.get("last_name").getAsString() + " " + ada.get("title").getAsString() + " " + ada.get("dob").getAsString() + " " + ada.get("seller").getAsBoolean());
        // The device id maps to the e-mail only after the fingerprint touch was accepted.
        assertEquals("ada@example.com", store.data.devices.get(CommonMethods.getUniqueDeviceId(screen)));
        assertTrue(((GlobalClass) screen.getApplication()).isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegisteredEmailIsRefusedAndMismatchedPasswordsAreCaughtThenTheNewCustomerLogsIn() {
        // Bob already has the password other1, so if it is still other1 later, the refused sign-up
        // did not overwrite his account.
        store.data.newCustomer("bob@example.com").addProperty("password", "other1");
        AppStart.launch(store.baseUrl(), "6505551234");
        FragmentActivity screen = Robolectric.buildActivity(LoginSignupActivity.class).setup().get();
        View form = signUpForm(screen);

        fill(form, "Ada", "ada@example.com", "secret1", "secret2");
        form.findViewById(R.id.buttonSignUp).performClick();
        // Checked at once, with no wait: the password mismatch is caught in the app before any
        // answer from the store.
        assertEquals(screen.getString(R.string.app_text_msg_pass_not_matched), ShadowToast.getTextOfLatestToast());

        fill(form, "Bob", "bob@example.com", "secret1", "secret1");
        form.findViewById(R.id.buttonSignUp).performClick();
        // The wait is needed because the mismatch toast stays the latest one until the store's
        // refusal arrives.
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("An account"));
        assertEquals("An account using this e-mail address is already registered.", ShadowToast.getTextOfLatestToast());
        assertEquals("other1", store.data.customers.get("bob@example.com").get("password").getAsString());

        // The same form, now valid and with a new e-mail, so the sign-up succeeds and the screen
        // finishes.
        fill(form, "Ada", "ada@example.com", "secret1", "secret1");
        form.findViewById(R.id.buttonSignUp).performClick();
        AppStart.waitFor(screen::isFinishing);
        // A fresh login screen, built with an empty Intent, is used to log in with the account
        // just created.
        Activity login = Robolectric.buildActivity(LoginSignupActivity.class, new Intent()).setup().get();
        LoginTest.logIn(login, "ada@example.com", "secret1");
        AppStart.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
    }
}
