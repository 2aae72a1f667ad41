/*
 * Shared counters that NotificationHelper reads and advances for notification ids.
 */
package com.jaldeza.prestashopgenericapp.classes;

public class NotificationIds {
    public static int basicNotificationId = 100;
    public static int imageNotificationId = 101;

}
