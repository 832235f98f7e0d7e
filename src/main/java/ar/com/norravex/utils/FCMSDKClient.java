/*
 * Sends Firebase Cloud Messaging data messages from a singleton enum. An event is serialized to
 * JSON with GsonUtil and delivered either to one device token or to devices subscribed to topics
 * matching a condition built from the event's home team, away team and tournament. The other pair
 * of methods sends a bare key or text to a single token.
 */
package ar.com.norravex.utils;

import ar.com.norravex.gcm.EventoNotificacionGCM;
import ar.com.norravex.gcm.KeyMensajeGcm;

import com.google.firebase.messaging.AndroidConfig;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Message;

import org.apache.commons.lang.StringUtils;

public enum FCMSDKClient {
    INSTANCE;

    public String enviarEventoPartidoFCM(EventoNotificacionGCM evento) throws Exception {
        // Passing true limits the condition to the combined "local-visitante" topic and skips the
        // separate team and tournament topics.
        return enviarEventoaFCM(evento, true);
    }

    public String enviarEventoaFCM(EventoNotificacionGCM evento) throws Exception {
        return enviarEventoaFCM(evento, false);
    }

    public String enviarEventoaFCM(EventoNotificacionGCM evento, boolean sinCondicion) throws Exception {
        StringBuffer strCondiciones = new StringBuffer();
        // With local "a", visitante "b", torneo "t" and no restriction, the condition becomes "'a'
        // in topics  || 'b' in topics || 't' in topics || 'a-b' in topics". The " || " separator
        // is added only after a non-empty prefix.
        if (StringUtils.isNotEmpty(evento.getLocal()) && !sinCondicion)
            strCondiciones.append("'" + evento.getLocal() + "' in topics ");
        if (StringUtils.isNotEmpty(evento.getVisitante()) && !sinCondicion) {
            if (strCondiciones.length() > 0) {
                strCondiciones.append(" || ");
            }
            strCondiciones.append("'" + evento.getVisitante() + "' in topics");
        }
        if (StringUtils.isNotEmpty(evento.getTorneo()) && !sinCondicion) {
            if (strCondiciones.length() > 0) {
                strCondiciones.append(" || ");
            }
            strCondiciones.append("'" + evento.getTorneo() + "' in topics");
        }
        if (StringUtils.isNotEmpty(evento.getLocal()) && StringUtils.isNotEmpty(evento.getVisitante())) {
            if (strCondiciones.length() > 0) {
                strCondiciones.append(" || ");
            }
            strCondiciones.append("'" + evento.getLocal() + "-" + evento.getVisitante() + "' in topics");
        }

        // The collapse key lets a newer event replace a pending one on the device. TTL is in
        // milliseconds, here five minutes.
        AndroidConfig config = AndroidConfig.builder().setCollapseKey(KeyMensajeGcm.EVENTO.toString())
                .setPriority(AndroidConfig.Priority.HIGH)
                .setTtl(5 * 60 * 1000)
                .build();

        Message.Builder message = Message.builder().setAndroidConfig(config)
                .putData(KeyMensajeGcm.EVENTO.toString(), GsonUtil.newInstance().toJson(evento)
                );

        // A user token takes precedence over the topic condition. With neither, null is returned
        // and nothing is sent.
        if (StringUtils.isNotEmpty(evento.getUserToken())) {
            message.setToken(evento.getUserToken());
        } else {
            if (strCondiciones.length() <= 0)
                return null;
            else {
                message.setCondition(strCondiciones.toString());
            }
        }

        // Send a message to specified condition.
        String resultado = FirebaseMessaging.getInstance().send(message.build());
        // send blocks until FCM answers with a message ID. An empty ID is reported as an error
        // string instead.
        if (StringUtils.isNotEmpty(resultado))
            return resultado;
        return "Error al enviar mensaje. Response empty";
    }

    public String enviarPorFCMid(String FCMId, KeyMensajeGcm key) throws Exception {
        return enviarPorFCMid(FCMId, key, null);
    }

    public String enviarPorFCMid(String FCMId, KeyMensajeGcm key, String msg) throws Exception {
        // These direct messages live fifty minutes and carry no collapse key.
        AndroidConfig config = AndroidConfig.builder()
                .setPriority(AndroidConfig.Priority.HIGH)
                .setTtl(50 * 60 * 1000)
                .build();

        Message.Builder message = Message.builder().setAndroidConfig(config)
                .setToken(FCMId);

        // Without a message, the key's own name is sent as the value.
        if (StringUtils.isNotEmpty(msg))
            message.putData(key.toString(), msg);
        else
            message.putData(key.toString(), key.toString());

        return FirebaseMessaging.getInstance().send(message.build());

    }
}
