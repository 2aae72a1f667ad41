/*
 * Delivers push messages to PushMessagingService the way its host does, then checks the
 * notifications it posts and the screens their taps open; a further test checks that a new token
 * is registered with the store and broadcast. Setup starts a store, resets app state with
 * AppStart.newProcess, sets a fixed ANDROID_ID, points preferences at the store and initializes
 * GlobalClass, all before building the service. The store then records tokens under that device
 * id.
 */
package com.jaldeza.prestashopgenericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.jaldeza.prestashopgenericapp.classes.AppConstants;
import com.jaldeza.prestashopgenericapp.classes.AppPreferences;
import com.jaldeza.prestashopgenericapp.classes.GlobalClass;
import com.jaldeza.prestashopgenericapp.classes.PushMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import store.StoreServer;

/** Push messages as Firebase, their host, hands them to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StoreServer store;
    /**
     * A new service for each test, built by Robolectric's service controller so that its onCreate
     * has run.
     */
    private PushMessagingService service;

    @Before
    public void start() throws Exception {
        store = StoreServer.start(0);
        AppStart.newProcess();
        Context app = RuntimeEnvironment.getApplication();
        // The token test expects the store to file the token under this id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        AppPreferences.setViewStoreUrl(app, store.baseUrl());
        GlobalClass.initialize(app);
        service = Robolectric.buildService(PushMessagingService.class).create().get();
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** Delivers a message as Firebase does, off the main thread, and returns the notifications shown. */
    List<Notification> receive(String... data) throws InterruptedException {
        RemoteMessage.Builder message = new RemoteMessage.Builder("store@fcm.example");
        // data is read as alternating key and value, for example "title", "Back in stock".
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // The service is run on its own thread and joined, so everything it posts is in place
        // before the notifications are read.
        Thread host = new Thread(() -> service.onMessageReceived(message.build()));
        host.start();
        host.join();
        // Returns all notifications posted so far in the test, not just those from this message.
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageWithImageOpensTheProductItNames() throws Exception {
        List<Notification> shown = receive("title", "Back in stock", "message", "The denim jacket is back", "type", "product", "id", "2",
                "image", store.baseUrl() + "img/p/2-1.png");
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("CHANNEL_ID_MAB_PRESTASHOP", notification.getChannelId());
        assertEquals("Back in stock", notification.extras.getString(Notification.EXTRA_TITLE));
        // A picture is present because the image URL is one the store serves.
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));

        // Reads the intent inside the PendingIntent without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("Push_Notification", tap.getStringExtra(AppConstants.KEY_OPENED_FROM));
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class, tap).setup().get();
        AppStart.waitFor(() -> AppStart.visibleTexts(page.getWindow().getDecorView()).contains("Denim jacket"));
        assertTrue(AppStart.visibleTexts(page.getWindow().getDecorView()).contains("Denim jacket"));
    }

    @Test
    public void emptyMessageIsNotShownAndUnreadableImageFallsBackToText() throws Exception {
        // An empty message posts nothing, so get(0) on the next call is the second message's
        // notification.
        assertEquals(0, receive("title", "Nothing", "message", "", "type", "category", "id", "10").size());
        Notification shown = receive("title", "Scarves", "message", "New scarves", "type", "category", "id", "10", "name", "Accessories",
                "image", store.baseUrl() + "no-such-image").get(0);
        // The image URL does not resolve, so the notification is posted without a picture.
        assertTrue(!shown.extras.containsKey(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // Type "category" opens CategoryProductsActivity with the message's id as the category
        // extra.
        assertEquals(CategoryProductsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("10", tap.getStringExtra(AppConstants.EXTRA_CATEGORY_ID));
    }

    @Test
    public void newTokenIsBroadcastAndRegisteredWithTheStore() {
        service.onNewToken("token-1");
        // Registration is asynchronous, so this waits until the store's token map holds the token.
        AppStart.waitFor(() -> store.data.fcmTokens.containsValue("token-1"));
        assertEquals("token-1", store.data.fcmTokens.get("robolectric-device"));
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("registrationComplete", broadcast.getAction());
        assertEquals("token-1", broadcast.getStringExtra("token"));
    }
}
