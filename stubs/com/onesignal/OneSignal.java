/*
 * Stand-in for the OneSignal push service: it keeps the context, app id and notification-opened
 * handler it is given, and notificationOpened hands an opened notification's launch URL to that
 * handler, as the service does when the user taps a push.
 */
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    public static Context context;
    public static String appId;
    public static NotificationOpenedHandler notificationOpenedHandler;

    public interface NotificationOpenedHandler {
        /**
         * Gets only the URL; OneSignal's handler receives a result object describing the
         * notification.
         */
        void notificationOpened(String launchUrl);
    }

    public static void initWithContext(Context context) {
        OneSignal.context = context;
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
    }

    public static void setNotificationOpenedHandler(NotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void notificationOpened(String launchUrl) {
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(launchUrl);
        }
    }
}
