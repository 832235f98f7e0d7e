/*
 * Robolectric tests of the settings screen against the local test backend. Each test opens
 * LigaPreferences through settings(), which first passes the splash so the app is configured. It
 * then taps preferences by key with click(), builds the screen each returned intent names with
 * open(), and checks the result. State lives in the Liga singleton and DBHelper.INSTANCE, which
 * the tests both prime and assert on. Tournament rows are toggled with heart(), the order list is
 * reordered with drag(), and drawer titles are flattened with collect().
 */
package ar.com.norravex;

import static ar.com.norravex.Screens.find;
import static ar.com.norravex.Screens.settle;
import static ar.com.norravex.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ar.com.norravex.activities.configuracion.AcercaDeActivity;
import ar.com.norravex.activities.configuracion.LigaPreferences;
import ar.com.norravex.activities.configuracion.LigaPreferencesFuentes;
import ar.com.norravex.activities.configuracion.LigaPreferencesSonido;
import ar.com.norravex.activities.configuracion.PrivacyActivity;
import ar.com.norravex.activities.core.SplashScreenActivity;
import ar.com.norravex.activities.equipo.EquipoConfiguracionActivity;
import ar.com.norravex.activities.equipo.TorneoConfiguracionActivity;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.ligaargentina.R;
import backend.BackendServer;

/**
 * The settings and every screen they open (teams, tournaments and their order, sounds, news
 * sources, about, privacy), language, theme, country and the delete-data confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Kept so tests can clear and read the requests the app sent.
     */
    private static BackendServer server;

    /**
     * Runs once per class. TestBackend.start returns the same server on later calls in the JVM.
     */
    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @Test
    public void settingsOpenEveryScreen() {
        LigaPreferences settings = settings();
        // click returns only the intent and open builds the screen separately, so the same
        // settings activity serves every tap that follows.
        Intent teams = click(settings, "TEAMS");
        assertEquals(EquipoConfiguracionActivity.class.getName(), teams.getComponent().getClassName());
        assertTrue(shows(open(teams), "Boca Juniors"));

        Intent tournaments = click(settings, "TOURNAMENTS");
        assertEquals(TorneoConfiguracionActivity.class.getName(), tournaments.getComponent().getClassName());
        assertTrue(shows(open(tournaments), "Liga Profesional"));

        Intent sounds = click(settings, "NOTIFICACIONES_MORE");
        assertEquals(LigaPreferencesSonido.class.getName(), sounds.getComponent().getClassName());
        assertNotNull(preferences(open(sounds)).findPreference("REESTABLECER_CHANNELS"));

        // The about screen is actually built, so this fails if its intent is null. Privacy is
        // checked only by the intent's target.
        assertEquals(AcercaDeActivity.class.getName(), open(click(settings, "about")).getClass().getName());
        assertEquals(PrivacyActivity.class.getName(), click(settings, "POLITICA").getComponent().getClassName());

        // Deleting the data asks first (accepting ends the process: not done here).
        click(settings, "ELIMINA_DATOS");
        // getLatestDialog gives the last dialog shown. The cast below assumes it is a framework
        // AlertDialog.
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Eliminar mis datos", shadowOf((android.app.AlertDialog) dialog).getTitle().toString());

        // A long press on the news tab opens the news sources, one switch a source.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Five steps give the home time to load before its bottom navigation is touched.
        settle(5);
        // noticias is looked up inside bottom_nav, so a view with the same id elsewhere in the
        // window is not hit.
        home.findViewById(R.id.bottom_nav).findViewById(R.id.noticias).performLongClick();
        Intent fuentes = shadowOf(home).getNextStartedActivity();
        assertEquals(LigaPreferencesFuentes.class.getName(), fuentes.getComponent().getClassName());
        PreferenceFragmentCompat sources = preferences(open(fuentes));
        assertEquals("Diario Deportivo", sources.findPreference("src1").getTitle().toString());
        assertEquals("Radio Fútbol", sources.findPreference("src2").getTitle().toString());
    }

    @Test
    public void languageThemeAndCountry() {
        LigaPreferences settings = settings();
        // Clearing first means the waitFor below can only be satisfied by a request made after
        // this point.
        server.clearRequests();
        ListPreference idioma = preferences(settings).findPreference("LANGUAJE");
        // callChangeListener runs the preference's listener as a user choice would, without
        // storing the value. It returns true when the listener accepts the choice.
        assertTrue(idioma.callChangeListener("pt"));
        // The change asks the server for settings/pt. Waiting for that request, not a fixed delay,
        // keeps the checks below from running before it.
        waitFor(() -> !server.getRequests("settings/pt").isEmpty());
        assertEquals("pt", Liga.getInstance().getIdioma());
        // Applying the language finishes this screen and starts a fresh LigaPreferences, which the
        // next assertion reads from the shadow.
        assertTrue(settings.isFinishing());
        assertEquals(LigaPreferences.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A new settings screen is built because the previous one is finishing.
        settings = settings();
        click(settings, "APP_THEME_DARK");
        assertTrue(Liga.getInstance().getBooleanPreferenceDefaultFalse("APP_THEME_USER_SELECTED"));
        assertTrue(settings.isFinishing());

        // Country: Argentina brings its first team and its top tournament.
        Liga.getInstance().setUserCountry("xx");
        Liga.getInstance().removeTorneo("PRIMERA_A");
        DBHelper.INSTANCE.removeEquipoFavorito("BOC");
        settings = settings();
        ListPreference pais = preferences(settings).findPreference("PAIS_USUARIO");
        assertEquals("Otro país", pais.getSummary().toString());
        // The return value is not checked; the effects are asserted below.
        pais.callChangeListener("ar");
        assertEquals("ar", Liga.getInstance().getUserCountry());
        assertEquals("Argentina", pais.getSummary().toString());
        assertTrue(Liga.getInstance().getBooleanPreferenceDefaultFalse("PRIMERA_A"));
        assertTrue(DBHelper.INSTANCE.getEquiposFavoritos().contains("BOC"));
    }

    @Test
    public void tournamentsEnabledInTheServedOrderThenTheUsersOwn() {
        Liga liga = Liga.getInstance();
        liga.setUserCountry("ar");
        liga.addTorneo("PRIMERA_A");
        liga.addTorneo("B_NACIONAL");
        // The settings fetch the order of Argentina's tournaments once.
        LigaPreferences settings = settings();
        // MIS_TORNEOS_ORDEN stays empty until the served order arrives, so waiting on it bounds
        // the test by the reply instead of a fixed delay.
        waitFor(() -> !liga.getStringPreference("MIS_TORNEOS_ORDEN", "").isEmpty());
        assertEquals("[\"PRIMERA_A\",\"B_NACIONAL\"]", liga.getStringPreference("MIS_TORNEOS_ORDEN", ""));

        // Primera Nacional switched off in the tournaments screen leaves the order screen.
        Activity tournaments = open(click(settings, "TOURNAMENTS"));
        // The first toggle switches B_NACIONAL off, because the setup above enabled it.
        heart(tournaments, "Primera Nacional");
        assertFalse(liga.getBooleanPreferenceDefaultFalse("B_NACIONAL"));
        // A fresh order screen is opened each time, so it reflects the toggle just made.
        assertEquals(List.of("Liga Profesional"), labels(open(click(settings, "TOURNAMENTS_ORDER")).findViewById(R.id.list)));

        // Switched on again, it is listed in the served order.
        heart(tournaments, "Primera Nacional");
        assertTrue(liga.getBooleanPreferenceDefaultFalse("B_NACIONAL"));
        RecyclerView list = open(click(settings, "TOURNAMENTS_ORDER")).findViewById(R.id.list);
        assertEquals(List.of("Liga Profesional", "Primera Nacional"), labels(list));

        // Dragging Primera Nacional up makes the user's own order, which the drawer follows.
        drag(list, 1, 0);
        assertEquals("[\"B_NACIONAL\",\"PRIMERA_A\"]", liga.getStringPreference("MIS_TORNEOS", ""));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        List<String> titles = new ArrayList<>();
        // Drawer entries may sit in sub-menus, so collect flattens the leaf titles in menu order
        // and indexOf can compare positions.
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            collect(drawer.getMenu().getItem(i), titles);
        }
        assertTrue(titles.contains("Primera Nacional"));
        assertTrue(titles.indexOf("Primera Nacional") < titles.indexOf("Liga Profesional"));
    }

    private static void heart(Activity a, String label) {
        // The row is taken as the direct parent of the label's TextView and must hold
        // torneo_action. A label that is not found makes find return null and this line throw.
        View row = (View) find(a.getWindow().getDecorView(), label).getParent();
        row.findViewById(R.id.torneo_action).performClick();
        settle(1);
    }

    /**
     * Recurses into sub-menus and adds only leaf titles; a parent item's own title is left out.
     */
    private static void collect(MenuItem item, List<String> titles) {
        if (item.hasSubMenu()) {
            for (int i = 0; i < item.getSubMenu().size(); i++) {
                collect(item.getSubMenu().getItem(i), titles);
            }
        } else if (item.getTitle() != null) {
            titles.add(item.getTitle().toString());
        }
    }

    /** After the tour, the settings screen is open. */
    private static LigaPreferences settings() {
        Liga.getInstance().setBooleanPreference("TOUR_ENABLED", false);
        // The country defaults to ar only when empty, so a country a test set beforehand, such as
        // xx, is kept.
        if (Liga.getInstance().getUserCountry().isEmpty()) {
            Liga.getInstance().setUserCountry("ar");
        }
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Only the start of the splash's next screen is awaited. That intent is never opened; the
        // settings screen is built directly so configuration is loaded first.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        LigaPreferences settings = Robolectric.buildActivity(LigaPreferences.class).setup().visible().get();
        settle(2);
        return settings;
    }

    private static PreferenceFragmentCompat preferences(Activity a) {
        // Returns the first PreferenceFragmentCompat among the activity's fragments. The cast
        // requires a FragmentActivity.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof PreferenceFragmentCompat) {
                return (PreferenceFragmentCompat) f;
            }
        }
        throw new AssertionError("no preferences in " + a);
    }

    /** A tap on the preference; returns the screen it opens, if any. */
    private static Intent click(Activity a, String key) {
        Preference p = preferences(a).findPreference(key);
        // The key doubles as the failure message, so a missing preference names itself.
        assertNotNull(key, p);
        p.performClick();
        settle(1);
        // getNextStartedActivity removes the intent from the shadow's queue, so each click sees
        // only what it started. It is null when the tap starts nothing, as with the delete-data
        // dialog.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Activity open(Intent intent) {
        assertNotNull(intent);
        try {
            // The class is loaded by the intent's component name. asSubclass throws if it is not
            // an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed on so the screen receives its extras.
            Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
            settle(5);
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child must hold a torneo_desc TextView. Only rows currently attached are read,
            // in layout order.
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.torneo_desc)).getText().toString());
        }
        return labels;
    }

    /**
     * The user drags row from onto row to: ItemTouchHelper hands each step of a drag to its
     * callback's onMove (a real drag needs frame timing that Robolectric does not give).
     */
    private static void drag(RecyclerView list, int from, int to) {
        // The ItemTouchHelper is assumed to be the list's first item decoration; otherwise the
        // cast fails.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        try {
            // The callback is a private field, so it is reached by reflection after setAccessible.
            Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
            callback.setAccessible(true);
            ((ItemTouchHelper.Callback) callback.get(helper)).onMove(list,
                    list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // One step lets the order write and the list update run before the caller asserts.
        settle(1);
    }
}
