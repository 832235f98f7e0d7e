/*
 * Singleton billing entry point over the app's BillingHelper, reached through Liga. It reports the
 * ad-free state through a callback, ends the ad-free promotion flag, and releases billing. It
 * keeps no state of its own and reads everything from Liga's preferences and subscription state.
 */
package ar.com.norravex.core.billing;

import ar.com.norravex.core.BillingHelper;
import ar.com.norravex.core.Liga;

/**
 * The older screens' billing entry point. It works through the app's BillingHelper, so the ad-free
 * state it reports is the one BillingHelper keeps (Liga.isSuscripcionActiva).
 */
public enum IabManager {
    INSTANCE;

    /**
     * Tells the callback at once whether the ads are removed. Billing itself is connected by
     * BaseActivity.onResume.
     */
    public void setReadyCallback(IabReadyCallbackInterface callback) {
        // The callback runs synchronously, before this method returns.
        callback.onReady(Liga.getInstance().isSuscripcionActiva());
    }

    /**
     * Ends the ad-free promotion. Only when one was active is the callback told the new state, so
     * the ads come back unless a purchase still removes them.
     */
    public void removerPromo(IabReadyCallbackInterface callback) {
        // When no promotion was active nothing happens, and the callback is not called.
        if (Liga.getInstance().getBooleanPreferenceDefaultFalse(BillingHelper.PROMO_ADS_ACTIVA_FLAG)) {
            Liga.getInstance().setBooleanPreference(BillingHelper.PROMO_ADS_ACTIVA_FLAG, false);
            callback.onReady(Liga.getInstance().isSuscripcionActiva());
        }
    }

    public void destroyIabHelper() {
        BillingHelper billingHelper = Liga.getInstance().getBillingHelper();
        // No BillingHelper means there is nothing to release.
        if (billingHelper != null) {
            billingHelper.destroyBilling();
        }
    }
}
