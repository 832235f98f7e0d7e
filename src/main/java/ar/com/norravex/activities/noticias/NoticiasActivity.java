/*
 * Shows news in two swipeable tabs, all news and favorites, both backed by NoticiasFragment, with
 * a type code in each page's bundle. onCreate loads the interval values and reads an optional
 * Noticia from the launching intent before building the tabs, so the first tab can receive that
 * Noticia. The action bar adds an update-interval dialog that edits timeSelected. On accept it
 * saves the value to the Liga singleton and calls FCMClient off the main thread. Back and Up both
 * go through finishWithIntent, which returns to the tournament or matches screen depending on a
 * Liga setting.
 */
package ar.com.norravex.activities.noticias;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import ar.com.norravex.activities.configuracion.NoAdsActivity;
import ar.com.norravex.activities.configuracion.Preferencias;
import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.core.adapter.SimpleFragmentPagerAdapter;
import ar.com.norravex.activities.fixture.EncuentrosActivity;
import ar.com.norravex.activities.fixture.TorneoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.ViewPagerLiga;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Noticia;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class NoticiasActivity extends BaseActivity
{
    protected SimpleFragmentPagerAdapter pagerAdapter;
    protected ViewPagerLiga pager;
    private Noticia mNoticia;

    /**
     * Type codes stored under NOTICIAS_TYPE_BUNDLE so a NoticiasFragment knows which list it
     * serves; this activity uses ALL and FAVORITOS, PasesActivity uses PASES.
     */
    public static final int NOTICIAS_ALL = 1;

    public static final int NOTICIAS_FAVORITOS = 2;

    public static final int NOTICIAS_EQUIPO = 3;

    public static final int NOTICIAS_PASES = 4;

    /**
     * Bundle and extra keys: NOTICIA_BUNDLE is read from the launching intent and forwarded to the
     * first tab, and PasesActivity sets TORNEO_BUNDLE.
     */
    public static final String NOTICIAS_TYPE_BUNDLE = "NOTICIAS_TYPE_BUNDLE";

    public static final String NOTICIA_BUNDLE = "NOTICIA_BUNDLE";

    public static final String TORNEO_BUNDLE = "TORNEO_BUNDLE";

    public static final String NOTIFICACION_BUNDLE = "NOTIFICACION_BUNDLE";

    public static final String POSITION_BUNDLE = "POSITION_BUNDLE";

    /**
     * Pending interval chosen in the dialog; it starts at the stored interval and is written back
     * only when the dialog is accepted.
     */
    private int timeSelected;

    /**
     * Interval values, index-aligned with the newsUpdateInterval labels shown in the dialog;
     * filled in onCreate, so null before it runs.
     */
    private String[] updateTimes;

    /**
     * Seeds timeSelected from the stored interval so the dialog opens with the saved choice
     * checked.
     */
    public NoticiasActivity() {
        super();
        timeSelected = Liga.getInstance().getTiempoActualizacionesNews();
    }

    @Override
    public String getClassName() {
        return "NOTICIASACTIVITY";
    }

    /**
     * Picks one of two tabbed layouts according to the mediation flag of the Liga singleton.
     */
    @Override
    public int getContentView()
    {
        if (Liga.getInstance().isMopubMediation()) {
            return R.layout.toolbar_tab_layout;
        } else {
            return R.layout.toolbar_tab_layout_admob;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Clears the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);

        // Loaded here so getUpdateTimeArrayPosition has values to search once the options menu is
        // built.
        updateTimes = getResources().getStringArray(R.array.newsUpdateIntervalValues);

        //Tomamos la noticia de la actividad anterior (si existe) para pasarsela a los fragments.
        if (getIntent().hasExtra(NOTICIA_BUNDLE))
            mNoticia = (Noticia) getIntent().getSerializableExtra(NOTICIA_BUNDLE);

        // mNoticia must be read before crearTabs, which copies it into the first page's bundle;
        // when the extra is absent a null Noticia is stored.
        crearActionBar();
        crearTabs();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.todas_noticias);
        }
    }

    @Override
    protected void onResume() {
        // Rebuilds the activity when changeThemeFixture reports true; super.onResume still runs
        // for this instance.
        if(Liga.getInstance().changeThemeFixture()){
            recreate();
        }
        super.onResume();
    }

    private void crearTabs()
    {
        List<SimpleFragmentPagerAdapter.FragmentPage> pages = new ArrayList<>();

        //Todas las noticias
        Bundle bundle = new Bundle();
        // First page: every news item, plus the Noticia passed from the previous screen.
        bundle.putInt(NOTICIAS_TYPE_BUNDLE, NOTICIAS_ALL);
        bundle.putSerializable(NOTICIA_BUNDLE, mNoticia);

        pages.add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.todas_noticias_tab), NoticiasFragment.class, bundle));

        //Mis noticias
        Bundle bundle2 = new Bundle();
        // Second page: favorites only, with no Noticia attached.
        bundle2.putInt(NOTICIAS_TYPE_BUNDLE, NOTICIAS_FAVORITOS);
        pages.add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.mis_noticias_tab), NoticiasFragment.class, bundle2));

        pager = (ViewPagerLiga) findViewById(R.id.pager);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, android.R.color.white));
        tabLayout.setupWithViewPager(pager);

        // An intent with solapaNoticias set to true opens on the favorites tab. This runs after
        // setAdapter, so the pager already has that page.
        boolean solapaFavoritos = getIntent().getBooleanExtra("solapaNoticias", false);
        if (solapaFavoritos) {
            setearPagerEnNoticiasFavoritos();
        }
    }

    public boolean chargeDefaultRighFragment()
    {
        return false;
    }

    @Override
    public void onBackPressed()
    {
        finishWithIntent();
    }

    /**
     * Starts TorneoActivity or EncuentrosActivity depending on isEncuentrosHomeScreen, then
     * finishes this activity; used by both Back and Up.
     */
    private void finishWithIntent() {
        Intent i;
        if (!Liga.getInstance().isEncuentrosHomeScreen()) {
            i = new Intent(this, TorneoActivity.class);
        } else {
            // In the matches case the base back handling runs before the new activity is started.
            super.onBackPressed();
            i = new Intent(this, EncuentrosActivity.class);
        }

        // The target is asked to reuse an instance already in the task, and this activity finishes
        // after starting it in either branch.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithIntent();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    ///////  Instruimentacion del menu de la actionbar  ///////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The update button opens a single-choice dialog whose checked row comes from
        // getUpdateTimeArrayPosition.
        MenuItem notificationsBtn = menu.add(R.string.update_news).setIcon(R.drawable.ic_update_time);
        if (notificationsBtn != null) {
            MenuItemCompat.setShowAsAction(notificationsBtn, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            notificationsBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NoticiasActivity.this);
                    builder.setTitle(R.string.update_news)
                            .setCancelable(true)
                            .setSingleChoiceItems(R.array.newsUpdateInterval, getUpdateTimeArrayPosition(), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.d("updateTime - antes", String.valueOf(timeSelected));
                                    // Labels and values share indexes, so picking a row takes
                                    // updateTimes at that index; nothing is stored until the
                                    // positive button.
                                    timeSelected = Integer.parseInt(updateTimes[which]);
                                    Log.d("updateTime - despues", String.valueOf(timeSelected));
                                }
                            })
                            .setPositiveButton(R.string.accion_aceptar, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Saving the interval and calling FCMClient.sendToFCM run on a
                                    // background thread, after the dialog has closed.
                                    new AsyncTask<Boolean, Void, Void>() {
                                        protected Void doInBackground(Boolean... params) {
                                            Liga.getInstance().setTiempoActualizacionesNews(timeSelected);
                                            FCMClient.INSTANCE.sendToFCM();
                                            return null;
                                        }
                                    }.execute();
                                }
                            })
                            .setNegativeButton(R.string.accion_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancel restores timeSelected from the stored value,
                                    // discarding any row picked in the dialog.
                                    timeSelected = Liga.getInstance().getTiempoActualizacionesNews();
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();

                    // Returning false leaves the click unconsumed, so normal menu handling
                    // continues to onOptionsItemSelected.
                    return false;
                }
            });
        }

        MenuItem configuracionBtn = menu.add(R.string.configuracion_label);
        MenuItemCompat.setShowAsAction(configuracionBtn, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        configuracionBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(NoticiasActivity.this, Preferencias.class);
                // Settings and the no-ads screen both open with request code 1.
                startActivityForResult(intent, 1);
                return false;
            }
        });

        // The no-ads entry is added only when Liga reports IAB enabled.
        if(Liga.getInstance().isIABEnabled()) {
            MenuItem noAdsBtn = menu.add(R.string.noads_label);
            MenuItemCompat.setShowAsAction(noAdsBtn, MenuItemCompat.SHOW_AS_ACTION_NEVER);
            noAdsBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent intent = new Intent(NoticiasActivity.this, NoAdsActivity.class);
                    startActivityForResult(intent, 1);
                    return false;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Linear search for the value equal to timeSelected. With no match, or with updateTimes null
     * or empty, row 0 is checked; if timeSelected equals the third value, 2 is returned.
     */
    private int getUpdateTimeArrayPosition() {
        int retorno = 0;
        if (updateTimes != null && updateTimes.length > 0) {
            for (int i = 0; i < updateTimes.length; i++) {
                if (Integer.decode(updateTimes[i]) == timeSelected) {
                    retorno = i;
                    break;
                }
            }
        }
        return retorno;
    }

    /**
     * Guarded because pager is set only in crearTabs; index 1 is the favorites page, added second.
     */
    public void setearPagerEnNoticiasFavoritos() {
        if (pager != null)
            pager.setCurrentItem(1);
    }
}
