/*
 * Robolectric tests of the customer's account screen, built on a local store server seeded with
 * one customer, two addresses and two orders. account() seeds that data, logs in through the login
 * screen, taps the home's Account tab and returns the screen that opens; the tests then read its
 * texts, open an order, edit the profile and use the GDPR download and delete actions. Checks read
 * both the shown texts and toasts and the server's stored data, so a change must reach the store,
 * not only the screen. Menu entries are picked by calling the popup's listener directly with the
 * item.
 */
package com.jaldeza.prestashopgenericapp;

import static com.jaldeza.prestashopgenericapp.AddToCartFromListTest.shown;
import static com.jaldeza.prestashopgenericapp.CategoryProductsTest.next;
import static com.jaldeza.prestashopgenericapp.HomeTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.fragments.OrderHeadingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** Taps the view showing this text, or the nearest of its parents that takes taps. */
    static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + shown(screen), view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Unlike the list tests' tap, this runs pending work once instead of waiting a fixed time.
        AppStart.idle();
    }

    /** Launches the app, logs the customer in on the login screen, and returns the home screen. */
    static Activity loggedIn(StoreServer store, String email, String password) {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        // The login screen is built directly from an intent rather than opened from the home's
        // drawer.
        Activity login = Robolectric.buildActivity(LoginSignupActivity.class, new Intent(home, LoginSignupActivity.class)).setup().get();
        AppStart.waitFor(() -> false, 10);
        LoginTest.logIn(login, email, password);
        AppStart.waitFor(login::isFinishing);
        assertTrue(((com.jaldeza.prestashopgenericapp.classes.GlobalClass) login.getApplication()).isLoggedIn());
        // A new home is built after login so the screen reflects the logged-in state; the fixed
        // wait lets it load.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(() -> false, 40);
        return home;
    }

    /** Ada, with two addresses and two orders, logged in; her account opened from the home screen's "Account" tab. */
    private Activity account() {
        JsonObject ada = store.data.newCustomer("ada@example.com");
        ada.addProperty("password", "secret1");
        ada.addProperty("first_name", "Ada");
        ada.addProperty("last_name", "Lovelace");
        ada.addProperty("title", "2");
        ArrayList<JsonObject> addresses = new ArrayList<>();
        addresses.add(CheckoutTest.address("1", "Home", "Paris"));
        addresses.add(StoreServer.json("id_shipping_address", "2", "alias", "Office", "first_name", "Ada", "last_name", "Lovelace", "company", "Engines",
                "address_line1", "9 Broadway", "address_line2", "", "city", "New York", "id_country", "21", "id_state", "32", "pincode", "10004", "mobile_no", "2125550100"));
        store.data.addresses.put("ada@example.com", addresses);
        // Order totals are shipping plus the lines: 7.5 + 2 × 39.0 + 1 × 12.0 gives 97.50 for
        // order 1, and 7.5 + 71.2 gives 78.70 for order 2.
        order("1", "2024-03-01 10:00:00", "Payment accepted", "1", "2", "Leave at the door", line("1", 2, 39.0), line("6", 1, 12.0));
        order("2", "2024-04-02 11:30:00", "Awaiting cash on delivery", "1", "1", "", line("2", 1, 71.2));
        Activity home = loggedIn(store, "ada@example.com", "secret1");
        tap(home, "Account");
        return next(home);
    }

    private static JsonObject line(String product, int quantity, double price) {
        return StoreServer.json("product_id", product, "id_product_attribute", "0", "quantity", quantity, "price", price);
    }

    private void order(String id, String date, String status, String shipping, String billing, String comment, JsonObject... lines) {
        JsonArray products = new JsonArray();
        // Starts from the fixed shipping cost, 7.5, which the order also stores as shipping_cost.
        double total = 7.5;
        for (JsonObject line : lines) {
            products.add(line);
            total += line.get("price").getAsDouble() * line.get("quantity").getAsInt();
        }
        store.data.orders.add(StoreServer.json("order_id", id, "email", "ada@example.com", "cart_id", "c" + id, "date_added", date, "status", status,
                "products", products, "id_shipping_address", shipping, "id_billing_address", billing, "shipping_method", "2", "shipping_cost", 7.5,
                "pp_shippings", "", "order_comment", comment, "payment_method_name", "Cash on delivery", "payment_method_code", "cod",
                "transaction_id", "", "total", total, "id_currency", "1"));
    }

    /** Picks an entry of the account's menu (the icon's popup). */
    private static void menu(Activity account, int item) {
        account.findViewById(R.id.iconMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item is looked up in the popup's own menu, so an id the account menu lacks yields a
        // null entry.
        MenuItem entry = popup.getMenu().findItem(item);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(entry);
        AppStart.waitFor(() -> false, 15);
    }

    @Test
    public void myAccountShowsThePersonalInfoTheOrdersAndTheAddresses() {
        Activity account = account();

        assertEquals(OrderHistoryActivity.class, account.getClass());
        String texts = shown(account);
        for (String text : new String[]{"Ada Lovelace", "ada@example.com", "#000001", "#000002", "Awaiting cash on delivery", "€97.50", "€78.70"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        menu(account, R.id.shippingDetail);
        // Both saved addresses appear once the shipping detail entry is picked.
        assertTrue(shown(account), shown(account).contains("9 Broadway") && shown(account).contains("1 Rue Neuve"));

        // Leaving the screen (recreated here, as on a rotation) releases its download receiver.
        BroadcastReceiver receiver = ((OrderHistoryActivity) account).gdprDownloadReceiver;
        account.recreate();
        AppStart.idle();
        assertTrue(account.isDestroyed());
        // The receiver field is read before recreating, so the check looks for the old screen's
        // receiver among those still registered.
        assertTrue(shadowOf(account.getApplication()).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver == receiver));
    }

    @Test
    public void anOrderOpensItsDetails() {
        Activity account = account();
        OrderHeadingFragment card = (OrderHeadingFragment) ((androidx.fragment.app.FragmentActivity) account).getSupportFragmentManager()
                .findFragmentByTag("orderHeadingfragment_1");
        card.productDetailLayout.performClick();
        Activity details = next(account);
        assertEquals(OrderHistoryDetailsActivity.class, details.getClass());
        // Courier is awaited because the details arrive after the screen opens; 9 Broadway is
        // address 2, this order's billing address.
        AppStart.waitFor(() -> shown(details).contains("Courier"));

        String texts = shown(details);
        for (String text : new String[]{"Linen shirt", "Ceramic mug", "Courier", "Cash on delivery", "Leave at the door", "Payment accepted", "€97.50", "9 Broadway"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
    }

    @Test
    public void anotherCustomersOrderIsRefused() {
        account();
        // The order is given to another email after login, so the store must refuse it to the
        // logged-in customer and show no product.
        store.data.orders.get(0).addProperty("email", "bob@example.com");
        Activity details = Robolectric.buildActivity(OrderHistoryDetailsActivity.class, new Intent().putExtra("order_id", "1")).setup().get();
        AppStart.waitFor(() -> ShadowToast.showedToast("This order cannot be found."));
        assertTrue(String.valueOf(ShadowToast.shownToastCount()), ShadowToast.showedToast("This order cannot be found."));
        assertFalse(shown(details).contains("Linen shirt"));
    }

    /** The profile form: consent first, the current password checked by the store, the new one twice alike, then kept. */
    @Test
    public void theProfileIsUpdatedWithTheCurrentPasswordOnly() {
        Activity account = account();
        menu(account, R.id.updateProductQuantityFromCart);
        ((EditText) account.findViewById(R.id.editTextUpdateFirstName)).setText("Augusta");
        ((EditText) account.findViewById(R.id.editTextCurrentPassword)).setText("wrong");
        account.findViewById(R.id.buttonSaveUserDetails).performClick();
        // Consent is checked before anything is sent, so the toast appears without waiting and the
        // wrong password is not yet tried.
        assertEquals(account.getString(R.string.app_text_gdpr_please_select_terms_and_conditions), ShadowToast.getTextOfLatestToast());

        ((CheckBox) account.findViewById(R.id.gdprViewCheckbox)).setChecked(true);
        account.findViewById(R.id.buttonSaveUserDetails).performClick();
        AppStart.waitFor(() -> "The current password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The current password is wrong.", ShadowToast.getTextOfLatestToast());
        // A wrong current password leaves the stored first name unchanged.
        assertEquals("Ada", store.data.customers.get("ada@example.com").get("first_name").getAsString());

        ((EditText) account.findViewById(R.id.editTextCurrentPassword)).setText("secret1");
        ((EditText) account.findViewById(R.id.editTextNewPassword)).setText("secret2");
        ((EditText) account.findViewById(R.id.editTextConfirmPassword)).setText("secret3");
        account.findViewById(R.id.buttonSaveUserDetails).performClick();
        // A mismatched confirmation is caught on the screen with a field error and no request.
        assertNotNull(((EditText) account.findViewById(R.id.editTextConfirmPassword)).getError());

        ((EditText) account.findViewById(R.id.editTextConfirmPassword)).setText("secret2");
        account.findViewById(R.id.buttonSaveUserDetails).performClick();
        AppStart.waitFor(() -> shown(account).contains("Augusta Lovelace"));
        JsonObject ada = store.data.customers.get("ada@example.com");
        assertEquals("Augusta", ada.get("first_name").getAsString());
        assertEquals("secret2", ada.get("password").getAsString());
        // Only with consent, the right current password and matching new ones are the name and
        // password saved in the store.
        assertEquals("Your personal details are updated.", ShadowToast.getTextOfLatestToast());
    }

    /** GDPR: a copy of the data downloaded from the store, then the data deleted once confirmed. */
    @Test
    public void theCustomerDownloadsThenDeletesTheirData() throws Exception {
        Activity account = account();
        shadowOf(account.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(account, R.id.action_gdpr);
        OrderHistoryActivity screen = (OrderHistoryActivity) account;
        screen.getGdprDataButton.performClick();
        DownloadManager downloads = (DownloadManager) account.getSystemService(Context.DOWNLOAD_SERVICE);
        AppStart.waitFor(() -> shadowOf(downloads).getRequestCount() > 0);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = null;
        // Download ids are unknown, so ids are tried from 0 until a request is found; the count
        // check above guarantees there is one.
        for (long id = 0; request == null; id++) request = shadowOf(downloads).getRequest(id);
        String url = shadowOf(request).getUri().toString();
        String data;
        // The downloaded copy is fetched straight from the store at the request's url.
        try (InputStream in = new URL(url).openStream()) {
            data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The copy holds the profile, addresses and order comment but must not contain the
        // password.
        assertTrue(data, data.contains("Lovelace") && data.contains("9 Broadway") && data.contains("Leave at the door") && !data.contains("secret1"));

        screen.deleteGdprButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is deleted until the positive button of the confirm dialog is pressed.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> "Your personal data is deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Your personal data is deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(store.data.customers.containsKey("ada@example.com") || store.data.addresses.containsKey("ada@example.com"));

        // An empty answer to the download leaves the button usable and says that it went wrong.
        store.route(AppConstants.GET_GDPR_DATA_URL, r -> "");
        screen.getGdprDataButton.performClick();
        AppStart.waitFor(() -> screen.getGdprDataButton.isEnabled());
        assertTrue(screen.getGdprDataButton.isEnabled());
        assertEquals(account.getString(R.string.app_text_msg_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}
