/*
 * Creates the one shared BillingClient on the application and starts its connection with a
 * BillingStateListener built on fresh config and utility objects; billingClient stays null until
 * initialize has run.
 */
package startup;

import android.app.Application;

import app.billing.BillingStateListener;

import com.android.billingclient.api.BillingClient;
import com.yandex.metrica.impl.ob.BillingConfig;
import com.yandex.metrica.impl.ob.UtilsProvider;

public final class AppInitializer {
    public static BillingClient billingClient;

    /** Starts the billing connection for the application, with a BillingStateListener. */
    public static void initialize(Application application) {
        billingClient = new BillingClient(application);
        billingClient.startConnection(new BillingStateListener(new BillingConfig(), billingClient, new UtilsProvider()));
    }
}
