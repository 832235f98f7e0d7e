/*
 * Robolectric tests of TorneoActivity against the backend's thome data. Each test reaches the
 * screen from the home's drawer (open), a home card's button (openFromCard) or app start. It moves
 * between ViewPager pages with select and checks each page's texts with the HomeJobTest helpers.
 * request finds the latest call to thome/api with a given req, so tests can check which tournament
 * and round were asked for. The tall-screen qualifier gives the lists room for their rows, and
 * each test ends with HomeJobTest.leaveTheSample.
 */
package ar.com.norravex;

import static ar.com.norravex.HomeJobTest.assertOrder;
import static ar.com.norravex.HomeJobTest.getString;
import static ar.com.norravex.HomeJobTest.menuButton;
import static ar.com.norravex.HomeJobTest.page;
import static ar.com.norravex.HomeJobTest.tabs;
import static ar.com.norravex.HomeJobTest.texts;
import static ar.com.norravex.Screens.item;
import static ar.com.norravex.Screens.settle;
import static ar.com.norravex.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.activities.fixture.TorneoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import backend.BackendServer;

/**
 * The tournament screen for the user of src/test/data/thome, opened from the drawer or a
 * card of the home, or at start: the fixture by round (current round, round picker, rounds loaded on scroll), the tables
 * (zones, legend, general table), scorers, cards and averages, an empty reply and the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h2000dp")
public class TorneoJobTest {

    /**
     * Held for reading and clearing the recorded requests.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @Test
    public void fixtureShowsTheCurrentRoundThenTheRoundPicked() {
        TorneoActivity torneo = open("Copa Norte");
        // The seven tabs in pager order. Their indexes are the page numbers passed to page and
        // select, from 0 for the fixture to 6 for descenso.
        assertEquals(Arrays.asList(getString(R.string.tab_fixture), getString(R.string.tab_posiciones), getString(R.string.tab_general),
                getString(R.string.tab_goleadores), getString(R.string.tab_asistencias), getString(R.string.tab_tarjetas),
                getString(R.string.tab_descenso)), tabs(torneo));
        List<String> fixture = page(torneo, 0, "Pampa United");
        assertOrder(fixture, "Fecha 3", "Andes FC", "Pampa United", "Sierra AC", "Delta SC");
        // The current round: no round is sent.
        BackendServer.Recorded vivo = request("VIVO");
        assertEquals("COPA_THOME", vivo.param("torneo"));
        assertFalse(vivo.params.containsKey("fecha"));

        menuButton(torneo, getString(R.string.menu_fecha)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.picker);
        // The served round is marked as the current one.
        assertEquals("* Fecha 3 *", picker.getDisplayedValues()[2]);
        picker.setValue(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fixture = page(torneo, 0, "Fecha 2");
        assertOrder(fixture, "Fecha 2", "Andes FC", "Delta SC", "Pampa United", "Sierra AC");
        // Picking a round replaces the list's contents rather than adding to them.
        assertFalse(fixture.contains("Fecha 3"));
        assertEquals("2", request("VIVO").param("fecha"));
    }

    @Test
    @Config(qualifiers = "+h480dp")
    public void scrollingPastTheEndsLoadsTheNeighbourRounds() {
        TorneoActivity torneo = open("Copa Norte");
        page(torneo, 0, "Pampa United");
        RecyclerView list = HomeJobTest.list(torneo, 0).findViewById(R.id.list);

        // Reaching the last item asks for the next round, 4. Smooth scrolling needs looper time,
        // which waitFor supplies.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> "4".equals(request("VIVO").param("fecha")));
        // Extra steps let round 4's reply be drawn before scrolling back.
        settle(15);
        list.smoothScrollToPosition(0);
        waitFor(() -> "2".equals(request("VIVO").param("fecha")));
        settle(15);
        // A second, immediate scroll to the top brings the first rows into layout before they are
        // read.
        list.scrollToPosition(0);
        settle(15);
        List<String> fixture = texts(list);
        // Round 2, loaded by scrolling up, sits above round 3.
        assertOrder(fixture, "Fecha 2", "Fecha 3");
    }

    @Test
    public void tablesShowTheZonesAndTheLegend() {
        // From the "Tabla" button under the tournament's card on the home: opens on the table.
        TorneoActivity torneo = openFromCard("Copa Norte - Fecha 3", getString(R.string.encuentros_action_abrir_tabla));
        // The card's table button opens on page 1, not the fixture.
        assertEquals(1, ((ViewPager) torneo.findViewById(R.id.pager)).getCurrentItem());
        assertOrder(page(torneo, 1, "Clasifica a semifinales"),
                "Zona Norte", "Andes FC", "Pampa United", "Zona Sur", "Sierra AC", "Delta SC", "Clasifica a semifinales");
        // Each tab has its own req: POSICIONES for the zone tables and TABLA_GRAL for the general
        // table.
        assertEquals("COPA_THOME", request("POSICIONES").param("torneo"));
        select(torneo, 2);
        assertOrder(page(torneo, 2, "Pampa United"), "Andes FC", "Sierra AC", "Delta SC", "Pampa United");
        assertEquals("COPA_THOME", request("TABLA_GRAL").param("torneo"));
    }

    @Test
    public void scorersAssistsCardsAndAveragesShowWhatIsServed() {
        // The user made Copa Norte the home in the settings: the app starts on it.
        Liga.getInstance().setBooleanPreference("OPEN_IN_TOURNAMENT", true);
        Liga.getInstance().setStringPreference("HOME_TORNEO_ELEGIDO", "COPA_THOME");
        Intent start = HomeJobTest.ready();
        assertEquals(TorneoActivity.class.getName(), start.getComponent().getClassName());
        // The start intent builds the screen directly, so the drawer is not involved.
        TorneoActivity torneo = Robolectric.buildActivity(TorneoActivity.class, start).setup().visible().get();
        select(torneo, 3);
        assertOrder(page(torneo, 3, "N.Andrade"), "N.Andrade", "2", "1", "0", "0", "3");
        select(torneo, 4);
        assertOrder(page(torneo, 4, "M.Pampa"), "M.Pampa", "2");
        select(torneo, 5);
        assertOrder(page(torneo, 5, "Pablo Sierra"), "Pablo Sierra", "3", "1");
        select(torneo, 6);
        // The season labels come first as column headers, followed by each team's row.
        assertOrder(page(torneo, 6, "1.733"), "2024", "2025", "2026", "Andes FC", "1.733", "Delta SC", "1.033");
    }

    @Test
    public void averagesWithoutSeasonLabelsShowNoSeasonColumns() {
        // The Liga Profesional's averages in this folder name no seasons.
        TorneoActivity torneo = open("Liga Profesional");
        select(torneo, 4);
        // Here the team comes first, with no season headers before it.
        assertOrder(page(torneo, 4, "1.500"), "Andes FC", "45", "30", "1.500");
    }

    @Test
    public void anEmptyReplyShowsNoData() {
        // The folder holds no standings for Liga Profesional: the service answers with an empty body.
        TorneoActivity torneo = open("Liga Profesional");
        select(torneo, 1);
        page(torneo, 1, getString(R.string.sin_datos));
    }

    @Test
    public void menuNotifiesAndUnfavouritesTheTournament() {
        // FCM_ID is stored before opening. The sync request checked below is the one the notify
        // action sends.
        Liga.getInstance().setStringPreference("FCM_ID", "token-thome");
        TorneoActivity torneo = open("Copa Norte");
        page(torneo, 0, "Pampa United");
        // Cleared after the screen has loaded, so only requests from the menu action are counted.
        server.clearRequests();
        menu(torneo, getString(R.string.card_menu_torneo_notificar));
        waitFor(() -> !server.getRequests("sync").isEmpty());
        assertTrue(server.getRequests("sync").get(0).param("mensajeSuscripcion").contains("COPA_THOME"));
        assertTrue(Liga.getInstance().isTorneoNotificable("COPA_THOME"));

        menu(torneo, getString(R.string.card_menu_torneo_favorito));
        // The favourite action drops the tournament, turning its preference flag false.
        assertFalse(Liga.getInstance().getBooleanPreferenceDefaultFalse("COPA_THOME"));
    }

    @After
    public void leave() {
        HomeJobTest.leaveTheSample();
    }

    // ---- helpers

    /** The user, with Copa Norte among the tournaments picked, opens it from the drawer of the home. */
    private static TorneoActivity open(String title) {
        // COPA_THOME must be picked for Copa Norte to be in the drawer. Other titles, such as Liga
        // Profesional, are found the same way.
        Liga.getInstance().addTorneo("COPA_THOME");
        MainActivity home = HomeJobTest.home();
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        MenuItem item = item(drawer.getMenu(), title);
        assertNotNull(title + " not in the drawer", item);
        // Runs the item's action by id, as a tap on it would.
        drawer.getMenu().performIdentifierAction(item.getItemId(), 0);
        // 15 steps give 1.5 s for the drawer action to start the tournament screen.
        settle(15);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TorneoActivity.class.getName(), intent.getComponent().getClassName());
        TorneoActivity torneo = Robolectric.buildActivity(TorneoActivity.class, intent).setup().visible().get();
        settle(15);
        return torneo;
    }

    /** The last request of the service "api" with that req. */
    private static BackendServer.Recorded request(String req) {
        // Scans from the newest, so the latest matching call wins. It fails when no call has that
        // req.
        List<BackendServer.Recorded> all = server.getRequests("thome/api");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (req.equals(all.get(i).param("req"))) {
                return all.get(i);
            }
        }
        throw new AssertionError("no request " + req);
    }

    /** The user opens the tournament with a button under its card on the home (other tournaments shown). */
    private static TorneoActivity openFromCard(String header, String button) {
        Liga.getInstance().addTorneo("COPA_THOME");
        MainActivity home = HomeJobTest.home();
        // Waits until page 1 of the home shows the card header before its buttons are searched.
        List<String> hoy = page(home, 1, header);
        List<View> shown = new ArrayList<>();
        HomeJobTest.views(HomeJobTest.list(home, 1), TextView.class, shown);
        boolean card = false;
        for (View v : shown) {
            CharSequence text = ((TextView) v).getText();
            // Once the header is seen, card stays true. The first matching button after it is
            // clicked, not one under an earlier card.
            card |= header.contentEquals(text);
            if (card && button.contentEquals(text)) {
                v.performClick();
                break;
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        // hoy, the texts page 1 showed, goes into the message to show what was on screen.
        assertNotNull(button + " opened nothing in " + hoy, intent);
        TorneoActivity torneo = Robolectric.buildActivity(TorneoActivity.class, intent).setup().visible().get();
        settle(15);
        return torneo;
    }

    private static void select(TorneoActivity torneo, int page) {
        ((ViewPager) torneo.findViewById(R.id.pager)).setCurrentItem(page, false);
        // Each page change gets 1.5 s for its request and display.
        settle(15);
    }

    /** Picks an item of the overflow menu of the action bar. */
    private static void menu(TorneoActivity torneo, String title) {
        // The toolbar's menu is searched directly, sub-menus included, without opening the
        // overflow.
        MenuItem item = item(((Toolbar) torneo.findViewById(R.id.toolbar)).getMenu(), title);
        assertNotNull(title, item);
        ((MenuItemImpl) item).invoke();
        // The action's requests and state changes get 1.5 s before the caller checks them.
        settle(15);
    }
}
