/*
 * Builds the team screen: a header with crest, name, flag and coach, a ViewPager of tabs,
 * action-bar toggles for favorite and notifications, and a spinner that filters the season by
 * tournament. onCreate reads the team code from the intent, creates the pager before the tabs, and
 * then fills the header and spinner. The campaign tab is added at once; news, videos and squad
 * tabs come later from AgregarTabs. CampaniaFragment reads torneoElegido and pushes the tournament
 * list through actualizarDropDown. Toggles write to DBHelper on background threads and set
 * sincronizarUsuario so onPause sends to FCM.
 */
package ar.com.norravex.activities.equipo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.core.adapter.SimpleFragmentStatePagerAdapter;
import ar.com.norravex.activities.fixture.FragmentActionInterface;
import ar.com.norravex.activities.noticias.NoticiasFragment;
import ar.com.norravex.activities.partido.FormacionEquipoFragment;
import ar.com.norravex.activities.video.VideosFragment;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoNoticias;
import ar.com.norravex.servicios.dto.ResultadoVideos;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The Class EquipoActivity.
 */
public class EquipoActivity extends BaseActivity {

    /**
     * Intent extra holding the team code; onCreate throws if the intent carries no extras at all.
     */
    public static final String EQUIPO_BUNDLE_KEY = "EQUIPO_BUNDLE_KEY";
    /**
     * The pager adapter.
     */
    protected SimpleFragmentStatePagerAdapter pagerAdapter;
    Spinner spinner;
    /**
     * True when a Twitter tab sits at position 0, which moves the campaign tab to position 1.
     */
    boolean tieneTwitter = false;

    /**
     * Tournament picked in the spinner; null means no filter, which position 0 selects.
     */
    String torneoElegido;
    /**
     * Spinner entries; starts as one placeholder label and is later replaced by the list
     * CampaniaFragment supplies, whose position 0 is always treated as no filter.
     */
    List<String> torneos;
    protected ArrayAdapter<String> dropdownAdapter;
    protected ViewPager pager;
    /**
     * Swallows the first onItemSelected call, which the Spinner delivers for its initial selection
     * rather than a user choice.
     */
    boolean primerIngresoDrop = true;
    /**
     * Lets actualizarDropDown act only once; later pushes from reloads are ignored.
     */
    boolean dropDownActualizado = false;
    private MenuItem notificar;

    private MenuItem favorito;

    /**
     * The team code. AgregarTabs copies it when it is created.
     */
    private String equipo;

    ImageView escudoView;
    ImageView paisView;
    TextView equipoView;
    TextView directorTecnicoView;

    /**
     * Set when a favorite or notification is added and never cleared, so every later onPause
     * resends to FCM.
     */
    boolean sincronizarUsuario;

    @Override
    public int getContentView() {
        return R.layout.activity_equipo_admob;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        // A missing key leaves the team code null rather than throwing.
        equipo = Objects.requireNonNull(getIntent().getExtras()).getString(EQUIPO_BUNDLE_KEY);

        escudoView = (ImageView) findViewById(R.id.escudo);
        paisView = (ImageView) findViewById(R.id.pais);
        equipoView = (TextView) findViewById(R.id.equipo);
        directorTecnicoView = (TextView) findViewById(R.id.director_tecnico);

        crearActionBar();

        // crearPageAdapter must come first, because crearTabs adds pages to pagerAdapter and moves
        // pager.
        crearPageAdapter();
        crearTabs();

        actualizarHeader();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(Liga.getInstance().getStringTranslated(R.string.campania_label));
        }

        Bundle params = new Bundle();
        params.putString("action", "OPEN");
        if (StringUtils.isNotEmpty(equipo)) {
            params.putString("sub_action", equipo.toUpperCase());
        }
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", params);

        // The spinner is created after crearTabs, so the page change fired there finds spinner
        // null and does nothing; crearSpinner makes it visible itself.
        crearSpinner();


        // instantiateItem returns the fragment already shown at the current position; a page that
        // does not implement FragmentActionInterface throws, and that is swallowed.
        setFabListener(v -> {
            if (pagerAdapter == null || pager == null) {
                return;
            }

            try {
                FragmentActionInterface item = (FragmentActionInterface) pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
                if (item != null) {
                    item.scroll();
                }
            } catch (Exception e) {
                return;
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; close this activity.
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Both items start with off icons; the block at the end of this method sets them from the
        // stored state.
        this.favorito = menu.add(Liga.getInstance().getStringTranslated(R.string.menu_notificacion)).setIcon(R.drawable.heart_ab_off);

        notificar = menu.add(Liga.getInstance().getStringTranslated(R.string.menu_notificacion)).setIcon(R.drawable.alarm_ab_off);
        if (notificar != null){
            notificar.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            notificar.setOnMenuItemClickListener(menuitem -> {

                // The icon is flipped from the state before the background write, so it already
                // shows the new state.
                runOnUiThread(() -> {
                    // Change icon immediately
                    if (Liga.getInstance().isEquipoNotificable(equipo)) {
                        notificar.setIcon(R.drawable.alarm_ab_off);
                    } else {
                        if (Liga.getInstance().isDark()) {
                            notificar.setIcon(R.drawable.alarm_ab_on_dark);
                        } else {
                            notificar.setIcon(R.drawable.alarm_ab_on);
                        }
                    }
                });


                // The database write runs off the main thread, and the notifiable-team list in
                // Liga is cleared after it.
                new Thread(() -> {

                    if (Liga.getInstance().isEquipoNotificable(equipo)) {

                        Bundle params = new Bundle();
                        params.putString("action", "DEL_TEAM_SCREEN");
                        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", params);

                        DBHelper.INSTANCE.removeEquipoNotificacion(equipo);
                    } else {

                        Bundle params = new Bundle();
                        params.putString("action", "ADD_TEAM_SCREEN");
                        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", params);

                        DBHelper.INSTANCE.setEquipoNotificacion(equipo);
                        sincronizarUsuario = true;
                    }

                    Liga.getInstance().clearEquiposNotificables();
                }).start();
                FCMClient.INSTANCE.pending();
                // Returning false leaves the click unconsumed, so normal menu dispatch continues.
                return false;
            });
        }

        if (favorito != null) {
            favorito.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            favorito.setOnMenuItemClickListener(menuitem -> {

                runOnUiThread(() -> {
                    // Change icon immediately
                    if (Liga.getInstance().isEquipoFavorito(equipo)) {
                        favorito.setIcon(R.drawable.heart_ab_off);
                    } else {

                        // Adding a favorite also enables notifications (see the write below), so
                        // the alarm icon is switched on too; removing a favorite leaves it as is.
                        if (notificar != null){
                            if (Liga.getInstance().isDark()) {
                                notificar.setIcon(R.drawable.alarm_ab_on_dark);
                            } else {
                                notificar.setIcon(R.drawable.alarm_ab_on);
                            }
                        }
                        if (Liga.getInstance().isDark()) {
                            favorito.setIcon(R.drawable.heart_ab_on_dark);
                        } else {
                            favorito.setIcon(R.drawable.heart_ab_on);
                        }

                    }
                });


                new Thread(() -> {
                    if (Liga.getInstance().isEquipoFavorito(equipo)) {

                        Bundle params = new Bundle();
                        params.putString("action", "DEL_TEAM_SCREEN");
                        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", params);

                        DBHelper.INSTANCE.removeEquipoFavorito(equipo);
                    } else {

                        Bundle params = new Bundle();
                        params.putString("action", "ADD_TEAM_SCREEN");
                        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", params);

                        // A new favorite is always made notifiable as well, while removal only
                        // drops the favorite.
                        DBHelper.INSTANCE.setEquipoFavorito(equipo);
                        DBHelper.INSTANCE.setEquipoNotificacion(equipo);
                        sincronizarUsuario = true;
                    }

                    Liga.getInstance().clearEquiposFavoritos();
                    Liga.getInstance().clearEquiposNotificables();
                }).start();
                FCMClient.INSTANCE.pending();
                return false;
            });

            // Sets both icons from the stored state each time the menu is built.
            runOnUiThread(() -> {

                if (Liga.getInstance().isEquipoFavorito(equipo)) {

                    if (Liga.getInstance().isDark()) {
                        favorito.setIcon(R.drawable.heart_ab_on_dark);
                    } else {
                        favorito.setIcon(R.drawable.heart_ab_on);
                    }

                } else {
                    favorito.setIcon(R.drawable.heart_ab_off);
                }

                if (Liga.getInstance().isEquipoNotificable(equipo)) {

                    if (Liga.getInstance().isDark()) {
                        notificar.setIcon(R.drawable.alarm_ab_on_dark);
                    } else {
                        notificar.setIcon(R.drawable.alarm_ab_on);
                    }

                } else {
                    notificar.setIcon(R.drawable.alarm_ab_off);
                }
            });
        }


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Crear page adapter.
     */
    private void crearPageAdapter() {
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new SimpleFragmentStatePagerAdapter(getSupportFragmentManager(), new ArrayList<>());
        pager.setAdapter(pagerAdapter);
        // With at most five tabs (Twitter, campaign, news, videos, squad), a limit of 4 keeps
        // every page alive from any position.
        pager.setOffscreenPageLimit(4);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {

                // The spinner replaces the title only on the campaign tab: position 1 with
                // Twitter, 0 without.
                if (spinner != null && ((tieneTwitter && position == 1) || (!tieneTwitter && position == 0))) {
                    runOnUiThread(() -> {
                        spinner.setVisibility(View.VISIBLE);
                        if (getSupportActionBar() != null){
                            getSupportActionBar().setDisplayShowTitleEnabled(false);
                        }
                    });
                } else if (spinner != null) {
                    runOnUiThread(() -> {
                        spinner.setVisibility(View.GONE);
                        ActionBar actionBar = getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setDisplayShowTitleEnabled(true);
                        }
                    });
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Do nothing
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Crear tabs.
     */
    private void crearTabs() {
        Bundle bundle = new Bundle();
        bundle.putString("EQUIPO_BUNDLE", equipo);
        bundle.putInt("NOTICIAS_TYPE_BUNDLE", NoticiasFragment.NOTICIAS_EQUIPO);
        // The Twitter tab needs images visible, API mode and a non-empty query; getTwitterQuery is
        // preferred and getTwitterEquipooQuery is the fallback.
        if (Liga.getInstance().isImagenesVisibles() && Config.INSTANCE.isApi() &&
                (StringUtils.isNotEmpty(Config.INSTANCE.getTwitterQuery(equipo)) ||
                        StringUtils.isNotEmpty(Config.INSTANCE.getTwitterEquipooQuery(equipo)))) {
            String query = Config.INSTANCE.getTwitterQuery(equipo);
            if (StringUtils.isEmpty(query)) {
                query = Config.INSTANCE.getTwitterEquipooQuery(equipo);
            }
            Bundle twitterbundle = new Bundle();
            twitterbundle.putString(TwitterTimelineFragment.QUERY_BUNDLE, query);
            pagerAdapter.getPages().add(
                    new SimpleFragmentStatePagerAdapter.FragmentPage(
                            Liga.getInstance().getStringTranslated(R.string.tab_twitter),
                            TwitterTimelineFragment.class, twitterbundle));
            tieneTwitter = true;
        }

        pagerAdapter.getPages().add(
                new SimpleFragmentStatePagerAdapter.FragmentPage(
                        Liga.getInstance().getStringTranslated(R.string.tab_campania),
                        CampaniaFragment.class, bundle));

        // Noticias, Videos and Plantel are appended later by AgregarTabs, after this method returns.
        new AgregarTabs(this).execute();

        // With Twitter first, the campaign tab is made the starting page.
        if (tieneTwitter) {
            pager.setCurrentItem(1);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Tells the pager and the linked tabs about the pages just added.
        pagerAdapter.notifyDataSetChanged();

    }

    private void actualizarHeader() {

        AppUtils.loadImageView(escudoView, equipo, R.drawable.escudo_default);

        equipoView.setText(Config.INSTANCE.getEquipoDescripcion(equipo));

        String pais = Config.INSTANCE.getEquipoPais(equipo);

        // The country "xx" hides the flag instead of loading one.
        if ("xx".equals(pais)) {
            paisView.setVisibility(View.GONE);
        } else {
            AppUtils.loadImageViewNoCheckVisibles(paisView, pais, R.drawable.flag_default);
            paisView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Sends on every pause once any toggle has added something.
        if (sincronizarUsuario) {
            FCMClient.INSTANCE.sendToFCM();
        }
    }

    /**
     * Posts to the UI thread, so callers on background threads can use it.
     */
    public void setNombreDT(String nombreDT) {
        runOnUiThread(() -> directorTecnicoView.setText(Liga.getInstance().getContext().getString(R.string.director_tecnico_equipos, nombreDT)));
    }

    private void crearSpinner() {
        spinner = (Spinner) findViewById(R.id.spinner);

        // A single placeholder entry until CampaniaFragment supplies the real tournaments.
        torneos = new ArrayList<>();
        torneos.add(Liga.getInstance().getStringTranslated(R.string.suggestion_torneos_group));
        dropdownAdapter = AppUtils.crearDropdownAdapter(torneos, getSupportActionBar(), Liga.getInstance().getStringTranslated(R.string.campania_label));
        // crearDropdownAdapter may return null, and then the spinner is left unwired.
        if (dropdownAdapter != null && spinner != null) {

            dropdownAdapter.setDropDownViewResource(R.layout.spinner_item_material);
            // The dark layout overrides the light one set just before.
            if (Liga.getInstance().isDark()) {
                dropdownAdapter.setDropDownViewResource(R.layout.spinner_item_material_dark);
            }

            runOnUiThread(() -> {
                spinner.setAdapter(dropdownAdapter);
                spinner.setVisibility(View.VISIBLE);
            });

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    Log.d("SPINNER", "onItemSelected");

                    if (primerIngresoDrop) {
                        primerIngresoDrop = false;
                        return;
                    }

                    String temporada = null;

                    // Position 0 means all tournaments, so temporada stays null.
                    if (position > 0) {
                        temporada = torneos.get(position);
                    }

                    // Reloads only on a real change: with "A" chosen, picking position 0 sets null
                    // and reloads unfiltered, while picking "A" again does nothing.
                    if (!primerIngresoDrop && pagerAdapter != null &&
                            pager != null &&
                            (temporada == null || !temporada.equals(torneoElegido))) {

                        torneoElegido = temporada;
                        try {
                            // Assumes the current page is the campaign tab, which is the only page
                            // where the spinner is visible; any other page throws and is ignored.
                            CampaniaFragment item = (CampaniaFragment) pagerAdapter.instantiateItem(pager, pager.getCurrentItem());

                            if (item != null) {
                                item.actualizarMostrandoSwipe();
                            }
                        } catch (Exception fve) {
                            // Do nothing
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    Log.d("SPINNER", "onNothingSelected");
                }

            });
        }
    }

    /**
     * Called from CampaniaFragment.transformarDatos, possibly off the UI thread, hence setAdapter
     * is posted; the new list replaces torneos, so later positions index into it.
     */
    public void actualizarDropDown(ArrayList<String> torneosDrop) {

        if (!dropDownActualizado) {
            dropDownActualizado = true;
            torneos = torneosDrop;
            dropdownAdapter = AppUtils.crearDropdownAdapter(torneos, getSupportActionBar(), Liga.getInstance().getStringTranslated(R.string.campania_label));
            if (dropdownAdapter != null && spinner != null) {
                dropdownAdapter.setDropDownViewResource(R.layout.spinner_item_material);
                if (Liga.getInstance().isDark()) {
                    dropdownAdapter.setDropDownViewResource(R.layout.spinner_item_material_dark);
                }

                runOnUiThread(() -> {
                    spinner.setAdapter(dropdownAdapter);
                });
            }
        }

    }

    public String getTorneoElegido() {
        return torneoElegido;
    }

    @Override
    public String getClassName() {
        return "EQUIPOACTIVITY";
    }

    /**
     * Fetches the team's news and videos in the background to decide which tabs to add. It holds
     * the activity only weakly, so the task does not keep a closed screen alive, and it copies the
     * team code at construction.
     */
    private static class AgregarTabs extends AsyncTask<Void, Void, List<Resultado>> {

        private WeakReference<EquipoActivity> activityReference;
        private final String equipo;

        public AgregarTabs(EquipoActivity activity) {
            activityReference = new WeakReference<EquipoActivity>(activity);
            equipo = activity.equipo;
        }

        @Override
        protected List<Resultado> doInBackground(Void... params) {
            // The order is fixed: news at 0 when present, videos after them. With only videos the
            // list is [videos]; with both it is [news, videos].
            List<Resultado> cachedResultados = new ArrayList<>();
            try {
                ResultadoNoticias noticiasCache = HTTPService.INSTANCE.obtenerNoticiasEquipo(equipo);
                Resultado videosCache = HTTPService.INSTANCE.obtenerVideosEquipo(equipo);


                if (noticiasCache != null && noticiasCache.tieneNoticias()) {
                    cachedResultados.add(0, noticiasCache);
                }

                if (videosCache != null && ((ResultadoVideos) videosCache).tieneVideos()) {
                    if (cachedResultados.size() == 0) {
                        cachedResultados.add(0, videosCache);
                    } else {
                        cachedResultados.add(1, videosCache);
                    }
                }
            } catch (Exception e) {
                // Both fetches happen before any add, so if either throws the list stays empty and
                // only the squad tab is added.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return cachedResultados;
        }

        @Override
        protected void onPostExecute(List<Resultado> cachedResultados) {
            EquipoActivity activity = activityReference.get();
            // Nothing is added once the activity is gone, finishing or destroyed.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            SimpleFragmentStatePagerAdapter pagerAdapter = activity.pagerAdapter;
            Bundle bundle = new Bundle();
            bundle.putString("EQUIPO_BUNDLE", equipo);
            bundle.putInt("NOTICIAS_TYPE_BUNDLE", NoticiasFragment.NOTICIAS_EQUIPO);

            // News, when present, are entry 0 and videos, when present, the last entry.
            if (cachedResultados.size() > 0 && cachedResultados.get(0) instanceof ResultadoNoticias) {
                pagerAdapter.getPages().add(new SimpleFragmentStatePagerAdapter.FragmentPage(
                        Liga.getInstance().getStringTranslated(R.string.tab_noticias),
                        NoticiasFragment.class, bundle));
            }

            if (cachedResultados.size() > 0 && cachedResultados.get(cachedResultados.size() - 1) instanceof ResultadoVideos) {
                pagerAdapter.getPages().add(new SimpleFragmentStatePagerAdapter.FragmentPage(
                        Liga.getInstance().getStringTranslated(R.string.tab_videos),
                        VideosFragment.class, bundle));
            }

            pagerAdapter.getPages().add(new SimpleFragmentStatePagerAdapter.FragmentPage(
                    Liga.getInstance().getStringTranslated(R.string.tab_plantel),
                    FormacionEquipoFragment.class, bundle));

            pagerAdapter.notifyDataSetChanged();

            // More than three tabs scroll: for example campaign, news, videos and squad make 4,
            // which is scrollable; the tabs are fixed otherwise.
            if (pagerAdapter.getCount() > 3) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }
    }

}
