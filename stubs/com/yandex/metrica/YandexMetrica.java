/*
 * Stand-in for the AppMetrica analytics service: it keeps the context and config it is activated
 * with and the application whose activities it tracks. Nothing is sent anywhere.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    public static Context context;
    public static YandexMetricaConfig config;
    public static Application trackedApplication;

    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.context = context;
        YandexMetrica.config = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        // Only stores it; AppMetrica registers activity lifecycle callbacks on it.
        trackedApplication = application;
    }
}
