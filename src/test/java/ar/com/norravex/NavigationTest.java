/*
 * Checks under Robolectric the screens reached from the home: the drawer, search, options menu,
 * feedback dialog, rating counter, app links and the update prompt of a served Setup. The private
 * home() sets the post-tour user, runs the splash and opens MainActivity. The tap, menu, search
 * and link helpers each trigger one action, let the looper settle and return the Intent the
 * activity then started, which the tests compare by component class and extras. servedSetup
 * installs a Setup by pointing BALANCER at a test folder only for the fetch.
 */
package ar.com.norravex;

import static ar.com.norravex.Screens.find;
import static ar.com.norravex.Screens.item;
import static ar.com.norravex.Screens.settle;
import static ar.com.norravex.Screens.splashNext;
import static ar.com.norravex.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import ar.com.norravex.activities.configuracion.LigaPreferences;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.activities.fixture.TorneoActivity;
import ar.com.norravex.activities.partido.AppLinksActivity;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.search.SuggestionSearchView;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.util.AppRater;
import backend.BackendServer;

/**
 * After the tour (Argentina, Liga Profesional, Boca Juniors), the user
 * reaches the screens from the drawer, the search, the menu and links; the served Setup may ask
 * for an update.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Shared by all tests, started once; the feedback test clears and reads its recorded requests.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @Test
    public void drawerOpensFavouriteTeamTournamentSettingsAndMatches() {
        MainActivity home = home();
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        Intent equipo = tap(home, drawer, "Boca Juniors");
        assertEquals(EquipoActivity.class.getName(), equipo.getComponent().getClassName());
        assertEquals("BOC", equipo.getStringExtra("EQUIPO_BUNDLE_KEY"));
        assertEquals(LigaPreferences.class.getName(), tap(home, drawer, "Configuración").getComponent().getClassName());
        Intent torneoIntent = tap(home, drawer, "Liga Profesional");
        assertEquals(TorneoActivity.class.getName(), torneoIntent.getComponent().getClassName());
        // Tapping a tournament also records it as the one to prepare, read here through Liga.
        assertEquals("PRIMERA_A", Liga.getInstance().getTorneoAPreparar());
        // The home's drawer has no Partidos entry, in contrast with the tournament drawer below.
        assertNull(item(drawer.getMenu(), "Partidos"));

        // When the tournament is the home screen, its drawer offers the matches.
        Liga.getInstance().setBooleanPreference("OPEN_IN_TOURNAMENT", true);
        // Built from the intent the drawer tap produced, with OPEN_IN_TOURNAMENT already set.
        TorneoActivity torneo = Robolectric.buildActivity(TorneoActivity.class, torneoIntent).setup().get();
        settle(10);
        assertEquals(MainActivity.class.getName(),
                tap(torneo, torneo.findViewById(R.id.navigation_view), "Partidos").getComponent().getClassName());
    }

    @Test
    public void searchOpensTheTeamOrTheTournament() {
        MainActivity home = home();
        assertEquals(EquipoActivity.class.getName(), search(home, "boca", "Boca Juniors").getComponent().getClassName());
        assertEquals(TorneoActivity.class.getName(), search(home, "liga", "Liga Profesional").getComponent().getClassName());
        assertEquals("PRIMERA_A", Liga.getInstance().getTorneoAPreparar());
        // A country's name lists its tournaments.
        assertEquals(TorneoActivity.class.getName(), search(home, "argentina", "Primera Nacional").getComponent().getClassName());
    }

    @Test
    public void menuSharesSendsFeedbackAndOpensSettings() {
        MainActivity home = home();
        Intent share = menu(home, "Compartir");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=ar.com.norravex.ligaargentina"));
        assertEquals(LigaPreferences.class.getName(), menu(home, "Configuración").getComponent().getClassName());

        // Cleared so the CONTACTO request found below is the one this dialog sent.
        server.clearRequests();
        menu(home, "Tu opinión");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText("hincha@example.com");
        ((EditText) dialog.findViewById(R.id.feedback)).setText("Muy buena app");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is sent asynchronously; the wait ends once any recorded api request has req
        // CONTACTO.
        waitFor(() -> !server.getRequests("api").stream().noneMatch(r -> "CONTACTO".equals(r.param("req"))));
        BackendServer.Recorded sent = server.getRequests("api").stream().filter(r -> "CONTACTO".equals(r.param("req"))).findFirst().get();
        assertEquals("Muy buena app", sent.param("emailConctacto"));
        assertTrue(sent.param("comentario").startsWith("hincha@example.com - "));
        // The email typed in the dialog is also stored as a preference.
        assertEquals("hincha@example.com", Liga.getInstance().getStringPreference("EMAIL_USUARIO", ""));
    }

    @Test
    public void telegramChannelOfTheServedSetup() {
        Liga.getInstance().setBooleanPreference("SHOW_TELEGRAM", false);
        // The Setup of ttour-telegram/ supplies the channel that the Asistencia item opens.
        MainActivity home = home("ttour-telegram/");
        Intent telegram = menu(home, "Asistencia");
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/ttour_canal", telegram.getDataString());
    }

    @Test
    public void rateAsksEveryFifthTimeAtMostOncePerMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            // Four launches leave rate_month at its default 0.
            AppRater.app_launched(activity);
        }
        assertEquals(0, Liga.getInstance().getPreferences().getInt("rate_month", 0));
        AppRater.app_launched(activity);
        // Calendar.MONTH counts from 0, so in March it returns 2 and the stored month is 3.
        int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
        assertEquals(month, Liga.getInstance().getPreferences().getInt("rate_month", 0));
        assertEquals(5, Liga.getInstance().getPreferences().getLong("rate_count", 0));
    }

    @Test
    public void linksOpenTheirScreen() {
        // Runs the splash first so the app's configuration is loaded before any link is handled.
        splashNext();
        assertEquals(TorneoActivity.class.getName(), link("https://www.futbolapp.example/torneo/PRIMERA_A").getComponent().getClassName());
        assertEquals("PRIMERA_A", Liga.getInstance().getTorneoAPreparar());
        Intent equipo = link("https://www.futbolapp.example/equipo/BOC");
        assertEquals(EquipoActivity.class.getName(), equipo.getComponent().getClassName());
        assertEquals("BOC", equipo.getStringExtra("EQUIPO_BUNDLE_KEY"));
        // The team link leaves the tournament to open as it was.
        assertEquals("PRIMERA_A", Liga.getInstance().getTorneoAPreparar());
        Intent encuentros = link("https://www.futbolapp.example/encuentros/2");
        assertEquals(MainActivity.class.getName(), encuentros.getComponent().getClassName());
        assertEquals("2", encuentros.getStringExtra(AppLinksActivity.APP_LINK_DATA));
        Intent partido = link("https://www.futbolapp.example/partido/1002");
        assertEquals(PartidoActivity.class.getName(), partido.getComponent().getClassName());
        // The partido link's number becomes the id of the Partido passed as an extra.
        assertEquals(Integer.valueOf(1002), ((Partido) partido.getSerializableExtra("PARTIDO_BUNDLE_KEY")).getId());
    }

    @Test
    public void unknownLinksOpenTheHome() {
        splashNext();
        for (String url : List.of("https://www.futbolapp.example/equipo/NOEXISTE", "https://www.futbolapp.example/torneo/NOEXISTE",
                "https://www.futbolapp.example/partido/abc", "https://www.futbolapp.example/partido/999999",
                "https://www.futbolapp.example/otra")) {
            // The URL is the assertion message, naming the link that opened something other than
            // the home.
            assertEquals(url, MainActivity.class.getName(), link(url).getComponent().getClassName());
        }
    }

    @Test
    public void aNewerServedVersionAsksToUpdate() {
        MainActivity home = home("ttour-update/");
        AlertDialog dialog = dialog("Nueva versión disponible");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts a view intent for the app's store page.
        settle(1);
        assertEquals("market://details?id=ar.com.norravex.ligaargentina", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateOnlyWhenEnabledNewerAndSupported() {
        splashNext();
        assertFalse(Liga.getInstance().mustUpdate()); // the sample: this version, updates off
        // Each call swaps in the Setup of one folder, so each check sees only that Setup.
        servedSetup("ttour-update/");
        assertTrue(Liga.getInstance().mustUpdate());
        servedSetup("ttour-update-off/"); // newer, updates off
        assertFalse(Liga.getInstance().mustUpdate());
        servedSetup("ttour-update-same/"); // updates on, this version
        assertFalse(Liga.getInstance().mustUpdate());
        servedSetup("ttour-update-api/"); // updates on, newer, for a newer Android only
        assertFalse(Liga.getInstance().mustUpdate());
    }

    private static MainActivity home() {
        return home(null);
    }

    /**
     * The user after the tour: Argentina, Liga Profesional, Boca Juniors; the home is open, with
     * the Setup served at setupFolder when given.
     */
    private static MainActivity home(String setupFolder) {
        Liga liga = Liga.getInstance();
        liga.setUserCountry("ar");
        liga.addTorneo("PRIMERA_A");
        DBHelper.INSTANCE.setEquipoFavorito("BOC");
        liga.setBooleanPreference("NEWSLETTER", false);
        // The splash runs before servedSetup, so the home reads the folder's Setup rather than the
        // one the splash loaded.
        Intent intent = splashNext();
        if (setupFolder != null) {
            servedSetup(setupFolder);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        settle(10);
        return home;
    }

    /**
     * The Setup that the service at BALANCER + folder serves becomes the app's, as Config.init
     * takes it (the test's own Setup documents live under src/test/data/{folder}).
     */
    private static void servedSetup(String folder) {
        Liga liga = Liga.getInstance();
        String balancer = liga.getBalancer();
        // BALANCER points at the folder only while getSetup fetches; restoring it afterwards keeps
        // later requests on the base URL.
        liga.setStringPreference("BALANCER", balancer + folder);
        Setup setup = HTTPService.INSTANCE.getSetup();
        assertNotNull(setup);
        liga.setSetup(setup);
        liga.setStringPreference("BALANCER", balancer);
    }

    private static AlertDialog dialog(String title) {
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) {
            // Only showing AlertDialogs whose title matches; a missing title throws AssertionError
            // naming it.
            if (d instanceof AlertDialog && d.isShowing() && title.contentEquals(shadowOf((AlertDialog) d).getTitle())) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    private static Intent tap(Activity a, NavigationView drawer, String title) {
        MenuItem item = item(drawer.getMenu(), title);
        assertNotNull(title + " not in the drawer", item);
        // Runs the item's action as a tap would, then settles so the activity start is recorded.
        drawer.getMenu().performIdentifierAction(item.getItemId(), 0);
        settle(1);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Each tap must start an activity; the assertion names the item that started nothing.
        assertNotNull(title + " opened nothing", next);
        return next;
    }

    private static Intent menu(MainActivity home, String title) {
        Menu menu = shadowOf(home).getOptionsMenu();
        MenuItem item = item(menu, title);
        assertNotNull(title + " not in the menu", item);
        // The menu's items have no ids of their own, so the item itself is performed.
        ((MenuBuilder) menu).performItemAction(item, 0);
        settle(1);
        // May be null when the item started nothing, as with the feedback item, whose test ignores
        // the result.
        return shadowOf(home).getNextStartedActivity();
    }

    private static Intent search(MainActivity home, String query, String label) {
        Menu menu = shadowOf(home).getOptionsMenu();
        // Opens the search view; settle lets it finish opening before the open check.
        menu.performIdentifierAction(R.id.action_search, 0);
        settle(5);
        SuggestionSearchView<?> sv = home.findViewById(R.id.sv);
        assertTrue(sv.isOpen());
        ((EditText) sv.findViewById(R.id.ed_search_text)).setText(query);
        // Suggestions arrive asynchronously, so the test polls until the label is shown.
        waitFor(() -> find(sv, label) != null);
        ((View) find(sv, label).getParent()).performClick();
        settle(1);
        return shadowOf(home).getNextStartedActivity();
    }

    private static Intent link(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        AppLinksActivity links = Robolectric.buildActivity(AppLinksActivity.class, view).setup().get();
        // AppLinksActivity finishes after forwarding the link, so finishing marks when the next
        // intent is available.
        waitFor(links::isFinishing);
        return shadowOf(links).getNextStartedActivity();
    }
}
