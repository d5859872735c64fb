/*
 * Checks MainActivity's own behaviour under Robolectric. The tests cover how the WebView is set up
 * and which page it loads first, how the bars are hidden, and when notification permission is
 * asked for. They also cover how back presses move through history or reload the start page within
 * two seconds, and that history survives a saved instance state. The last test checks that
 * MainImmersiveListener hides the bars again once they return.
 */
package store.ggdrop.app.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebSettings;

import app.web.MainImmersiveListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both the first load and startUrl must equal this start page.
     */
    private static final String START = "https://store.example/";

    @Test
    public void showsFullScreenWebViewOnStartPageAndAsksForNotifications() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(START, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(START, activity.startUrl);
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getAllowFileAccess());
        // The WebView's user agent must name a Pixel 6 Pro device.
        assertTrue(settings.getUserAgentString().contains("Pixel 6 Pro"));
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        // Neither bar type may be among the requested visible types, so both bars are hidden.
        assertEquals(0, bars.getRequestedVisibleTypes() & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars()));
        // Hidden bars may come back only for a moment, after a swipe.
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.getSystemBarsBehavior());
        // Without the permission granted, starting the activity requests POST_NOTIFICATIONS.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedNotificationPermissionIsNotAskedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void backGoesBackAndSecondPressWithinTwoSecondsLoadsStartPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView web = shadowOf(activity.webView);
        // History is START, a, b, with b current.
        web.pushEntryToHistory(START);
        web.pushEntryToHistory("https://store.example/a");
        web.pushEntryToHistory("https://store.example/b");
        activity.webView.loadUrl("https://store.example/b");

        // The first press only goes back; the shadow's goBack leaves the last loaded URL at b.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("https://store.example/b", web.getLastLoadedUrl());

        // A second press within the window goes back again and also loads START.
        activity.onBackPressed();
        assertEquals(2, web.getGoBackInvocations());
        assertEquals(START, web.getLastLoadedUrl());

        // After 2000 ms of main-looper time the window has closed, so the next press counts as a
        // first press and START is not loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        web.pushEntryToHistory("https://store.example/c");
        activity.webView.loadUrl("https://store.example/c");
        activity.onBackPressed();
        assertEquals(3, web.getGoBackInvocations());
        assertEquals("https://store.example/c", web.getLastLoadedUrl());
    }

    @Test
    public void backWithoutHistoryFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no history to go back through, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewHistoryIsSavedAndRestored() {
        // setup runs the activity through create, start and resume, so the WebView exists before
        // history is pushed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get().webView).pushEntryToHistory("https://store.example/item");
        Bundle state = new Bundle();
        // Android saves a normal (not persistable) activity through the one-argument callback.
        controller.saveInstanceState(state);

        // A new activity created from the saved bundle must bring back the WebView history, whose
        // current entry is the pushed page.
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class).setup(state);
        assertEquals("https://store.example/item", restored.get().webView.getUrl());
    }

    @Test
    public void immersiveListenerReappliesFlagsWhenBarsReturn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        MainImmersiveListener listener = new MainImmersiveListener(decor);
        // While a bar flag such as FULLSCREEN is still set, the listener leaves the decor's flags
        // as they are, here still 0.
        listener.onSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(0, decor.getSystemUiVisibility());
        // With no flags set the bars have returned, so the listener applies its immersive flags
        // again, 5894 here.
        listener.onSystemUiVisibilityChange(0);
        assertEquals(5894, decor.getSystemUiVisibility());
    }
}
