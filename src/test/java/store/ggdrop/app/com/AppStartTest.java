/*
 * Checks what the application class has done by the time Robolectric hands a test the application.
 * The analytics and push stubs record the key, context and handler they were given, and the
 * billing stub records the context and listener it was started with.
 */
package store.ggdrop.app.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.billing.BillingStateListener;

import com.onesignal.OneSignal;
import com.yandex.metrica.YandexMetrica;

import handlers.PushOpenedHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import startup.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startActivatesAnalyticsAndPush() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppGGstand);
        // The key strings are compared literally, so changing the keys the application passes also
        // means changing these lines.
        assertEquals("YOUR_APPMETRICA_API_KEY", YandexMetrica.config.apiKey);
        assertSame(app, YandexMetrica.trackedApplication);
        assertSame(app, OneSignal.context);
        assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.appId);
        assertTrue(OneSignal.notificationOpenedHandler instanceof PushOpenedHandler);
    }

    @Test
    public void startConnectsBillingWithBillingStateListener() {
        Application app = RuntimeEnvironment.getApplication();
        // A client whose context is this application shows that AppInitializer.initialize ran with
        // it.
        assertSame(app, AppInitializer.billingClient.context);
        // The cast fails if the connection was started with any other listener type.
        BillingStateListener listener = (BillingStateListener) AppInitializer.billingClient.listener;
        assertTrue(listener.utilsProvider != null);
    }
}
