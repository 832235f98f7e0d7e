/*
 * Shows news articles as swipeable pages, one NoticiaDetalleFragment per article, with left and
 * right arrow buttons, a banner ad and an "ITT" ad. onCreate reads the articles from the intent:
 * either a whole list with a starting position, or a single notified article whose list is later
 * extended on a background thread by cargarNoticiasFavoritos. The shared noticias list must stay
 * index-aligned with the pager pages, because the arrow logic and the page listener compare page
 * positions against its size. crearPageAdapter has to run before crearTabs, which needs both pager
 * and pagerAdapter.
 */
package ar.com.norravex.activities.noticias;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import ar.com.norravex.activities.core.adapter.SimpleFragmentInstancesPagerAdapter;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.ads.AdCallback;
import ar.com.norravex.ads.AdsFactory;
import ar.com.norravex.ads.AdsInterface;
import ar.com.norravex.core.AsyncCallBack;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.http.Result;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.ResultadoNoticias;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class NoticiaDetalleActivity extends AppCompatActivity implements AdCallback {

    /**
     * Backing list for the pages: entry i is shown on page i once crearTabs has run.
     */
    ArrayList<Noticia> noticias;
    private SimpleFragmentInstancesPagerAdapter pagerAdapter;
    private ViewPager pager;
    ImageView flechaIzquierda;
    ImageView flechaDerecha;
    /**
     * Starting page, from POSITION_BUNDLE, defaulting to 0.
     */
    private int noticiaPosition;
    private int noticiasMode = 1;
    /**
     * These flags record whether each arrow counts as shown, so appear and hide animations run
     * only when that state flips, not on every update.
     */
    private boolean flechaIzquierdaShown = false;
    private boolean flechaDerechaShown = false;
    /**
     * Banner ad; adsITT holds the ad built with type "ITT".
     */
    private AdsInterface ads;
    private AdsInterface adsITT;

    @Override
    protected void onResume() {
        super.onResume();
        if(ads != null) {
            ads.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setBackgroundDrawable(null);

        // The theme is set before setContentView so the layout inflates with the league's active
        // theme.
        setTheme(Liga.getInstance().getActiveTheme());

        this.setContentView(R.layout.activity_noticia_detalle_slider);
        this.flechaDerecha = findViewById(R.id.flecha_derecha);
        this.flechaDerecha.setOnClickListener(view -> {
            // Forward moves only while the current page is below the last index; with 3 articles
            // it stops at page 2.
            if (pager != null && noticias!=null && pager.getCurrentItem()<noticias.size()-1) {
                pager.setCurrentItem(pager.getCurrentItem()+1);
            }
        });
        this.flechaIzquierda = findViewById(R.id.flecha_izquierda);
        this.flechaIzquierda.setOnClickListener(view -> {
            if (pager != null && pager.getCurrentItem()>0) {
                pager.setCurrentItem(pager.getCurrentItem()-1);
            }
        });

        // The ITT builder is created before the branch because the notification path may call
        // autoShow on it before it is built.
        AdsFactory.Builder builderITT = new AdsFactory.Builder().activity(this).callbackActivity(this).adType("ITT");
        // Notification path: the list starts with just the notified article, and more are fetched
        // asynchronously.
        if (getIntent().getBooleanExtra("NOTIFICACION_BUNDLE", false)) {
            noticias = new ArrayList<>();
            Noticia noticia = (Noticia) getIntent().getSerializableExtra("NOTICIA_BUNDLE");
            // NOTICIAS_MANUAL decides both whether the ITT ad auto-shows and which analytics
            // action is logged.
            Boolean showITT = getIntent().getBooleanExtra("NOTICIAS_MANUAL", false);
            Bundle bundleAnalytics = new Bundle();
            if(showITT) {
                builderITT.autoShow();
                bundleAnalytics.putString("action", "OPEN_NEWS_NOTIFICATION_MANUAL");
            } else {
                bundleAnalytics.putString("action", "OPEN_NEWS_NOTIFICATION");
            }
            noticias.add(noticia);
            cargarNoticiasFavoritos(noticia);
            FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", bundleAnalytics);
        } else {
            // The list comes whole from the intent and may be null; the check below sends that
            // case to finishWithIntent.
            noticias = (ArrayList<Noticia>) getIntent().getSerializableExtra("NOTICIA_BUNDLE");
        }
        adsITT = builderITT.build();
        noticiaPosition = getIntent().getIntExtra("POSITION_BUNDLE",0);
        noticiasMode = getIntent().getIntExtra("NOTICIAS_TYPE_BUNDLE", NoticiasFragment.NOTICIAS_ALL);

        crearActionBar();
        // The adapter must exist before crearTabs adds fragments to it.
        crearPageAdapter();
        if (noticias != null && noticias.size() > 0) {
            crearTabs();
            iniciarFlechas();
            ads = new AdsFactory.Builder().activity(this).adType("BANNER").build();
            if(ads != null) {
                ads.show();
            }
        } else {
            // With no articles it only starts MainActivity on its NOTICIAS tab; this activity is
            // not finished here.
            finishWithIntent();
        }
    }

    /**
     * Fetches the favourite articles on the shared executor and, on success, appends them as pages
     * after the notified one, so the pager grows from one page to 1 + n pages.
     */
    private void cargarNoticiasFavoritos(Noticia noticia) {
        AsyncCallBack callback = new AsyncCallBack() {
            @Override
            public void onComplete(Result result) {
                if(result instanceof Result.Success) {
                    try {
                        // The callback runs on the executor thread, so list and pager changes are
                        // posted to the UI thread.
                        runOnUiThread(() -> {
                            noticias.clear();
                            // Clearing first lets crearTabs append only the fetched articles: the
                            // adapter already holds the notified article's page, and crearTabs
                            // never removes pages.
                            noticias.addAll((ArrayList<Noticia>) ((Result.Success) result).data);
                            crearTabs();
                            // The notified article is already the first page, so it goes back
                            // in front of the list to keep the list in step with the pages.
                            noticias.add(0, noticia);
                            iniciarFlechas();
                        });
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        };

        // The HTTP call blocks, so it runs off the main thread, where Android forbids network
        // access.
        Liga.getInstance().getThreadPoolExecutor().execute(() -> {
            try {
                ArrayList<Noticia> noticiasFav = new ArrayList<>();
                ResultadoNoticias resultado = HTTPService.INSTANCE.obtenerNoticiasFavoritos();
                if (resultado != null && resultado.getNoticias() != null) {
                    // The notified article is already the first page, so it is skipped here
                    for(Noticia noticiaFavorito : resultado.getNoticias()) {
                        // Duplicates are matched by URL, so a favourite with the same URL as the
                        // notified article is not shown twice.
                        if(noticia != null && noticia.getUrl().equals(noticiaFavorito.getUrl())) {
                            continue;
                        }
                        noticiasFav.add(noticiaFavorito);
                    }
                }
                // With no fetched result nothing is added: the notified article stays the only page.
                Result.Success successResult = new Result.Success(noticiasFav);
                // The shared list is replaced on the UI thread, just before the pages are built from it.
                callback.onComplete(successResult);
            } catch (Exception e) {
                // An error result is ignored by the callback, leaving the single notified page.
                callback.onComplete(new Result.Error(e));
            }
        });
    }

    /**
     * Sets each arrow's visibility from the current page and list size; for example, a single
     * article at page 0 hides both arrows. It is called after the pages are built, in onCreate and
     * after the favourites arrive.
     */
    private void iniciarFlechas() {
        if (noticias != null && noticias.size() > 0) {
            Animation apearAnimation = AnimationUtils.loadAnimation(this, R.anim.appear_delay);
            Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.hide_delay);
            // The right arrow shows only when a later page exists.
            if (pager != null && noticias != null && pager.getCurrentItem()<noticias.size()-1) {
                this.flechaDerecha.setVisibility(View.VISIBLE);
                if(!flechaDerechaShown) {
                    flechaDerecha.startAnimation(apearAnimation);
                    flechaDerechaShown = true;
                }
            } else {
                this.flechaDerecha.setVisibility(View.INVISIBLE);
                if(flechaDerechaShown) {
                    flechaDerecha.startAnimation(hideAnimation);
                    flechaDerechaShown = false;
                }
            }
            if (pager != null && pager.getCurrentItem() > 0) {
                this.flechaIzquierda.setVisibility(View.VISIBLE);
                if(!flechaIzquierdaShown) {
                    flechaIzquierda.startAnimation(apearAnimation);
                    flechaIzquierdaShown = true;
                }
            } else {
                this.flechaIzquierda.setVisibility(View.INVISIBLE);
                if(flechaIzquierdaShown) {
                    flechaIzquierda.startAnimation(hideAnimation);
                    flechaIzquierdaShown = false;
                }
            }
        }
    }

    private void crearPageAdapter() {
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new SimpleFragmentInstancesPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        Animation apearAnimation = AnimationUtils.loadAnimation(this, R.anim.appear_delay);
        Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.hide_delay);
        // Page changes update both arrows; the listener captures the two animations loaded once
        // here.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }
            @Override
            public void onPageSelected(int position) {
                // On page 0 only the left arrow is hidden; the right arrow keeps its current
                // state.
                if(position == 0) {
                    if (flechaIzquierda != null) {
                        flechaIzquierda.setVisibility(View.INVISIBLE);
                        if (flechaIzquierdaShown) {
                            flechaIzquierda.startAnimation(hideAnimation);
                            flechaIzquierdaShown = false;
                        }
                    }
                } else if(position > 0) {
                    if (flechaIzquierda != null) {
                        flechaIzquierda.setVisibility(View.VISIBLE);
                        if(!flechaIzquierdaShown) {
                            flechaIzquierda.startAnimation(apearAnimation);
                            flechaIzquierdaShown = true;
                        }
                    }
                    if (flechaDerecha != null) {
                        // Reaching the last index hides the right arrow, so the list size must
                        // match the page count here.
                        if(position == noticias.size() - 1) {
                            flechaDerecha.setVisibility(View.INVISIBLE);
                            if (flechaDerechaShown) {
                                flechaDerecha.startAnimation(hideAnimation);
                                flechaDerechaShown = false;
                            }
                        } else {
                            flechaDerecha.setVisibility(View.VISIBLE);
                            if (!flechaDerechaShown) {
                                flechaDerecha.startAnimation(apearAnimation);
                                flechaDerechaShown = true;
                            }
                        }
                    }
                }
                // Every page selection calls showOnBack and then reload on the ITT ad, posted
                // through the main thread handler.
                if (adsITT != null) {
                    Liga.getInstance().getMainThreadHandler().post(() -> {
                        adsITT.showOnBack();
                        adsITT.reload();
                    });
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Appends one fragment per article, each with its own Bundle under NOTICIA_BUNDLE; it does not
     * clear existing pages, which is why the favourites callback empties the list before calling
     * it.
     */
    private void crearTabs() {
        if (noticias.size() > 0) {
            Bundle data = new Bundle();
            data.putSerializable("NOTICIA_BUNDLE", noticias.get(0));
            pagerAdapter.addFragment(NoticiaDetalleFragment.class, data);
            for (int i = 1; i < noticias.size(); ++i) {
                data = new Bundle();
                data.putSerializable("NOTICIA_BUNDLE", noticias.get(i));
                pagerAdapter.addFragment(NoticiaDetalleFragment.class, data);
            }
            // Jumps to the starting page, then notifies the adapter of the added fragments.
            pager.setCurrentItem(noticiaPosition);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When no activity lies below this one in the task, as when it is opened from a
        // notification, MainActivity is started on the news tab so the user does not leave the
        // app.
        if (isTaskRoot()) {
            finishWithIntent();
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem itm = menu.add(R.string.menu_compartir).setIcon(R.drawable.ic_share);
        itm.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        itm.setOnMenuItemClickListener(item -> {
            // Share is delegated to the fragment of the current page, which relies on every page
            // being a NoticiaDetalleFragment.
            NoticiaDetalleFragment fragment = (NoticiaDetalleFragment)(pagerAdapter.getItem(pager.getCurrentItem()));
            fragment.compartirNoticia();
            return true;
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only starts MainActivity with TAB_SELECTED set to NOTICIAS; it does not finish this
     * activity.
     */
    private void finishWithIntent() {
        Intent intentMain = new Intent(this, MainActivity.class);
        intentMain.putExtra("TAB_SELECTED", "NOTICIAS");
        startActivity(intentMain);
    }

    private void crearActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // In the dark theme the toolbar's popup menu gets the dark popup style.
        if (Liga.getInstance().isDark()) {
            toolbar.setPopupTheme(R.style.PopupToolbarCustomDark);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is taken through the league's translated strings rather than plain
            // resources.
            actionBar.setTitle(Liga.getInstance().getStringTranslated(R.string.noticias_en_liga));
        }
    }

    @Override
    protected void onDestroy() {
        // Both ads are destroyed before the activity is torn down.
        if(adsITT != null) {
            adsITT.destroy();
        }
        if(ads != null) {
            ads.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While an ITT ad is showing, the banner is destroyed on pause; onResume shows it again.
        if(this.ads != null && Liga.getInstance().isShowingITT()) {
            this.ads.destroy();
        }
    }

    @Override
    public void done() {

    }

    @Override
    public void warn() {

    }

    @Override
    public void closeAd() {

    }

    @Override
    public void closeBanner() {
        // The field keeps the destroyed banner, so onResume calls show on it again.
        if(ads != null) {
            Log.d("PEPEPEP", "DESTROy BANNER");
            ads.destroy();
        }
    }

}
