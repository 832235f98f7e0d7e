/*
 * Callbacks a purchase screen implements to learn how a billing flow ended.
 */
package ar.com.norravex.core;

public interface BillingActivity {

    void onPurchaseOk();
    void onPurchaseCancelByUser();
    void onPurchaseFailed();
}
