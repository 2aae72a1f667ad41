/*
 * Robolectric tests that drive the home screen's product tiles against a local store server and
 * read the server's cart to check each tap. Every test starts a fresh server on a free port and
 * stops it afterwards, so no cart or product change carries over to the next test. The static
 * helpers find views by shown text or by product name, tap them, open started screens and count
 * cart lines; the drawer and order tests reuse them. The last test holds the server's lock while a
 * list row is scrolled, so an add is answered only after the row shows another product.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.customs.ProductAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AddToCartFromListTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** What the screen shows, joined with "|". */
    static String shown(Activity screen) {
        return String.join("|", AppStart.visibleTexts(screen.getWindow().getDecorView()));
    }

    /** The shown view with this text, or null. */
    static View find(View view, String text) {
        // Depth-first search that checks each view before its children and returns the first
        // match. Only the view's own visibility is checked, so a visible TextView inside a hidden
        // group can still match.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view showing this text, or the nearest of its parents that takes taps. */
    static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + shown(screen), view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // The condition never holds, so this only gives the tap's work a bounded time to run
        // before the caller reads the screen.
        AppStart.waitFor(() -> false, 25);
    }

    /** Opens the screen the activity started last, as the app would, and lets it load. */
    static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        // Builds the started screen from its own intent and runs it through setup, since
        // Robolectric records the start but does not launch it.
        Activity screen = Robolectric.buildActivity(AppStart.activityClass(intent), intent).setup().get();
        AppStart.waitFor(() -> false, 40);
        return screen;
    }

    /** The product tile of a list showing this name. */
    static View tile(Activity screen, String name) {
        View tile = tile(screen.getWindow().getDecorView(), name);
        assertNotNull(name + " not in " + shown(screen), tile);
        return tile;
    }

    private static View tile(View view, String name) {
        TextView title = view.findViewById(R.id.textViewProductNameExpandableGridItem);
        // Each view is checked before its children, so the result is the outermost view whose
        // first product title has this name and which also holds an add button.
        if (title != null && view.findViewById(R.id.buttonAddToCart) != null && title.getText().toString().equals(name)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tile(((ViewGroup) view).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** How many of this product the app's cart holds in the store. */
    static int inCart(StoreServer store, Activity screen, String productId) {
        int count = 0;
        // Carts are keyed by the app's session data; with no cart for that key the empty default
        // makes the count 0.
        for (JsonObject line : store.data.carts.getOrDefault(((GlobalClass) screen.getApplication()).getSessionData(), new ArrayList<>())) {
            // Quantities of every line for this product are summed, so two lines with 1 each count
            // as 2.
            if (line.get("product_id").getAsString().equals(productId)) count += line.get("quantity").getAsInt();
        }
        return count;
    }

    /** Adds these products from the home's lists, one tap each, and waits for the store to hold them. */
    static void addFromHome(StoreServer store, Activity home, String... namesAndIds) {
        // Arguments come in name and id pairs; an odd count throws ArrayIndexOutOfBoundsException
        // when namesAndIds[i + 1] is read.
        for (int i = 0; i < namesAndIds.length; i += 2) {
            String id = namesAndIds[i + 1];
            tile(home, namesAndIds[i]).findViewById(R.id.buttonAddToCart).performClick();
            // The wait is for exactly 1, so each listed product must be absent from the cart
            // before its tap.
            AppStart.waitFor(() -> inCart(store, home, id) == 1);
        }
    }

    @Test
    public void aListTileAddsToTheCartAndItsStepsChangeTheQuantity() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");

        addFromHome(store, home, "Denim jacket", "2", "Wool scarf", "4");
        View jacket = tile(home, "Denim jacket");
        assertEquals(1, inCart(store, home, "2"));
        assertEquals(1, inCart(store, home, "4"));
        // After the first add the tile swaps its add button for a quantity box showing 1.
        assertEquals("1", ((EditText) jacket.findViewById(R.id.addToCartTextViewExpandableGridItem)).getText().toString());
        assertEquals(View.GONE, jacket.findViewById(R.id.buttonAddToCart).getVisibility());

        jacket.findViewById(R.id.addToCartPlusStepExpandableGridItem).performClick();
        AppStart.waitFor(() -> inCart(store, home, "2") == 2);
        assertEquals(2, inCart(store, home, "2"));

        // An emptied quantity is left alone by the steps
        EditText quantity = jacket.findViewById(R.id.addToCartTextViewExpandableGridItem);
        // An empty box gives the steps no number, so neither tap may change the cart; the wait of
        // 25 gives a wrong request time to arrive before the check.
        quantity.setText("");
        jacket.findViewById(R.id.addToCartPlusStepExpandableGridItem).performClick();
        jacket.findViewById(R.id.addToCartMinusStepExpandableGridItem).performClick();
        AppStart.waitFor(() -> false, 25);
        assertEquals(2, inCart(store, home, "2"));
        // Restoring 2 lets the minus steps below count down from the cart's real quantity.
        quantity.setText("2");

        jacket.findViewById(R.id.addToCartMinusStepExpandableGridItem).performClick();
        AppStart.waitFor(() -> inCart(store, home, "2") == 1);
        jacket.findViewById(R.id.addToCartMinusStepExpandableGridItem).performClick();
        // Stepping down to 0 removes the product and brings back the add button, while the other
        // product keeps its 1.
        AppStart.waitFor(() -> inCart(store, home, "2") == 0);
        assertEquals(0, inCart(store, home, "2"));
        assertEquals(1, inCart(store, home, "4"));
        assertEquals(View.VISIBLE, jacket.findViewById(R.id.buttonAddToCart).getVisibility());
    }

    @Test
    public void aProductWithOptionsOpensItsPageAndOneOutOfStockIsRefused() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");

        tile(home, "Linen shirt").findViewById(R.id.buttonAddToCart).performClick();
        // This tap starts the product page instead of adding, as the test's name says for a
        // product with options.
        assertEquals(ProductActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tile(home, "Cotton cushion").findViewById(R.id.buttonAddToCart).performClick();
        AppStart.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The refused product, id 7, must not reach the cart and must leave a non-empty toast and
        // a visible add button.
        assertEquals(0, inCart(store, home, "7"));
        assertTrue(ShadowToast.getTextOfLatestToast(), !ShadowToast.getTextOfLatestToast().isEmpty());
        assertEquals(View.VISIBLE, tile(home, "Cotton cushion").findViewById(R.id.buttonAddToCart).getVisibility());
    }

    /** A row of a long list scrolled away, and shown for another product, before its add is answered keeps that product's button. */
    @Test
    public void aRowScrolledToAnotherProductWhileItsAddRunsKeepsThatProductsButton() {
        // Gives every product a reduction before launch, so the home is built from that data; the
        // first list with a ProductAdapter is then taken as the on-sale row.
        for (JsonElement product : store.data.list("products")) product.getAsJsonObject().addProperty("reduction", 0.1);
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        RecyclerView onSale = (RecyclerView) AppStart.first(home.getWindow().getDecorView(), v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ProductAdapter);
        // The second child row shows the jacket, id 2, before any scrolling.
        View row = onSale.getChildAt(1);
        TextView name = row.findViewById(R.id.textViewProductNameExpandableGridItem);
        assertEquals("Denim jacket", name.getText().toString());

        synchronized (store) {  // the store answers once the list has moved on
            row.findViewById(R.id.buttonAddToCart).performClick();
            onSale.scrollBy(2000, 0);
            AppStart.waitFor(() -> false, 5);
        }
        // A re-enabled button is the sign that the add was answered; the same row view now shows
        // the sneakers and must keep its own add button visible.
        AppStart.waitFor(() -> row.findViewById(R.id.buttonAddToCart).isEnabled());
        assertEquals(1, inCart(store, home, "2"));
        assertEquals("Canvas sneakers", name.getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.buttonAddToCart).getVisibility());
    }
}
