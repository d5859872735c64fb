/*
 * Turns a tapped OneSignal push into a GgPsuhWeb screen by writing push=1 into that screen's
 * preferences file before starting it, so the flag is already set when the screen reads it.
 */
package handlers;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OneSignal;

import store.ggdrop.app.com.GgPsuhWeb;

/**
 * OneSignal's notification-opened handler: sets the pending push flag that GgPsuhWeb reads and
 * opens GgPsuhWeb, in a new task, on the notification's launch URL.
 */
public final class PushOpenedHandler implements OneSignal.NotificationOpenedHandler {
    public final Context context;
    public final int type;

    public PushOpenedHandler(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public final void notificationOpened(String launchUrl) {
        // apply updates the in-memory preferences at once and writes to disk later, so the flag is
        // visible to the screen started next.
        context.getSharedPreferences(GgPsuhWeb.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("push", 1).apply();
        Intent intent = new Intent(context, GgPsuhWeb.class);
        // Android requires this flag when the context starting the activity is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(GgPsuhWeb.EXTRA_URL, launchUrl);
        context.startActivity(intent);
    }
}
