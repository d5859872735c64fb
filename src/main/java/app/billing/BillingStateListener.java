/*
 * Receives billing client setup and disconnect callbacks. The constructor rejects a null config or
 * utils provider through the Kotlin null checks and keeps the utils provider in a public field for
 * other code to read.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.yandex.metrica.impl.ob.BillingConfig;
import com.yandex.metrica.impl.ob.UtilsProvider;

import kotlin.jvm.internal.Intrinsics;

public final class BillingStateListener implements BillingClientStateListener {
    /**
     * Never null once constructed, since the constructor throws on null before assigning it.
     */
    public final UtilsProvider utilsProvider;

    public BillingStateListener(BillingConfig config, BillingClient billingClient, UtilsProvider utilsProvider) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(utilsProvider, "utilsProvider");
        this.utilsProvider = utilsProvider;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
