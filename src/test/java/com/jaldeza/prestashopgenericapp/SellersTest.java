/*
 * Covers the marketplace screens: the drawer's sellers list and its paging, a seller's page with
 * its product filters and sorting, reviews written from the seller page and from the comments
 * screen, and the seller dashboard. Setup turns the store's marketplace setting on and seeds a
 * customer, Ada, with a password and a name. Tests that need a login use a shared helper, while a
 * seller page is built directly from an intent that carries the seller id. Where they can, the
 * helpers wait on the app's loaded products or on the store's data rather than on fixed timing.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.ProductItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class SellersTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
        store.data.settings().addProperty("marketplace", "1");
        JsonObject ada = store.data.newCustomer("ada@example.com");
        ada.addProperty("password", "secret1");
        // The first and last names are what the store later writes as the review's author, "Ada
        // Lovelace".
        ada.addProperty("first_name", "Ada");
        ada.addProperty("last_name", "Lovelace");
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /**
     * Reads the names straight from the page's loaded product items, in list order, so that the
     * sort order can be compared.
     */
    private static List<String> names(SellerDetailActivity page) {
        List<String> names = new ArrayList<>();
        for (ProductItem item : page.productItems) names.add(item.getName());
        return names;
    }

    private static Activity sellerPage(String id) {
        Activity page = Robolectric.buildActivity(SellerDetailActivity.class, new Intent().putExtra(AppConstants.SELLER_ID, id)).setup().get();
        // Returns only once the first products have arrived, because callers read productItems
        // right away.
        AppStart.waitFor(() -> !((SellerDetailActivity) page).productItems.isEmpty());
        return page;
    }

    /** Opens the home screen's drawer and taps its entry. */
    private static void drawer(Activity home, String entry) {
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        // The condition never holds, so this only lets pending work run up to its bound while the
        // drawer opens without animation.
        AppStart.waitFor(() -> false, 5);
        OrderHistoryTest.tap(home, entry);
    }

    /** Picks an entry of the seller page's menu (the icon's popup). */
    private static void menu(Activity page, int item) {
        page.findViewById(R.id.iconMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem entry = popup.getMenu().findItem(item);
        // Fails early if the entry exists but is disabled for the current user.
        assertTrue(entry.isEnabled());
        // Calls the popup's listener directly, as a tap on the entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(entry);
        AppStart.idle();
    }

    @Test
    public void theDrawersSellersListsTenAPageAndASellerOpensItsPage() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        drawer(home, "Sellers");
        Activity list = CategoryProductsTest.next(home);
        assertEquals(SellersListActivity.class, list.getClass());
        RecyclerView sellers = list.findViewById(R.id.recycler_view_sellers_list);
        assertEquals(10, sellers.getAdapter().getItemCount());
        OrderHistoryTest.tap(list, "Atelier Lin");
        // Captured right after the tap and before scrolling; the seller id it carries is checked
        // further down.
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Scrolling past the tenth row makes the list fetch the next page, so the count must grow
        // from 10 to 12.
        sellers.scrollToPosition(9);
        sellers.scrollBy(0, 50);
        AppStart.waitFor(() -> sellers.getAdapter().getItemCount() == 12);
        assertEquals(12, sellers.getAdapter().getItemCount());

        assertEquals("1", intent.getStringExtra(AppConstants.KEY_SELLER_ID));
        // The page is built directly with id "1" rather than from the captured intent, so only the
        // id's value links the two halves of this test.
        SellerDetailActivity page = (SellerDetailActivity) sellerPage("1");
        String texts = AddToCartFromListTest.shown(page);
        assertTrue(texts, texts.contains("Atelier Lin") && texts.contains("3 Quai du Port, 13002 Marseille") && texts.contains("4.5"));
        assertEquals(List.of("Linen shirt", "Summer dress", "Wool scarf", "Leather belt", "Canvas sneakers"), names(page));
    }

    @Test
    public void theSellersProductsAreFilteredByCategoryAndSorted() {
        AppStart.launch(store.baseUrl(), "6505551234");
        SellerDetailActivity page = (SellerDetailActivity) sellerPage("1");
        Spinner categories = page.findViewById(R.id.sellerProductCategory), sorts = page.findViewById(R.id.sellerProductSort);
        // Picks the entries by their shown labels, so the choice does not rest on their positions.
        for (int i = 0; i < categories.getCount(); i++) if (categories.getItemAtPosition(i).equals("Accessories")) categories.setSelection(i);
        for (int i = 0; i < sorts.getCount(); i++) if (sorts.getItemAtPosition(i).toString().contains("highest first")) sorts.setSelection(i);
        page.findViewById(R.id.buttonApplyFilter).performClick();
        AppStart.waitFor(() -> !page.productItems.isEmpty());
        // Both filtered results hold the same two products. Highest first puts Leather belt ahead;
        // lowest first puts Wool scarf ahead.
        assertEquals(List.of("Leather belt", "Wool scarf"), names(page));

        for (int i = 0; i < sorts.getCount(); i++) if (sorts.getItemAtPosition(i).toString().contains("lowest first")) sorts.setSelection(i);
        page.findViewById(R.id.buttonApplyFilter).performClick();
        AppStart.waitFor(() -> !page.productItems.isEmpty());
        assertEquals(List.of("Wool scarf", "Leather belt"), names(page));
    }

    /** From the seller page: a field left empty is refused by the app, then the store keeps the review and the rating. */
    @Test
    public void aCustomerReviewsASeller() {
        OrderHistoryTest.loggedIn(store, "ada@example.com", "secret1");
        SellerDetailActivity page = (SellerDetailActivity) sellerPage("2");
        menu(page, R.id.writeReview);
        ((EditText) page.findViewById(R.id.editTextTitle)).setText("Careful packing");
        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(4);
        page.findViewById(R.id.buttonSaveUserDetails).performClick();
        // The title and rating are filled but the comment is empty, so the app puts an error on
        // the comment field.
        assertNotNull(((EditText) page.findViewById(R.id.editTextComment)).getError());

        ((EditText) page.findViewById(R.id.editTextComment)).setText("Every mug arrived whole.");
        page.findViewById(R.id.buttonSaveUserDetails).performClick();
        // The store keys reviews by seller id; the entry for "2" appears once the request has
        // landed.
        AppStart.waitFor(() -> store.data.sellerReviews.containsKey("2"));
        JsonObject review = store.data.sellerReviews.get("2").get(0);
        assertEquals("Ada Lovelace", review.get("commented_by").getAsString());
        assertEquals(4, review.get("rating").getAsInt());
        // Only the first character is compared, so any rating that starts with 4 passes.
        assertEquals("4", store.data.sellerRating(store.data.find("sellers", "2")).substring(0, 1));
    }

    /** The comments screen lists the seller's reviews; a review without stars is refused by the store, with stars kept. */
    @Test
    public void theSellersCommentsAreListedAndANewOneWritten() {
        OrderHistoryTest.loggedIn(store, "ada@example.com", "secret1");
        SellerDetailActivity page = (SellerDetailActivity) sellerPage("1");
        menu(page, R.id.viewReview);
        Activity comments = CategoryProductsTest.next(page);
        assertEquals(SellerCommentsActivity.class, comments.getClass());
        RecyclerView list = comments.findViewById(R.id.list);
        AppStart.waitFor(() -> list.getAdapter() != null);
        // Seller "1" starts with two reviews in the store.
        assertEquals(2, list.getAdapter().getItemCount());

        comments.findViewById(R.id.buttonAddNewAddress).performClick();
        ((EditText) comments.findViewById(R.id.editTextTitle)).setText("Again");
        ((EditText) comments.findViewById(R.id.editTextComment)).setText("Second order, as good.");
        comments.findViewById(R.id.buttonSaveUserDetails).performClick();
        AppStart.waitFor(() -> ShadowToast.showedToast("Please rate the seller from 1 to 5 stars."));
        assertTrue(ShadowToast.showedToast("Please rate the seller from 1 to 5 stars."));

        ((RatingBar) comments.findViewById(R.id.ratingBar)).setRating(5);
        comments.findViewById(R.id.buttonSaveUserDetails).performClick();
        AppStart.waitFor(() -> store.data.sellerReviews.containsKey("1"));
        // There are three reviews now. An average of 4.67 over three means the two earlier ratings
        // sum to 9, since 9 + 5 = 14 and 14 / 3 ≈ 4.67.
        assertEquals(3, store.data.sellerReviewsOf(store.data.find("sellers", "1")).size());
        assertEquals("4.67", store.data.sellerRating(store.data.find("sellers", "1")));
    }

    /** A customer who is a seller finds the dashboard in the drawer: the store's account page of the seller. */
    @Test
    public void aSellerOpensTheDashboard() throws Exception {
        JsonObject seller = store.data.newCustomer("seller@store.example");
        seller.addProperty("password", "secret9");
        // This flag is what makes the drawer offer the dashboard to this customer.
        seller.addProperty("seller", true);
        Activity home = OrderHistoryTest.loggedIn(store, "seller@store.example", "secret9");
        drawer(home, "Seller dashboard");
        Activity dashboard = CategoryProductsTest.next(home);
        assertEquals(SellerAdminActivity.class, dashboard.getClass());
        String page;
        // Fetches the URL the dashboard was given straight from the store server, then checks that
        // the page holds the seller's name, a product and the expected text.
        try (InputStream in = new URL(dashboard.getIntent().getStringExtra(AppConstants.URL)).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("Atelier Lin") && page.contains("Canvas sneakers") && page.contains("Lovely linen"));
    }
}
