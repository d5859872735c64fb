/*
 * Follows a push from the OneSignal stub to the GgPsuhWeb screen. The handler the application
 * registered at start is fired, and the intent it starts is replayed into an activity that
 * Robolectric builds. The test then checks that screen's page, push flag, client, settings and
 * bars, and separately the fallback page and GgImmersiveListener.
 */
package store.ggdrop.app.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowInsets;

import app.web.GgImmersiveListener;
import app.web.GgWebViewClient;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void openedPushStartsPushScreenOnItsUrlWithFlagSet() {
        Application app = RuntimeEnvironment.getApplication();
        // Fires the handler that the application registered with the OneSignal stub when it
        // started.
        OneSignal.notificationOpened("https://store.example/promo");

        // Robolectric only records the intent that startActivity received, so the screen is built
        // from it by hand below.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GgPsuhWeb.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        GgPsuhWeb screen = Robolectric.buildActivity(GgPsuhWeb.class, started).setup().get();
        assertEquals("https://store.example/promo", shadowOf(screen.webView).getLastLoadedUrl());
        // The flag PushOpenedHandler wrote is read back through the screen's own pushPrefs, so
        // both use the same file.
        assertEquals(1, screen.pushPrefs.getInt("push", 0));
        assertTrue(shadowOf(screen.webView).getWebViewClient() instanceof GgWebViewClient);
        assertTrue(screen.webView.getSettings().getJavaScriptEnabled());
        assertEquals(0, screen.getWindow().getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.statusBars());
    }

    @Test
    public void pushScreenWithoutUrlLoadsStartPage() {
        GgPsuhWeb screen = Robolectric.setupActivity(GgPsuhWeb.class);
        // No EXTRA_URL was given, so the fallback page loads.
        assertEquals("https://store.example/", shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void immersiveListenerReappliesFlagsWhenBarsReturn() {
        GgPsuhWeb screen = Robolectric.setupActivity(GgPsuhWeb.class);
        View decor = screen.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // GgImmersiveListener must apply the same flags as MainImmersiveListener once the bars
        // return.
        new GgImmersiveListener(decor).onSystemUiVisibilityChange(0);
        assertEquals(5894, decor.getSystemUiVisibility());
    }
}
