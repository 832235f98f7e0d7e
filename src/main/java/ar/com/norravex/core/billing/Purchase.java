/*
 * Immutable snapshot of three values read once from a Play Billing purchase; FCMClient formats
 * them into the detail of the push sync.
 */
package ar.com.norravex.core.billing;

/**
 * A purchase as the push sync reports it: order id, product and state, taken from the Play
 * Billing purchase.
 */
public class Purchase {

    private final String orderId;
    private final String sku;
    private final int purchaseState;

    public Purchase(com.android.billingclient.api.Purchase compra) {
        this.orderId = compra.getOrderId();
        // Only the first product is kept; a purchase with a null or empty product list gets a null
        // sku, which prints as "null" in the sync detail.
        this.sku = (compra.getProducts() != null && compra.getProducts().size() > 0) ? compra.getProducts().get(0) : null;
        this.purchaseState = compra.getPurchaseState();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
