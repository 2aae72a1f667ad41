/*
 * Tests the home screen built from the store's home data, and defines the static view helpers that
 * the other tests import. find searches a view tree for exact visible text, tap clicks it, texts
 * lists a whole window and later moves the clock past the navigation debounce. Each test has its
 * own store server, and most launch the app against it before reading the home.
 */
package com.jaldeza.prestashopgenericapp;

import static com.jaldeza.prestashopgenericapp.AddToCartFromListTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.models.product.Product;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** The visible view showing this text, or null. */
    static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so closed sub-lists and GONE
        // sections never match. Only visibility is checked, not whether the view is on screen.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Only the whole text matches: "Men" does not match "Women".
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            // The search goes depth-first in child order and returns the first match, so when a
            // text appears twice the earlier view wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view under root showing this text, or the nearest of its parents that takes taps. */
    static void tap(View root, String text) {
        View view = find(root, text);
        // On failure, the message lists every visible text under root, to show what was there
        // instead.
        assertNotNull(text + " not in " + AppStart.visibleTexts(root), view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Running the main looper's pending work lets the tap's effects, such as a started
        // activity or a shown list, happen before the next assertion.
        AppStart.idle();
    }

    static List<String> texts(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Past the navigation debounce, so that the next tap counts. */
    static void later() {
        // The looper's clock advances 3 seconds and runs every task due in that time. Tests call
        // this between navigations so that the next one is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void homeShowsEachElementInTheStoreThemeAndATileOpensItsTarget() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");

        List<String> texts = texts(home);
        for (String heading : new String[]{"HIGHLIGHTS", "NEW ARRIVALS", "SHOP BY ROOM", "ON SALE", "COLLECTIONS", "DEAL OF THE SEASON", "ACCESSORIES", "GOOD TO KNOW"}) {
            assertTrue(heading + " in " + texts, texts.contains(heading));
        }
        assertTrue(texts.toString(), texts.contains("Summer edit") && texts.contains("Search the shop") && texts.contains("€71.20"));
        assertEquals(View.GONE, home.findViewById(R.id.linearLayoutEmptyHomePage).getVisibility());
        // The store's theme colours are kept as six hex digits with no "#".
        assertEquals("37474f", AppPreferences.getColorPrimary(home));
        assertEquals("ff7043", AppPreferences.getColorAccent(home));

        tap(home.getWindow().getDecorView(), "Men");
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryProductsActivity.class.getName(), category.getComponent().getClassName());
        // Tapping the "Men" tile starts the category screen with category_id "3".
        assertEquals("3", category.getStringExtra("category_id"));
    }

    @Test
    public void aStoreWithNothingToShowGivesTheEmptyHome() {
        // An empty "home" array in the catalog should give the empty-home layout, with the scroll
        // view hidden.
        store.data.catalog.add("home", new JsonArray());

        Activity home = AppStart.launch(store.baseUrl(), "6505551234");

        assertEquals(View.VISIBLE, home.findViewById(R.id.linearLayoutEmptyHomePage).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linearLayoutScrollView).getVisibility());
    }

    @Test
    public void eachTargetTypeOpensItsScreenWithTheExtrasItReads() {
        // navigateByType is tested on a bare Activity in a new process. The store URL is set
        // because the cms case builds its url from it, so id 2 gives the base URL plus the
        // appGetCmsPage query with id_cms=2.
        AppStart.newProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPreferences.setViewStoreUrl(activity, store.baseUrl());
        // Each row holds the type, the id, the name, the expected activity class, an extra's key
        // and its expected value. A null key means no extra is checked.
        String[][] cases = {
                {"category", "4", "Women", CategoryProductsActivity.class.getName(), "category_id", "4"},
                {"product", "2", "Denim jacket", ProductActivity.class.getName(), "product_id", "2"},
                {"cms", "2", "Delivery", AboutUsActivity.class.getName(), "url", store.baseUrl() + "index.php?fc=module&module=kbmobileapp&controller=appGetCmsPage&id_cms=2"},
                {"layout", "1", "Summer edit", SubLayoutActivity.class.getName(), "layout-id", "1"},
                {"login", "", "", LoginSignupActivity.class.getName(), null, null},
                {"search", "", "", SearchActivity.class.getName(), null, null},
        };
        for (String[] c : cases) {
            CommonMethods.navigateByType(activity, c[0], c[1], c[2]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The type is used as the assertion message, so a failure names the case.
            assertEquals(c[0], c[3], intent.getComponent().getClassName());
            if (c[4] != null) assertEquals(c[0], c[5], intent.getStringExtra(c[4]));
            later();
        }
        CommonMethods.navigateByType(activity, "url", "https://store.example/page", "");
        // The "url" type takes its id as the address and starts an intent whose data is that
        // address.
        assertEquals("https://store.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
        // A second tap within the debounce window, and an unknown type, open nothing
        CommonMethods.navigateByType(activity, "category", "4", "Women");
        later();
        CommonMethods.navigateByType(activity, "nothing", "1", "");
        // The category call came within the debounce after the url call, and the unknown type came
        // after later. One null result therefore proves that neither started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLayoutBannerOpensTheSubLayoutPage() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");

        tap(home.getWindow().getDecorView(), "Summer edit");
        Activity page = open(home);

        assertEquals(SubLayoutActivity.class, page.getClass());
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("SUMMER PICKS") && texts.contains("SUMMER DEALS"));
        assertTrue(texts.toString(), texts.contains("Wool scarf") && texts.contains("Cotton cushion") && texts.contains("Summer edit"));

        // A page the store does not have: its message, and the page closes
        Intent missing = new Intent(home, SubLayoutActivity.class).putExtra("layout-id", "9").putExtra("layout-name", "Gone");
        // Layout 9 is not in the store data, so the page shows its message and finishes.
        Activity gone = Robolectric.buildActivity(SubLayoutActivity.class, missing).setup().get();
        AppStart.waitFor(gone::isFinishing);
        assertTrue(gone.isFinishing());
    }

    @Test
    public void productsOpenedAreShownAsRecentlyViewedAtMostTen() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        assertFalse(texts(home).contains("RECENTLY VIEWED"));

        for (String id : new String[]{"1", "5"}) {
            CommonMethods.navigateByType(home, "product", id, "");
            Activity product = open(home);
            // Each product must be saved as the newest recent item, index 0, before the next one
            // opens. later keeps the second navigation from being swallowed.
            AppStart.waitFor(() -> CommonMethods.getRecentProducts(product).size() > 0 && CommonMethods.getRecentProducts(product).get(0).getId().equals(id));
            later();
        }
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(() -> texts(again).contains("RECENTLY VIEWED"));
        List<String> texts = texts(again);
        // The reopened home shows the recently viewed section with both products opened.
        assertTrue(texts.toString(), texts.contains("RECENTLY VIEWED") && texts.contains("Linen shirt") && texts.contains("Leather belt"));

        Gson gson = new Gson();
        // There are 2 opened products plus 12 saved ones with ids 101 to 112, so 14 in all. Only
        // 10 are kept, newest first, so index 0 is "112".
        for (int i = 1; i <= 12; i++) {
            Product product = gson.fromJson("{\"id_product\":\"" + (100 + i) + "\",\"name\":\"P" + i + "\",\"images\":[{\"src\":\"x\"}]}", Product.class);
            CommonMethods.saveRecentProduct(home, product);
        }
        assertEquals(10, CommonMethods.getRecentProducts(home).size());
        assertEquals("112", CommonMethods.getRecentProducts(home).get(0).getId());
    }

    @Test
    public void spinAndWinShowsTheWheelAndRemembersItsUse() {
        // Enabling spin_win in the store settings makes the home show the wheel popup at launch.
        store.data.settings().getAsJsonObject("spin_win").addProperty("enabled", true);

        Activity home = AppStart.launch(store.baseUrl(), "6505551234");

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup != null && popup.isShowing());
        WebView wheel = popup.findViewById(R.id.spin_win_webview);
        assertTrue(shadowOf(wheel).getLastLoadedUrl(), shadowOf(wheel).getLastLoadedUrl().contains("controller=AppSpinWin"));
        // Feeding the web client the wheel's URL with is_wheel_used=1, as the wheel page would
        // load it, stores the time of use.
        shadowOf(wheel).getWebViewClient().shouldOverrideUrlLoading(wheel, store.baseUrl() + "index.php?fc=module&module=kbmobileapp&controller=AppSpinWin&is_wheel_used=1");
        assertFalse(AppPreferences.getSpinWinUsedTime(home).isEmpty());
        popup.findViewById(R.id.spin_win_webview_popup_close_btn).performClick();
        assertFalse(popup.isShowing());
        // Closing the popup stores the time it was shown, which keeps the wheel off a home opened
        // again within the interval.
        assertFalse(AppPreferences.getSpinWinDisplayTime(home).isEmpty());

        // Opened again within the interval, the home shows no wheel
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(() -> texts(again).contains("HIGHLIGHTS"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any dialog shown is either the first popup or lacks the wheel's web view.
            assertTrue(dialog == popup || dialog.findViewById(R.id.spin_win_webview) == null);
        }
    }

    @Test
    public void chatOpensWhatsappAndFeedbackChecksItsFieldsThenSendsAnEmail() {
        store.data.settings().addProperty("whatsapp_number", "+33612345678");
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // The WhatsApp package is installed in Robolectric's package manager and a number is set
        // in the store settings, so the chat button opens WhatsApp.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);

        Activity home = AppStart.launch(store.baseUrl(), "6505551234");

        home.findViewById(R.id.chat_support_fab).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        // The jid is the number with its "+" dropped, followed by "@s.whatsapp.net".
        assertEquals("33612345678@s.whatsapp.net", chat.getStringExtra("jid"));

        home.findViewById(R.id.fabFeedbackButton).performClick();
        MaterialDialog form = (MaterialDialog) ShadowDialog.getLatestDialog();
        // With the title empty, the positive button leaves the form open and puts an error on the
        // title field.
        form.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(form.isShowing());
        assertNotNull(((EditText) form.findViewById(R.id.editTextTitle)).getError());
        ((EditText) form.findViewById(R.id.editTextTitle)).setText("Great shop");
        ((EditText) form.findViewById(R.id.editTextMessage)).setText("Fast delivery.");
        form.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(form.isShowing());
        // A valid form closes and starts a chooser wrapping a send intent. Its text is the
        // message, and its subject ends with the title.
        Intent email = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Fast delivery.", email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Great shop"));
    }
}
