/*
 * Drives the product page end to end under Robolectric against a local StoreServer that is started
 * on a free port before each test and stopped after it, so carts, reviews, wishlists and customers
 * start from the server's own data every time. Static helpers find views by their text, open the
 * screen that the last startActivity asked for, open a product from the home grid, pick option
 * values in their picker dialogs and log a customer in. Each test acts as a user would, then
 * checks both the screen and the store's recorded data. AppStart.waitFor bridges the asynchronous
 * requests in between.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.CommonMethods;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.fragments.RadioSelectionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * The running store for the current test. Assertions read its data maps directly, and some
     * tests change them to set up a case: stock quantities in the cart, and wishlist contents.
     */
    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        // Port 0 lets the server take any free port; baseUrl() then gives the address the app is
        // launched against.
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    static View withText(View view, String text) {
        // First view under view that AppStart.first meets whose text equals text exactly, compared
        // as a String. Callers climb from it to the clickable container, because the text view
        // itself is not what they tap.
        return AppStart.first(view, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /** The screen the last startActivity of this screen (or of the application context) asked for, opened. */
    static Activity follow(Activity from) {
        // The screen's own started-activity queue is read first; launches made through the
        // application context are queued on the application instead, hence the fallback. Reading
        // takes the intent off the queue, so a second follow returns the next launch.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is passed to the built activity, so its extras, such as the product id, reach
        // the new screen; setup() takes it through create, start and resume.
        Activity screen = Robolectric.buildActivity(AppStart.activityClass(next), next).setup().get();
        // The condition never holds, so this runs the whole bound of 20 and gives the new screen's
        // first requests time to answer before the caller inspects it.
        AppStart.waitFor(() -> false, 20);
        return screen;
    }

    /** The product page of a product of the home screen's "New arrivals" grid, opened by a tap on its image. */
    static ProductActivity openFromHome(Activity home, String name) {
        View item = withText(home.getWindow().getDecorView(), name);
        while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
        item.findViewById(R.id.imageViewProductImageExpandableGridItem).performClick();
        return (ProductActivity) follow(home);
    }

    /** Picks a value in an option's picker (opened by a tap on the option when it is not open). */
    static void choose(ProductActivity page, String optionId, String value) {
        // Each option picker is a fragment tagged "optionFragment_" plus the option id; in the
        // shirt test "1" holds sizes (L, M) and "2" holds colours.
        RadioSelectionFragment option = (RadioSelectionFragment) page.getSupportFragmentManager().findFragmentByTag("optionFragment_" + optionId);
        // A tap on the container is made only when no picker dialog is showing, so a dialog the
        // page has already opened is reused.
        if (option.optionsDialog == null || !option.optionsDialog.isShowing()) option.container.performClick();
        AppStart.idle();
        View row = withText(option.optionsDialog.getWindow().getDecorView(), value);
        while (row.getId() != R.id.linearLayoutListItem) row = (View) row.getParent();
        row.performClick();
        // Lets the page react to the choice (price change, stock check, a pending add) before the
        // caller goes on.
        AppStart.idle();
    }

    static void logIn(Activity login, StoreServer store, String email) {
        // Creates the customer in the store with a known password, so that the login form can
        // succeed.
        store.data.newCustomer(email).addProperty("password", "secret1");
        LoginTest.logIn(login, email, "secret1");
        // The login screen finishing is taken as the sign that the login went through.
        AppStart.waitFor(login::isFinishing);
    }

    /** The lines of the store's carts. */
    private String cart() {
        // Flattens the lines of every cart session into one list. JsonObject.toString gives
        // compact JSON, so "[]" means no line in any cart.
        List<JsonObject> lines = new java.util.ArrayList<>();
        for (List<JsonObject> cart : store.data.carts.values()) lines.addAll(cart);
        return lines.toString();
    }

    @Test
    public void aShirtOfTheHomeScreenGoesToTheCartWithTheChosenOptionsAndQuantity() {
        // Set before launch, so the page is built from settings that already have image search
        // off.
        store.data.settings().addProperty("image_search", "0");
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        ProductActivity page = openFromHome(home, "Linen shirt");
        List<String> texts = AppStart.visibleTexts(page.getWindow().getDecorView());
        // "Reviews:2" is the count of reviews the store holds for this shirt.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Linen shirt", "€39.00", "New", "In stock", "Select Size", "Select Colour",
                "A light shirt of washed linen.", "Reviews:2")));
        // No discount: the images show; the store's image search is off: no "visually similar"
        assertTrue(page.findViewById(R.id.slider).isShown());
        assertFalse(texts.toString(), texts.contains(page.getString(R.string.app_text_search_visually_same)));

        // Quantity goes from 1 to 2, which is why the cart line later has quantity 2 and the cart
        // count reaches 2.
        page.findViewById(R.id.quantity_stepper_plus_btn).performClick();
        // No size or colour chosen yet: the pickers open and nothing is sent
        page.addToCartButton.performClick();
        // Nothing to wait for: the full bound of 5 runs, so any request that had been sent would
        // have reached the store before the cart is read.
        AppStart.waitFor(() -> false, 5);
        assertEquals("[]", cart());

        // L costs 2.00 more, and none is left in blue
        choose(page, "1", "L");
        choose(page, "2", "Blue");
        // €39.00 base plus 2.00 for L gives the €41.00 shown.
        assertTrue(AppStart.visibleTexts(page.getWindow().getDecorView()).contains("€41.00"));
        assertEquals(page.getString(R.string.app_text_msg_product_no_stock), ShadowToast.getTextOfLatestToast());
        // Switching to M completes a combination in stock, and the add from the earlier tap goes
        // through with no further tap, with quantity 2.
        choose(page, "1", "M");
        AppStart.waitFor(() -> ((GlobalClass) page.getApplication()).getCartCount() == 2);
        // id_product_attribute "102" is the store's combination id for the chosen size and colour.
        assertEquals("[{\"product_id\":\"1\",\"id_product_attribute\":\"102\",\"quantity\":2}]", cart());
        assertEquals(2, ((GlobalClass) page.getApplication()).getCartCount());
        assertEquals("Product added to the cart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequiredCustomisationAnOutOfStockProductAndTheStockLimitAreRefused() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        ProductActivity mug = openFromHome(home, "Ceramic mug");
        // The mug has a required text customisation, so this tap sends nothing and marks the field
        // with an error.
        mug.addToCartButton.performClick();
        AppStart.waitFor(() -> false, 5);
        assertEquals("[]", cart());

        // The customisation field is found by its tag "61_1"; the 61 matches the
        // id_customization_field sent in the cart line.
        EditText name = mug.getWindow().getDecorView().findViewWithTag("61_1");
        assertNotNull(name.getError());
        name.setText("Ada");
        mug.addToCartButton.performClick();
        AppStart.waitFor(() -> ((GlobalClass) mug.getApplication()).getCartCount() == 1);
        // A product without combinations is sent with an empty id_product_attribute, and the text
        // typed goes as text_value.
        assertEquals("[{\"product_id\":\"6\",\"id_product_attribute\":\"\",\"quantity\":1,"
                + "\"customization\":[{\"id_customization_field\":\"61\",\"type\":\"text\",\"text_value\":\"Ada\"}]}]", cart());

        // The cushion has none left: the page refuses it
        ProductActivity cushion = (ProductActivity) Robolectric.buildActivity(ProductActivity.class,
                new Intent(home, ProductActivity.class).putExtra(AppConstants.PRODUCT_ID, "7")).setup().get();
        // The page loads the product asynchronously, so the name showing is the sign it is ready.
        AppStart.waitFor(() -> AppStart.visibleTexts(cushion.getWindow().getDecorView()).contains("Cotton cushion"));
        cushion.addToCartButton.performClick();
        // Read without waiting: the refusal comes straight from the loaded product and sends no
        // request.
        assertEquals(cushion.getString(R.string.app_text_msg_product_no_stock), ShadowToast.getTextOfLatestToast());

        // The store refuses more than its stock, counting what the cart already holds
        for (List<JsonObject> lines : store.data.carts.values()) if (!lines.isEmpty()) lines.get(0).addProperty("quantity", 40);
        // Clears earlier toasts, so the wait below ends only on the toast from this tap.
        ShadowToast.reset();
        mug.addToCartButton.performClick();
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the end of the toast is checked, which leaves free whatever text the page puts
        // before the store's message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("There are not enough products in stock"));
    }

    @Test
    public void reviewsAreListedAndANewOneIsKeptOnceComplete() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        ProductActivity page = openFromHome(home, "Linen shirt");
        page.findViewById(R.id.btnViewReview).performClick();
        // The reviews dialog exists only once the reviews have arrived.
        AppStart.waitFor(() -> page.reviewsDialog != null);
        AppStart.idle();
        assertTrue(AppStart.visibleTexts(page.reviewsDialog.getHolderView()).containsAll(Arrays.asList("Perfect for summer", "Anna", "Good", "Marc")));

        page.findViewById(R.id.btnWriteReview).performClick();
        View form = page.addReviewDialog.getHolderView();
        ((EditText) form.findViewById(R.id.editTextTitle)).setText("Nice colour");
        ((EditText) form.findViewById(R.id.editTextComment)).setText("The white one is bright.");
        // Nickname and rating are still empty, so the form is refused locally.
        form.findViewById(R.id.btnAddReview).performClick();
        assertEquals(page.getString(R.string.app_text_please_fill_all_details), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.editTextNick)).setText("Zoe");
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(3);
        form.findViewById(R.id.btnAddReview).performClick();
        // Reviews are keyed by product id; "1" is the shirt.
        AppStart.waitFor(() -> store.data.reviews.containsKey("1"));
        JsonObject review = store.data.reviews.get("1").get(0);
        // The grade comes back as "3.0", the rating bar's float value.
        assertEquals("Zoe Nice colour The white one is bright. 3.0", review.get("customer_name").getAsString() + " " + review.get("title").getAsString()
                + " " + review.get("content").getAsString() + " " + review.get("grade").getAsString());
        // The two reviews listed earlier plus the new one make 3.
        assertEquals(3, store.data.reviewsOf(store.data.find("products", "1")).size());
    }

    @Test
    public void aGuestIsAskedToLogInAndTheProductIsThenInTheWishlist() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        ProductActivity page = openFromHome(home, "Linen shirt");
        // As a guest, the wishlist tap starts the login screen instead of sending a request.
        page.findViewById(R.id.buttonAddToWishlist).performClick();
        Activity login = follow(page);
        assertEquals(LoginSignupActivity.class, login.getClass());

        // After login, the page adds the product to the wishlist without a second tap.
        logIn(login, store, "ada@example.com");
        AppStart.waitFor(() -> ((GlobalClass) page.getApplication()).getWishlistCount() == 1);
        // The store keeps each wishlist as a set of product ids.
        assertEquals("[1]", store.data.wishlists.get("ada@example.com").toString());
        assertEquals(1, ((GlobalClass) page.getApplication()).getWishlistCount());
    }

    @Test
    public void theWishlistScreenRemovesAnItemAndSendsAnotherToTheCart() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        Activity login = Robolectric.buildActivity(LoginSignupActivity.class, new Intent(home, LoginSignupActivity.class)).setup().get();
        // Runs the whole bound of 10 so the login screen finishes loading before the form is
        // filled.
        AppStart.waitFor(() -> false, 10);
        logIn(login, store, "ada@example.com");
        // Seeded in the store after login, so the wishlist screen loads both products from the
        // server.
        store.data.wishlists.put("ada@example.com", new java.util.HashSet<>(Arrays.asList("1", "2")));

        Activity wishlist = Robolectric.buildActivity(WishlistActivity.class, new Intent(home, WishlistActivity.class)).setup().get();
        AppStart.waitFor(() -> AppStart.visibleTexts(wishlist.getWindow().getDecorView()).contains("Denim jacket"));
        // Read once and used twice: first to check it is absent, then to check it is shown after
        // the list has been emptied.
        String empty = CommonMethods.getLocalizedString(wishlist, R.string.app_text_your_wishlist_is_empty);
        assertTrue(AppStart.visibleTexts(wishlist.getWindow().getDecorView()).containsAll(Arrays.asList("Linen shirt", "€39.00", "Denim jacket", "€71.20")));
        assertFalse(AppStart.visibleTexts(wishlist.getWindow().getDecorView()).contains(empty));

        // Wishlist items are fragments tagged "wishlistProductfragment_" plus the product id and
        // "_0".
        View shirt = ((WishlistActivity) wishlist).getSupportFragmentManager().findFragmentByTag("wishlistProductfragment_1_0").getView();
        shirt.findViewById(R.id.buttonRemoveProduct).performClick();
        AppStart.waitFor(() -> !AppStart.visibleTexts(wishlist.getWindow().getDecorView()).contains("Linen shirt"));
        assertEquals("[2]", store.data.wishlists.get("ada@example.com").toString());

        View jacket = ((WishlistActivity) wishlist).getSupportFragmentManager().findFragmentByTag("wishlistProductfragment_2_0").getView();
        jacket.findViewById(R.id.iconMenu).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with its first item, which opens the product
        // page.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ProductActivity page = (ProductActivity) follow(wishlist);
        AppStart.waitFor(() -> AppStart.visibleTexts(page.getWindow().getDecorView()).contains("Denim jacket"));
        page.addToCartButton.performClick();
        // Adding this product to the cart also takes it off the wishlist, so a wishlist count of 0
        // is the signal to wait for.
        AppStart.waitFor(() -> ((GlobalClass) page.getApplication()).getWishlistCount() == 0);
        assertTrue(cart(), cart().contains("{\"product_id\":\"2\",\"id_product_attribute\":\"\",\"quantity\":1}"));
        assertEquals(0, ((GlobalClass) page.getApplication()).getWishlistCount());
        // A new wishlist screen reloads from the store and shows the empty text.
        Activity emptied = Robolectric.buildActivity(WishlistActivity.class, new Intent(home, WishlistActivity.class)).setup().get();
        AppStart.waitFor(() -> AppStart.visibleTexts(emptied.getWindow().getDecorView()).contains(empty));
        assertTrue(AppStart.visibleTexts(emptied.getWindow().getDecorView()).contains(empty));
    }

    /** A slide tap opens the viewer on the product's images, one page and one thumbnail each: a product without and one with a discount. */
    @Test
    public void aSlideOpensTheImageViewerOnTheProductsImages() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        // Pairs of product id and expected image count: product 1 has 3 images, product 2 has 2.
        for (String[] product : new String[][]{{"1", "3"}, {"2", "2"}}) {
            ProductActivity page = (ProductActivity) Robolectric.buildActivity(ProductActivity.class,
                    new Intent(home, ProductActivity.class).putExtra(AppConstants.PRODUCT_ID, product[0])).setup().get();
            // The slider is shown only after the product has loaded.
            AppStart.waitFor(() -> page.findViewById(R.id.slider).isShown());
            // The slide is the first view inside the slider that has a click listener.
            AppStart.first(page.findViewById(R.id.slider), View::hasOnClickListeners).performClick();
            Activity viewer = follow(page);
            assertEquals(ProductImageViewerActivity.class, viewer.getClass());
            ViewGroup pager = viewer.findViewById(R.id.viewPager);
            // Each image gets one pager page and one thumbnail, so both counts equal the image
            // count.
            assertEquals(Integer.parseInt(product[1]), ((androidx.viewpager.widget.ViewPager) pager).getAdapter().getCount());
            assertNotNull(pager.getChildAt(0).findViewById(R.id.imageView));
            assertEquals(Integer.parseInt(product[1]), ((ViewGroup) viewer.findViewById(R.id.linearLayoutHorizontallScrollView)).getChildCount());
        }
    }
}
