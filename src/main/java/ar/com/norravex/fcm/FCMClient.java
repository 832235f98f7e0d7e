package ar.com.norravex.fcm;

import android.os.Build;

import ar.com.norravex.core.AsyncExecution;
import ar.com.norravex.core.BillingHelper;
import ar.com.norravex.core.Liga;
import ar.com.norravex.gcm.MensajeSuscripcion;
import ar.com.norravex.http.AdminRequest;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Keeps the push server in step with the user: teams, tournaments and settings go to FCM_URL +
 * "sync" as a MensajeSuscripcion, and the server answers with the user id, kept in USER_ID.
 * Successor of PushClient, on the same FCM_SYNC_PENDING flag.
 */
public enum FCMClient {
    INSTANCE;

    private static final String FCM_SYNC_PENDING = "FCM_SYNC_PENDING";

    /**
     * Marks that the server has to be told about a change; sendToFCM sends it later.
     */
    public void pending() {
        Liga.getInstance().setBooleanPreference(FCM_SYNC_PENDING, true);
    }

    /**
     * Reads true when never set, so a fresh install counts as needing a sync.
     */
    private boolean isPending() {
        return Liga.getInstance().getBooleanPreferenceDefaultTrue(FCM_SYNC_PENDING);
    }

    /**
     * Sends only when a sync is pending.
     */
    public void sendToFCM() {
        if (isPending()) {
            syncNow();
        }
    }

    /**
     * Sends at once, off the calling thread.
     */
    public void syncNow() {
        pending();
        new AsyncExecution<Void>() {
            @Override
            public Void execute() throws Exception {
                send();
                return null;
            }
        }.run();
    }

    /**
     * With no FCM id nothing is sent and the sync stays pending. Only a numeric answer clears the
     * pending flag.
     */
    private void send() throws Exception {
        final Liga liga = Liga.getInstance();
        String fcmId = liga.getStringPreference("FCM_ID", "");
        if (StringUtils.isEmpty(fcmId)) {
            return;
        }
        String userId = liga.getStringPreference("USER_ID", "0");
        String withAds = liga.isSuscripcionActiva() ? " SIN ADS" : " CON ADS";
        MensajeSuscripcion mensajeSuscripcion = new MensajeSuscripcion.Builder()
                .userId(Integer.parseInt(userId))
                .fcmId(fcmId)
                .email(AppUtils.getEmail())
                .mobile(Build.MANUFACTURER + "[" + Build.MODEL + "]" + withAds)
                .equipos(liga.getEquiposNotificables())
                .favoritos(liga.getEquiposFavoritos())
                .torneos(liga.getTorneosNotificables())
                .torneosHabilitados(liga.getTorneosHabiliadosOrdenados())
                .newsEachMin(liga.getTiempoActualizacionesNews() / 1000 / 60)
                .appVersion(AppUtils.getAppVersionCode())
                .pais(liga.getUserCountry())
                .idioma(liga.getIdioma())
                .iab(liga.getStringPreference(BillingHelper.PURCHASE_JSON, ""))
                .build();
        String response = AdminRequest.INSTANCE.suscribirUsuarioAGCM(mensajeSuscripcion, liga.getFcmURL());
        if (StringUtils.isNotEmpty(response)) {
            // The response must be a numeric user id; otherwise the sync stays pending.
            response = response.trim();
            Integer.parseInt(response);
            liga.setBooleanPreference(FCM_SYNC_PENDING, false);
            if (!userId.equals(response)) {
                liga.setStringPreference("USER_ID", response);
            }
            FirebaseCrashlytics.getInstance().setUserId(response);
        }
    }
}
