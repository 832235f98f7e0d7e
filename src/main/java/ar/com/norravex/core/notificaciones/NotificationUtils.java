/*
 * Creates and versions the app's Android notification channels, one per kind of push, each with
 * its own sound. The constructor only fills in missing channels. resetChannels and
 * resetToAndroidSound raise a stored version counter, delete each stored channel, recreate it
 * under its key plus that version, and save the new id back to the channel's preference. Every
 * step is skipped below Android 8, where channels do not exist. The messages channel sits outside
 * this scheme: it is always silent, so it keeps one fixed id.
 */
package ar.com.norravex.core.notificaciones;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.StringUtils;

/**
 * Notification channels (Android 8 and later). Android keeps a channel's sound once the channel
 * exists, so a channel whose sound changes is deleted and created again under a new id. The id in
 * use is stored in the preference named by its constant (EVENTOS_CH, GOL_CH, ...), which is where
 * NotificacionHelper reads it. MENSAJE_CH is itself the id of the silent channel.
 */
public class NotificationUtils {

    public static final String COMUNICACION_CH = "COMUNICACION_CH";
    public static final String EVENTOS_CH = "EVENTOS_CH";
    public static final String GOL_CH = "GOL_CH";
    public static final String NOTICIAS_CH = "NOTICIAS_CH";
    public static final String ROJA_CH = "ROJA_CH";
    public static final String VIDEO_CH = "VIDEO_CH";
    public static final String MENSAJE_CH = "MENSAJES";

    /**
     * Preference: true plays the phone's notification sound instead of the app's sounds.
     */
    public static final String NOTIFICACION_ANDROID = "NOTIFICACION_ANDROID";
    /**
     * Preference screen entry that rebuilds the channels with the app's sounds.
     */
    public static final String REESTABLECER_CHANNELS = "REESTABLECER_CHANNELS";

    /**
     * Counter appended to the channel ids, so a rebuilt channel never reuses a deleted id.
     */
    private static final String CHANNELS_VERSION = "CHANNELS_VERSION";

    /**
     * Same pattern NotificacionHelper uses on older Android versions.
     */
    private static final long[] VIBRACION = new long[]{0, 100, 50, 100, 100};

    /**
     * Application object, used both as the context and as the preference store for the channel ids
     * and the version counter.
     */
    private final Liga liga;

    /**
     * Creates the channels that do not exist yet; existing ones keep their sound.
     */
    public NotificationUtils(Liga liga) {
        this.liga = liga;
        crearChannels(liga.getBooleanPreferenceDefaultFalse(NOTIFICACION_ANDROID), false);
    }

    /**
     * Rebuilds every channel with the sound the NOTIFICACION_ANDROID preference asks for.
     */
    public void resetChannels() {
        crearChannels(liga.getBooleanPreferenceDefaultFalse(NOTIFICACION_ANDROID), true);
    }

    /**
     * Rebuilds every channel with the phone's sound when androidSound is true, else with the
     * app's sounds. Called before the preference itself is saved.
     */
    public void resetToAndroidSound(boolean androidSound) {
        crearChannels(androidSound, true);
    }

    /**
     * Shared by the constructor and both resets; recrear decides whether existing channels are
     * replaced or only missing ones are added. Every channel goes through crearChannel with the
     * same version, so all ids of one rebuild share a suffix.
     */
    private void crearChannels(boolean androidSound, boolean recrear) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) liga.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Example: a stored version of 3 becomes 4 on a rebuild and is saved before any channel is
        // built, so GOL_CH gets the id GOL_CH_4; without recrear the counter is read but left as
        // it is.
        int version = liga.getIntPreference(CHANNELS_VERSION);
        if (recrear) {
            version++;
            liga.setIntegerPreference(CHANNELS_VERSION, version);
        }
        // The type names pick the sound from NotificacionHelper.getDefaultNotificationUri, the same
        // groups NotificacionHelper maps to each channel.
        crearChannel(manager, EVENTOS_CH, version, R.string.eventos_ch_nombre, R.string.eventos_ch_desc, "PRINCIPIO_PT", NotificationManager.IMPORTANCE_HIGH, androidSound, recrear);
        crearChannel(manager, GOL_CH, version, R.string.gol_ch_nombre, R.string.gol_ch_desc, "GOL", NotificationManager.IMPORTANCE_HIGH, androidSound, recrear);
        crearChannel(manager, ROJA_CH, version, R.string.redcard_ch_nombre, R.string.redcard_ch_desc, "ROJA", NotificationManager.IMPORTANCE_HIGH, androidSound, recrear);
        crearChannel(manager, VIDEO_CH, version, R.string.stream_ch_nombre, R.string.stream_ch_desc, "VIDEO_GOL", NotificationManager.IMPORTANCE_HIGH, androidSound, recrear);
        crearChannel(manager, COMUNICACION_CH, version, R.string.comunica_ch_nombre, R.string.comunica_ch_desc, "RECORDATORIO", NotificationManager.IMPORTANCE_HIGH, androidSound, recrear);
        crearChannel(manager, NOTICIAS_CH, version, R.string.noticias_ch_nombre, R.string.noticias_ch_desc, "NOTICIAS", NotificationManager.IMPORTANCE_DEFAULT, androidSound, recrear);

        // The silent channel is created again on every call under the same id; its sound is always
        // null, so there is no stale sound to replace.
        NotificationChannel mensajes = new NotificationChannel(MENSAJE_CH, liga.getStringTranslated(R.string.mensajes_ch_nombre), NotificationManager.IMPORTANCE_DEFAULT);
        mensajes.setDescription(liga.getStringTranslated(R.string.mensajes_ch_desc));
        mensajes.setSound(null, null);
        manager.createNotificationChannel(mensajes);
    }

    /**
     * Creates or refreshes one channel: key is both the preference holding the current id and the
     * prefix of new ids, and tipo chooses the app sound.
     */
    private void crearChannel(NotificationManager manager, String key, int version, int nombre, int descripcion, String tipo, int importancia, boolean androidSound, boolean recrear) {
        String id = liga.getStringPreference(key, "");
        // A new id is made when rebuilding or when no id was ever stored; otherwise the stored id
        // is reused, and Android keeps that channel's existing sound and updates only its name and
        // description.
        if (recrear || StringUtils.isEmpty(id)) {
            // The old channel is deleted only if an id was stored; on a first run there is nothing
            // to delete.
            if (StringUtils.isNotEmpty(id)) {
                manager.deleteNotificationChannel(id);
            }
            id = key + "_" + version;
        }
        NotificationChannel channel = new NotificationChannel(id, liga.getStringTranslated(nombre), importancia);
        channel.setDescription(liga.getStringTranslated(descripcion));
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setVibrationPattern(VIBRACION);
        // androidSound picks the phone's default notification tone; otherwise the tone follows
        // tipo, so each kind of channel gets its own sound.
        Uri sonido = androidSound ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : NotificacionHelper.INSTANCE.getDefaultNotificationUri(tipo);
        channel.setSound(sonido, new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        manager.createNotificationChannel(channel);
        // Saved after creation, so NotificacionHelper posts to the id of the channel that now
        // exists.
        liga.setStringPreference(key, id);
    }
}
