/*
 * Opens the match screen from a home row and from match links, checking its tabs, its refresh
 * timing, the poll and the radio against the local backend. ready() makes the user Argentine and
 * runs the splash through Screens.splashNext; link() goes through AppLinksActivity, which fetches
 * the match and forwards to PartidoActivity, and the forwarded intent is then built directly.
 * Request counts on the server measure refreshes and votes, so each test clears the log just
 * before the step it checks. The radio test wires RadioPlayerService by hand: a service controller
 * made by the test receives the start intents found by startedRadio(), and the notification is
 * read back through notification().
 */
package ar.com.norravex;

import static ar.com.norravex.Screens.find;
import static ar.com.norravex.Screens.settle;
import static ar.com.norravex.Screens.splashNext;
import static ar.com.norravex.Screens.text;
import static ar.com.norravex.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.activities.partido.AppLinksActivity;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.configuracion.Stream;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.player.RadioPlayerService;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.AppUtils;
import backend.BackendServer;

/**
 * The match screen from the home tab, its tabs from the served match, the poll and the
 * radio. Matches 1001 (final) and 1002 (live) are the sample's; 9601 (not started, with preview,
 * poll and radio) and 9602 (radio in another language) are this test's own documents.
 */
@RunWith(RobolectricTestRunner.class)
public class PartidoTest {

    /**
     * Started once per class and shared by every test; tests clear its log before counting
     * requests.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @Test
    public void aMatchOnTheHomeTabOpensWithAllItsTabs() {
        Intent next = ready();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // The home loads its matches asynchronously, so the test waits until the away team's name
        // is on screen.
        waitFor(() -> find(home, "River Plate") != null);
        View row = find(home, "River Plate");
        // The text view itself has no listener; the loop climbs to the first ancestor that does,
        // which is the tappable match row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PartidoActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric records rather than launches the screen, so it is built from the recorded
        // intent with the row's extras.
        PartidoActivity partido = Robolectric.buildActivity(PartidoActivity.class, intent).setup().visible().get();
        // The row sends the match without its incidents: they, the line-ups and the statistics
        // come from GET match/1002.
        waitFor(() -> text(partido).contains("Juan Pérez"));
        String seen = text(partido);
        // Every header value, tab title, line-up name and statistic must be present, so a missing
        // tab or a failed detail fetch shows up here with the whole text in the message.
        for (String s : new String[]{"Liga Profesional", "Boca Juniors", "1 - 0", "River Plate", "Estadio Boca Juniors",
                "Incidencias", "Local", "Visitante", "Estadísticas", "Previa",
                "Diego López", "Carlos Ruiz", "Pablo Herrera", "Hugo Medina", "Franco Sosa", "Tiros de esquina", "48%"}) {
            assertTrue(s + " not shown in:\n" + seen, seen.contains(s));
        }
        // The match has started: the poll shows its results and no longer takes votes.
        assertFalse(seen.contains("Votá"));
        assertFalse(server.getRequests("match/1002").isEmpty());
    }

    @Test
    public void aLiveMatchIsRefreshedAndAFinishedOneIsNot() {
        ready();
        // link() itself fetches the match once, so the log is cleared after it to count only the
        // screen's own requests.
        Intent live = link(1002);
        server.clearRequests();
        Robolectric.buildActivity(PartidoActivity.class, live).setup().visible();
        waitFor(() -> server.getRequests("match/1002").size() == 1);
        idle(Duration.ofSeconds(10));
        // One fetch on opening and a second after ten seconds of main-looper time mean a live
        // match is polled again within ten seconds.
        waitFor(() -> server.getRequests("match/1002").size() == 2);

        Intent ended = link(1001);
        server.clearRequests();
        Robolectric.buildActivity(PartidoActivity.class, ended).setup().visible();
        // A finished match is still fetched once when its screen opens.
        waitFor(() -> server.getRequests("match/1001").size() == 1);
        // Its answer arrives and shows the match ended; the refresh stops.
        settle(10);
        // Thirty more seconds of looper time with the count still at 1 shows no timer was
        // scheduled once the answer marked the match finished.
        idle(Duration.ofSeconds(30));
        settle(10);
        assertEquals(1, server.getRequests("match/1001").size());
    }

    @Test
    public void aMatchNotStartedOpensOnItsPreviewWhereAVoteReachesTheServer() {
        ready();
        PartidoActivity partido = Robolectric.buildActivity(PartidoActivity.class, link(9601)).setup().visible().get();
        // It opens on its preview (last results, head-to-head and the poll); its videos have a tab.
        waitFor(() -> text(partido).contains("Votá") && text(partido).contains("La previa de Racing - Independiente"));
        ViewPager pager = partido.findViewById(R.id.pager);
        // A match that has not started opens on its Previa tab, and its Videos tab is always the
        // last.
        assertEquals("Previa", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals("Videos", pager.getAdapter().getPageTitle(pager.getAdapter().getCount() - 1));
        String seen = text(partido);
        assertTrue(seen, seen.contains("Historial de cruces") && seen.contains("2 - 2"));
        // The sample's recent results give three rows for the home team and two for the away team.
        assertEquals(3, ((LinearLayout) partido.findViewById(R.id.ultimos_local)).getChildCount());
        assertEquals(2, ((LinearLayout) partido.findViewById(R.id.ultimos_visita)).getChildCount());

        server.clearRequests();
        // Tapping the home team's bar casts the vote, sent as option 0.
        partido.findViewById(R.id.local_progress).performClick();
        waitFor(() -> !server.getRequests("survey/vote").isEmpty());
        BackendServer.Recorded vote = server.getRequests("survey/vote").get(0);
        assertEquals("0", vote.param("option"));
        // The vote parameter is AppUtils.getHash of the match id, so it depends only on the match.
        assertEquals(AppUtils.getHash("9601"), vote.param("vote"));
        // The results replace the buttons, this vote counted: 61 of 101 for the home team.
        waitFor(() -> text(partido).contains("60%"));
        // The total includes this vote, and 61 of 101 is about 60.4%, shown rounded down as 60%.
        assertTrue(text(partido).contains("Votaron 101 votos"));
        assertFalse(text(partido).contains("Votá"));
    }

    @Test
    public void theRadioButtonStartsAndStopsTheRadioService() {
        ready();
        Intent intent = link(9601);
        // Passed in without its radio (as a home row may be): the server's answer brings it.
        Partido sinRadio = (Partido) intent.getSerializableExtra(PartidoActivity.PARTIDO_BUNDLE_KEY);
        sinRadio.setRadio(null);
        intent.putExtra(PartidoActivity.PARTIDO_BUNDLE_KEY, sinRadio);
        // The host's part: Android creates the service the app starts, and hands its binder to
        // the app's bindService.
        ServiceController<RadioPlayerService> service = Robolectric.buildService(RadioPlayerService.class).create();
        // Robolectric otherwise has no binder for this component; registering the created
        // service's own binder lets the activity's bindService connect to it.
        shadowOf(Liga.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(Liga.getInstance(), RadioPlayerService.class), service.get().onBind(new Intent()));
        PartidoActivity partido = Robolectric.buildActivity(PartidoActivity.class, intent).setup().visible().get();
        settle(5);
        // fab2 is the radio button, shown only because the server's answer brought a radio in a
        // language the app offers.
        View radio = partido.findViewById(R.id.fab2);
        assertTrue(radio.isShown());

        server.clearRequests();
        radio.performClick();
        // Robolectric does not run startService; the intent is taken from the started-services
        // queue and passed to the controller by hand.
        Intent start = startedRadio();
        Stream stream = (Stream) start.getSerializableExtra(RadioPlayerService.PLAYER_STREAM);
        // The stream URL comes from the server's match answer, since the intent's match had its
        // radio removed.
        assertEquals(server.getBaseUrl() + "tpartido/radio.wav", stream.getUrl());
        // Start id 1 is the play request; the service fetches the stream and posts its
        // notification.
        service.withIntent(start).startCommand(0, 1);
        // The stream is fetched from the backend, and the notification shows the station playing.
        waitFor(() -> notification().contains("Racing - Independiente"));
        assertFalse(server.getRequests("tpartido/radio.wav").isEmpty());
        assertTrue(notification().contains("Radio de prueba"));
        // The service runs in the foreground while it plays.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        // A second tap on the radio button stops it: the service ends and its notification goes.
        partido.findViewById(R.id.fab).performClick();
        partido.findViewById(R.id.fab2).performClick();
        // The second start intent, delivered with start id 2, is the stop request that ends the
        // service.
        service.withIntent(startedRadio()).startCommand(0, 2);
        settle(5);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // The empty string from notification() means no notification is left on the radio channel.
        assertEquals("", notification());

        // A match whose radio is in another language offers none.
        PartidoActivity otro = Robolectric.buildActivity(PartidoActivity.class, link(9602)).setup().visible().get();
        settle(5);
        // Match 9602's radio is in another language, so its radio button stays hidden.
        assertFalse(otro.findViewById(R.id.fab2).isShown());
    }

    /** A user from Argentina after the tour: what the splash opens next (the home). */
    private static Intent ready() {
        Liga liga = Liga.getInstance();
        liga.setUserCountry("ar");
        liga.setBooleanPreference("NEWSLETTER", false);
        // Unlike the home tests, the tour preference is not changed here; splashNext returns the
        // intent the splash starts next.
        return splashNext();
    }

    /** The app's own way from a match link to its screen (GET match/{id}, then PartidoActivity). */
    private static Intent link(int id) {
        // Only the match id in the path changes; AppLinksActivity handles this ACTION_VIEW link
        // like one opened from outside the app.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.futbolapp.example/partido/" + id));
        AppLinksActivity links = Robolectric.buildActivity(AppLinksActivity.class, view).setup().get();
        // The link screen finishes once it has fetched the match and forwarded it, so waiting for
        // that guarantees the forward intent is recorded.
        waitFor(links::isFinishing);
        Intent intent = shadowOf(links).getNextStartedActivity();
        assertEquals(PartidoActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent startedRadio() {
        Intent started;
        do {
            started = shadowOf(Liga.getInstance()).getNextStartedService();
        } while (started != null && !RadioPlayerService.class.getName().equals(started.getComponent().getClassName()));
        // A null here means the queue ran out without any radio start.
        assertNotNull("the radio service was not started", started);
        return started;
    }

    /** The texts of the radio's notification, as its views show them; "" when there is none. */
    private static String notification() {
        NotificationManager nm = (NotificationManager) Liga.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("RADIO".equals(n.getChannelId())) {
                // The radio's notification uses custom RemoteViews, so they are inflated into a
                // throwaway FrameLayout and their text read from the views.
                return text(n.contentView.apply(Liga.getInstance(), new FrameLayout(Liga.getInstance())));
            }
        }
        return "";
    }

    private static void idle(Duration d) {
        // Advances the main looper's clock by d and runs every delayed task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
