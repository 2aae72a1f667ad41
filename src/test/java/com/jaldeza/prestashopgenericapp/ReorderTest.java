/*
 * Drives the reorder flow against a local store server. Each test seeds one customer with one past
 * order, logs in through the real login screen, opens the account from its tab and taps Reorder.
 * It then checks both what the bag shows and what the store recorded. The store is started before
 * and stopped after every test, so data seeded or changed in one test never reaches another.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ReorderTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** Ada, with one past order of two products, logged in from the home screen; her account opened from the "Account" tab. */
    private Activity account() {
        store.data.newCustomer("ada@example.com").addProperty("password", "secret1");
        JsonArray products = new JsonArray();
        // These two lines make the bag's total asserted later: 1 × €59.00 + 2 × €35.00 = €129.00.
        // The order's own total of 136.5 also holds its 7.5 shipping, which the bag's total leaves
        // out.
        products.add(StoreServer.json("product_id", "3", "id_product_attribute", "302", "quantity", 1, "price", 59.0));
        products.add(StoreServer.json("product_id", "5", "id_product_attribute", "0", "quantity", 2, "price", 35.0));
        store.data.orders.add(StoreServer.json("order_id", "1", "email", "ada@example.com", "cart_id", "9", "date_added", "2024-03-01 10:00:00",
                "status", "Payment accepted", "products", products, "id_shipping_address", "1", "id_billing_address", "1", "shipping_method", "2",
                "shipping_cost", 7.5, "pp_shippings", "", "order_comment", "", "payment_method_name", "Cash on delivery", "payment_method_code", "cod",
                "transaction_id", "", "total", 136.5, "id_currency", "1"));
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");
        Activity login = Robolectric.buildActivity(LoginSignupActivity.class, new Intent(home, LoginSignupActivity.class)).setup().get();
        LoginTest.logIn(login, "ada@example.com", "secret1");
        // Waits until the login screen is finishing, so the activity opened next is the one it
        // started, not the login screen itself.
        AppStart.waitFor(login::isFinishing);
        home = AddToCartFromListTest.open(login);
        AddToCartFromListTest.tap(home, "Account");
        return AddToCartFromListTest.open(home);
    }

    @Test
    public void aPastOrderIsPutInANewCartAndTheBagOpensWithIt() {
        Activity account = account();
        AddToCartFromListTest.tap(account, "Reorder");
        Activity bag = AddToCartFromListTest.open(account);

        String shown = AddToCartFromListTest.shown(bag);
        assertTrue(shown, shown.contains("Summer dress|Size|M|Quantity|1|€59.00") && shown.contains("Leather belt|Quantity|2|€35.00"));
        assertTrue(shown, shown.contains("Total|€129.00"));
        // The app's session data holds the id of the cart the reorder created. The store must have
        // that cart with both lines, linked to Ada's account.
        String cart = ((GlobalClass) bag.getApplication()).getSessionData();
        assertEquals(2, store.data.carts.get(cart).size());
        assertEquals(cart, store.data.customers.get("ada@example.com").get("cart_id").getAsString());
        // The order's quantities, 2 and 1, must come back as 3 across both products.
        assertEquals(3, AddToCartFromListTest.inCart(store, bag, "5") + AddToCartFromListTest.inCart(store, bag, "3"));
    }

    @Test
    public void anotherCustomersOrderIsNotReordered() {
        Activity account = account();
        // The order now belongs to another email while Ada stays logged in, so Reorder must add
        // nothing and create no cart.
        store.data.orders.get(0).addProperty("email", "bob@example.com");
        int carts = store.data.carts.size();
        AddToCartFromListTest.tap(account, "Reorder");
        Activity bag = AddToCartFromListTest.open(account);

        assertTrue(AddToCartFromListTest.shown(bag), AddToCartFromListTest.shown(bag).contains("Your cart is empty"));
        assertEquals(carts, store.data.carts.size());
    }
}
