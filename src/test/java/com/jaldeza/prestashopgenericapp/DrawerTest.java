/*
 * Robolectric tests of the home screen's navigation drawer: its store links, language and currency
 * choices, logout, store switching, offline and retry behaviour, and the debug log it can share.
 * Each test starts its own local store server, launches the app against it, taps drawer entries by
 * their shown text and checks the started intent, the saved preferences or the texts of the
 * restarted home. Choices that rebuild the home finish the current screen; restarted() waits for
 * that, opens the next screen and waits until its drawer shows a given entry. The tall screen
 * qualifier gives the drawer room to lay out all its entries at once.
 */
package com.jaldeza.prestashopgenericapp;

import static com.jaldeza.prestashopgenericapp.AddToCartFromListTest.open;
import static com.jaldeza.prestashopgenericapp.HomeTest.find;
import static com.jaldeza.prestashopgenericapp.HomeTest.later;
import static com.jaldeza.prestashopgenericapp.HomeTest.tap;
import static com.jaldeza.prestashopgenericapp.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.MenuAdapter;
import com.jaldeza.prestashopgenericapp.models.home.Menu_Category_Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class DrawerTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    private static View drawer(Activity home) {
        // The drawer is a RecyclerView, so only entries it has laid out can be found by their
        // text.
        return home.findViewById(R.id.recycler_view_navigation);
    }

    /** The home a drawer choice restarted, loaded. */
    private static Activity restarted(Activity home, String loaded) {
        // The drawer choice finishes the home; the next started activity is the rebuilt home,
        // which counts as loaded once its drawer shows the expected entry.
        AppStart.waitFor(home::isFinishing);
        assertTrue(home.isFinishing());
        Activity again = open(home);
        AppStart.waitFor(() -> find(drawer(again), loaded) != null);
        return again;
    }

    @Test
    public void drawerListsTheStoreLinksAndOpensItsPages() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");

        List<String> items = AppStart.visibleTexts(drawer(home));
        for (String item : new String[]{"Home", "Clothes", "Accessories", "Contact", "About us", "Delivery", "Terms and conditions", "Languages", "Currency", "Login"}) {
            assertTrue(item + " in " + items, items.contains(item));
        }
        // A sub-list starts closed, as its chevron says, and opens on the first tap
        assertFalse(items.toString(), items.contains("English") || items.contains("Euro"));
        tap(drawer(home), "Languages");
        assertTrue(AppStart.visibleTexts(drawer(home)).containsAll(Arrays.asList("English", "Français")));
        // The store chooser shows only for the app's fixed stores, the log only when the store logs
        assertFalse(items.toString(), items.contains(CommonMethods.getLocalizedString(home, R.string.app_text_select_store)));
        // A second home built without a launch checks the drawer once the app is already set up;
        // the log entry must stay hidden because this store was not told to log.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(() -> find(drawer(again), "Login") != null);
        assertFalse(AppStart.visibleTexts(drawer(again)).contains(CommonMethods.getLocalizedString(home, R.string.app_text_share_log)));

        tap(drawer(home), "Delivery");
        Intent cms = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), cms.getComponent().getClassName());
        assertEquals("Delivery", cms.getStringExtra("title"));
        // The link's page id travels in the url, id_cms=2 for Delivery, with its title in a
        // separate extra.
        assertTrue(cms.getStringExtra("url"), cms.getStringExtra("url").endsWith("controller=appGetCmsPage&id_cms=2"));
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, cms).setup().get();
        assertFalse(page.isFinishing());
        // A cancelled pick with no file chooser waiting (the page was recreated meanwhile) is ignored.
        page.onActivityResult(1, Activity.RESULT_CANCELED, null);

        // Lets pending work settle before the next drawer tap.
        later();
        tap(drawer(home), "Contact");
        Intent contact = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), contact.getComponent().getClassName());
        assertTrue(contact.getStringExtra("url"), contact.getStringExtra("url").endsWith("controller=appContactUs"));
    }

    @Test
    public void logoutFromTheDrawerEndsTheSessionAndEmptiesTheCart() {
        JsonObject customer = store.data.newCustomer("ada@example.com");
        customer.addProperty("password", "secret1");
        customer.addProperty("cart_id", "cart-of-ada");
        store.data.carts.put("cart-of-ada", new ArrayList<>(Arrays.asList(StoreServer.json("product_id", "1", "id_product_attribute", "0", "quantity", 2),
                StoreServer.json("product_id", "2", "id_product_attribute", "0", "quantity", 1))));
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        tap(drawer(home), "Login");
        Activity login = open(home);
        LoginTest.logIn(login, "ada@example.com", "secret1");
        AppStart.waitFor(login::isFinishing);
        Activity account = open(login);
        GlobalClass app = (GlobalClass) account.getApplication();
        AppStart.waitFor(() -> find(drawer(account), "Logout") != null);
        assertEquals(3, app.getCartCount());

        tap(drawer(account), "Logout");
        Activity again = restarted(account, "Login");

        assertFalse(app.isLoggedIn() || AppPreferences.isLogin(again) || AppPreferences.isRegisteredUserLogin(again));
        assertEquals(0, app.getCartCount());
        assertEquals(0, AppPreferences.getCartItemCount(again));
        // Joining the three values must give an empty string, so each is empty and none is null,
        // since a null would add the text null.
        assertEquals("", app.getCartSessionData() + AppPreferences.getCartSessionData(again) + app.getLoginEmail());
        assertFalse(AppStart.visibleTexts(drawer(again)).contains("Logout"));
    }

    @Test
    public void aChosenLanguageBringsTheStoreTextsInIt() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");

        tap(drawer(home), "Languages");
        tap(drawer(home), "Français");
        // The French label of the login entry marks the rebuilt home as loaded in the chosen
        // language.
        Activity again = restarted(home, "Connexion");

        assertEquals("fr", AppPreferences.getLanguageCode(again));
        assertEquals("Accueil", CommonMethods.getLocalizedString(again, R.string.app_text_home));
        List<String> texts = texts(again);
        // Category and product names come from the store, so finding them in French shows the
        // store was asked in that language, not only the app's own strings.
        assertTrue(texts.toString(), texts.contains("Vêtements") && texts.contains("Chemise en lin") && texts.contains("Accueil"));
    }

    @Test
    public void aChosenCurrencyPricesTheHomeInIt() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        assertTrue(texts(home).contains("€39.00"));

        tap(drawer(home), "Currency");
        tap(drawer(home), "US Dollar");
        Activity again = restarted(home, "Login");

        assertEquals("2", AppPreferences.getCurrencyId(again));
        // The id saved for the chosen currency is 2, and the home's prices are shown with its
        // symbol.
        assertTrue(texts(again).toString(), texts(again).contains("$42.90"));
    }

    @Test
    public void switchingToAnotherFixedStoreSignsOutAndSetsItsUrl() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        AppPreferences.setLoggedIn(home, true);
        AppPreferences.setRegisteredUserLogin(home, true);
        // Reloads the app's state from the flags just saved, so the login that the store switch
        // must clear is really in effect.
        GlobalClass.loadPreferences(home.getApplicationContext());
        // Index 1 needs at least two fixed stores; the second one's url serves as the other store.
        String other = CommonMethods.getStoreItems(home).get(1).getStoreURL();
        Menu_Category_Item item = new Menu_Category_Item();
        item.setId(other);
        item.setCode(other);
        item.setName("Other store");
        item.setType("store");
        ArrayList<Menu_Category_Item> items = new ArrayList<>();
        items.add(item);

        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(new MenuAdapter(items, home));
        // A RecyclerView outside any window lays out no rows until measured and laid out, and
        // without this getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 300, 300);
        list.getChildAt(0).findViewById(R.id.linearLayoutSubItem).performClick();

        // The tap saves the new store url, signs the customer out and finishes the home.
        assertEquals(other, AppPreferences.getViewStoreUrl(home));
        assertFalse(((GlobalClass) home.getApplication()).isLoggedIn());
        assertTrue(home.isFinishing());
    }

    @Test
    public void retryAfterNoInternetLoadsTheScreenAgain() throws Exception {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        // The port is kept so the server can come back at the address the app already uses.
        int port = Uri.parse(store.baseUrl()).getPort();
        store.stop();

        Intent intent = new Intent(home, CategoryProductsActivity.class).putExtra("category_id", "2").putExtra("category_name", "Clothes");
        ActivityController<CategoryProductsActivity> list = Robolectric.buildActivity(CategoryProductsActivity.class, intent).setup();
        // The fixed wait lets the failed request finish and start the no-internet screen.
        AppStart.waitFor(() -> false, 50);
        Activity noInternet = open(list.get());
        assertEquals(NoInternetActivity.class, noInternet.getClass());

        store = StoreServer.start(port);
        noInternet.findViewById(R.id.buttonTryAgain).performClick();
        assertTrue(noInternet.isFinishing());
        // Driving the list back through its lifecycle is what makes it load again after the retry;
        // whatever it then starts is opened and must show a product of the category.
        list.pause().stop().restart().start().resume();
        Activity reloaded = open(list.get());
        AppStart.waitFor(() -> texts(reloaded).contains("Linen shirt"));
        assertTrue(texts(reloaded).toString(), texts(reloaded).contains("Linen shirt"));
    }

    @Test
    public void theHomeSeenOnlineIsShownOffline() {
        AppStart.launch(store.baseUrl(), "6505551234");
        store.stop();
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).clearAllNetworks();
        // Clearing every network and the active network info makes the app see no connection, not
        // only a stopped server.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // A new home built while offline must still show the products and heading of the home
        // loaded while online.
        Activity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(() -> texts(offline).contains("Linen shirt"));

        assertTrue(texts(offline).toString(), texts(offline).contains("Linen shirt") && texts(offline).contains("HIGHLIGHTS"));
    }

    @Test
    public void theDebugLogIsWrittenAndSharedFromTheDrawer() throws Exception {
        // The store setting turns the app's logging on; the home built afterwards must then offer
        // the share entry and the log file must already hold the home request and its answer.
        store.data.settings().addProperty("logging", "1");
        AppStart.launch(store.baseUrl(), "6505551234");

        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(() -> find(drawer(again), "Login") != null);
        String log = new String(Files.readAllBytes(new File(again.getExternalFilesDir(null), "log.txt").toPath()));
        assertTrue(log, log.contains("RESPONSE PARAM") && log.contains("appGetHome"));

        tap(drawer(again), CommonMethods.getLocalizedString(again, R.string.app_text_share_log));
        // The share entry starts a chooser, so the send intent is read from its EXTRA_INTENT
        // extra.
        Intent email = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        Uri file = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attached file is shared through the app's file provider authority, not as a plain
        // file path.
        assertEquals("com.jaldeza.prestashopgenericapp.fileprovider", file.getAuthority());
        assertTrue(file.getPath().endsWith("log.txt"));
    }
}
