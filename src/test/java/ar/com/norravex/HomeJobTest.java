package ar.com.norravex;

import static ar.com.norravex.Screens.find;
import static ar.com.norravex.Screens.settle;
import static ar.com.norravex.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ar.com.norravex.activities.core.SplashScreenActivity;
import ar.com.norravex.activities.core.adapter.SimpleFragmentStatePagerAdapter;
import ar.com.norravex.activities.fixture.FiltroEncuentros;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.core.AsyncCallBack;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.http.Result;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.PartidosPorDiaPorFecha;
import ar.com.norravex.servicios.dto.ResultadoVivo;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.GsonUtils;
import backend.BackendServer;

/**
 * The home tab ENCUENTROS, for a user whose data folder is src/test/data/thome (Argentina,
 * favourite team BOC): its pages, the grouping of the served matches, the live and TV buttons and
 * the card menu; then the rules they rest on (FiltroEncuentros, the stale-cache checks of
 * HTTPService, the cache shown when the service answers nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h2000dp")
public class HomeJobTest {

    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @Test
    public void homeListsTheUsersMatchesGroupedByTournament() {
        MainActivity home = home();
        assertEquals(Arrays.asList("Ayer", "Hoy", "Próximos", AppUtils.getDiaEncuentros(2)), tabs(home));
        // The screen's own layout goes through AppCompat, which puts in its widgets.
        assertTrue(home.findViewById(R.id.ver_todos) instanceof AppCompatTextView);

        List<String> hoy = page(home, 1, "River Plate");
        assertEquals(getString(R.string.encuentros_equipos_favoritos), hoy.get(0));
        assertOrder(hoy, "Liga Profesional - Fecha 5", "Boca Juniors", "1 - 0", "River Plate", "Racing Club", "Independiente",
                getString(R.string.ver_otros_torneos));
        // The channel of the user's country wins over the default ("df") one listed before it.
        assertTrue(hoy.contains("TV Pública"));
        assertFalse(hoy.contains("Señal Continental"));
        // Copa Norte is not one of the user's tournaments: hidden until asked for.
        assertFalse(hoy.contains("Andes FC"));
        BackendServer.Recorded games = last("thome/games/hoy");
        assertEquals("ar", games.param("pais"));

        click(list(home, 1), getString(R.string.ver_otros_torneos));
        hoy = page(home, 1, "Andes FC");
        assertOrder(hoy, "River Plate", "Racing Club", "Copa Norte - Fecha 3", "Andes FC", "Pampa United");
    }

    @Test
    public void liveAndTvButtonsKeepOnlyLiveOrTelevisedMatches() {
        MainActivity home = home();
        page(home, 1, "Racing Club");

        menuButton(home, getString(R.string.vivo_button)).performClick();
        List<String> hoy = page(home, 1, null);
        assertTrue(hoy.contains("Boca Juniors"));
        assertFalse(hoy.contains("Racing Club"));

        menuButton(home, getString(R.string.vivo_button)).performClick();
        click(list(home, 1), getString(R.string.ver_otros_torneos));
        page(home, 1, "Andes FC");
        menuButton(home, getString(R.string.tv)).performClick();
        hoy = page(home, 1, null);
        // BOC-RIV has a channel for "ar", AND-PAM a default ("df") one, RAC-IND none.
        assertTrue(hoy.contains("Boca Juniors"));
        assertTrue(hoy.contains("Andes FC"));
        assertFalse(hoy.contains("Racing Club"));
    }

    @Test
    public void cardMenuMakesATournamentFavouriteAndNotified() {
        Liga.getInstance().setStringPreference("FCM_ID", "token-thome");
        MainActivity home = home();
        page(home, 1, "Racing Club");
        click(list(home, 1), getString(R.string.ver_otros_torneos));
        page(home, 1, "Andes FC");

        cardMenu(home, "Copa Norte - Fecha 3", getString(R.string.card_menu_torneo_favorito));
        assertTrue(Liga.getInstance().getBooleanPreferenceDefaultFalse("COPA_THOME"));
        // Now one of the user's tournaments: no other tournament is left to show or hide.
        List<String> hoy = page(home, 1, null);
        assertTrue(hoy.contains("Andes FC"));
        assertFalse(hoy.contains(getString(R.string.hide_otros_torneos)));

        server.clearRequests();
        cardMenu(home, "Copa Norte - Fecha 3", getString(R.string.card_menu_torneo_notificar));
        waitFor(() -> !server.getRequests("sync").isEmpty());
        assertTrue(server.getRequests("sync").get(0).param("mensajeSuscripcion").contains("COPA_THOME"));
    }

    @Test
    public void filterGroupsMyTeamsMyMatchesMyTournamentsThenOthers() {
        ready();
        Liga liga = Liga.getInstance();
        liga.addPartidoNotificables(GsonUtils.newInstance().fromJson("{equipoLocal:'SIE',equipoVisitante:'DEL'}",
                ar.com.norravex.servicios.dto.Partido.class));
        // PRIMERA_A: BOC-RIV (favourite team), RAC-IND; COPA_THOME (not enabled): AND-PAM, SIE-DEL (a followed match).
        ResultadoVivo served = vivo(
                grupo("PRIMERA_A", partido("BOC", "RIV", "ST 15"), partido("RAC", "IND", "21:00")),
                grupo("COPA_THOME", partido("AND", "PAM", "21:00"), partido("SIE", "DEL", "22:00")));

        ResultadoVivo r = new FiltroEncuentros(false, false, false, false).filter(served);
        assertEquals(Arrays.asList("PRIMERA_A:BOC", "COPA_THOME:SIE", "PRIMERA_A:RAC"), grupos(r));
        assertTrue(r.filtered);
        assertTrue(r.live);
        r = new FiltroEncuentros(true, false, false, false).filter(served);
        assertEquals(Arrays.asList("PRIMERA_A:BOC", "COPA_THOME:SIE", "PRIMERA_A:RAC", "COPA_THOME:AND"), grupos(r));
        assertFalse(r.filtered);

        liga.setBooleanPreference("PRIMERO_MISEQUIPOS", false);
        assertEquals(Arrays.asList("COPA_THOME:SIE", "PRIMERA_A:BOC,RAC"),
                grupos(new FiltroEncuentros(false, false, false, false).filter(served)));

        // The user's tournament order puts Copa Norte first.
        liga.addTorneo("COPA_THOME");
        liga.setStringPreference(Liga.MIS_TORNEOS, new Gson().toJson(Arrays.asList("COPA_THOME", "PRIMERA_A")));
        assertEquals(Arrays.asList("COPA_THOME:AND,SIE", "PRIMERA_A:BOC,RAC"),
                grupos(new FiltroEncuentros(false, false, false, false).filter(served)));
    }

    @Test
    public void aStaleCacheIsDropped() {
        ready();
        HTTPService http = HTTPService.INSTANCE;
        // Yesterday's page holding yesterday's matches is kept; holding today's it is out of date,
        // unless forced (the fallback after a failed request).
        DBHelper.INSTANCE.setEncuentros("ENCUENTROS_AYER", json(vivo(grupo("PRIMERA_A", partido("SLO", "VEL", "F", -1)))));
        assertNotNull(http.obtenerProximosPartidosCacheNoVencido("ENCUENTROS_AYER", null));
        DBHelper.INSTANCE.setEncuentros("ENCUENTROS_AYER", json(vivo(grupo("PRIMERA_A", partido("SLO", "VEL", "F", 0)))));
        assertNull(http.obtenerProximosPartidosCacheNoVencido("ENCUENTROS_AYER", null));
        assertNotNull(http.obtenerProximosPartidosCacheForzado("ENCUENTROS_AYER", null));
        // A match still "live" that started four hours ago makes the whole entry stale, forced or not.
        ResultadoVivo viejo = vivo(grupo("PRIMERA_A", partido("BOC", "RIV", "ST 15", 0)));
        viejo.getPartidos().get(0).setDate(new java.util.Date(System.currentTimeMillis() - 4 * 3600_000L));
        DBHelper.INSTANCE.setEncuentros("ENCUENTROS_HOY", json(viejo));
        assertNull(http.obtenerProximosPartidosCacheForzado("ENCUENTROS_HOY", null));
    }

    @Test
    public void anEmptyReplyShowsTheStoredMatchesOfThatDay() {
        // Stored for the page "in two days" but dated today: the first cache read drops it as out
        // of date, so only the fallback after the empty reply of games/masdos can show it.
        DBHelper.INSTANCE.setEncuentros("ENCUENTROS_2", json(vivo(grupo("PRIMERA_A", partido("SLO", "VEL", "21:00", 0)))));
        MainActivity home = home();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(3, false);
        List<String> dia = page(home, 3, "San Lorenzo");
        assertTrue(dia.contains("Vélez Sarsfield"));
        last("thome/games/masdos");
    }

    @After
    public void leave() {
        leaveTheSample();
    }

    // ---- helpers

    /**
     * Config outlives a test: the tests that follow find the sample's configuration again.
     */
    static void leaveTheSample() {
        Liga liga = Liga.getInstance();
        liga.setStringPreference("BALANCER", System.getProperty("backend.url"));
        AtomicBoolean loaded = new AtomicBoolean();
        ar.com.norravex.core.Config.INSTANCE.init(new AsyncCallBack<Boolean>() {
            @Override
            public void onComplete(Result<Boolean> value) {
                loaded.set(true);
            }
        });
        waitFor(loaded::get);
    }

    /** The user of the data folder thome: Argentina, favourite team BOC; the splash opens the home. */
    static MainActivity home() {
        Intent intent = ready();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        settle(15);
        return home;
    }

    /** Splash with the tour done, for the user of thome; returns the intent it starts. */
    static Intent ready() {
        Liga liga = Liga.getInstance();
        if (!liga.getBalancer().endsWith("thome/")) {
            liga.setStringPreference("BALANCER", liga.getBalancer() + "thome/");
        }
        // What the tour leaves: the country, a favourite team, the tournaments picked.
        liga.setUserCountry("ar");
        DBHelper.INSTANCE.setEquipoFavorito("BOC");
        liga.addTorneo("PRIMERA_A");
        liga.setBooleanPreference("TOUR_ENABLED", false);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    static List<String> tabs(Activity home) {
        ViewPager pager = home.findViewById(R.id.pager);
        List<String> res = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            res.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return res;
    }

    static View list(Activity home, int page) {
        ViewPager pager = home.findViewById(R.id.pager);
        Fragment f = (Fragment) ((SimpleFragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, page);
        return f.getView();
    }

    /** What a page shows, once it shows expected (or after a reload when expected is null). */
    static List<String> page(Activity home, int page, String expected) {
        if (expected == null) {
            settle(15);
        } else {
            waitFor(() -> texts(list(home, page)).contains(expected));
        }
        return texts(list(home, page));
    }

    static ActionMenuItemView menuButton(Activity a, String title) {
        List<View> found = new ArrayList<>();
        views(a.getWindow().getDecorView(), ActionMenuItemView.class, found);
        for (View v : found) {
            if (title.contentEquals(((ActionMenuItemView) v).getItemData().getTitle())) {
                return (ActionMenuItemView) v;
            }
        }
        throw new AssertionError("no button " + title);
    }

    /** Opens the menu of the card whose header shows header and picks item. */
    private static void cardMenu(MainActivity home, String header, String item) {
        View headerText = find(list(home, 1), header);
        View card = (View) headerText.getParent().getParent();
        card.findViewById(R.id.action).performClick();
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        List<View> lists = new ArrayList<>();
        popup.getContentView().measure(0, 0);
        views(popup.getContentView(), ListView.class, lists);
        ListView menu = (ListView) lists.get(0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (item.contentEquals(String.valueOf(menu.getAdapter().getItem(i)))) {
                menu.performItemClick(null, i, i);
                settle(15);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        v.performClick();
        settle(15);
    }

    static void views(View v, Class<?> cls, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (cls.isInstance(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), cls, found);
            }
        }
    }

    static List<String> texts(View root) {
        List<View> found = new ArrayList<>();
        List<String> res = new ArrayList<>();
        if (root != null) {
            views(root, TextView.class, found);
        }
        for (View v : found) {
            if (((TextView) v).getText().length() > 0) {
                res.add(((TextView) v).getText().toString());
            }
        }
        return res;
    }

    static void assertOrder(List<String> shown, String... expected) {
        int last = -1;
        for (String e : expected) {
            int i = shown.subList(last + 1, shown.size()).indexOf(e);
            assertTrue(e + " not after position " + last + " in " + shown, i >= 0);
            last += i + 1;
        }
    }

    static BackendServer.Recorded last(String path) {
        List<BackendServer.Recorded> r = TestBackend.start().getRequests(path);
        assertFalse("no request " + path, r.isEmpty());
        return r.get(r.size() - 1);
    }

    static String getString(int id) {
        return Liga.getInstance().getStringTranslated(id);
    }

    // ---- served documents built in code, in the service's JSON form

    private static String partido(String local, String visitante, String detalle) {
        return partido(local, visitante, detalle, 0);
    }

    private static String partido(String local, String visitante, String detalle, int dias) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_YEAR, dias);
        String date = new java.text.SimpleDateFormat("yyyyMMdd HH:mmZ").format(c.getTime());
        return "{equipoLocal:'" + local + "',equipoVisitante:'" + visitante + "',detalle:'" + detalle
                + "',resultadoLocal:'0',resultadoVisitante:'0',date:'" + date + "'}";
    }

    private static String grupo(String torneo, String... partidos) {
        return "{torneo:'" + torneo + "',partidos:[" + String.join(",", partidos) + "]}";
    }

    private static ResultadoVivo vivo(String... grupos) {
        return GsonUtils.newInstance().fromJson("{partidosPorDiaPorFecha:[" + String.join(",", grupos) + "]}", ResultadoVivo.class);
    }

    private static String json(ResultadoVivo r) {
        return GsonUtils.newInstance().toJson(r);
    }

    /** Each group as "TORNEO:LOCAL,LOCAL". */
    private static List<String> grupos(ResultadoVivo r) {
        List<String> res = new ArrayList<>();
        for (PartidosPorDiaPorFecha g : r.getPartidosPorDiaPorFecha()) {
            List<String> locales = new ArrayList<>();
            g.getPartidos().forEach(p -> locales.add(p.getEquipoLocal()));
            res.add(g.getTorneo() + ":" + String.join(",", locales));
        }
        return res;
    }
}
