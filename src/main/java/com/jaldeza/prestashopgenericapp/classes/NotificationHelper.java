/*
 * Posts a system notification for a message. It uses a big-picture layout when an image URL is
 * given and the image loads, and a big-text layout otherwise. showNotification wraps the caller's
 * intent in a PendingIntent and hands it, with a fresh NotificationCompat builder, to one of two
 * build methods. Each build method registers the app's channel and group on Android O and later,
 * then fills in and posts the notification. Ids come from the static counters in NotificationIds,
 * so text and image notifications keep separate id sequences across all helper instances. Image
 * loading blocks, so when an image URL is passed, showNotification must run off the main thread.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.jaldeza.prestashopgenericapp.R;

import java.io.IOException;

public class NotificationHelper {

    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String message, Intent intent, String imageURL) {

        // A null or empty message posts nothing and leaves the id counters unchanged.
        if (TextUtils.isEmpty(message))
            return;

        // CLEAR_TOP with SINGLE_TOP makes a tap reuse an existing instance of the target activity
        // at the top of its task instead of stacking a new copy. The caller's intent object is
        // modified here.
        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_CANCEL_CURRENT, each call cancels any earlier PendingIntent
        // whose intent matches this one by action, data, component and categories, ignoring
        // extras. FLAG_IMMUTABLE stops receivers from altering the wrapped intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The single-argument builder has no channel id; each build method sets it before
        // building.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");


        // Falls back to the text layout both when no URL is given and when loadBitmap returns
        // null, so a failed download still shows the message.
        if (TextUtils.isEmpty(imageURL)) {
            buildTextNotification(notificationBuilder, R.mipmap.ic_launcher, title, message, pendingIntent);
        } else {
            Bitmap iconBitmap = loadBitmap(imageURL);
            if (iconBitmap != null) {
                buildImageNotification(iconBitmap, notificationBuilder, R.mipmap.ic_launcher, title, message, pendingIntent);
            } else {
                buildTextNotification(notificationBuilder, R.mipmap.ic_launcher, title, message, pendingIntent);
            }
        }
    }


    /**
     * Fetches the image with Picasso's blocking get() and returns null on IOException so the
     * caller can fall back to text. Other exceptions, such as the one get() throws when called on
     * the main thread, propagate to the caller.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = Picasso.with(context).load(url).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Builds and posts a big-text notification. The collapsed view shows the message as content
     * text and the expanded view shows it in full. The message is used exactly as given, with any
     * HTML markup kept. One logo resource serves as the small icon and, decoded to a bitmap, as
     * the large icon.
     */
    private void buildTextNotification(NotificationCompat.Builder notificationBuilder, int logoId, String title, String messageBody, PendingIntent pendingIntent) {

        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        String msgBodyWithoutHtmlTags = messageBody;
        textStyle.bigText(msgBodyWithoutHtmlTags);

        // Uses the system default notification sound. On Android O and later the channel's sound
        // setting applies instead of the builder's.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "CHANNEL_ID_MAB_PRESTASHOP";
        // Channels exist only from Android O on. Creating a channel with an id that already exists
        // only updates its name and description, so running this on every notification keeps the
        // lights and vibration settings from the first registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "CHANNEL_MAB_PRESTASHOP", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Alternates off and on durations in milliseconds, starting with a 100 ms wait before
            // the first vibration.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);

            CharSequence channelGroupName = "EXPORT_COMPLETED";
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("CHANNEL_DEFAULT", channelGroupName);
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);
        }
        // The channel id has effect only on Android O and later.
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setTicker(title);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.buttonBackgroundColor_Green));
        // Auto-cancel removes the notification from the shade when the user taps it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSound(uri);
        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.bigText(msgBodyWithoutHtmlTags);
        notificationBuilder.setStyle(notificationStyle);
        notificationBuilder.setSmallIcon(logoId);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), logoId));
        notificationBuilder.setContentText(msgBodyWithoutHtmlTags);
        Notification notification = notificationBuilder.build();


        // Text ids start at 100 and step by two, so they never meet the image ids starting at 101.
        notificationManager.notify(NotificationIds.basicNotificationId++, notification);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationIds.basicNotificationId++;

    }

    /**
     * Builds and posts a big-picture notification: expanded, it shows the downloaded bitmap with
     * the title and a summary; collapsed, it shows the title and the message. The summary passes
     * the message through Html.fromHtml, which drops tags, while the content text keeps the raw
     * string. For example, "<b>Sale</b>" gives the summary "Sale" but the content text
     * "<b>Sale</b>".
     */
    private void buildImageNotification(Bitmap fullImageBitmap, NotificationCompat.Builder notificationBuilder, int logoId, String title, String messageBody, PendingIntent pendingIntent) {


        NotificationCompat.BigPictureStyle bigImageStyle = new NotificationCompat.BigPictureStyle();
        bigImageStyle.setBigContentTitle(title);
        String msgBodyWithoutHtmlTags = messageBody;
        bigImageStyle.setSummaryText(Html.fromHtml(msgBodyWithoutHtmlTags).toString());
        bigImageStyle.bigPicture(fullImageBitmap);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "CHANNEL_ID_MAB_PRESTASHOP";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "CHANNEL_MAB_PRESTASHOP", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);

            CharSequence channelGroupName = "EXPORT_COMPLETED";
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("CHANNEL_DEFAULT", channelGroupName);
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);

        }
        notificationBuilder.setChannelId(channelId);

        notificationBuilder.setTicker(title);
        notificationBuilder.setWhen(0);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.buttonBackgroundColor_Green));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSound(uri);
        notificationBuilder.setWhen(System.currentTimeMillis());

        notificationBuilder.setStyle(bigImageStyle);
        notificationBuilder.setSmallIcon(logoId);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), logoId));
        notificationBuilder.setContentText(msgBodyWithoutHtmlTags);

        Notification notification = notificationBuilder.build();
        // Together with the increment below, each image notification advances the counter by two,
        // keeping image ids odd (101, 103, ...). Because notify replaces any shown notification
        // with the same id, an image notification never replaces a text one.
        notificationManager.notify(NotificationIds.imageNotificationId++, notification);

        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationIds.imageNotificationId++;

    }

}
