/*
 * Opens team pages under Robolectric against the local test backend and checks what they show,
 * which requests they make, and how the favourite and notification menu items change the stored
 * team lists. The user is set up as in Argentina after the tour, and the splash's next intent
 * opens the home. Team state lives in the shared DBHelper.INSTANCE and the Liga preferences, so
 * each test first clears what it depends on. Waits go through Screens.waitFor while the backend
 * answers.
 */
package ar.com.norravex;

import static ar.com.norravex.Screens.find;
import static ar.com.norravex.Screens.settle;
import static ar.com.norravex.Screens.splashNext;
import static ar.com.norravex.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.ligaargentina.R;
import backend.BackendServer;

/**
 * The team page from a team crest on the home tab: campaign, news, videos and squad from the
 * served data, and the heart and bell that follow the team.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipoTest {

    /**
     * Started once for the class; its request log is cleared before each phase whose requests are
     * checked.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @Test
    public void aCrestOnTheHomeTabOpensTheTeamPage() {
        // BOC starts as neither a favourite nor notified, so the heart below has something to
        // change.
        DBHelper.INSTANCE.removeEquipoFavorito("BOC");
        DBHelper.INSTANCE.removeEquipoNotificacion("BOC");
        Intent next = ready();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        waitFor(() -> find(home.getWindow().getDecorView(), "Boca Juniors") != null);
        View row = find(home.getWindow().getDecorView(), "Boca Juniors");
        // Climbs from the team-name text to the nearest ancestor that holds the home crest view.
        while (row.findViewById(R.id.escudo_local) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.escudo_local).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EquipoActivity.class.getName(), intent.getComponent().getClassName());

        // Only the team page's requests remain in the log for the checks below.
        server.clearRequests();
        ActivityController<EquipoActivity> controller = Robolectric.buildActivity(EquipoActivity.class, intent).setup().visible();
        EquipoActivity equipo = controller.get();
        // Waits until texts that come from different data are both shown, so the screen is read
        // only after that data has arrived.
        waitFor(() -> text(equipo).contains("Pablo Herrera") && text(equipo).contains("Independiente"));
        assertEquals(Arrays.asList("Campaña", "Noticias", "Videos", "Plantel"), tabs(equipo));
        String seen = text(equipo);
        for (String s : new String[]{"Boca Juniors", "DT: Carlos Ruiz", "0 - 2", "Boca ganó el clásico de la fecha pasada",
                "Resumen Independiente - Boca Juniors", "Juan Pérez", "Tomás Vega"}) {
            assertTrue(s + " not shown in:\n" + seen, seen.contains(s));
        }
        // Each tab's data comes from its own backend path for the team code.
        for (String path : new String[]{"team/schedules/BOC", "team/videos/BOC", "team/squad/BOC"}) {
            assertFalse(path, server.getRequests(path).isEmpty());
        }
        // News is requested with the team code as the equiposParaNoticias parameter.
        assertTrue(server.getRequests("news").stream().anyMatch(r -> "BOC".equals(r.param("equiposParaNoticias"))));

        // The heart makes the team a favourite, which also notifies it; leaving the page tells the
        // push server. The bell then switches its notifications off again.
        Liga.getInstance().setStringPreference("FCM_ID", "token-tpartido");
        // Item 0 is the heart and item 1 the bell; the push token is set just above, so the sync
        // can carry the subscription.
        Menu menu = shadowOf(equipo).getOptionsMenu();
        // Clears the log, so a sync found after the pause is one that the heart caused.
        server.clearRequests();
        ((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
        waitFor(() -> DBHelper.INSTANCE.getEquiposFavoritos().contains("BOC") && Liga.getInstance().isEquipoNotificable("BOC"));
        // Lets pending work finish before pausing.
        settle(5);
        // The sync is looked for only after the pause, with BOC in its mensajeSuscripcion
        // parameter.
        controller.pause();
        waitFor(() -> server.getRequests("sync").stream().anyMatch(r -> r.param("mensajeSuscripcion").contains("BOC")));
        controller.resume();
        ((MenuBuilder) menu).performItemAction(menu.getItem(1), 0);
        waitFor(() -> !Liga.getInstance().isEquipoNotificable("BOC"));
        // The bell affects notifications only, so the team stays a favourite.
        assertTrue(DBHelper.INSTANCE.getEquiposFavoritos().contains("BOC"));
    }

    @Test
    public void aTeamWithoutNewsOrVideosHasNoSuchTabs() {
        ready();
        Intent intent = new Intent(Liga.getInstance(), EquipoActivity.class).putExtra(EquipoActivity.EQUIPO_BUNDLE_KEY, "RIV");
        server.clearRequests();
        EquipoActivity equipo = Robolectric.buildActivity(EquipoActivity.class, intent).setup().visible().get();
        // Waits until the videos request is done and tabs are added, then settles, so any late tab
        // would also be present.
        waitFor(() -> !server.getRequests("team/videos/RIV").isEmpty() && tabs(equipo).size() > 1);
        settle(5);
        // With nothing to show, the news and videos tabs are left out.
        assertEquals(Arrays.asList("Campaña", "Plantel"), tabs(equipo));
        assertTrue(text(equipo).contains("River Plate"));
    }

    @Test
    public void aTeamPageBehindAnotherFollowsItsOwnTeam() {
        ready();
        DBHelper.INSTANCE.removeEquipoFavorito("BOC");
        EquipoActivity river = Robolectric.buildActivity(EquipoActivity.class,
                new Intent(Liga.getInstance(), EquipoActivity.class).putExtra(EquipoActivity.EQUIPO_BUNDLE_KEY, "RIV")).setup().visible().get();
        // A BOC page is created after the RIV page but never made visible, to check that the later
        // page does not take over the earlier page's menu.
        Robolectric.buildActivity(EquipoActivity.class,
                new Intent(Liga.getInstance(), EquipoActivity.class).putExtra(EquipoActivity.EQUIPO_BUNDLE_KEY, "BOC")).setup();
        Menu menu = shadowOf(river).getOptionsMenu();
        ((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
        waitFor(() -> DBHelper.INSTANCE.getEquiposFavoritos().contains("RIV"));
        // The heart on the RIV page adds RIV and leaves BOC untouched.
        assertFalse(DBHelper.INSTANCE.getEquiposFavoritos().contains("BOC"));
    }

    /** A user from Argentina after the tour: what the splash opens next (the home). */
    private static Intent ready() {
        Liga liga = Liga.getInstance();
        liga.setUserCountry("ar");
        liga.setBooleanPreference("NEWSLETTER", false);
        return splashNext();
    }

    private static List<String> tabs(Activity a) {
        TabLayout tabs = a.findViewById(R.id.tablayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf gives "null" for a tab without text.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** What the screen shows, one text a line (the pager keeps every tab laid out). */
    private static String text(Activity a) {
        StringBuilder sb = new StringBuilder();
        text(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void text(View v, StringBuilder sb) {
        // Hidden subtrees are skipped; line breaks inside a text are kept, which the contains
        // checks do not mind.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                text(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
