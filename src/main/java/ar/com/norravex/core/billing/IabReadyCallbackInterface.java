/*
 * One-method listener whose boolean carries the ad-removal result to implementers.
 */
package ar.com.norravex.core.billing;

/**
 * Told by IabManager whether a purchase (or promotion) removes the ads.
 */
public interface IabReadyCallbackInterface {
    void onReady(boolean pendingPurchase);
}
