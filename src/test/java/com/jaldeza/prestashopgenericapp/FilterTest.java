/*
 * Exercises the filter screen opened from a category product list: which groups and values it
 * offers, how tapped choices are accepted, and which products the resulting list keeps. Each test
 * has its own store server, and the helpers imported from CategoryProductsTest open categories,
 * follow started activities and tap views by text.
 */
package com.jaldeza.prestashopgenericapp;

import static com.jaldeza.prestashopgenericapp.CategoryProductsTest.next;
import static com.jaldeza.prestashopgenericapp.CategoryProductsTest.openCategory;
import static com.jaldeza.prestashopgenericapp.CategoryProductsTest.tap;
import static com.jaldeza.prestashopgenericapp.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** From a category list, the filter screen with its groups loaded. */
    private static Activity openFilters(Activity list) {
        // Tapping the filter bar starts FilterActivity. next returns that started activity, and
        // the class check makes a wrong screen fail here rather than later.
        list.findViewById(R.id.linearLayoutFilter).performClick();
        Activity filters = next(list);
        assertEquals(FilterActivity.class, filters.getClass());
        return filters;
    }

    private static Activity accept(Activity filters) {
        // Choices are accepted through the options menu item, and the filtered list is read from
        // the new activity the filter screen starts.
        shadowOf(filters).clickMenuItem(R.id.action_filter_accept);
        return next(filters);
    }

    @Test
    public void choosingASubcategoryNarrowsTheList() {
        Activity clothes = openCategory(store, "2", "Clothes");
        assertTrue(texts(clothes).toString(), texts(clothes).containsAll(List.of("Linen shirt", "Summer dress")));
        Activity filters = openFilters(clothes);
        // The Categories group offers the subcategories of Clothes, Men and Women, next to the
        // Labels and Availability groups.
        assertTrue(texts(filters).toString(), texts(filters).containsAll(List.of("Categories", "Labels", "Availability", "Men", "Women")));

        // Values are tapped under the window's decor view, because the groups and their values all
        // live in the filter screen's own window.
        tap(filters.getWindow().getDecorView(), "Women");
        Activity filtered = accept(filters);

        List<String> shown = texts(filtered);
        // Only Women's products stay: Summer dress and Canvas sneakers are kept, while Linen shirt
        // and Denim jacket are dropped.
        assertTrue(shown.toString(), shown.containsAll(List.of("Summer dress", "Canvas sneakers")));
        assertFalse(shown.toString(), shown.contains("Linen shirt") || shown.contains("Denim jacket"));
    }

    @Test
    public void groupsOfferOnlyTheListedProductsValuesAndEveryChosenGroupMustHold() {
        Activity home = openCategory(store, "11", "Home and living");
        Activity filters = openFilters(home);
        View root = filters.getWindow().getDecorView();
        // Tapping a group's heading shows its values. "New" and "On sale" appear only after Labels
        // is opened.
        tap(root, "Labels");
        assertTrue(texts(filters).toString(), texts(filters).containsAll(List.of("New", "On sale")));
        tap(root, "Availability");
        tap(root, "In stock");
        // With only In stock chosen, Ceramic mug stays and Cotton cushion is dropped.
        Activity inStock = accept(filters);
        List<String> shown = texts(inStock);
        assertTrue(shown.toString(), shown.contains("Ceramic mug"));
        assertFalse(shown.toString(), shown.contains("Cotton cushion"));

        // Back from the list clears the choices; Accessories have no subcategory, nothing new, nothing out of stock
        inStock.onBackPressed();
        // Going back cleared the earlier choices, so Accessories is opened fresh and its filter
        // screen starts empty.
        Activity accessories = CategoryProductsTest.showCategory("10", "Accessories");
        filters = openFilters(accessories);
        root = filters.getWindow().getDecorView();
        // Groups and values come from the listed products. Accessories has no subcategory and no
        // new or out-of-stock product, so Categories, New and Out of stock are not offered.
        assertFalse(texts(filters).toString(), texts(filters).contains("Categories"));
        tap(root, "Labels");
        assertFalse(texts(filters).toString(), texts(filters).contains("New"));
        tap(root, "On sale");
        tap(root, "Availability");
        assertFalse(texts(filters).toString(), texts(filters).contains("Out of stock"));
        tap(root, "In stock");
        // Nothing in Accessories is out of stock, so Leather belt can only be dropped by On sale.
        // That shows a product must match every chosen group, not just one.
        shown = texts(accept(filters));
        assertTrue(shown.toString(), shown.contains("Wool scarf"));
        assertFalse(shown.toString(), shown.contains("Leather belt"));
    }
}
