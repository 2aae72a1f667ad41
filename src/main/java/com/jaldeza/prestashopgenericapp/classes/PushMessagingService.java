/*
 * Turns each incoming data message into a notification whose tap intent depends on the message
 * type. It also stores and reports every new device token. Before NotificationHelper shows the
 * notification, each intent is tagged as opened from a push notification.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldeza.prestashopgenericapp.CategoryProductsActivity;
import com.jaldeza.prestashopgenericapp.ProductActivity;
import com.jaldeza.prestashopgenericapp.SplashScreenActivity;

import java.util.Map;

/**
 * Receives the store's push messages and the device's push token from Firebase Messaging. A message's
 * data holds "title", "message", an optional "image" URL, and what a tap opens: "type" ("product" or
 * "category") with its "id" (and "name" for a category); anything else opens the app.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Intent intent;
        // The literal comes first, so a message without "type" (null) falls through to the splash
        // screen instead of throwing.
        if ("product".equals(data.get("type"))) {
            intent = new Intent(this, ProductActivity.class);
            intent.putExtra(AppConstants.KEY_PRODUCT_ID, data.get("id"));
        } else if ("category".equals(data.get("type"))) {
            intent = new Intent(this, CategoryProductsActivity.class);
            intent.putExtra(AppConstants.EXTRA_CATEGORY_ID, data.get("id"));
            intent.putExtra(AppConstants.EXTRA_TITLE, data.get("name"));
        } else {
            intent = new Intent(this, SplashScreenActivity.class);
        }
        // Added after the branch so that it is set on all three possible targets.
        intent.putExtra(AppConstants.KEY_OPENED_FROM, "Push_Notification");
        new NotificationHelper(this).showNotification(data.get("title"), data.get("message"), intent, data.get("image"));
    }

    /**
     * The token is kept and sent to the store with the cart id, and broadcast to MainActivity.
     */
    @Override
    public void onNewToken(String token) {
        // The token is saved before the broadcast and the registration below.
        AppPreferences.setFcmId(this, token);
        // setPackage limits delivery to receivers inside this app.
        sendBroadcast(new Intent("registrationComplete").putExtra("token", token).setPackage(getPackageName()));
        // Registers using the cart id currently held by the GlobalClass application object; the
        // first argument is null.
        CommonMethods.registerFcmToken(null, getApplicationContext(), ((GlobalClass) getApplication()).getCartId());
    }
}
