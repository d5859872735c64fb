/* Stand-in for AppMetrica's billing-monitoring config: a plain type that BillingStateListener takes. */
package com.yandex.metrica.impl.ob;

public final class BillingConfig {
}
