/*
 * Tests the guest tab of the login screen. A visitor enters an email, ticks the consent box and
 * continues, and the store either records a guest customer holding the visitor's cart or sends a
 * registered email back to log in. Each test launches the app against its own store server before
 * it builds the login screen.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.fragments.GuestLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** The guest tab of the checkout's login screen, as the cart opens it for a visitor. */
    private View guestTab() {
        // The app is launched first so the store URL and the cart session exist before
        // LoginActivity is built.
        AppStart.launch(store.baseUrl(), "6505551234");
        FragmentActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2);
        AppStart.idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuestLoginFragment) return f.getView();
        }
        throw new AssertionError("no guest tab");
    }

    /**
     * The email and the ticked consent box are the only inputs these tests give the form before
     * pressing Continue.
     */
    private static void continueAsGuest(View tab, String email) {
        ((EditText) tab.findViewById(R.id.editTextEmailAddress)).setText(email);
        ((CheckBox) tab.findViewById(R.id.gdprViewCheckbox)).setChecked(true);
        tab.findViewById(R.id.buttonContinue).performClick();
    }

    @Test
    public void aVisitorContinuesAsGuestWithTheCart() {
        View tab = guestTab();
        // The session is read before continuing, so the guest's cart_id can be compared with it.
        // The guest keeps the cart the visitor already had.
        String cart = ((com.jaldeza.prestashopgenericapp.classes.GlobalClass) tab.getContext().getApplicationContext()).getSessionData();

        continueAsGuest(tab, "guest@example.com");
        // The wait holds until both the server's customer record and the app's guest flag are set,
        // since neither exists when the click returns.
        AppStart.waitFor(() -> store.data.customers.containsKey("guest@example.com") && AppPreferences.isGuestLogin(tab.getContext()));

        assertTrue(store.data.customers.get("guest@example.com").get("guest").getAsBoolean());
        assertEquals(cart, store.data.customers.get("guest@example.com").get("cart_id").getAsString());
        assertEquals("guest@example.com", AppPreferences.getLoginUserEmail(tab.getContext()));
    }

    @Test
    public void aRegisteredEmailIsSentToLogIn() {
        // A customer with a password makes this email a registered one, which the guest form has
        // to refuse.
        store.data.newCustomer("ada@example.com").addProperty("password", "secret1");
        View tab = guestTab();

        continueAsGuest(tab, "ada@example.com");
        String message = "An account using this e-mail address is already registered. Please log in.";
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.visibleTexts(dialog.getWindow().getDecorView()).toString(),
                AppStart.visibleTexts(dialog.getWindow().getDecorView()).contains(message));
        // After the refusal the app must not be marked as a guest login.
        assertTrue(!AppPreferences.isGuestLogin(tab.getContext()));
    }
}
