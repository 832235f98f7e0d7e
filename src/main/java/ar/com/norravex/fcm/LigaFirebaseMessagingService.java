/*
 * Entry point for incoming push data. onMessageReceived turns each key of the data map into a
 * KeyMensajeGcm kind and hands its value to tratarMensaje. tratarMensaje either parses the value
 * with Gson and passes it to NotificacionHelper, or runs a maintenance action: clearing an image
 * cache, reloading the config, resending the sync through FCMClient or wiping user data.
 * onNewToken stores the token and marks the sync pending for FCMClient.
 */
package ar.com.norravex.fcm;

import androidx.annotation.NonNull;

import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.notificaciones.NotificacionHelper;
import ar.com.norravex.gcm.EventoNotificacionGCM;
import ar.com.norravex.gcm.KeyMensajeGcm;
import ar.com.norravex.gcm.MensajeNotificacion;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.utils.GsonUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push messages. The data payload is keyed by the names of KeyMensajeGcm, each value
 * holding that kind's content (EVENTO: an EventoNotificacionGCM as JSON, as the server writes it).
 * Kinds with no handler in the app are ignored.
 */
public class LigaFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // A message with only a notification part has an empty data map and is dropped here.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Each entry is handled on its own: a bad entry is skipped or recorded and the loop goes
        // on, so one message can trigger several kinds.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            try {
                // valueOf needs the exact, case-sensitive enum name and throws
                // IllegalArgumentException otherwise, which the first catch swallows.
                tratarMensaje(KeyMensajeGcm.valueOf(entry.getKey()), entry.getValue());
            } catch (IllegalArgumentException e) {
                // a key that is no KeyMensajeGcm kind
            } catch (Exception e) {
                // Anything else, such as malformed JSON rejected by Gson, is recorded to
                // Crashlytics instead of ending the service.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Runs on the messaging worker thread, so the helpers may go to the network (a match that is
     * not in the event is fetched by id).
     */
    private void tratarMensaje(KeyMensajeGcm key, String valor) {
        // The settings switch NOTIFICACION (Liga.notificacionActiva) turns off every kind that shows a notification.
        if (!Liga.getInstance().notificacionActiva() && (key == KeyMensajeGcm.EVENTO || key == KeyMensajeGcm.MENSAJE_BASICO || key == KeyMensajeGcm.NOTICIA)) {
            return;
        }
        // Kinds that only change state still run with notifications switched off.
        switch (key) {
            case EVENTO:
                // Gson yields null for an empty value, so the null check skips it quietly.
                EventoNotificacionGCM evento = GsonUtil.newInstance().fromJson(valor, EventoNotificacionGCM.class);
                if (evento != null) {
                    NotificacionHelper.INSTANCE.sendNotificationEvento(evento);
                }
                break;
            case MENSAJE_BASICO:
                MensajeNotificacion mensaje = GsonUtil.newInstance().fromJson(valor, MensajeNotificacion.class);
                // Like radio streams, a message in another language than the app's is not shown.
                if (mensaje != null && (StringUtils.isEmpty(mensaje.getLang()) || Liga.getInstance().getIdioma().equals(mensaje.getLang()))) {
                    NotificacionHelper.INSTANCE.sendNotificationMensaje(mensaje);
                }
                break;
            case NOTICIA:
                Noticia noticia = GsonUtil.newInstance().fromJson(valor, Noticia.class);
                if (noticia != null) {
                    NotificacionHelper.INSTANCE.sendNotificacionNoticia(noticia, false);
                }
                break;
            case CLEAR_IMAGE_CACHE:
                // An empty value is ignored, so no cache entry is added for it.
                if (StringUtils.isNotEmpty(valor)) {
                    Liga.getInstance().addClearCache(valor);
                }
                break;
            case RELOAD_EQUIPOS_CONFIG:
                Config.INSTANCE.forceReloadAsync();
                break;
            case SOLICITAR_CONFIG:
                // syncNow sets the pending flag before sending, so a failed reply is retried by a
                // later sendToFCM().
                FCMClient.INSTANCE.syncNow();
                break;
            case DELETE_USER_DATA:
                Liga.getInstance().clearApplicationData();
                break;
            default:
                break;
        }
    }

    /**
     * A new token is kept in FCM_ID, and the push server has to learn it on the next sync.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        // An empty token changes nothing, so the stored id is kept.
        if (StringUtils.isNotEmpty(token)) {
            Liga.getInstance().setStringPreference("FCM_ID", token);
            FCMClient.INSTANCE.pending();
        }
    }
}
