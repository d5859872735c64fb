/*
 * Stand-in for the Play Billing client, with no store behind it: it keeps the listener that a
 * connection is started with and answers it that billing is unavailable. It sells nothing.
 */
package com.android.billingclient.api;

import android.content.Context;

public final class BillingClient {
    public static final int BILLING_UNAVAILABLE = 3;

    public final Context context;
    public BillingClientStateListener listener;

    public BillingClient(Context context) {
        this.context = context;
    }

    public void startConnection(BillingClientStateListener listener) {
        this.listener = listener;
        // Answers at once with unavailable; Play Billing reports its real result asynchronously.
        listener.onBillingSetupFinished(new BillingResult(BILLING_UNAVAILABLE));
    }
}
