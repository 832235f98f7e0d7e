/*
 * Delivers FCM data messages straight to LigaFirebaseMessagingService and checks the notifications
 * it posts, the intents behind them and its subscription sync with the backend's push endpoint.
 * push() builds a fresh service per message, calls onMessageReceived on a worker thread, then
 * idles the main looper so any posted work runs before assertions. gol() writes the JSON of a goal
 * event for a given pair of team codes and match id. One test swaps Liga's private executor by
 * reflection so background tasks finish before execute returns, and another polls the backend's
 * log until the sync request appears.
 */
package ar.com.norravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ar.com.norravex.activities.configuracion.LigaPreferences;
import ar.com.norravex.activities.fixture.TorneoActivity;
import ar.com.norravex.activities.noticias.NoticiaDetalleActivity;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.notificaciones.NotificacionHelper;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.fcm.LigaFirebaseMessagingService;
import ar.com.norravex.gcm.MensajeSuscripcion;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.Partido;
import backend.BackendServer;

/**
 * Pushes delivered as FCM delivers them (a data message to the service the manifest
 * declares, on a worker thread), the notifications the user sees, and the sync with the push
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * Started once per class; its base URL goes into pushed news links and its log records the
     * push sync.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() {
        backend = TestBackend.start();
    }

    /** Delivers a data message as FCM does and waits for the service to handle it. */
    private static void push(String key, String value) throws Exception {
        // A new service per message, so no state is carried over between pushes through the
        // service object.
        LigaFirebaseMessagingService service = Robolectric.buildService(LigaFirebaseMessagingService.class).create().get();
        // The sender id is irrelevant; only the one data entry given as key and value is
        // delivered.
        RemoteMessage message = new RemoteMessage.Builder("x").addData(key, value).build();
        Thread worker = new Thread(() -> service.onMessageReceived(message));
        worker.start();
        // Waits at most ten seconds for the handler, then lets the main looper run the 100 ms of
        // work it may have posted.
        worker.join(10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static NotificationManager manager() {
        return (NotificationManager) Liga.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    private static String gol(String local, String visitante, int partidoId) {
        // The home team is also the team the event is about; the score is 2 - 0 in minute 70 of
        // PRIMERA_A, and partidoId is written unquoted as a JSON number.
        return "{\"tipoNotificacion\":\"GOL\",\"local\":\"" + local + "\",\"visitante\":\"" + visitante
                + "\",\"equipoNovedad\":\"" + local + "\",\"resLocal\":\"2\",\"resVisitante\":\"0\",\"autor\":\"Juan Pérez\","
                + "\"minuto\":\"70\",\"partidoId\":" + partidoId + ",\"torneo\":\"PRIMERA_A\"}";
    }

    @Test
    public void goalOfAFollowedTeamShowsANotificationThatOpensTheMatch() throws Exception {
        // Following BOC for notifications is what lets the goal below through.
        DBHelper.INSTANCE.setEquipoNotificacion("BOC");
        // Following a team subscribes to its topic; with FCM out of reach it stays queued for retry.
        assertTrue(Liga.getInstance().getStringPreference(Liga.PENDING_SUBS_TOPIC_SYNC, "").contains("BOC"));

        // Match 1002 of the sample is the live match between the two teams pushed here.
        push("EVENTO", gol("BOC", "RIV", 1002));

        List<Notification> shown = notifications().getAllNotifications();
        // Exactly one notification: the event must not be posted twice.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        // The title carries the score built from resLocal and resVisitante.
        assertTrue(n.extras.getString(Notification.EXTRA_TITLE).contains("2 - 0"));
        // The goal channel exists, so the notification is shown with the goal sound.
        assertNotNull(manager().getNotificationChannel(n.getChannelId()));
        // The saved intent inside the PendingIntent shows which screen a tap would open.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PartidoActivity.class.getName(), open.getComponent().getClassName());
        // The match was not in the event: it was fetched from the server.
        assertEquals(Integer.valueOf(1002), ((Partido) open.getSerializableExtra("PARTIDO_BUNDLE_KEY")).getId());
    }

    @Test
    public void eventsOfUnfollowedTeamsOrSwitchedOffTypesShowNothing() throws Exception {
        // Pushed before BOC is followed here, so neither team of this goal is followed and nothing
        // may be shown.
        push("EVENTO", gol("RAC", "IND", 1003));
        DBHelper.INSTANCE.setEquipoNotificacion("BOC");
        // Notifications switched off as a whole, then only goals.
        Liga.getInstance().setBooleanPreference(LigaPreferences.NOTIFICACION, false);
        push("EVENTO", gol("BOC", "RIV", 1002));
        Liga.getInstance().setBooleanPreference(LigaPreferences.NOTIFICACION, true);
        Liga.getInstance().setBooleanPreference(NotificacionHelper.GOLES, false);
        // Notifications are on again but goal events are switched off, so this goal must also be
        // dropped.
        push("EVENTO", gol("BOC", "RIV", 1002));

        // Three events, none shown.
        assertEquals(0, notifications().size());
    }

    @Test
    public void aMessageAndANewsItemAreShown() throws Exception {
        // A plain message names its tournament, which the notification passes on for the
        // tournament screen to open.
        push("MENSAJE_BASICO", "{\"titulo\":\"Aviso\",\"mensaje\":\"Cambia el horario\",\"torneo\":\"PRIMERA_A\"}");
        push("NOTICIA", "{\"titulo\":\"Boca gana\",\"descripcion\":\"Crónica\",\"url\":\"" + backend.getBaseUrl() + "news/pages/1.html\"}");

        List<Notification> shown = notifications().getAllNotifications();
        assertEquals(2, shown.size());
        // Notifications are listed in the order they were posted, so the message comes before the
        // news item.
        Notification mensaje = shown.get(0);
        assertEquals("Aviso", mensaje.extras.getString(Notification.EXTRA_TITLE));
        Intent openMensaje = shadowOf(mensaje.contentIntent).getSavedIntent();
        assertEquals(TorneoActivity.class.getName(), openMensaje.getComponent().getClassName());
        assertEquals("PRIMERA_A", openMensaje.getStringExtra("torneoNotificacion"));

        Notification noticia = shown.get(1);
        assertEquals("Boca gana", noticia.extras.getString(Notification.EXTRA_TITLE));
        // The news channel must exist for the notification to be shown on Android versions that
        // require channels.
        assertNotNull(manager().getNotificationChannel(noticia.getChannelId()));
        Intent openNoticia = shadowOf(noticia.contentIntent).getSavedIntent();
        assertEquals(NoticiaDetalleActivity.class.getName(), openNoticia.getComponent().getClassName());
    }

    @Test
    public void aNotifiedArticleIsTheFirstPageAndTheOtherNewsFollowOnce() throws Exception {
        push("NOTICIA", "{\"titulo\":\"San Lorenzo sigue en racha\",\"url\":\"" + backend.getBaseUrl() + "news/pages/2.html\"}");
        // The notification's saved intent opens the reader on the pushed article alone; the other
        // news are fetched by the reader.
        Intent open = shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The news reply arrives before the screen has built its first page.
        Field pool = Liga.class.getDeclaredField("threadPoolExecutor");
        pool.setAccessible(true);
        // Its execute starts each task on its own thread and joins it, so a background task has
        // finished before execute returns; the pool sizes passed in are not used by this override.
        pool.set(Liga.getInstance(), new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable task) {
                Thread worker = new Thread(task);
                worker.start();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Built without visible(), so the pager's pages are checked as the adapter holds them
        // rather than as laid out.
        NoticiaDetalleActivity detalle = Robolectric.buildActivity(NoticiaDetalleActivity.class, open).setup().get();
        // Runs the main-thread work the finished background task posted, such as adding the
        // fetched news to the pager.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = detalle.findViewById(R.id.pager);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            // Each page's Noticia argument is reduced to its path by removing the backend's base
            // URL.
            pages.add(((Noticia) page.getArguments().getSerializable("NOTICIA_BUNDLE")).getUrl().replace(backend.getBaseUrl(), ""));
        }
        // The pushed article comes first, and the other news follow in the server's order without
        // page 2 a second time.
        assertEquals(List.of("news/pages/2.html", "news/pages/1.html", "news/pages/3.html", "news/pages/4.html"), pages);
    }

    @Test
    public void theTokenAndTheFollowedTeamsReachThePushServer() throws Exception {
        // Following QUI must put that team into the subscription message sent to the push server.
        DBHelper.INSTANCE.setEquipoNotificacion("QUI");
        LigaFirebaseMessagingService service = Robolectric.buildService(LigaFirebaseMessagingService.class).create().get();
        // The new token is stored so the sync below can send it as the FCM id.
        service.onNewToken("token-tpush");

        // The SOLICITAR_CONFIG message makes the service send its configuration to the push
        // server.
        push("SOLICITAR_CONFIG", "SOLICITAR_CONFIG");
        MensajeSuscripcion sent = null;
        // Polls for up to 50 × 100 ms = 5 seconds, parsing every recorded sync's
        // mensajeSuscripcion JSON and keeping the one that carries this token.
        for (int i = 0; i < 50 && sent == null; i++) {
            Thread.sleep(100);
            for (BackendServer.Recorded r : backend.getRequests("sync")) {
                MensajeSuscripcion m = new Gson().fromJson(r.param("mensajeSuscripcion"), MensajeSuscripcion.class);
                if ("token-tpush".equals(m.getFcmId())) {
                    sent = m;
                }
            }
        }

        assertNotNull(sent);
        assertTrue(sent.getEquipos().contains("QUI"));
        // The server's answer is the user id, kept for the next syncs and house-ad requests.
        for (int i = 0; i < 50 && "0".equals(Liga.getInstance().getStringPreference("USER_ID", "0")); i++) {
            Thread.sleep(100);
        }
        // USER_ID is read with a default of "0", so a positive number proves the server's answer
        // was stored.
        assertTrue(Integer.parseInt(Liga.getInstance().getStringPreference("USER_ID", "0")) > 0);
    }
}
