/*
 * Drives the home screen's news, transfers and videos tabs under Robolectric against a local test
 * backend, checking both what the pages show and which requests reached the server. Each test
 * starts with tab(), which runs the splash, fixes the country, builds MainActivity and clears the
 * server's request log, so later request assertions see only what the chosen tab asked for. page()
 * makes the ViewPager adapter build a page's fragment, and row(), item(), webView() and count()
 * then find rows, menu entries, the reader's WebView and video rows inside it. The backend started
 * once in backend() is shared by every test in the class.
 */
package ar.com.norravex;

import static ar.com.norravex.Screens.find;
import static ar.com.norravex.Screens.settle;
import static ar.com.norravex.Screens.text;
import static ar.com.norravex.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import ar.com.norravex.activities.core.SplashScreenActivity;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.activities.noticias.NoticiaDetalleActivity;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.ligaargentina.R;
import backend.BackendServer;

/**
 * The home's NOTICIAS, PASES and VIDEOS tabs for a user from Argentina whose team is
 * Boca Juniors, in Argentina. The videos of the B_NACIONAL tab (two pages) are this test's own
 * documents.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticiasPasesVideosTest {

    /**
     * Started once per class; its request log is cleared inside tab() before each tab is opened.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @Test
    public void newsOfAllAndOfMyTeamsOpenInTheReader() {
        // Every favourite is removed before one is set, so the request parameter checked below
        // carries only that single team code.
        for (String equipo : DBHelper.INSTANCE.getEquiposFavoritos()) {
            DBHelper.INSTANCE.removeEquipoFavorito(equipo);
        }
        DBHelper.INSTANCE.setEquipoFavorito("BOC");
        MainActivity home = tab(R.id.noticias);
        ViewPager pager = home.findViewById(R.id.pager);
        // Page 0 lists all news, so it must show news of a team that is not a favourite as well as
        // the favourite's item; waitFor polls until the asynchronous load has filled the list.
        waitFor(() -> text(page(home, 0)).contains("San Lorenzo sigue en racha"));
        assertTrue(text(page(home, 0)).contains("Boca ganó el clásico de la fecha pasada"));

        // "Mis noticias" asks for the favourite teams' news only.
        pager.setCurrentItem(1);
        // Page 1 is only built after the pager moves to it, so its text is polled until its own
        // load completes.
        waitFor(() -> text(page(home, 1)).contains("Boca ganó el clásico de la fecha pasada"));
        assertFalse(text(page(home, 1)).contains("San Lorenzo sigue en racha"));
        // The favourites are sent by code, each followed by a dash; with one favourite the whole
        // parameter is that code and one dash.
        assertTrue(server.getRequests("news").stream().anyMatch(r -> "BOC-".equals(r.param("equiposParaNoticias"))));

        // A news item opens the reader on it, with the whole list to page through.
        pager.setCurrentItem(0);
        // Lets the pager switch back and the list lay out again, since row() fails the test when
        // the text is not yet in the view tree.
        settle(2);
        row(page(home, 0), "San Lorenzo sigue en racha").performClick();
        // Robolectric records the started intent instead of launching the reader, so the reader is
        // built from that same intent to receive the same extras.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NoticiaDetalleActivity.class.getName(), intent.getComponent().getClassName());
        NoticiaDetalleActivity detalle = Robolectric.buildActivity(NoticiaDetalleActivity.class, intent).setup().visible().get();
        settle(5);
        ViewPager paginas = detalle.findViewById(R.id.pager);
        // The intent carries the whole list as a serialized ArrayList, and the reader's pager has
        // one page per element.
        assertEquals(((ArrayList<?>) intent.getSerializableExtra("NOTICIA_BUNDLE")).size(), paginas.getAdapter().getCount());
        String url = server.getBaseUrl() + "news/pages/2.html";
        // The current page is the clicked item; instantiateItem returns its already built
        // fragment, and its WebView must have loaded that item's article URL.
        assertEquals(url, shadowOf(webView(((Fragment) paginas.getAdapter().instantiateItem(paginas, paginas.getCurrentItem())).getView())).getLastLoadedUrl());
        Menu menu = shadowOf(detalle).getOptionsMenu();
        ((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
        Intent share = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text may carry more before it, but it must end with the article URL so the
        // receiver gets the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));

        // The update-time button: every hour.
        Menu homeMenu = shadowOf(home).getOptionsMenu();
        ((MenuBuilder) homeMenu).performItemAction(item(homeMenu, Liga.getInstance().getStringTranslated(R.string.update_news)), 0);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Choosing row 1 and confirming stores the hourly interval in milliseconds: 60 × 60 × 1000
        // = 3600000.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        assertEquals(3600000, Liga.getInstance().getTiempoActualizacionesNews());
    }

    @Test
    public void transfersOfTheChosenTournament() {
        // The tab opens on the tournament the spinner selects first, whose sample transfers list
        // arrivals, departures and doubtful moves.
        MainActivity home = tab(R.id.pases);
        waitFor(() -> text(page(home, 0)).contains("Altas: Ignacio Paz"));
        String seen = text(page(home, 0));
        assertTrue(seen, seen.contains("River Plate") && seen.contains("Bajas: Nicolás Ríos") && seen.contains("En duda: Tomás Vega"));
        // Transfers come from the news endpoint with req=PASES, not from a path of their own.
        assertTrue(server.getRequests("news").stream().anyMatch(r -> "PASES".equals(r.param("req"))));

        // The sample has transfers only for the Liga Profesional.
        Spinner spinner = home.findViewById(R.id.spinner);
        assertTrue(spinner.isShown());
        // Spinner positions follow Config's tournament list, so indexes are looked up rather than
        // fixed; a tournament with no sample transfers must empty the page.
        spinner.setSelection(Config.INSTANCE.getTorneosMercadoPases().indexOf("B_NACIONAL"));
        waitFor(() -> !text(page(home, 0)).contains("River Plate"));
        // Selecting the first tournament again must fetch and show its transfers once more.
        spinner.setSelection(Config.INSTANCE.getTorneosMercadoPases().indexOf("PRIMERA_A"));
        waitFor(() -> text(page(home, 0)).contains("Altas: Ignacio Paz"));
    }

    @Test
    public void videosOpenTheirLinkAndPageUntilThereAreNoMore() {
        MainActivity home = tab(R.id.videos);
        // The first videos page is requested with tournament ULTIMOS, page 1, country ar and
        // language es in the path.
        waitFor(() -> text(page(home, 0)).contains("Resumen San Lorenzo - Vélez Sarsfield"));
        assertFalse(server.getRequests("videos/ULTIMOS/1/ar/es").isEmpty());
        View video = row(page(home, 0), "Resumen San Lorenzo - Vélez Sarsfield");
        // Tapping the image only opens a confirmation dialog; its positive button is what starts
        // the ACTION_VIEW intent on the clip's link.
        video.findViewById(R.id.list_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        Intent abrir = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abrir.getAction());
        assertEquals(server.getBaseUrl() + "videos/clips/1.html", abrir.getDataString());

        // One tab per tournament of the user's country; the Primera Nacional has two pages.
        ViewPager pager = home.findViewById(R.id.pager);
        // Three tabs for the user's country; index 2 must be the Primera Nacional, the one whose
        // videos run to a second page.
        assertEquals(3, pager.getAdapter().getCount());
        int nacional = 2;
        assertEquals("Primera Nacional", pager.getAdapter().getPageTitle(nacional));
        pager.setCurrentItem(nacional);
        // page() returns null until the fragment's view exists, so that is checked before its text
        // is read.
        waitFor(() -> page(home, nacional) != null && text(page(home, nacional)).contains("Video de prueba 1"));
        RecyclerView list = page(home, nacional).findViewById(R.id.list);
        // Scrolling to the last row triggers the next page's request, and the count reaches 8 only
        // after page 2's rows are appended.
        toTheBottom(list);
        waitFor(() -> count(list) == 8);
        assertFalse(server.getRequests("videos/B_NACIONAL/2/ar/es").isEmpty());
        // Page 2 ends the list: another scroll to the bottom must leave 8 rows and never ask for
        // page 3.
        toTheBottom(list);
        settle(10);
        assertEquals(8, count(list));
        assertTrue(server.getRequests("videos/B_NACIONAL/3/ar/es").isEmpty());
    }

    /** The home of a user from Argentina after the tour, on one tab of its bottom bar. */
    private static MainActivity tab(int id) {
        // Newsletter and tour are switched off so the splash can go straight to the home without
        // those screens.
        Liga liga = Liga.getInstance();
        liga.setUserCountry("ar");
        liga.setBooleanPreference("NEWSLETTER", false);
        liga.setBooleanPreference("TOUR_ENABLED", false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash chooses its next screen asynchronously, so the test waits until it has queued
        // that intent.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The country found from the device's location (its lookup runs at start): Argentina. The
        // test sets what the geocoder would find, as Robolectric's answers only its own instances.
        waitFor(() -> liga.getCountry() != null);
        liga.setCountry("ar");
        // The home is built from the splash's own intent so it receives whatever extras the splash
        // passes.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible().get();
        settle(5);
        // Cleared after the home's start-up loads, so assertions count only requests made by the
        // tab selected next.
        server.clearRequests();
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav)).setSelectedItemId(id);
        // Gives the newly selected tab time to build its pager and start its first load.
        settle(2);
        return home;
    }

    /** The view of the pager's page i, or null while it is not built. */
    private static View page(MainActivity home, int i) {
        ViewPager pager = home.findViewById(R.id.pager);
        // instantiateItem returns the fragment already held for that position or creates one, and
        // finishUpdate commits the pending fragment transaction so the view can exist.
        Object item = pager.getAdapter().instantiateItem(pager, i);
        pager.getAdapter().finishUpdate(pager);
        // Any non-fragment item, or a fragment whose view is not yet created, yields null.
        return item instanceof Fragment ? ((Fragment) item).getView() : null;
    }

    /** The list row that holds the text. */
    private static View row(View page, String text) {
        // Fails with the missing text as message when nothing on the page shows it.
        View v = find(page, text);
        assertNotNull(text, v);
        // Climbs from the text up to the direct child of the RecyclerView, which is the row's
        // root; the text must sit inside a RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        // A row layout with an inner view whose id is row returns that view, otherwise the root;
        // the caller clicks whichever is returned.
        return v.findViewById(R.id.row) != null ? v.findViewById(R.id.row) : v;
    }

    private static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            // Titles are CharSequences, so they are compared with contentEquals rather than
            // equals.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search of the view tree, returning the first WebView found or null when there is
     * none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user scrolls to the end of the list and lets go. */
    private static void toTheBottom(RecyclerView list) {
        // Aims at the last adapter position; settle gives the smooth scroll time to finish and the
        // list's scroll listeners time to run.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(10);
    }

    /** Video rows in the list. */
    private static int count(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only items of view type 0 are counted as videos; every other view type in the
            // adapter is skipped.
            if (list.getAdapter().getItemViewType(i) == 0) {
                n++;
            }
        }
        return n;
    }
}
