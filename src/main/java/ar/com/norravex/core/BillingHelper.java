/*
 * Wraps a Google Play BillingClient to load two products, run purchases and mirror ownership into
 * stored boolean preferences. initialize or startConnection creates the client, with this object
 * as the purchase listener, and connects. A successful setup triggers obtenerProductos, which
 * fills products, and obtenerCompras, which reconciles the ADS_ANUAL and ADS_FOREVER flags with
 * what Play reports. iniciarCompra remembers its caller and launches the billing flow, whose
 * outcome arrives in onPurchasesUpdated. destroyBilling ends the connection and drops the client,
 * so the next call builds a new one.
 */
package ar.com.norravex.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.util.StringUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class BillingHelper implements PurchasesUpdatedListener, ConsumeResponseListener {


    /**
     * Play product id of the annual subscription, queried as SUBS and matched in purchase updates.
     */
    public final static String ADS_SUSCRIPCION_ANUAL = "suscripcion.anual.nueva";
    /**
     * Preference key for whether the annual subscription is active; it is not a product id.
     */
    public final static String ADS_ANUAL = "ADS_ANUAL";
    /**
     * Older subscription id, recognised only when reconciling existing purchases in obtenerCompras
     * and never queried or bought here.
     */
    public final static String ADS_SUSCRIPCION_ANUAL_OLD = "suscripcion.anual";


    /**
     * Play product id of the one-time purchase, queried as INAPP.
     */
    public final static String ADS_FREE_FOREVER = "ads.free.forever";

    /**
     * Preference key for ownership of ADS_FREE_FOREVER.
     */
    public final static String ADS_FOREVER = "ADS_FOREVER";

    public final static String PROMO_ADS_ACTIVA_FLAG = "PROMO_ADS_ACTIVA_FLAG";
    /**
     * Preference key storing the original JSON of the latest recorded purchase; both flags share
     * it, so whichever write happens last wins.
     */
    public final static String PURCHASE_JSON = "PURCHASE_JSON";
  private BillingClient billingClient;
  /**
   * Screen that started the current purchase, notified from onPurchasesUpdated.
   */
  private BillingActivity mActividad;

  /**
   * Filled asynchronously by obtenerProductos, with equal entries skipped.
   */
  private ArrayList<ProductDetails> products = new ArrayList<>();

    /**
     * Creates the client if it is missing and connects, returning this for chaining. Products load
     * only after setup succeeds, so getProducts can still be empty right after this returns.
     */
    public BillingHelper initialize(){
      checkBillingClient();
      startConnection();
      return  this;
    }

    public ArrayList<ProductDetails> getProducts(){
    return products;
  }
  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    // Only an OK result with a non-null list records purchases; USER_CANCELED and every other code
    // only notify the caller.
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
      && purchases != null) {
      for (Purchase purchase : purchases) {
        handlePurchase(purchase);
          if ((purchase.getProducts()!=null) && (purchase.getProducts().size()>0)){
              // Only the first product id of each purchase is checked, so a purchase with products
              // [A, B] can set a flag only for A.
              String product = purchase.getProducts().get(0);
              if (ADS_FREE_FOREVER.equals(product)){
                  Liga.getInstance().setBooleanPreference( ADS_FOREVER,true);
                  Liga.getInstance().setStringPreference(PURCHASE_JSON,purchase.getOriginalJson());
                  FCMClient.INSTANCE.syncNow();

              }

              if (ADS_SUSCRIPCION_ANUAL.equals(product)){
                  Liga.getInstance().setBooleanPreference( ADS_ANUAL,true);
                  Liga.getInstance().setStringPreference(PURCHASE_JSON,purchase.getOriginalJson());
                  FCMClient.INSTANCE.syncNow();

              }
          }

      }


      // The caller is cleared after a success so later updates do not reach it again; on cancel or
      // failure it is kept.
      if (mActividad != null){
        mActividad.onPurchaseOk();
        mActividad = null;
      }
    }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

      if (mActividad != null){
        mActividad.onPurchaseCancelByUser();
      }

    } else {

      if (mActividad != null){
        mActividad.onPurchaseFailed();
      }

    }
  }

  @Override
  public void onConsumeResponse(BillingResult billingResult, String s) {

    Log.d("BILLINGHELPER","onConsumeResponse");


  }

  public void startConnection(){

    checkBillingClient();
    try{
      // A connection is attempted only when a client exists and is not ready, so calls made while
      // connected only log.
      if (billingClient!=null && !billingClient.isReady()){
        this.billingClient.startConnection(new BillingClientStateListener() {
          @Override
          public void onBillingServiceDisconnected() {
            Log.d("BILLINGHELPER","Service Disconected");
            try{
              // Ending the connection leaves isReady false, so a later startConnection call tries
              // to connect again.
              billingClient.endConnection();
            }catch (Exception e){

            }
          }

          @Override
          public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK ) {
              Log.d("BILLINGHELPER","ConnectionStarted");
              // Products and purchases are queried only after setup reports OK, because the client
              // cannot serve queries before that.
              obtenerProductos();
              obtenerCompras();

            }else {
              Log.d("BILLINGHELPER","Connection NOT Started");
            }
          }
        });
      }else if (billingClient==null){
        Log.d("BILLINGHELPER","startConnection: Billing Client nulo");
      }else {
        Log.d("BILLINGHELPER","startConnection: Billing Client ya Ready");
      }
    }catch (Exception e){
        FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  private void checkBillingClient(){
    try {
      if (this.billingClient ==null) {
        Log.d("BILLINGHELPER","checkBillingClient: Creo billinClient porque no existe");
       // The helper itself is the PurchasesUpdatedListener, so every purchase result lands in
       // onPurchasesUpdated; Liga.getInstance() is passed as the Context.
       this.billingClient = BillingClient.newBuilder(Liga.getInstance()).enablePendingPurchases().setListener(this).build();
      }else {
        Log.d("BILLINGHELPER","checkBillingClient: No lo creo porque ya existe");
      }
    }catch (Exception e){
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }


  private void obtenerProductos(){




    // Each Product carries its own type, so the INAPP and SUBS ids are queried in two separate
    // calls whose results are merged into products.
    QueryProductDetailsParams queryProductDetailsParamsProdukute = QueryProductDetailsParams.newBuilder()
      .setProductList(
       ImmutableList.of(
         QueryProductDetailsParams.Product.newBuilder()
                 .setProductType(BillingClient.ProductType.INAPP)
        .setProductId(ADS_FREE_FOREVER)
        .build()
       )
      ).build();

    billingClient.queryProductDetailsAsync(queryProductDetailsParamsProdukute,(billingResult, list)-> {


      for (ProductDetails prod: list) {
        // contains keeps the same details from being added twice when setup succeeds again after a
        // reconnect.
        if (!products.contains(prod)){
          products.add(prod);
        }
      }

    });




    QueryProductDetailsParams queryProductDetailsParamsSuscripcion = QueryProductDetailsParams.newBuilder()
      .setProductList(
        ImmutableList.of(

          QueryProductDetailsParams.Product.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .setProductId(ADS_SUSCRIPCION_ANUAL)
            .build()
        )
      ).build();

    billingClient.queryProductDetailsAsync(queryProductDetailsParamsSuscripcion ,(billingResult, list)-> {


      for (ProductDetails prod: list) {
        if (!products.contains(prod)){
          products.add(prod);
        }
      }

    });

  }

  public void obtenerCompras(){


      // Subscriptions and one-time purchases are queried separately; each callback sets its own
      // flag, but both write PURCHASE_JSON.
      billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),(result, purchases)->{
          // A non-empty list can only turn the flag on, and only for a PURCHASED entry with the
          // current or old subscription id; entries in any other state leave it untouched. An
          // empty list turns the flag off and empties PURCHASE_JSON.
          if (purchases.size() > 0) {
              for (Purchase p : purchases) {
                  for (String product : p.getProducts()) {

                      if (  (   (Objects.equals(ADS_SUSCRIPCION_ANUAL, product) || Objects.equals(ADS_SUSCRIPCION_ANUAL_OLD, product))   ) && (Purchase.PurchaseState.PURCHASED == p.getPurchaseState())) {
                          Log.d("BILLINGHELPER","ANUAL ON");
                          // syncNow runs only when the flag flips from false to true, so
                          // reconciling on every connection does not sync repeatedly.
                          if (!Liga.getInstance().getBooleanPreferenceDefaultFalse(ADS_ANUAL )) {
                              Liga.getInstance().setBooleanPreference(ADS_ANUAL,true);
                              Liga.getInstance().setStringPreference(PURCHASE_JSON,p.getOriginalJson());
                              FCMClient.INSTANCE.syncNow();
                              Log.d("BILLINGHELPER","ANUAL ON - GRABO EN FCM");

                          }

                      }


                  }
              }
          }else {
              Log.d("BILLINGHELPER","ANUAL OFF");
              Liga.getInstance().setBooleanPreference(ADS_ANUAL,false);
              Liga.getInstance().setStringPreference(PURCHASE_JSON,"");
          }
      });


      // The same rule applies to ADS_FREE_FOREVER. If the INAPP list is empty, PURCHASE_JSON is
      // emptied even when the subscription callback stored a purchase there.
      billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),(result, purchases)->{
          if (purchases.size() > 0) {
              for (Purchase p : purchases) {
                  for (String product : p.getProducts()) {
                      if (Objects.equals(ADS_FREE_FOREVER, product) && (Purchase.PurchaseState.PURCHASED == p.getPurchaseState())) {
                          Log.d("BILLINGHELPER","FOREVER ON");
                          if (!Liga.getInstance().getBooleanPreferenceDefaultFalse(ADS_FOREVER )) {
                              Liga.getInstance().setBooleanPreference(ADS_FOREVER,true);
                              Liga.getInstance().setStringPreference(PURCHASE_JSON,p.getOriginalJson());
                              FCMClient.INSTANCE.syncNow();
                              Log.d("BILLINGHELPER","FOREVER ON - GRABO EN FCM");

                          }

                      }


                  }
              }
          }else {
              Log.d("BILLINGHELPER","FOREVER OFF");
              Liga.getInstance().setBooleanPreference(ADS_FOREVER,false);
              Liga.getInstance().setStringPreference(PURCHASE_JSON,"");
          }
      });




  }

  /**
   * Acknowledges purchases that are purchased and not yet acknowledged. The response code is
   * logged to Analytics as INAPP_ACK_RESPONSE, and a failed acknowledgement is not retried here.
   */
  private void handlePurchase(Purchase purchase) {
    // Only completed purchases get acknowledged
    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
      return;
    }

    if(!purchase.isAcknowledged()){
     AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                      .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
     this.billingClient.acknowledgePurchase(acknowledgePurchaseParams,(billingResultAcknow)->{

       Bundle bundle = new Bundle();
       bundle.putInt("CODE", billingResultAcknow.getResponseCode());
       FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("INAPP_ACK_RESPONSE", bundle);
     });
    }
  }


    /**
     * Nulling the client makes the next checkBillingClient build a new one instead of reusing the
     * ended connection.
     */
    public void destroyBilling() {
        try {
            if (billingClient != null) {
                billingClient.endConnection();
                billingClient = null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



    /**
     * Opens the Play purchase screen for one product, and the result arrives later in
     * onPurchasesUpdated through mActividad. actividad must also be an Activity; otherwise the
     * cast below throws, and the exception is only recorded.
     */
    public void iniciarCompra(BillingActivity actividad, ProductDetails skuDetails) {


    checkBillingClient();
    this.mActividad = actividad;

    try{
        BillingFlowParams.ProductDetailsParams.Builder productDetailsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails);

        // For a one-time product the offer list is null, so no offer token is set.
        if (skuDetails.getSubscriptionOfferDetails()!=null) {
            // Keep the last offer token available for the subscription
            Iterator<ProductDetails.SubscriptionOfferDetails> iter = skuDetails.getSubscriptionOfferDetails().iterator();
            String offerToken = null;
            // Example: offers with tokens t1 then t2 leave t2; an empty list leaves null, and no
            // token is set.
            while (iter.hasNext()){
                offerToken = (iter.next().getOfferToken());
            }
            if (StringUtils.isNotEmpty( offerToken)){
                productDetailsBuilder.setOfferToken(offerToken);
            }
        }



        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        productDetailsBuilder.build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();



        // The flow opens on the given activity and nothing is returned here, so outcomes come only
        // through the listener.
        billingClient.launchBillingFlow((Activity) actividad, billingFlowParams);



    }catch (Exception e){
        FirebaseCrashlytics.getInstance().recordException(e);
    }



  }

}
