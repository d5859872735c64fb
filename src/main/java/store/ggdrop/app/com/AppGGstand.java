/*
 * Sets up app-wide services when the application is created. AppInitializer runs first, then
 * AppMetrica is activated with activity auto-tracking, then OneSignal gets this context, its app
 * id and a PushOpenedHandler, which is built with this application and runs when a notification is
 * opened.
 */
package store.ggdrop.app.com;

import android.app.Application;

import com.onesignal.OneSignal;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import startup.AppInitializer;

import handlers.PushOpenedHandler;

import kotlin.jvm.internal.Intrinsics;

public final class AppGGstand extends Application {
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        Intrinsics.checkNotNullExpressionValue(config, "newConfigBuilder(\"YOUR_APPMETRICA_API_KEY\").build()");
        YandexMetrica.activate(getApplicationContext(), config);
        // Called after activate, so auto-tracking is switched on for a library that is already
        // active.
        YandexMetrica.enableActivityAutoTracking(this);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.setNotificationOpenedHandler(new PushOpenedHandler(this, 7));
    }
}
