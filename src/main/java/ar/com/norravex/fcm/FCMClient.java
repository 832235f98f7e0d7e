/*
 * Keeps the push server in step with this device's settings. The FCM_SYNC_PENDING preference
 * records that a sync is owed; every entry point sets it, and send clears it only after the server
 * answers with a numeric user id. send builds a MensajeSuscripcion from the stored FCM token, user
 * id, e-mail, followed teams and tournaments, news interval, app version, country and language. It
 * posts that message, stores the returned user id and tags Crashlytics with it. syncNow and
 * sendToFCM() run the request through AsyncExecution, while the two public send methods run it on
 * the caller's thread.
 */
package ar.com.norravex.fcm;

import android.os.Build;

import ar.com.norravex.core.AsyncExecution;
import ar.com.norravex.core.BillingHelper;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.billing.Purchase;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.gcm.MensajeSuscripcion;
import ar.com.norravex.http.AdminRequest;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

@SuppressWarnings("unused")
public enum FCMClient {
    /**
     * Single shared instance with no fields, so all state lives in Liga preferences.
     */
    INSTANCE;

    /**
     * Sets the flag that a sync is owed; onNewToken also calls it, so the next sendToFCM() picks
     * the sync up.
     */
    public void pending() {
        Liga.getInstance().setBooleanPreference("FCM_SYNC_PENDING", true);
    }


    /**
     * Reads true when never set, so a fresh install counts as needing a sync.
     */
    public boolean isPending() {
        return Liga.getInstance().getBooleanPreferenceDefaultTrue("FCM_SYNC_PENDING");
    }

    /**
     * Sends the purchase's order id, sku and state as the detail, on the calling thread.
     */
    public void sendToFCM(Purchase purchase) {
        String deviceId = Liga.getInstance().getStringPreference("FCM_ID", "");
        // With no stored FCM id nothing is sent and the pending flag is left as it was.
        if (StringUtils.isNotEmpty(deviceId)) {
            send(deviceId, purchase, null);
        }
    }

    /**
     * Sends with message as the detail; an empty message lets the promo label, or nothing, take
     * its place.
     */
    public void sendToFCMMessage(String message) {
        String deviceId = Liga.getInstance().getStringPreference("FCM_ID", "");
        if (StringUtils.isNotEmpty(deviceId)) {
            send(deviceId, null, message);
        }
    }

    /**
     * Sends only while a sync is pending, off the calling thread.
     */
    public void sendToFCM() {
        if (isPending()) {
            syncNow();
        }
    }

    /**
     * Marks the sync pending and sends it off the calling thread, with the stored purchase as its detail.
     */
    public void syncNow() {
        pending();
        new AsyncExecution<Void>() {
            @Override
            public Void execute() {
                // The stored purchase JSON is passed as plain message text; when none is stored it
                // is empty, and the detail falls back to the promo label.
                sendToFCMMessage(Liga.getInstance().getStringPreference(BillingHelper.PURCHASE_JSON, ""));
                return null;
            }
        }.run();
    }


    /**
     * Builds and posts one subscription message; errors never reach the caller and only leave the
     * pending flag set.
     */
    private void send(String FCMId, Purchase purchase, String message) {
        // Marked pending before trying, so any failure below, including a caught exception, leaves
        // the sync pending until a numeric response clears it.
        pending();
        String userEmail = Liga.getInstance().getStringPreference("EMAIL_USUARIO", "");
        try {
            // The "0" default keeps Integer.parseInt working before any user id is stored.
            String userId = Liga.getInstance().getStringPreference("USER_ID", "0");
            // The device label joins maker, model and ad state, e.g. maker "M" and model "P" with
            // ads removed give "M[P] SIN ADS".
            String withAds = Liga.getInstance().getBooleanPreferenceDefaultFalse("SUSCRIPCION_ADS_ACTIVA_FLAG")
                    ? " SIN ADS" : " CON ADS";
            // Only used when neither a purchase nor a message is given; a purchase with order
            // "A1", sku "s" and state 1 gives the detail "A1 s (State: 1)" instead.
            String iabPromoLabel = DBHelper.INSTANCE.getIabPromo();
            // Detail priority is purchase details, then the message, then " Promo ON" when a promo
            // label exists, else empty.
            String detallePush = purchase != null ? purchase.getOrderId() + " " + purchase.getSku() + " (State: " + purchase.getPurchaseState() + ")" :
                    (StringUtils.isNotEmpty(message) ? message : (StringUtils.isNotEmpty(iabPromoLabel) ? "" + " Promo ON" : ""));
            // The update interval is divided into minutes, e.g. 900000 ms becomes 15.
            // The detail, which already carries the promo label, goes in the message's one IAB field.
            MensajeSuscripcion mensajeSuscripcion = new MensajeSuscripcion.Builder()
                    .userId(Integer.parseInt(userId))
                    .fcmId(FCMId)
                    .email(userEmail)
                    .mobile(Build.MANUFACTURER + "[" + android.os.Build.MODEL + "]" + withAds)
                    .equipos(Liga.getInstance().getEquiposNotificables())
                    .favoritos(Liga.getInstance().getEquiposFavoritos())
                    .torneos(Liga.getInstance().getTorneosNotificables())
                    .torneosHabilitados(Liga.getInstance().getTorneosHabiliadosOrdenados())
                    .newsEachMin(Liga.getInstance().getTiempoActualizacionesNews() / 1000 / 60)
                    .appVersion(AppUtils.getAppVersionCode())
                    .iab(detallePush)
                    .pais(Liga.getInstance().getUserCountry())
                    .idioma(Liga.getInstance().getIdioma())
                    .build();
            // suscribirUsuarioAGCM appends "sync" to the push server address.
            String response = AdminRequest.INSTANCE.suscribirUsuarioAGCM(mensajeSuscripcion, Liga.getInstance().getFcmURL());
            // An empty response leaves the flag set, so a later sendToFCM() tries again.
            if (StringUtils.isNotEmpty(response)) {
                // The response must be a numeric user id; otherwise the sync stays pending
                Integer.parseInt(response);
                Liga.getInstance().setBooleanPreference("FCM_SYNC_PENDING", false);
                // The server-assigned id replaces the stored one only when they differ.
                if (!userId.equals(response)) {
                    Liga.getInstance().setStringPreference("USER_ID", response);
                }
                // Crashlytics is started here if needed so the user identifier can be attached.
                if (!Fabric.isInitialized()) {
                    Fabric.with(Liga.getInstance(), new Crashlytics());
                }
                Crashlytics.setUserIdentifier(response);
            }
        } catch (Exception e) {
            // Exceptions end here; they are reported only when Fabric is already running.
            if (Fabric.isInitialized()) {
                Crashlytics.logException(e);
            }
        }
    }


}
