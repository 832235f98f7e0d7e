/*
 * Shows one match and keeps it current. onCreate takes the match from the intent, builds the
 * header, the tab pager and the floating options, and then asks for the stored copy. The base
 * screen's hooks then fetch the match on a worker thread (actualizarDatos), save it to the local
 * table and mark it loaded, and actualizarVista redraws. Every redraw goes through mostrarPartido:
 * the header, the tab list, each registered tab and the incidents filter. The match fields are
 * volatile, and each method reads them once into a local, because the worker thread replaces them
 * between redraws.
 */
package ar.com.norravex.activities.partido;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import ar.com.norravex.activities.core.UpdaterBaseActivity;
import ar.com.norravex.activities.core.adapter.SimpleFragmentStatePagerAdapter;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.activities.noticias.TwiterFragment;
import ar.com.norravex.activities.video.VideosFragment;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.http.FixtureRequests;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Match screen. The match arrives as the PARTIDO_BUNDLE_KEY extra and is kept fresh from GET
 * match/{id} while the screen is resumed and the match has not ended. Its tabs are the incidents,
 * the two line-ups, the statistics, the preview, the videos and the teams' Twitter, each shown
 * only when the match has data for it. Tabs register themselves in getFragments() and get every
 * new Partido through actualizar.
 */
public class PartidoActivity extends UpdaterBaseActivity {

    /**
     * Extra names for callers. The match must be a Serializable Partido; the tournament is a code
     * string.
     */
    public static final String PARTIDO_BUNDLE_KEY = "PARTIDO_BUNDLE_KEY";
    public static final String TORNEO_BUNDLE_KEY = "TORNEO_BUNDLE_KEY";

    /**
     * Static, so the incidents mode chosen on one match carries over to the next one opened.
     */
    private static int modoIncidencias = IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES;

    /**
     * The match on screen: the extra at first, then each answer of the server.
     */
    private volatile Partido partido;
    /**
     * The match as stored in the local table: the extra until the stored copy is read, then
     * every answer that is stored.
     */
    private volatile Partido partidoCache;
    /**
     * Set once the server has answered, so the stored copy no longer replaces what is shown.
     */
    private volatile boolean cargado = false;
    private String torneo;
    /**
     * Tabs keyed by an integer of their own, registered through getFragments. The map is emptied
     * whenever the tab list is rebuilt.
     */
    private final Map<Integer, PartidoFragmentInterface> fragments = new HashMap<>();
    /**
     * Lets the jump to the preview happen only on the first tab build, so later polls never move
     * the user away from a tab they picked.
     */
    private boolean tabInicialElegida = false;

    protected ViewPager pager;
    protected SimpleFragmentStatePagerAdapter pagerAdapter;
    /**
     * Its own field rather than BaseActivity's static tabLayout, which the next screen opened
     * (a team, say) replaces.
     */
    private TabLayout tabs;
    private FabOptions fabOptions;
    /** The URL of the match radio FabOptions was last built with, so a poll rebuilds it only for a new one. */
    private String radioUrl;
    /**
     * Set only when the menu was built for a match that has detail and has not finished;
     * mostrarIconoNotificar needs it to be non-null.
     */
    private MenuItem notificar;

    private ImageView escudoLocal;
    private ImageView escudoVisitante;
    private TextView equipoLocal;
    private TextView equipoVisitante;
    private TextView resultado;
    private TextView tiempo;
    private TextView televisa;
    private View estadioLayout;
    private TextView estadio;
    private View arbitroLayout;
    private TextView arbitro;

    @Override
    public int getContentView() {
        return R.layout.activity_partido_admob;
    }

    @Override
    public String getClassName() {
        return "PARTIDOACTIVITY";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, where restored tabs attach and ask for the match.
        partido = (Partido) getIntent().getSerializableExtra(PARTIDO_BUNDLE_KEY);
        // Both fields start as the same object, and actualizarTabs uses that identity to tell that
        // no stored copy has been found.
        partidoCache = partido;
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        // Without a match nothing below can run, so the home screen opens and this screen closes.
        // The return keeps the rest of onCreate from reading a null match.
        if (partido == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        torneo = getIntent().getStringExtra(TORNEO_BUNDLE_KEY);
        // When the tournament extra is missing, the match's own tournament is used for the action
        // bar title.
        if (StringUtils.isEmpty(torneo)) {
            torneo = partido.getTorneo();
        }

        crearActionBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(Config.INSTANCE.getDescripcionTorneo(torneo));
        }
        // The views and the pager must exist before the first fill below, which draws them from
        // the extra.
        crearHeader();
        crearPageAdapter();
        actualizarHeader();
        actualizarPaginas();

        crearFabOptions();

        // The stored copy, if any, shows while the first answer of the server is on its way.
        updateCache();
    }

    /**
     * The match's own radio wins over the configuration's; FabOptions makes that choice.
     */
    private void crearFabOptions() {
        // Null when the match has no radio.
        radioUrl = partido.getRadio() != null ? partido.getRadio().getUrl() : null;
        // A rebuild replaces the previous FabOptions with a new one bound to the current match.
        fabOptions = new FabOptions(this, partido, Config.INSTANCE.getRadio()) {
            @Override
            void cambiarModoIncidencias() {
                cambiarModo();
                // After the mode flips, only the incidents tabs are redrawn with the current
                // match.
                for (PartidoFragmentInterface fragment : fragments.values()) {
                    if (fragment instanceof IncidenciasFragment) {
                        fragment.actualizar(partido);
                    }
                }
            }
        };
    }

    private void crearHeader() {
        escudoLocal = findViewById(R.id.escudo_local);
        escudoVisitante = findViewById(R.id.escudo_visitante);
        equipoLocal = findViewById(R.id.equipo_local);
        equipoVisitante = findViewById(R.id.equipo_visitante);
        resultado = findViewById(R.id.hora_resultado);
        tiempo = findViewById(R.id.tiempo);
        televisa = findViewById(R.id.televisa);
        estadioLayout = findViewById(R.id.estadio_lay);
        estadio = findViewById(R.id.estadio);
        arbitroLayout = findViewById(R.id.arbitro_lay);
        arbitro = findViewById(R.id.arbitro);

        // The listeners read the field when tapped, so they open the teams of the latest match
        // rather than those of the match at creation.
        escudoLocal.setOnClickListener(v -> abrirEquipo(partido.getEquipoLocal()));
        escudoVisitante.setOnClickListener(v -> abrirEquipo(partido.getEquipoVisitante()));
    }

    private void abrirEquipo(String equipo) {
        Intent intent = new Intent(this, EquipoActivity.class);
        // The team reaches EquipoActivity as its code string.
        intent.putExtra(EquipoActivity.EQUIPO_BUNDLE_KEY, equipo);
        startActivity(intent);
    }

    private void crearPageAdapter() {
        pager = findViewById(R.id.pager);
        // The adapter starts with no pages; actualizarPaginas fills it.
        pagerAdapter = new SimpleFragmentStatePagerAdapter(getSupportFragmentManager(), new ArrayList<>());
        pager.setAdapter(pagerAdapter);
        tabs = findViewById(R.id.tablayout);
        // The tabs follow the pager's page titles, so rebuilding the pages also refreshes the
        // tabs.
        tabs.setupWithViewPager(pager);
    }

    /**
     * Score or kick-off time in the middle, match state under it, the TV channel of the user's
     * country until the end, and the stadium and referee rows when known.
     */
    private void actualizarHeader() {
        // Read once so that a swap by the worker thread cannot mix two matches in one header.
        Partido p = partido;
        // Without detail the header keeps what it already shows.
        if (p == null || p.getDetalle() == null) {
            return;
        }
        AppUtils.loadImageView(escudoLocal, p.getEquipoLocal(), R.drawable.escudo_default);
        AppUtils.loadImageView(escudoVisitante, p.getEquipoVisitante(), R.drawable.escudo_default);
        equipoLocal.setText(Config.INSTANCE.getEquipoDescripcion(p.getEquipoLocal()));
        equipoVisitante.setText(Config.INSTANCE.getEquipoDescripcion(p.getEquipoVisitante()));

        // A started match shows both results joined by a dash, for example "2 - 1". A match not
        // yet started shows its kick-off hour, and one without a date shows the detail text.
        if (p.isIniciado()) {
            resultado.setText(p.printResultadoLocal() + " - " + p.printResultadoVisitante());
        } else if (p.getDate() != null) {
            resultado.setText(AppUtils.getHora(p.getDate()));
        } else {
            resultado.setText(p.getDetalle());
        }

        // Priority order: game minute while live, then the final, suspended and postponed labels,
        // otherwise the date without the year. A match in none of these states keeps the previous
        // text.
        if (p.isVivo()) {
            tiempo.setText(AppUtils.transformTiempoJuego(p.getTiempo()));
        } else if (p.isFinalizado()) {
            tiempo.setText(Liga.getInstance().getStringTranslated(R.string.final_label));
        } else if (p.isSuspendido()) {
            tiempo.setText(Liga.getInstance().getStringTranslated(R.string.susp_partido_label));
        } else if (p.isPostergado()) {
            tiempo.setText(Liga.getInstance().getStringTranslated(R.string.postergado));
        } else if (p.getDate() != null) {
            tiempo.setText(AppUtils.getFechaSinAnio(p.getDate()));
        }

        // The channel shows only until the match ends and only when the user's country has one;
        // otherwise the row is hidden.
        String canal = p.isFinalizado() ? null : p.getCanalPais(Liga.getInstance().getUserCountry());
        televisa.setText(canal);
        televisa.setVisibility(StringUtils.isNotEmpty(canal) ? View.VISIBLE : View.GONE);

        // An empty or missing stadium or referee hides its whole row.
        estadio.setText(p.getEstadio());
        estadioLayout.setVisibility(StringUtils.isNotEmpty(p.getEstadio()) ? View.VISIBLE : View.GONE);
        arbitro.setText(p.getArbitro());
        arbitroLayout.setVisibility(StringUtils.isNotEmpty(p.getArbitro()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the tab list the match calls for, and replaces the pages only when that list
     * changed, for example when the line-ups or the videos arrive.
     */
    private void actualizarPaginas() {
        // Read once so the whole list is built from a single match even if the worker thread
        // replaces it.
        Partido p = partido;
        ArrayList<SimpleFragmentStatePagerAdapter.FragmentPage> paginas = new ArrayList<>();
        // Index of the preview tab, or -1 when the match has none.
        int tabPrevia = -1;

        // Incidents is always the first tab, so the list is never empty.
        paginas.add(new SimpleFragmentStatePagerAdapter.FragmentPage(
                Liga.getInstance().getStringTranslated(R.string.tab_incidencias), IncidenciasFragment.class, new Bundle()));
        // Line-ups add two tabs, home then away. Both use the same fragment class and are told
        // apart by FORMACION_LOCAL.
        if (p.tieneformaciones()) {
            Bundle local = new Bundle();
            local.putBoolean(FormacionFragment.FORMACION_LOCAL, true);
            paginas.add(new SimpleFragmentStatePagerAdapter.FragmentPage(
                    Liga.getInstance().getStringTranslated(R.string.tab_local), FormacionFragment.class, local));
            Bundle visitante = new Bundle();
            visitante.putBoolean(FormacionFragment.FORMACION_LOCAL, false);
            paginas.add(new SimpleFragmentStatePagerAdapter.FragmentPage(
                    Liga.getInstance().getStringTranslated(R.string.tab_visitante), FormacionFragment.class, visitante));
        }
        if (p.tieneEstadisticas()) {
            paginas.add(new SimpleFragmentStatePagerAdapter.FragmentPage(
                    Liga.getInstance().getStringTranslated(R.string.tab_estadisticas), EstadisticasFragment.class, new Bundle()));
        }
        // The preview shows for a preview text, a forecast, or a pending match that has detail.
        // tabPrevia is taken before the add, so with line-ups and statistics present it is 4
        // (incidents 0, home 1, away 2, statistics 3).
        if (p.getPrevia() != null || p.getPronostico() != null || (p.getDetalle() != null && p.isPendienteDeEmpezar())) {
            tabPrevia = paginas.size();
            paginas.add(new SimpleFragmentStatePagerAdapter.FragmentPage(
                    Liga.getInstance().getStringTranslated(R.string.tab_previa), PreviaFragment.class, new Bundle()));
        }
        // Videos need both the match's videos and videos enabled for the user's country.
        if (p.tieneVideos() && Config.INSTANCE.isVideoHabilitadoPais(Liga.getInstance().getUserCountry())) {
            Bundle videos = new Bundle();
            videos.putBoolean(VideosFragment.PARTIDO_BUNDLE, true);
            paginas.add(new SimpleFragmentStatePagerAdapter.FragmentPage(
                    Liga.getInstance().getStringTranslated(R.string.tab_videos), VideosFragment.class, videos));
        }
        // Twitter needs images turned on and a configured account for the match; the tab receives
        // both team codes.
        if (Liga.getInstance().isImagenesVisibles() && Config.INSTANCE.tieneTwitter(p)) {
            Bundle twitter = new Bundle();
            twitter.putString(TwiterFragment.EQUIPO, p.getEquipoLocal());
            twitter.putString(TwiterFragment.VISITA, p.getEquipoVisitante());
            paginas.add(new SimpleFragmentStatePagerAdapter.FragmentPage(
                    Liga.getInstance().getStringTranslated(R.string.tab_twitter), TwiterFragment.class, twitter));
        }

        // The lists are compared by title in order, so an unchanged list leaves the existing tabs
        // and their state untouched.
        if (!mismasPaginas(paginas, pagerAdapter.getPages())) {
            // Every page is rebuilt (POSITION_NONE), and the new tabs register themselves again.
            fragments.clear();
            pagerAdapter.getPages().clear();
            pagerAdapter.getPages().addAll(paginas);
            pagerAdapter.notifyDataSetChanged();
            // Every tab stays alive, so each one gets the updates.
            pager.setOffscreenPageLimit(Math.max(1, paginas.size() - 1));
            // Five pages give an offscreen limit of 4, which keeps all of them alive; one page
            // gives max(1, 0) = 1. Three tabs fit fixed, and four or more scroll.
            tabs.setTabMode(paginas.size() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        }

        // A match not yet started opens on its preview.
        if (!tabInicialElegida) {
            tabInicialElegida = true;
            // Only a match with detail that has not started opens on the preview; otherwise the
            // pager stays on incidents.
            if (tabPrevia >= 0 && p.getDetalle() != null && !p.isIniciado()) {
                pager.setCurrentItem(tabPrevia);
            }
        }
    }

    /**
     * The lists count as equal when they have the same titles in the same order. Arguments and
     * classes are not compared, so a tab whose title stays the same keeps its old arguments.
     */
    private boolean mismasPaginas(ArrayList<SimpleFragmentStatePagerAdapter.FragmentPage> nuevas,
                                  ArrayList<SimpleFragmentStatePagerAdapter.FragmentPage> actuales) {
        if (nuevas.size() != actuales.size()) {
            return false;
        }
        for (int i = 0; i < nuevas.size(); i++) {
            if (!nuevas.get(i).getTitle().equals(actuales.get(i).getTitle())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void actualizarDatosCache() {
        // Looks up the stored match by id. Only a copy that is found replaces partidoCache, so on
        // a miss it stays the same object as partido.
        Partido cache = (Partido) HTTPService.INSTANCE.obtenerPartidoCache(partido.getId());
        if (cache != null) {
            partidoCache = cache;
        }
    }

    /**
     * The stored copy replaces the extra only while the server has not answered, the extra has no
     * incidents (the fixture list sends none) and the stored copy is not behind it.
     */
    @Override
    protected void actualizarTabs() {
        // Both fields are read once. The check cache != actual fails while no stored copy was
        // found, since both fields start as the extra.
        Partido cache = partidoCache;
        Partido actual = partido;
        if (!cargado && cache != actual && actual.getIncidencias() == null && cache.getIncidencias() != null
                && cache.getDetalle() != null && actual.getDetalle() != null && !actual.tieneDetalleMasActualizadoQue(cache)) {
            // Example: the fixture list opens a match without incidents, and the table holds one
            // with incidents and a detail that is not older. The stored match is then shown until
            // the server answers.
            partido = cache;
            mostrarPartido();
        }
    }

    /**
     * Runs on a worker thread. A failed request leaves the match as it was.
     */
    @Override
    protected void actualizarDatos() {
        // Read once so that the request and the stored row use the same id.
        Partido actual = partido;
        if (actual != null && actual.getId() != null) {
            try {
                // Fetched through the app's balancer; a null answer changes nothing.
                Partido p = FixtureRequests.INSTANCE.getPartido(actual.getId(), Liga.getInstance().getBalancer());
                if (p != null) {
                    // The answer is stored as JSON under the match id, so the next time this match
                    // opens the table can show it before the server answers.
                    DBHelper.INSTANCE.setOrUpdatePartido(actual.getId(), GsonUtils.newInstance().toJson(p));
                    partidoCache = p;
                    partido = p;
                    // Set last, after both fields hold the new match, so a thread that reads
                    // cargado as true also sees the server's match.
                    cargado = true;
                }
            } catch (Exception e) {
                // Any failure is only reported; partido, partidoCache and cargado keep their
                // values.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    protected void actualizarVista() {
        mostrarPartido();
        Partido p = partido;
        // A radio that the server's answer brings, and the match passed in lacked, reaches the buttons.
        if (cargado && p.getRadio() != null && !TextUtils.equals(p.getRadio().getUrl(), radioUrl)) {
            crearFabOptions();
        }
        // A match that ended no longer changes, so polling stops until the next resume.
        if (cargado && p.getDetalle() != null && (p.isFinalizado() || p.isSuspendido())) {
            eliminarActualizador();
        }
    }

    private void mostrarPartido() {
        // An update that arrives after finish() is dropped, so the views of a closing screen are
        // not touched.
        if (isFinishing()) {
            return;
        }
        actualizarHeader();
        actualizarPaginas();
        // Iterates over a copy, so a tab that registers or leaves during its own update does not
        // break the loop. After a rebuild, only the tabs that registered again are updated.
        for (PartidoFragmentInterface fragment : new ArrayList<>(fragments.values())) {
            fragment.actualizar(partido);
        }
        enableIncidenciasDetalle();
    }

    public Partido getPartido() {
        return partido;
    }

    public Partido getPartidoCache() {
        return partidoCache;
    }

    /**
     * Returns the live map, not a copy: tabs add themselves to it, and mostrarPartido updates
     * every entry.
     */
    public Map<Integer, PartidoFragmentInterface> getFragments() {
        return fragments;
    }

    /**
     * Static, so tabs can read the mode without holding the activity.
     */
    public static int getModoIncidencias() {
        return modoIncidencias;
    }

    /**
     * Switches between principal and extended incidents and updates the filter icon.
     */
    public void cambiarModo() {
        // Two-way toggle: extended becomes principal, and any other value becomes extended.
        if (modoIncidencias == IncidenciasFragment.MODO_INCIDENCIAS_EXTENDIDAS) {
            modoIncidencias = IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES;
        } else {
            modoIncidencias = IncidenciasFragment.MODO_INCIDENCIAS_EXTENDIDAS;
        }
        if (fabOptions != null) {
            // Posted to the UI thread because it changes a view; the mode itself changes at once.
            runOnUiThread(() -> fabOptions.changeIconoIncidencias(modoIncidencias));
        }
    }

    /**
     * Called on the UI thread after every tab update: the incidents filter is offered only while
     * the match has extended incidents.
     */
    public void enableIncidenciasDetalle() {
        Partido p = partido;
        if (fabOptions != null && p != null) {
            if (p.tieneIncidenciasExtendidas()) {
                fabOptions.enableDetalle(this, false);
            } else {
                fabOptions.disableDetalle();
            }
        }
    }

    /**
     * The button here belongs to FabOptions (filter, radio, video), so the scroll-arrow handling
     * of the list tabs (FragmentBase) does not hide it.
     */
    @Override
    public void hideFab() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Partido p = partido;
        // The notification item appears only for a match that has detail and has not finished,
        // judged on the match shown when the menu is built.
        if (p != null && p.getDetalle() != null && !p.isFinalizado()) {
            notificar = menu.add(Liga.getInstance().getStringTranslated(R.string.menu_notificacion));
            notificar.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            mostrarIconoNotificar();
            notificar.setOnMenuItemClickListener(menuItem -> {
                // The click reads the latest match and toggles its single-match notification:
                // removed if present, added if absent.
                Partido actual = partido;
                if (Liga.getInstance().isPartidoUnicoNotificable(actual.getEquipoLocal(), actual.getEquipoVisitante())) {
                    Liga.getInstance().removePartidooNotificable(actual);
                } else {
                    Liga.getInstance().addPartidoNotificables(actual);
                }
                FCMClient.INSTANCE.pending();
                // Redrawn so the icon shows the new state at once.
                mostrarIconoNotificar();
                return true;
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void mostrarIconoNotificar() {
        Partido p = partido;
        // The dark theme changes only the "on" icon; the "off" icon is the same in both themes.
        if (Liga.getInstance().isPartidoUnicoNotificable(p.getEquipoLocal(), p.getEquipoVisitante())) {
            notificar.setIcon(Liga.getInstance().isDark() ? R.drawable.alarm_one_ab_on_dark : R.drawable.alarm_one_ab_on);
        } else {
            notificar.setIcon(R.drawable.alarm_ab_off);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves as back, including the jump to the home screen when
        // this screen is alone in its task.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification or a link, the match is alone in its task, so back goes to
        // the home screen instead of leaving the app.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The radio client is bound through this activity; the service keeps playing.
        Liga.getInstance().eliminarServicioRadio();
        super.onDestroy();
    }
}
