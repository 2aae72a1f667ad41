/*
 * Tests the search screen against a local store server. A term submitted from the keyboard opens a
 * results screen, and a blank term starts nothing. Past terms are listed as recent ones, latest
 * first, and can be tapped to search again. A product page's visual search opens the store's
 * similar products. Each test gets a fresh store, started before and stopped after it.
 */
package com.jaldeza.prestashopgenericapp;

import static com.jaldeza.prestashopgenericapp.CategoryProductsTest.next;
import static com.jaldeza.prestashopgenericapp.CategoryProductsTest.openCategory;
import static com.jaldeza.prestashopgenericapp.CategoryProductsTest.tap;
import static com.jaldeza.prestashopgenericapp.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /**
     * Submits the term the way the keyboard's search key does, then lets pending work run so any
     * started activity and its loading are done before the caller looks.
     */
    private static void type(Activity search, String term) {
        EditText box = search.findViewById(R.id.editTextSearch);
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.idle();
    }

    @Test
    public void aTermFromTheSearchTabListsTheMatchingProductsAndIsOfferedAgain() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        tap(home.getWindow().getDecorView(), "Search");
        Activity search = next(home);
        assertEquals(SearchActivity.class, search.getClass());

        // The term is padded with spaces, yet the results and the recent list show it as "cotton",
        // so the app trims it before searching and storing.
        type(search, "  cotton ");
        Activity results = next(search);

        List<String> shown = texts(results);
        assertTrue(shown.toString(), shown.containsAll(List.of("cotton", "Summer dress", "Cotton cushion")));
        assertFalse(shown.toString(), shown.contains("Linen shirt"));
        // A new search screen must list the term among the recent ones, which shows it was stored
        // and not only kept by the first screen.
        Activity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(texts(again).toString(), texts(again).contains("cotton"));
    }

    @Test
    public void aBlankTermIsIgnoredAndATermWithoutMatchesShowsNoProducts() {
        AppStart.launch(store.baseUrl(), "6505551234");
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        type(search, "   ");
        // A term of spaces only starts no activity at all.
        assertNull(shadowOf(search).getNextStartedActivity());

        type(search, "zeppelin");
        Activity results = next(search);
        assertEquals(View.VISIBLE, results.findViewById(R.id.linearLayoutNoProductFound).getVisibility());

        // The latest term comes first among the recent ones, and tapping one searches it again
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        type(search, "linen");
        next(search);
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        List<String> recent = texts(search);
        // The order check: "linen" was searched after "zeppelin", so both must be present and
        // "linen" must have the lower index.
        assertTrue(recent.toString(), recent.indexOf("linen") >= 0 && recent.indexOf("linen") < recent.indexOf("zeppelin"));
        tap(search.getWindow().getDecorView(), "zeppelin");
        // Tapping the stored "zeppelin" runs that search again and, as before, finds nothing.
        assertTrue(texts(next(search)).contains("No data found"));
    }

    @Test
    public void searchVisuallySimilarOpensTheStoresSimilarProductsPreloaded() {
        Activity shirts = openCategory(store, "14", "Linen shirts");
        ((RecyclerView) shirts.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.imageViewProductImageExpandableGridItem).performClick();
        Activity product = next(shirts);
        assertEquals(ProductActivity.class, product.getClass());

        tap(product.getWindow().getDecorView(), "Search visually similar");
        Activity similar = CheckoutTest.open(product, CategoryProductsActivity.class);

        assertEquals(CategoryProductsActivity.class, similar.getClass());
        assertTrue(texts(similar).toString(), texts(similar).contains("Denim jacket"));
        assertFalse(texts(similar).toString(), texts(similar).contains("Summer dress"));
        assertEquals(View.GONE, similar.findViewById(R.id.linearLayoutOverFlowButtons).getVisibility());
    }
}
