/*
 * Robolectric tests of browsing categories: the category tree reached from the home tab, and one
 * category's product list with its paging, grid and list switch, empty state and price sort. Each
 * test gets its own store server and may add to its data before the app loads it. Most lists are
 * built directly from the category id and name extras after AppStart.launch has set up the
 * session, instead of being reached through the tree. Screens started by taps are recorded by
 * Robolectric and built here by next.
 */
package com.jaldeza.prestashopgenericapp;

import static com.jaldeza.prestashopgenericapp.HomeTest.find;
import static com.jaldeza.prestashopgenericapp.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryProductsTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** The view showing this text, tapped where a user's tap lands: its nearest clickable parent or list row. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + AppStart.visibleTexts(root));
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> rows = (AdapterView<?>) view.getParent();
            // A row tap goes through performItemClick with the row's position, so the list's item
            // listener fires.
            rows.performItemClick(view, rows.getPositionForView(view), 0);
        }
        // Only one 50 ms looper step with no sleep, so callers that need a network reply wait on
        // their own.
        AppStart.idle();
    }

    /** Opens the screen started last, as the app would, and lets it load. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing started from " + from);
        Activity screen = Robolectric.buildActivity(AppStart.activityClass(intent), intent).setup().get();
        // 30 rounds, about 0.6 s real and 1.5 s of looper time, let the new screen load its first
        // data.
        AppStart.waitFor(() -> false, 30);
        return screen;
    }

    /** After the app's start, a category's list as the category tree opens it. */
    static Activity openCategory(StoreServer store, String id, String name) {
        AppStart.launch(store.baseUrl(), "6505551234");
        return showCategory(id, name);
    }

    static Activity showCategory(String id, String name) {
        // Only the category id and name are passed, as the tree passes them when it opens a leaf.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryProductsActivity.class)
                .putExtra(AppConstants.CATEGORY_ID, id).putExtra(AppConstants.CATEGORY_NAME, name);
        Activity list = Robolectric.buildActivity(CategoryProductsActivity.class, intent).setup().get();
        AppStart.waitFor(() -> false, 30);
        return list;
    }

    @Test
    public void theCategoryTabLeadsThroughFourLevelsToALeafsProducts() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        tap(home.getWindow().getDecorView(), "Category");
        Activity tree = next(home);
        assertEquals(RecursiveCategoryActivity.class, tree.getClass());
        View root = tree.getWindow().getDecorView();
        assertTrue(texts(tree).toString(), texts(tree).containsAll(List.of("Clothes", "Accessories", "Home and living")));
        // Children stay hidden until their parent is tapped, so Men shows only after Clothes is
        // tapped.
        assertFalse(texts(tree).toString(), texts(tree).contains("Men"));

        tap(root, "Clothes");
        tap(root, "Men");
        tap(root, "Shirts");
        // After three taps the tree lists an All entry and the Linen shirts leaf, and entries
        // shown earlier, such as Women and Jackets, are still listed.
        assertTrue(texts(tree).toString(), texts(tree).containsAll(List.of("All", "Women", "Jackets", "Linen shirts")));
        tap(root, "Linen shirts");
        // Tapping a leaf starts the product list instead of expanding the tree further.
        Activity list = next(tree);

        assertEquals(CategoryProductsActivity.class, list.getClass());
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Linen shirts") && shown.contains("Linen shirt"));
        // Only the leaf's products appear, so the Denim jacket is not listed.
        assertFalse(shown.toString(), shown.contains("Denim jacket"));
    }

    @Test
    public void aListLoadsTwentyAPageAndTheNextOnScrollingInGridOrList() {
        // 24 deep copies of product 6 get ids 100 to 123 and keep all of the original's other
        // fields.
        for (int i = 0; i < 24; i++) {
            JsonObject mug = store.data.find("products", "6").deepCopy();
            mug.addProperty("id", String.valueOf(100 + i));
            store.data.list("products").add(mug);
        }
        Activity kitchen = openCategory(store, "12", "Kitchen");
        RecyclerView products = kitchen.findViewById(R.id.list);
        // The first page shows 20 of the category's products.
        assertEquals(20, products.getAdapter().getItemCount());

        products.scrollToPosition(19);
        // Scrolling to row 19, the last loaded, fetches the next page. The test expects 5 more, 25
        // in all: the 24 copies and their original.
        AppStart.waitFor(() -> products.getAdapter().getItemCount() == 25);
        assertEquals(25, products.getAdapter().getItemCount());

        GridLayoutManager layout = (GridLayoutManager) products.getLayoutManager();
        // The grid starts with two columns. The toggle switches the same layout manager to one
        // column without replacing it.
        assertEquals(2, layout.getSpanCount());
        kitchen.findViewById(R.id.buttonGridListView).performClick();
        assertEquals(1, layout.getSpanCount());
    }

    @Test
    public void aCategoryWithoutProductsShowsTheNoProductsView() {
        // Gloves is a new child of category 10 with no products in it.
        store.data.list("categories").add(StoreServer.json("id", "99", "parent", "10", "name", "Gloves"));

        Activity gloves = openCategory(store, "99", "Gloves");

        assertEquals(View.VISIBLE, gloves.findViewById(R.id.linearLayoutNoProductFound).getVisibility());
        assertTrue(texts(gloves).toString(), texts(gloves).contains("No data found"));
    }

    @Test
    public void sortingByPriceReloadsTheListHighToLow() {
        Activity accessories = openCategory(store, "10", "Accessories");
        List<String> shown = texts(accessories);
        // indexOf follows visibleTexts' depth-first order, which is the row order. The >= 0 check
        // stops a missing scarf from passing as -1.
        assertTrue(shown.toString(), shown.indexOf("Wool scarf") >= 0 && shown.indexOf("Wool scarf") < shown.indexOf("Leather belt"));

        accessories.findViewById(R.id.linearLayoutSort).performClick();
        ListView choices = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the sort dialog's second choice. performItemClick needs a row view, so one is made
        // from the adapter.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        // A fixed 30-round wait lets the list reload from the store.
        AppStart.waitFor(() -> false, 30);

        shown = texts(accessories);
        assertTrue(shown.toString(), shown.indexOf("Leather belt") >= 0 && shown.indexOf("Leather belt") < shown.indexOf("Wool scarf"));
    }
}
