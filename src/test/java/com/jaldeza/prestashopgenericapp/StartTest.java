/*
 * Checks where app start-up ends, with a new StoreServer for each test. When the store answers,
 * AppStart.launch reaches MainActivity, and that screen shows catalogue texts served by the store.
 * When the store is stopped before launch, start-up ends on NoInternetActivity.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(0);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    @Test
    public void launcherReachesTheHomeScreenWithTheCatalogue() {
        Activity home = AppStart.launch(store.baseUrl(), "6505551234");

        assertEquals(MainActivity.class, home.getClass());
        List<String> texts = AppStart.visibleTexts(home.getWindow().getDecorView());
        // The list of texts is the failure message, so a failed check shows everything that was
        // found on the screen.
        assertTrue(texts.toString(), texts.contains("Clothes"));
        assertTrue(texts.toString(), texts.contains("Linen shirt"));
    }

    @Test
    public void aStoreThatDoesNotAnswerLeadsToTheNoInternetScreen() {
        // The URL is read before the store stops, so the app is pointed at an address that no
        // longer answers.
        String url = store.baseUrl();
        store.stop();

        Activity splash = AppStart.launch(url, "6505551234");

        assertEquals(NoInternetActivity.class, splash.getClass());
    }
}
