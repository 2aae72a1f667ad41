/*
 * Robolectric tests of the checkout path: the shopping bag, the addresses, the order review with
 * its carriers, the payment methods and each way of paying, ending with the order the store server
 * records. bag seeds a customer, a cart and addresses straight into the server's data, logs in and
 * opens the bag. open then takes the next recorded screen of a given class and builds it, since
 * Robolectric only records started activities. Assertions read both the screens' visible text and
 * store.data, so each payment path is checked in the app and in the store. Store settings switched
 * on before the review turns on the marketplace and hyperlocal rules.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.fragments.OrderHeadingFragment;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** A customer with a cart of two lines (2 x product 1, 1 x product 2) and these addresses, logged in; the bag opened. */
    private Activity bag(JsonObject... addresses) {
        JsonObject customer = store.data.newCustomer("ada@example.com");
        customer.addProperty("password", "secret1");
        customer.addProperty("first_name", "Ada");
        customer.addProperty("last_name", "Lovelace");
        // The cart id is also the session value the web checkout posts as session_data.
        customer.addProperty("cart_id", "c1");
        List<JsonObject> lines = new ArrayList<>();
        // Two lines: 2 of product 1 and 1 of product 2. The tests expect €149.20 for this cart
        // with the first carrier.
        lines.add(StoreServer.json("product_id", "1", "id_product_attribute", "0", "quantity", 2));
        lines.add(StoreServer.json("product_id", "2", "id_product_attribute", "0", "quantity", 1));
        store.data.carts.put("c1", lines);
        // Addresses are listed per customer email, and the list is created on first use. With none
        // given, the customer has no address at all.
        for (JsonObject a : addresses) store.data.addresses.computeIfAbsent("ada@example.com", e -> new ArrayList<>()).add(a);
        AppStart.launch(store.baseUrl(), "6505551234");
        Activity login = Robolectric.buildActivity(LoginSignupActivity.class).setup().get();
        AppStart.waitFor(() -> false, 10);
        LoginTest.logIn(login, "ada@example.com", "secret1");
        // The login screen finishes once the store accepts the credentials, so waiting on that
        // replaces a fixed delay.
        AppStart.waitFor(login::isFinishing);
        // The bag is built directly instead of being navigated to.
        Activity bag = Robolectric.buildActivity(ShoppingBagActivity.class).setup().get();
        AppStart.waitFor(() -> false, 15);
        return bag;
    }

    static JsonObject address(String id, String alias, String city) {
        // Only the id, alias and city vary. Every address gets country 8 and no state.
        return StoreServer.json("id_shipping_address", id, "alias", alias, "first_name", "Ada", "last_name", "Lovelace", "company", "",
                "address_line1", "1 Rue Neuve", "address_line2", "", "city", city, "id_country", "8", "id_state", "",
                "pincode", "75002", "mobile_no", "0612345678");
    }

    /** The screen of this class the app starts next (others skipped), opened as the app would. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        AppStart.waitFor(() -> {
            // Recorded starts of other classes are consumed and dropped, so a screen started
            // before the wanted one cannot be opened later.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && started[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent().getClassName().equals(screen.getName())) started[0] = i;
            }
            return started[0] != null;
        });
        // The test fails here when about 30 s pass without a start of that class.
        assertNotNull(screen.getSimpleName() + " not started", started[0]);
        T activity = Robolectric.buildActivity(screen, started[0]).setup().get();
        AppStart.waitFor(() -> false, 15);
        return activity;
    }

    private static boolean shows(Activity screen, String text) {
        // A substring match on the joined texts, so a fragment such as "(Home)" or a price inside
        // a longer label also counts.
        return AddToCartFromListTest.shown(screen).contains(text);
    }

    /** The radio button of a list row. */
    static RadioButton radio(View row) {
        // The first radio button in the row, depth first, or null if the row has none.
        return (RadioButton) AppStart.first(row, v -> v instanceof RadioButton);
    }

    /** From the bag with no address yet: the form; a required field left empty is refused; then the review and a carrier. */
    @Test
    public void aNewCustomerAddsAnAddressAndReviewsTheOrder() {
        Activity bag = bag();
        // With no address on file, the bag leads to the new-address form instead of the address
        // list.
        bag.findViewById(R.id.buttonContinueToCheckOut).performClick();
        Activity form = open(bag, AddNewShippingAddress.class);
        View root = form.getWindow().getDecorView();
        // The form comes filled with the logged-in customer's first name.
        assertEquals("Ada", ((EditText) root.findViewWithTag("first_name")).getText().toString());
        ((EditText) root.findViewWithTag("alias")).setText("Home");
        ((EditText) root.findViewWithTag("address_line1")).setText("1 Rue Neuve");
        ((EditText) root.findViewWithTag("pincode")).setText("75002");
        ((EditText) root.findViewWithTag("mobile_no")).setText("0612345678");
        // City is left empty, so saving must stop with an error on that field and store no
        // address.
        form.findViewById(R.id.buttonSave).performClick();
        AppStart.waitFor(() -> false, 10);
        assertNotNull(((EditText) root.findViewWithTag("city")).getError());
        assertTrue(store.data.addresses.getOrDefault("ada@example.com", new ArrayList<>()).isEmpty());

        ((EditText) root.findViewWithTag("city")).setText("Paris");
        form.findViewById(R.id.buttonSave).performClick();
        // A valid save goes straight to the review, which lists both carriers and a country.
        Activity review = open(form, ReviewCheckoutActivity.class);
        assertEquals("Paris", store.data.addresses.get("ada@example.com").get(0).get("city").getAsString());
        assertTrue(shows(review, "Pick up in store") && shows(review, "Courier") && shows(review, "France"));
        // With the first carrier the total is €149.20.
        assertTrue(shows(review, "€149.20"));

        // The second carrier adds 7.50: 149.20 + 7.50 = 156.70, the same 7.5 the marketplace test
        // finds as the order's shipping cost.
        radio(((ListView) review.findViewById(R.id.listView)).getChildAt(1)).performClick();
        AppStart.waitFor(() -> shows(review, "€156.70"));
        assertTrue(shows(review, "€156.70"));
    }

    /** With several addresses the customer chooses one, and edits another from its menu. */
    @Test
    public void aCustomerChoosesAndEditsAnAddress() {
        Activity bag = bag(address("1", "Home", "Paris"), address("2", "Office", "Lyon"));
        bag.findViewById(R.id.buttonContinueToCheckOut).performClick();
        Activity list = open(bag, ShippingAddressActivity.class);
        assertTrue(shows(list, "(Home)") && shows(list, "(Office)"));

        ViewGroup cards = list.findViewById(R.id.linearLayoutShippingAddressFragment);
        // The second card's menu icon edits that address instead of choosing it.
        cards.getChildAt(1).findViewById(R.id.linearLayoutIconMenu).performClick();
        Activity edit = open(list, AddNewShippingAddress.class);
        EditText city = edit.getWindow().getDecorView().findViewWithTag("city");
        assertEquals("Lyon", city.getText().toString());
        city.setText("Lille");
        edit.findViewById(R.id.buttonSave).performClick();
        // The store is polled until the second address reads Lille. A count still at 2 shows that
        // the edit replaced the address instead of adding one.
        AppStart.waitFor(() -> store.data.addresses.get("ada@example.com").get(1).get("city").getAsString().equals("Lille"));
        assertEquals(2, store.data.addresses.get("ada@example.com").size());

        // Tapping the card's body chooses it and opens the review with the edited address.
        cards.getChildAt(1).findViewById(R.id.linearLayoutShippingAddress).performClick();
        Activity review = open(list, ReviewCheckoutActivity.class);
        assertTrue(shows(review, "(Office)") && shows(review, "Lille"));
    }

    /** From the bag of a customer with one address: the review, its comment typed. */
    private Activity review() {
        Activity bag = bag(address("1", "Home", "Paris"));
        bag.findViewById(R.id.buttonContinueToCheckOut).performClick();
        // The comment typed next must reach the order the store records.
        Activity review = open(bag, ReviewCheckoutActivity.class);
        ((EditText) review.findViewById(R.id.editTextOrderComment)).setText("Ring twice");
        return review;
    }

    /** The payment methods after the review, with this one chosen and "make payment" pressed. */
    private Activity pay(Activity review, int method) {
        review.findViewById(R.id.buttonContinueToCheckOut).performClick();
        Activity methods = open(review, PaymentMethodsActivity.class);
        ListView list = methods.findViewById(R.id.listView);
        assertTrue(shows(methods, "Cash on delivery") && shows(methods, "PayPal") && shows(methods, "Bank wire"));
        // The row index picks the method: 0 is cash on delivery, 1 is PayPal and 2 is bank wire,
        // as the tests below use them.
        radio(list.getChildAt(method)).performClick();
        methods.findViewById(R.id.buttonMakePayment).performClick();
        return methods;
    }

    /**
     * Cash on delivery: the store turns the cart into an order, and the customer, still logged in, lands on My account
     * with the order-placed dialog over the new order, whose details name the method as the store does.
     */
    @Test
    public void cashOnDeliveryPlacesTheOrder() {
        Activity methods = pay(review(), 0);
        Activity account = open(methods, OrderHistoryActivity.class);
        assertEquals("success", account.getIntent().getStringExtra("orderPlaced"));
        // The store turned the cart into this order with both product lines and the €149.20 total,
        // and emptied the cart.
        JsonObject order = store.data.orders.get(0);
        assertEquals("Awaiting cash on delivery", order.get("status").getAsString());
        assertEquals(2, order.getAsJsonArray("products").size());
        assertEquals(149.2, order.get("total").getAsDouble(), 0.001);
        assertTrue(store.data.carts.get("c1").isEmpty());

        // The new order is the first, so its number shows as #000001 once the history loads.
        AppStart.waitFor(() -> shows(account, "#000001"));
        String placed = CommonMethods.getLocalizedString(account, R.string.app_text_congratulations);
        // The congratulations text is looked up through the app's localization, so the check
        // follows the active language.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && AppStart.visibleTexts(d.getWindow().getDecorView()).contains(placed)));
        ((OrderHeadingFragment) ((androidx.fragment.app.FragmentActivity) account).getSupportFragmentManager()
                .findFragmentByTag("orderHeadingfragment_1")).productDetailLayout.performClick();
        // The heading fragment tagged for the first order opens its details, which name the method
        // as the store reports it.
        Activity details = open(account, OrderHistoryDetailsActivity.class);
        AppStart.waitFor(() -> shows(details, "Cash on delivery"));
        assertTrue(shows(details, "Cash on delivery"));
    }

    /** The store's payment page: cancelled, no order; confirmed, the order with the review's address and comment. */
    @Test
    public void theWebCheckoutPlacesTheOrderOrIsCancelled() throws Exception {
        Activity methods = pay(review(), 2);
        MakePaymentActivity web = open(methods, MakePaymentActivity.class);
        // The form fields copy what the payment page receives: the address id and comment from the
        // screen's extras, the cart id as session_data, and %5B%5D, an encoded empty JSON array,
        // for the product carriers.
        String url = store.baseUrl() + AppConstants.URL_MAKE_PAYMENT;
        String form = "id_shipping_address=" + web.getIntent().getStringExtra(AppConstants.EXTRA_SHIPPING_ADDRESS_ID)
                + "&session_data=c1&email=ada%40example.com&order_message=" + web.getIntent().getStringExtra(AppConstants.EXTRA_ORDER_MESSAGE).replace(" ", "+")
                + "&iso_code=en&id_currency=1&pp_shippings=%5B%5D";
        // The page built for this cart names its products.
        assertTrue(post(url, form).contains("2 x Linen shirt"));
        WebViewClient client = shadowOf((WebView) web.findViewById(R.id.webViewMakePayment)).getWebViewClient();
        // A redirect URL carrying kbmobileappredirecterror reports a cancel. The screen finishes,
        // and no order exists.
        client.shouldOverrideUrlLoading(null, url + "&kbmobileappredirecterror=1");
        assertTrue(web.isFinishing());
        assertTrue(store.data.orders.isEmpty());

        // Confirming returns a page whose redirect target follows url= up to the next quote, and
        // the regex keeps only that URL.
        String done = post(url, form + "&step=confirm").replaceAll("(?s).*url=([^\"]*)\".*", "$1");
        assertTrue(done.contains("kbmobileappredirect"));
        // Handing that URL to the web view client, as a page load would, places the order and
        // opens the history.
        client.shouldOverrideUrlLoading(null, done);
        open(web, OrderHistoryActivity.class);
        JsonObject order = store.data.orders.get(0);
        assertEquals("Ring twice", order.get("order_comment").getAsString());
        // The order keeps the address and the comment chosen at review, and the bank wire status.
        assertEquals("1", order.get("id_shipping_address").getAsString());
        assertEquals("Awaiting bank wire payment", order.get("status").getAsString());
    }

    private static String post(String url, String form) throws Exception {
        // setDoOutput makes the request a POST of the form body, and the whole reply is read as
        // UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Marketplace on, a cart of two sellers' products: each product gets its carrier; the courier chosen for one reaches the totals and the order. */
    @Test
    public void eachSellersProductIsShippedByItsOwnCarrier() {
        // With marketplace on, each product line chooses its own carrier from a dialog.
        store.data.settings().addProperty("marketplace", "1");
        Activity review = review();
        assertTrue(shows(review, "Linen shirt") && shows(review, "Denim jacket") && shows(review, "Pick up in store") && shows(review, "€149.20"));
        ((ListView) review.findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.linearLayoutListItem).performClick();
        // Tapping the second product's row opened that product's carrier dialog. Its second row,
        // made from the adapter, is the Courier choice.
        ListView carriers = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        radio(carriers.getAdapter().getView(1, null, carriers)).performClick();
        AppStart.waitFor(() -> shows(review, "€156.70"));
        assertTrue(shows(review, "Courier"));

        Activity methods = pay(review, 0);
        open(methods, OrderHistoryActivity.class);
        JsonObject order = store.data.orders.get(0);
        // Only the jacket's courier adds cost, 7.5 in all. pp_shippings pairs product 1 with
        // carrier 1 and product 2 with carrier 2.
        assertEquals(7.5, order.get("shipping_cost").getAsDouble(), 0.001);
        assertEquals("[{\"product_id\":\"1\",\"shipping_id\":\"1\"},{\"product_id\":\"2\",\"shipping_id\":\"2\"}]", order.get("pp_shippings").toString());
    }

    /** Hyperlocal on: from Lyon the review names the jacket (delivered around Bordeaux only) and cannot go on; from Bordeaux it can. */
    @Test
    public void aProductNotDeliveredToTheLocationStopsTheCheckout() {
        // With hyperlocal on, delivery depends on the location saved in AppPreferences.
        store.data.settings().addProperty("hyperlocal", "1");
        // The location is set before the review is built, because the review checks it when it
        // loads.
        AppPreferences.setLocationLatitude(RuntimeEnvironment.getApplication(), "45.7606");
        AppPreferences.setLocationLongitude(RuntimeEnvironment.getApplication(), "4.8593");
        Activity review = review();
        // The review disables going on and names the product that cannot be delivered in a dialog.
        assertFalse(review.findViewById(R.id.buttonContinueToCheckOut).isEnabled());
        String error = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        assertTrue(error, error.endsWith("location for: Denim jacket"));

        AppPreferences.setLocationLatitude(RuntimeEnvironment.getApplication(), "44.8400");
        AppPreferences.setLocationLongitude(RuntimeEnvironment.getApplication(), "-0.5800");
        // A fresh review reads the new location and allows going on.
        Activity again = Robolectric.buildActivity(ReviewCheckoutActivity.class).setup().get();
        AppStart.waitFor(() -> shows(again, "€149.20"));
        assertTrue(again.findViewById(R.id.buttonContinueToCheckOut).isEnabled());
    }

    /** PayPal gets the total and the ISO currency; its screen answers cancelled (no order), or this test's approved payment (order paid). */
    @Test
    public void payPalCancelledOrApproved() throws Exception {
        Activity methods = pay(review(), 1);
        PaypalPaymentActivity paypal = open(methods, PaypalPaymentActivity.class);
        // The currency goes to the PayPal screen as an ISO code, and the amount as a string with
        // two decimals.
        assertEquals("EUR", paypal.getIntent().getStringExtra(AppConstants.CURRENCY_CODE));
        assertEquals("149.20", paypal.getIntent().getStringExtra(AppConstants.AMOUNT));
        // The PayPal SDK screen is only recorded, so its answer is delivered by hand through
        // receiveResult.
        Intent sdk = shadowOf(paypal).getNextStartedActivityForResult().intent;
        shadowOf(paypal).receiveResult(sdk, Activity.RESULT_CANCELED, null);
        assertTrue(paypal.isFinishing());
        assertTrue(store.data.orders.isEmpty());

        // The first attempt finished, so a new activity with the same intent starts the second.
        paypal = Robolectric.buildActivity(PaypalPaymentActivity.class, paypal.getIntent()).setup().get();
        sdk = shadowOf(paypal).getNextStartedActivityForResult().intent;
        // The confirmation and the proof are built through their declared constructors, opened
        // with setAccessible, to form the answer an approved payment returns.
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class);
        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(String.class, PayPalPayment.class, ProofOfPayment.class);
        proof.setAccessible(true);
        confirmation.setAccessible(true);
        // The payment the activity put into the SDK intent is reused, so the confirmation carries
        // its total and currency.
        PayPalPayment payment = sdk.getParcelableExtra("com.paypal.android.sdk.payment");
        Intent result = new Intent().putExtra("com.paypal.android.sdk.paymentConfirmation",
                confirmation.newInstance("sandbox", payment, proof.newInstance("approved", "PAY-1", "2026-01-01T10:00:00Z", "sale", "TX-1")));
        // RESULT_OK with an approved proof places the order, paid, under the proof's id PAY-1.
        shadowOf(paypal).receiveResult(sdk, Activity.RESULT_OK, result);
        open(paypal, OrderHistoryActivity.class);
        JsonObject order = store.data.orders.get(0);
        assertEquals("Payment accepted", order.get("status").getAsString());
        assertEquals("PAY-1", order.get("transaction_id").getAsString());
    }
}
