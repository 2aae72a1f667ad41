/*
 * Exercises the shopping bag against a local store server. Products are added from the home
 * screen's lists and the bag is opened from the Cart tab. Each test then changes quantities,
 * lines, discounts, gift options or stock, and checks both the text the bag shows and what the
 * store keeps for the cart. bag() stores the opened activity in a field that shown(), options(),
 * line() and tapAndWait() read, so it must run before any of them. Store errors come back as
 * dialogs, which dialog() reads and closes.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.fragments.CartItemFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ShoppingBagTest {

    private StoreServer store;
    /**
     * Set by bag() or directly by a test, and null until then.
     */
    private Activity bag;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** Adds these products from the home's lists, then opens the bag from the home's "Cart" tab. */
    private Activity bag(String... namesAndIds) {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        AddToCartFromListTest.addFromHome(store, home, namesAndIds);
        AddToCartFromListTest.tap(home, "Cart");
        bag = AddToCartFromListTest.open(home);
        assertEquals(ShoppingBagActivity.class, bag.getClass());
        return bag;
    }

    private String shown() {
        return AddToCartFromListTest.shown(bag);
    }

    /** The text of the dialog shown last, then closes it. */
    private static String dialog() {
        // Joins the dialog's visible texts with "|", the same separator the shown-text checks use.
        String text = String.join("|", AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }

    private JsonObject options() {
        // The store keeps the coupon, vouchers and gift options per cart, keyed by the cart id the
        // app holds as its session data.
        return store.data.cartOptions.get(((GlobalClass) bag.getApplication()).getSessionData());
    }

    private void tapAndWait(int id) {
        bag.findViewById(id).performClick();
        // The condition never holds, so this only lets the store request and the bag's refresh run
        // up to the bound.
        AppStart.waitFor(() -> false, 25);
    }

    private CartItemFragment line(String productId) {
        // Finds a bag line's fragment by a tag built from the product id; the fixed suffix matches
        // the lines these tests add.
        return (CartItemFragment) ((FragmentActivity) bag).getSupportFragmentManager().findFragmentByTag("cartProductfragment_" + productId + "__0_0");
    }

    @Test
    public void theBagShowsTheLinesAndTotalsAndChangesAQuantityAndRemovesALine() {
        bag("Denim jacket", "2", "Wool scarf", "4");
        // The starting totals: €71.20 + €22.50 = €93.70.
        assertTrue(shown(), shown().contains("Denim jacket|Quantity|1|€71.20") && shown().contains("Wool scarf|Quantity|1|€22.50"));
        assertTrue(shown(), shown().contains("Subtotal|€93.70") && shown().contains("Total|€93.70"));

        line("4").menuIcon.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The first entry of the line's menu opens the quantity editor used next.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ((EditText) bag.findViewById(R.id.editTextUpdateQuantity)).setText("3");
        tapAndWait(R.id.buttonUpdateQuantity);
        assertEquals(3, AddToCartFromListTest.inCart(store, bag, "4"));
        // Three scarves: €71.20 + 3 × €22.50 = €138.70, while the line keeps showing its unit
        // price.
        assertTrue(shown(), shown().contains("Wool scarf|Quantity|3|€22.50") && shown().contains("Total|€138.70"));

        // More than the store has is refused with its message
        line("4").menuIcon.performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ((EditText) bag.findViewById(R.id.editTextUpdateQuantity)).setText("50");
        tapAndWait(R.id.buttonUpdateQuantity);
        assertTrue(dialog().contains("There are not enough products in stock."));
        // The refused update leaves the store's quantity at 3.
        assertEquals(3, AddToCartFromListTest.inCart(store, bag, "4"));

        line("2").getView().findViewById(R.id.buttonRemoveProduct).performClick();
        AppStart.waitFor(() -> AddToCartFromListTest.inCart(store, bag, "2") == 0);
        // After the store drops the line, the extra wait lets the bag redraw before its text is
        // read.
        AppStart.waitFor(() -> false, 10);
        assertFalse(shown(), shown().contains("Denim jacket"));
        // Only the three scarves remain: 3 × €22.50 = €67.50.
        assertTrue(shown(), shown().contains("Total|€67.50"));
    }

    @Test
    public void theCartTutorialShowsOnTheFirstOpeningOnly() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        AddToCartFromListTest.addFromHome(store, home, "Denim jacket", "2", "Wool scarf", "4");
        AddToCartFromListTest.tap(home, "Cart");
        bag = AddToCartFromListTest.open(home);
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        List<String> steps = new ArrayList<>();
        while (ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            steps.add(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            AppStart.idle();
        }
        // The expected order of the tutorial, with the voucher message expected twice.
        assertEquals(Arrays.asList(bag.getString(R.string.app_text_msg_update_quantity), bag.getString(R.string.app_text_msg_view_details),
                bag.getString(R.string.app_text_msg_apply_voucher), bag.getString(R.string.app_text_msg_apply_voucher),
                bag.getString(R.string.app_text_msg_checkout_products)), steps);

        ShadowAlertDialog.reset();
        HomeTest.later();
        AddToCartFromListTest.tap(home, "Cart");
        assertEquals(ShoppingBagActivity.class, AddToCartFromListTest.open(home).getClass());
        // Waits the full bound, since the check is that no dialog appears at all.
        AppStart.waitFor(() -> false, 40);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aCouponAndAVoucherAreCheckedAppliedAndRemovedByTheStore() {
        bag("Denim jacket", "2");
        AddToCartFromListTest.tap(bag, "Apply coupon");
        EditText coupon = bag.findViewById(R.id.editTextCouponCode);
        coupon.setText("NO");
        bag.findViewById(R.id.buttonApplyCoupon).performClick();
        // A two-letter code gets a toast from the app at once, checked without waiting on the
        // store, unlike the codes that follow.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().length() > 0);
        coupon.setText("NOPE");
        tapAndWait(R.id.buttonApplyCoupon);
        assertTrue(dialog().contains("This voucher does not exist."));
        coupon.setText("welcome5");
        tapAndWait(R.id.buttonApplyCoupon);
        dialog();
        // The store keeps the code in capitals although it was typed in lower case.
        assertEquals("WELCOME5", options().get("coupon").getAsString());
        // €71.20 less €3.56 gives €67.64.
        assertTrue(shown(), shown().contains("Coupon WELCOME5|-€3.56") && shown().contains("Total|€67.64"));
        tapAndWait(R.id.linearLayoutCouponLabel);
        assertTrue(dialog().contains("Coupon code removed"));
        assertEquals("", options().get("coupon").getAsString());
        assertTrue(shown(), shown().contains("Total|€71.20"));

        AddToCartFromListTest.tap(bag, "Apply voucher");
        EditText voucher = bag.findViewById(R.id.editTextVoucherCode);
        voucher.setText("TENOFF");
        // The voucher's minimum is changed on the store between attempts. €80 is above the €71.20
        // subtotal and is refused; €50 is below it, so €10 comes off: €71.20 − €10 = €61.20.
        store.data.find("discounts", "2").addProperty("minimum", 80);
        tapAndWait(R.id.buttonApplyVoucher);
        assertTrue(dialog().contains("The minimum amount to benefit from this voucher is €80.00."));
        store.data.find("discounts", "2").addProperty("minimum", 50);
        tapAndWait(R.id.buttonApplyVoucher);
        dialog();
        assertTrue(shown(), shown().contains("10 off from 50 (TENOFF)|-€10.00") && shown().contains("Total|€61.20"));
        android.view.ViewGroup row = (android.view.ViewGroup) AddToCartFromListTest.find(bag.findViewById(R.id.linearLayoutAddFragmentSubTotal), "10 off from 50 (TENOFF)").getParent();
        // The row's second child is the control that removes this voucher.
        row.getChildAt(1).performClick();
        AppStart.waitFor(() -> options().getAsJsonArray("vouchers").size() == 0);
        AppStart.waitFor(() -> false, 10);
        assertTrue(shown(), shown().contains("Total|€71.20"));
    }

    @Test
    public void giftWrappingWithItsMessageAndDelayedShippingAreKeptOnTheCart() {
        bag("Denim jacket", "2", "Wool scarf", "4");
        // The checkbox label carries the wrap price before it is ticked.
        assertTrue(shown(), shown().contains("Gift  (+€2.50)"));
        tapAndWait(R.id.checkBoxGiftWrap);
        assertTrue(options().get("gift_wrap").getAsBoolean());
        // €93.70 + €2.50 = €96.20.
        assertTrue(shown(), shown().contains("Gift wrapping|€2.50") && shown().contains("Total|€96.20"));
        tapAndWait(R.id.checkBoxDelayShipping);
        assertTrue(options().get("delay_shipping").getAsBoolean());

        ((EditText) bag.findViewById(R.id.editTextGiftWrap)).setText("Happy birthday");
        tapAndWait(R.id.buttonContinueToCheckOut);
        // The message is saved on continuing to checkout. With no one logged in, the app then goes
        // to the login screen.
        assertEquals("Happy birthday", options().get("gift_message").getAsString());
        assertEquals(LoginActivity.class.getName(), shadowOf(bag).getNextStartedActivity().getComponent().getClassName());

        tapAndWait(R.id.checkBoxGiftWrap);
        assertFalse(options().get("gift_wrap").getAsBoolean());
        assertFalse(shown(), shown().contains("Gift wrapping"));
    }

    @Test
    public void aSmallCartCannotCheckOutAnOutOfStockLineBlocksItAndTheLastRemovalEmptiesTheBag() {
        // A €30 minimum against a single €22.50 scarf blocks checkout, and the bag says why.
        store.data.catalog.getAsJsonObject("settings").addProperty("minimum_purchase", 30);
        bag("Wool scarf", "4");
        assertTrue(shown(), shown().contains("A minimum purchase total of €30.00 is required to validate your order; your total is €22.50."));
        assertFalse(bag.findViewById(R.id.buttonContinueToCheckOut).isEnabled());

        store.data.catalog.getAsJsonObject("settings").addProperty("minimum_purchase", 0);
        store.data.find("products", "4").addProperty("quantity", 0);
        ((ShoppingBagActivity) bag).onRefresh();
        AppStart.waitFor(() -> shown().contains("Out of stock"));
        assertTrue(shown(), shown().contains("Continue to checkout") && shown().contains("Out of stock"));
        tapAndWait(R.id.buttonContinueToCheckOut);
        // Checkout can be tapped again, but the store refuses it because of the out-of-stock line.
        assertTrue(dialog().contains("This product is not available in the desired quantity"));

        line("4").getView().findViewById(R.id.buttonRemoveProduct).performClick();
        AppStart.waitFor(() -> shown().contains("Your cart is empty"));
        assertTrue(shown(), shown().contains("Your cart is empty"));
    }
}
