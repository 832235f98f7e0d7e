/*
 * Turns incoming push payloads (match events, free-form messages and news items) into Android
 * notifications and posts them through NotificationManagerCompat. A match event must pass
 * isNotificable, which checks the per-type preference and then the team, single-match or
 * tournament subscription. It then passes a match-state filter and gets a content intent to the
 * match or tournament screen, plus a share or radio action and a settings action. A free-form
 * message picks its target screen from its tab, class name, match id, tournament or link, and is
 * handed to the news path when it carries both a link and an image. News is throttled by a
 * timestamp kept in preferences under LAST_NOTICIA. Below API 26 there are no notification
 * channels, so sound, lights and vibration are applied to the built Notification itself.
 */
package ar.com.norravex.core.notificaciones;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import ar.com.norravex.activities.configuracion.LigaPreferences;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.activities.fixture.TorneoActivity;
import ar.com.norravex.activities.noticias.NoticiaDetalleActivity;
import ar.com.norravex.activities.noticias.NoticiasFragment;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.gcm.EventoNotificacionGCM;
import ar.com.norravex.gcm.MensajeNotificacion;
import ar.com.norravex.http.FixtureRequests;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Single-constant enum used as a process-wide singleton; it has no instance fields, so all state
 * it reads or writes lives in the app object and its preferences.
 */
public enum NotificacionHelper {

    INSTANCE;
    /**
     * FIN through MULTIMEDIA are preference keys read by isTipoNotificable, each defaulting to
     * true; LAST_NOTICIA is the preference key for the last accepted news timestamp.
     */
    public static final String FIN = "FIN";
    public static final String ET = "ET";
    public static final String INICIO = "INICIO";
    public static final String PRE_PARTIDO = "PRE_PARTIDO";
    public static final String GOLES = "GOLES";
    public static final String TARJETAS = "TARJETAS";
    public static final String NOTICIA = "NOTICIA";
    public static final String MULTIMEDIA = "MULTIMEDIA";
    public static final String VIDEO_STREAMING = "VIDEO_STREAMING";
    public static final String VIDEO_GOL = "VIDEO_GOL";
    public static final String LAST_NOTICIA = "LAST_NOTICIA";
    /**
     * Fixed notify ids mean a new message replaces the previous message notification, and a new
     * news item replaces the previous news notification.
     */
    private static final int NOTIFICATION_MENSAJE_ID = 2;
    private static final int NOTIFICATION_NOTICIA_ID = 3;

    public void sendNotificationEvento(EventoNotificacionGCM evento) {
        if (isNotificable(evento)) {
            // When the payload has no embedded match but has an id, this does a blocking fetch;
            // null means the content intent falls back to the tournament screen.
            Partido partido = obtenerPartido(evento);
            // A pre-match reminder is dropped once the match has already started.
            if ("RECORDATORIO".equals(evento.getNotificacion()) && partido != null && partido.isIniciado()) {
                return;
            }
            // Once the match is finished, only FINAL, VIDEO_GOL and VIDEO_STREAMING still get
            // through; for example, a late GOL for a finished match returns here.
            if (partido != null && partido.isFinalizado() && (!"FINAL".equals(evento.getNotificacion()) && !"VIDEO_GOL".equals(evento.getNotificacion()) && !"VIDEO_STREAMING".equals(evento.getNotificacion()))) {
                return;
            }
            // Video events are suppressed for the user's country when video is disabled there,
            // even if the multimedia preference allows them.
            if (!Config.INSTANCE.isVideoHabilitadoPais(Liga.getInstance().getUserCountry()) && ("VIDEO_GOL".equals(evento.getNotificacion()) || "VIDEO_STREAMING".equals(evento.getNotificacion()))) {
                return;
            }
            // With app sound turned off this yields MENSAJE_CH; otherwise it yields the stored
            // channel for the event's group.
            String chanelID = getChanelID(evento.getNotificacion());
            PendingIntent pendingIntent = crearEventoPartidoPendingIntent(evento, partido);
            String titulo = NotificacionEventoBuilder.INSTANCE.crearTituloNotificacion(evento);
            String detalle = NotificacionEventoBuilder.INSTANCE.crearDetalleNotificacion(evento);
            String ticker = NotificacionEventoBuilder.INSTANCE.crearTickerNotificacion(evento);

            String shareMessage = NotificacionEventoBuilder.INSTANCE.crearShareMessageNotificacion(evento);
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, shareMessage);
            // The share intent carries the text built for this event; its request code is a random
            // value from 0 to 19.
            PendingIntent sharePendingIntent = PendingIntent.getActivity(Liga.getInstance(), new Random().nextInt(20), sendIntent, AppUtils.getPendingIntentFlag());

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(Liga.getInstance(), chanelID)
                    .setContentIntent(pendingIntent)
                    .setWhen(new Date().getTime())
                    .setTicker(ticker)
                    .setContentTitle(titulo)
                    .setContentText(detalle)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.drawable.ic_torneo_default);
            // Radio events get a play action that reuses the content intent, in place of the share
            // action that every other type gets.
            if ("RADIO_STREAMING".equals(evento.getNotificacion())) {
                notificationBuilder.addAction(android.R.drawable.ic_media_play, Liga.getInstance().getStringTranslated(R.string.radio_action), pendingIntent);
            } else {
                notificationBuilder.addAction(android.R.drawable.ic_menu_share, Liga.getInstance().getStringTranslated(R.string.menu_compartir), sharePendingIntent);
            }
            notificationBuilder.addAction(R.drawable.ic_menu_preferences, Liga.getInstance().getStringTranslated(R.string.label_configurar), crearPreferencesPendingIntent())
                    .setColor(ContextCompat.getColor(Liga.getInstance(), AppUtils.getColorNotificacion()))
                    .setAutoCancel(true);

            Notification n = notificationBuilder.build();
            // On API 26 and above the channel decides sound and vibration, so the Notification
            // object is only adjusted on older versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                n = configurarSonidoVibracionLed(n, evento.getNotificacion(), true);
            }

            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(Liga.getInstance());
            // The tag is the followed team name, checked local first, and the id is the tournament
            // index. Each team therefore keeps one notification per tournament, and each new event
            // replaces the previous one; for example, if both teams are followed, the local team's
            // tag is used. Events matched only by tournament or single match use the id alone.
            if (Liga.getInstance().isEquipoNotificable(evento.getLocal())) {
                mNotificationManager.notify(evento.getLocal(), Config.INSTANCE.getTorneoIndice(evento.getTorneo()), n);
            } else if (Liga.getInstance().isEquipoNotificable(evento.getVisitante())) {
                mNotificationManager.notify(evento.getVisitante(), Config.INSTANCE.getTorneoIndice(evento.getTorneo()), n);
            } else {
                mNotificationManager.notify(Config.INSTANCE.getTorneoIndice(evento.getTorneo()), n);
            }

        }
    }

    /**
     * Uses the match embedded in the event when present. Otherwise, for an id above 0, it fetches
     * the match, caches its JSON in DBHelper, then attaches the event's radio stream. Because the
     * radio is attached after the JSON is stored, the cached copy does not carry it. Any failure
     * is recorded in Crashlytics and leaves null.
     */
    private Partido obtenerPartido(EventoNotificacionGCM evento) {
        Partido p = evento.getPartido();
        if (p == null && evento.getPartidoId() > 0) {
            try {
                p = FixtureRequests.INSTANCE.getPartido(evento.getPartidoId(), Liga.getInstance().getBalancer());
                if (p != null) {
                    DBHelper.INSTANCE.setOrUpdatePartido(evento.getPartidoId(), GsonUtils.newInstance().toJson(p));
                    if (evento != null && evento.getStreaming() != null) {
                        p.setRadio(evento.getStreaming());
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
        return p;
    }

    /**
     * Same fetch and cache as the event overload but with no radio; a null id or any exception
     * yields null.
     */
    private Partido obtenerPartido(Integer partidoId) {
        Partido p = null;
        if (partidoId != null) {
            try {
                p = FixtureRequests.INSTANCE.getPartido(partidoId, Liga.getInstance().getBalancer());
                if (p != null) {
                    DBHelper.INSTANCE.setOrUpdatePartido(partidoId, GsonUtils.newInstance().toJson(p));
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
        return p;
    }

    /**
     * Target priority: a tab opens MainActivity on that tab. Otherwise a class name opens that
     * class, a positive match id opens the match screen if the fetch succeeds, and a tournament
     * opens the tournament screen. A link without an image then overrides any of these, and
     * MainActivity is the last fallback.
     */
    public void sendNotificationMensaje(MensajeNotificacion mensaje) {
        Intent intent = null;
        PendingIntent pIntent = null;
        if (StringUtils.isNotEmpty(mensaje.getTab())) {
            intent = new Intent(Liga.getInstance(), MainActivity.class);
            intent.putExtra("TAB_SELECTED", mensaje.getTab());
        } else {
            try {
                Class<?> clazz = null;
                if (StringUtils.isNotEmpty(mensaje.getClazz())) {
                    // An unknown class name throws here; the outer catch leaves intent null, so
                    // the main screen is used.
                    clazz = Class.forName(mensaje.getClazz());
                    intent = new Intent(Liga.getInstance(), clazz);
                } else if (mensaje.getPartidoId() != null && mensaje.getPartidoId() > 0) {
                    Partido partido = obtenerPartido(mensaje.getPartidoId());
                    if (partido != null) {
                        intent = new Intent(Liga.getInstance(), PartidoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PARTIDO_BUNDLE_KEY", partido);
                        if (StringUtils.isNotEmpty(mensaje.getTorneo())) {
                            bundle.putString("TORNEO_BUNDLE_KEY", mensaje.getTorneo());
                        }
                        intent.putExtras(bundle);
                    }
                } else if (StringUtils.isNotEmpty(mensaje.getTorneo())) {
                    intent = new Intent(Liga.getInstance(), TorneoActivity.class);
                    intent.putExtra("torneoNotificacion", mensaje.getTorneo());
                }
                // When a class name resolved, a broadcast using that name as its action, limited
                // to this package, is offered as a silence action with fixed request code 995.
                if (clazz != null) {
                    try {
                        Intent silenceIntent = new Intent();
                        silenceIntent.setAction(mensaje.getClazz());
                        silenceIntent.setPackage(Liga.getInstance().getPackageName());
                        pIntent = PendingIntent.getBroadcast(Liga.getInstance(), 995, silenceIntent, AppUtils.getPendingIntentFlag());
                    } catch (Exception e) {
                        // the silence action is optional
                    }
                }

            } catch (Exception e) {
                // unknown class: falls back to the main screen below
            }
        }
        // A link with no image opens the link itself, replacing whatever target was chosen above.
        if (StringUtils.isNotEmpty(mensaje.getLink()) && StringUtils.isEmpty(mensaje.getImagenLink())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mensaje.getLink()));
        }
        if (intent == null) {
            intent = new Intent(Liga.getInstance(), MainActivity.class);
        }
        // Replaces any flags set earlier, so every target, including the tab and class cases,
        // starts a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code is the current time in milliseconds truncated to int, so consecutive
        // messages get distinct PendingIntents with their own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(Liga.getInstance(), (int) System.currentTimeMillis(), intent, AppUtils.getPendingIntentFlag());
        // Uses the stored communication channel id, or MENSAJE_CH when the message asks for no
        // sound.
        String defChannelId = Liga.getInstance().getStringPreference(NotificationUtils.COMUNICACION_CH, "");
        if (!mensaje.isSonido()) {
            defChannelId = NotificationUtils.MENSAJE_CH;
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(Liga.getInstance(), defChannelId)
                .setWhen(new Date().getTime())
                .setTicker(mensaje.getTitulo())
                .setContentTitle(mensaje.getTitulo())
                .setContentText(mensaje.getMensaje())
                .setSmallIcon(R.drawable.ic_newspaper)
                .setColor(ContextCompat.getColor(Liga.getInstance(), AppUtils.getColorNotificacion()))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mensaje.getMensaje()))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // A link plus an image is posted as a news item (manual = true), so it still passes the
        // news preference and the checkLastNews throttle, and the builder above is not used.
        if (StringUtils.isNotEmpty(mensaje.getLink()) && StringUtils.isNotEmpty(mensaje.getImagenLink())) {
            Noticia n = new Noticia(mensaje.getTitulo(), mensaje.getMensaje(), mensaje.getLink(), AppUtils.getHora(new Date()));
            n.setUrlImagen(mensaje.getImagenLink());
            sendNotificacionNoticia(n, true);
        } else {
            if (pIntent != null) {
                notificationBuilder.addAction(R.drawable.alarm_ab_off, Liga.getInstance().getStringTranslated(R.string.silence_notification), pIntent);
            }
            Notification n = notificationBuilder.build();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Messages use the RECORDATORIO sound, and only when the message itself requests
                // sound.
                n = configurarSonidoVibracionLed(n, "RECORDATORIO", mensaje.isSonido());
            }

            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(Liga.getInstance());
            mNotificationManager.notify(NOTIFICATION_MENSAJE_ID, n);
        }

    }

    /**
     * The news preference and the time-based throttle in checkLastNews decide whether anything is
     * posted; otherwise the call does nothing.
     */
    public void sendNotificacionNoticia(Noticia noticia, boolean manual) {
        if (isTipoNotificable(NOTICIA, null)) {
            PendingIntent pendingIntent = crearNoticiaPendingIntent(noticia, manual);
            String ticker = NotificacionNoticiasBuilder.INSTANCE.crearTickerNoticia(noticia);
            String bodyMensaje = NotificacionNoticiasBuilder.INSTANCE.crearDescripcionNoticiaMessage(noticia, Liga.getInstance());
            String shareMessage = NotificacionNoticiasBuilder.INSTANCE.crearNoticiaShareMessage(noticia, Liga.getInstance());
            String defChannelId = Liga.getInstance().getStringPreference(NotificationUtils.NOTICIAS_CH, "");

            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, shareMessage);
            PendingIntent sharePendingIntent = PendingIntent.getActivity(Liga.getInstance(), (int) System.currentTimeMillis(), sendIntent, AppUtils.getPendingIntentFlag());
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(Liga.getInstance(), defChannelId)
                    .setWhen(new Date().getTime())
                    .setTicker(ticker)
                    .setContentTitle(noticia.getTitulo())
                    .setContentText(bodyMensaje)
                    .setSmallIcon(R.drawable.ic_newspaper)
                    .setColor(ContextCompat.getColor(Liga.getInstance(), AppUtils.getColorNotificacion()))
                    .addAction(android.R.drawable.ic_menu_share, Liga.getInstance().getStringTranslated(R.string.menu_compartir), sharePendingIntent)
                    .addAction(R.drawable.ic_menu_preferences, Liga.getInstance().getStringTranslated(R.string.label_configurar), crearPreferencesPendingIntent());
            try {
                // Picasso's get() loads the image synchronously; any failure, including a missing
                // image URL, falls back to a plain big-text style.
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(Picasso.get().load(noticia.getUrlImagen()).get()).setSummaryText(bodyMensaje));
            } catch (Exception e) {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(bodyMensaje));
            }

            notificationBuilder.setAutoCancel(true).setContentIntent(pendingIntent);

            Notification n = notificationBuilder.build();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // "NOTICIAS" maps to the typewriter sound in getDefaultNotificationUri.
                n = configurarSonidoVibracionLed(n, "NOTICIAS", true);
            }
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(Liga.getInstance());
            mNotificationManager.notify(NOTIFICATION_NOTICIA_ID, n);
        }
    }

    public Uri getDefaultNotificationUri(String notificacion) {
        Uri notificationSound = null;
        if ("PRINCIPIO_PT".equals(notificacion) || "FINAL".equals(notificacion) || "ENTRE_TIEMPO".equals(notificacion) || "PRINCIPIO_ST".equals(notificacion) || "AMARILLA".equals(notificacion)) {
            notificationSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + Liga.getInstance().getPackageName() + "/" + R.raw.inicio);

        } else if ("NOTICIA".equals(notificacion) || "NOTICIAS".equals(notificacion)) {
            notificationSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + Liga.getInstance().getPackageName() + "/" + R.raw.typewritter);

        } else if ("GOL".equals(notificacion)) {
            notificationSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + Liga.getInstance().getPackageName() + "/" + R.raw.gol);

        } else if ("VIDEO_GOL".equals(notificacion) || "VIDEO_STREAMING".equals(notificacion)) {
            notificationSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + Liga.getInstance().getPackageName() + "/" + R.raw.camera);

        } else if ("ROJA".equals(notificacion) || "GOL_ANULADO".equals(notificacion)) {
            notificationSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + Liga.getInstance().getPackageName() + "/" + R.raw.roja);

        } else if ("RECORDATORIO".equals(notificacion) || "RADIO_STREAMING".equals(notificacion) || "FORMACION".equals(notificacion)) {
            notificationSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + Liga.getInstance().getPackageName() + "/" + R.raw.tictac);
        }
        return notificationSound;
    }

    /**
     * Sets the LED to 300 ms on and 1000 ms off and adds the sound when allowed. It also vibrates
     * the device straight away instead of attaching a vibration to the notification, so vibration
     * happens when this runs, whatever the sound setting.
     */
    private Notification configurarSonidoVibracionLed(Notification n, String mensaje, boolean sonoraDefault) {
        int ledOnMS = 300;
        int ledOffMS = 1000;
        n.ledOnMS = ledOnMS;
        n.ledOffMS = ledOffMS;
        n.flags = n.flags | Notification.FLAG_SHOW_LIGHTS;

        n.defaults = n.defaults | Notification.DEFAULT_LIGHTS;

        // Sound requires both the app-wide setting and the caller's flag; for example, a message
        // with sound disabled stays silent even when app sound is on.
        boolean sonora = Liga.getInstance().notificacionSonora() && sonoraDefault;
        if (sonora) {

            Uri sonido = getDefaultNotificationUri(mensaje);
            if (sonido != null) {
                n.sound = sonido;
            } else {
                n.defaults = n.defaults | Notification.DEFAULT_SOUND;
            }
        } else {
            n.defaults = n.defaults | 0;
        }
        Vibrator mVibrator = (Vibrator) Liga.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern: wait 0 ms, vibrate 100, pause 50, vibrate 100, pause 100; a repeat index of -1
        // plays it once.
        long[] pattern = new long[]{0, 100, 50, 100, 100};
        mVibrator.vibrate(pattern, -1);
        return n;
    }

    /**
     * With a match, the match screen gets the match and tournament in its bundle; without one, the
     * tournament screen is opened instead.
     */
    private PendingIntent crearEventoPartidoPendingIntent(EventoNotificacionGCM notificacion, Partido p) {
        Intent intent = null;
        if (p == null) {
            intent = crearPendingIntentFixture(notificacion);
        } else {
            intent = new Intent(Liga.getInstance(), PartidoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PARTIDO_BUNDLE_KEY", p);
            bundle.putString("TORNEO_BUNDLE_KEY", notificacion.getTorneo());
            intent.putExtras(bundle);
        }
        return PendingIntent.getActivity(Liga.getInstance(), (int) System.currentTimeMillis(), intent, AppUtils.getPendingIntentFlag());
    }

    /**
     * Returns a plain Intent, not a PendingIntent; the caller wraps it.
     */
    private Intent crearPendingIntentFixture(EventoNotificacionGCM notificacion) {

        Intent intent = new Intent(Liga.getInstance(), TorneoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("torneoNotificacion", notificacion.getTorneo());
        return intent;
    }

    /**
     * Request code 0 is fixed, so every notification's settings action resolves to the same
     * PendingIntent; it carries no extras.
     */
    private PendingIntent crearPreferencesPendingIntent() {
        Intent intent = new Intent(Liga.getInstance(), LigaPreferences.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(Liga.getInstance(), 0, intent, AppUtils.getPendingIntentFlag());
    }

    /**
     * A news item without a URL goes to the main screen with the item; one with a URL goes to the
     * detail screen with the all-news type and the manual flag. Both are marked as launched from a
     * notification.
     */
    private PendingIntent crearNoticiaPendingIntent(Noticia noticia, boolean manual) {
        Intent intent = null;
        if (StringUtils.isEmpty(noticia.getUrl())) {
            intent = new Intent(Liga.getInstance(), MainActivity.class);
            intent.putExtra("NOTICIA_BUNDLE", noticia);
        } else {
            intent = new Intent(Liga.getInstance(), NoticiaDetalleActivity.class);
            intent.putExtra("NOTICIA_BUNDLE", noticia);
            intent.putExtra("NOTICIAS_TYPE_BUNDLE", NoticiasFragment.NOTICIAS_ALL);
            intent.putExtra("NOTICIAS_MANUAL", manual);
        }
        intent.putExtra("NOTIFICACION_BUNDLE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(Liga.getInstance(), (int) System.currentTimeMillis(), intent, AppUtils.getPendingIntentFlag());
        return pendingIntent;
    }

    /**
     * The type preference is checked first, then whether either team is followed, then a
     * single-match subscription, then the tournament. A FINAL event for a single-match
     * subscription also removes it under the key "local-visitante" (for example "A-B"). Because
     * followed teams are checked first, that removal only happens when neither team is followed.
     */
    private boolean isNotificable(EventoNotificacionGCM evento) {
        if (isTipoNotificable(evento.getNotificacion(), evento)) {
            if (Liga.getInstance().isEquipoNotificable(evento.getLocal()) || Liga.getInstance()
                    .isEquipoNotificable(evento.getVisitante())) {
                return true;
            } else if (Liga.getInstance().isPartidoUnicoNotificable(evento.getLocal(), evento.getVisitante())) {
                if ("FINAL".equals(evento.getNotificacion())) {
                    Liga.getInstance().removePartidooNotificable(evento.getLocal() + "-" + evento.getVisitante());
                }
                return true;
            } else if (Liga.getInstance().isTorneoNotificable(evento.getTorneo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * With app sound off, MENSAJE_CH is returned for every type. Otherwise the stored channel id
     * for the type's group is returned, or an empty string if none is stored. Types outside the
     * listed groups get null.
     */
    private String getChanelID(String mensaje) {
        String defChannelId = NotificationUtils.MENSAJE_CH;
        if (!Liga.getInstance().notificacionSonora()) {
            return defChannelId;
        }
        if ("PRINCIPIO_PT".equals(mensaje) || "FINAL".equals(mensaje) || "ENTRE_TIEMPO".equals(mensaje) || "PRINCIPIO_ST".equals(mensaje) || "AMARILLA".equals(mensaje)) {
            defChannelId = Liga.getInstance().getStringPreference(NotificationUtils.EVENTOS_CH, "");

        } else if ("NOTICIA".equals(mensaje) || "NOTICIAS".equals(mensaje)) {
            defChannelId = Liga.getInstance().getStringPreference(NotificationUtils.NOTICIAS_CH, "");

        } else if ("GOL".equals(mensaje)) {
            defChannelId = Liga.getInstance().getStringPreference(NotificationUtils.GOL_CH, "");

        } else if ("VIDEO_GOL".equals(mensaje) || "VIDEO_STREAMING".equals(mensaje)) {
            defChannelId = Liga.getInstance().getStringPreference(NotificationUtils.VIDEO_CH, "");

        } else if ("ROJA".equals(mensaje) || "GOL_ANULADO".equals(mensaje)) {
            defChannelId = Liga.getInstance().getStringPreference(NotificationUtils.ROJA_CH, "");

        } else if ("RECORDATORIO".equals(mensaje) || "RADIO_STREAMING".equals(mensaje) || "FORMACION".equals(mensaje)) {
            defChannelId = Liga.getInstance().getStringPreference(NotificationUtils.COMUNICACION_CH, "");
        } else {
            defChannelId = null;
        }
        return defChannelId;
    }

    /**
     * Maps each event type to its preference key (all default to true). Unlisted types return
     * false, and any exception is recorded and also yields false.
     */
    private boolean isTipoNotificable(String mensaje, EventoNotificacionGCM evento) {
        try {
            if ("RECORDATORIO".equals(mensaje) || "FORMACION".equals(mensaje)) {
                return Liga.getInstance().getBooleanPreferenceDefaultTrue(PRE_PARTIDO);
            } else if ("PRINCIPIO_PT".equals(mensaje)) {
                return Liga.getInstance().getBooleanPreferenceDefaultTrue(INICIO);
            } else if ("PRINCIPIO_ST".equals(mensaje) || "ENTRE_TIEMPO".equals(mensaje)) {
                return Liga.getInstance().getBooleanPreferenceDefaultTrue(ET);
            } else if ("FINAL".equals(mensaje)) {
                return Liga.getInstance().getBooleanPreferenceDefaultTrue(FIN);
            } else if ("NOTICIA".equals(mensaje) || "NOTICIAS".equals(mensaje)) {
                return Liga.getInstance().getBooleanPreferenceDefaultTrue(NOTICIA) && checkLastNews();
            } else if ("GOL".equals(mensaje) || "GOL_ANULADO".equals(mensaje)) {
                return Liga.getInstance().getBooleanPreferenceDefaultTrue(GOLES);
            } else if ("RADIO_STREAMING".equals(mensaje)) {
                // When the stream declares a language, it must equal the app language; for
                // example, a stream in another language is filtered out even with multimedia
                // enabled.
                return Liga.getInstance().getBooleanPreferenceDefaultTrue(MULTIMEDIA) && (evento == null || evento.getStreaming() == null || evento.getStreaming().getLang() == null || Liga.getInstance().getIdioma()
                        .equals(evento.getStreaming().getLang()));
            } else if ("VIDEO_GOL".equals(mensaje) || "VIDEO_STREAMING".equals(mensaje)) {
                return Liga.getInstance().getBooleanPreferenceDefaultTrue(MULTIMEDIA);
            } else if ("ROJA".equals(mensaje) || "AMARILLA".equals(mensaje)) {
                return Liga.getInstance().getBooleanPreferenceDefaultTrue(TARJETAS);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;

    }

    /**
     * The refresh interval in milliseconds is cut to whole hours by integer division; for example,
     * 5,400,000 ms (1.5 h) gives 1, and anything under one hour gives 0, which blocks all news.
     * The first news item ever is accepted and stamped. After that, an item is accepted only once
     * the interval has passed since the last accepted one, and each accepted item resets the
     * stamp.
     */
    private boolean checkLastNews() {
        int horas = Liga.getInstance().getTiempoActualizacionesNews() / (1000 * 60 * 60);
        if (horas == 0) {
            return false;
        }
        Long dateNews = getLastNewsRecived();
        if (dateNews == null) {
            setLastNewsRecived();
            return true;
        }

        GregorianCalendar fecha = new GregorianCalendar();
        fecha.setTime(new Date(dateNews));
        fecha.add(Calendar.HOUR, horas);
        if (new Date().after(fecha.getTime())) {
            setLastNewsRecived();
            return true;
        }


        return false;
    }

    private void setLastNewsRecived() {
        // Stored as epoch milliseconds.
        Liga.getInstance().getPreferences().edit().putLong(LAST_NOTICIA, new Date().getTime()).apply();
    }

    private Long getLastNewsRecived() {
        // A stored 0 or a missing key both read as "never received", so checkLastNews treats the
        // next item as the first.
        long date = Liga.getInstance().getPreferences().getLong(LAST_NOTICIA, 0l);
        if (date > 0) {
            return date;
        }

        return null;
    }
}
