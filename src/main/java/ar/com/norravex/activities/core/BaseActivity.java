/*
 * Base for the app's screens: it applies the active theme, inflates the layout that the subclass
 * supplies, sets up the banner ad and the floating button, and may show an update dialog.
 * Subclasses that call crearActionBar get a toolbar and, when their layout has a drawer, a
 * navigation menu built by DrawerFactory. The lifecycle overrides keep the shared singletons in
 * step: onResume refreshes config, billing, the drawer and ad visibility, and onDestroy releases
 * ads, billing and, for the task root, the database. The floating-button helpers post their
 * changes to the UI thread, so background code may call them.
 */
package ar.com.norravex.activities.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import ar.com.norravex.activities.fixture.TorneoActivity;
import ar.com.norravex.ads.AdsFactory;
import ar.com.norravex.ads.AdsInterface;
import ar.com.norravex.core.BillingHelper;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class BaseActivity extends AppCompatActivity {

    protected AdsInterface ads;
    protected AdsInterface adsITT;
    /**
     * Static, so it is shared by all screens, and each onCreate overwrites it with that subclass's
     * getClassName().
     */
    protected static String TAG;
    protected DrawerLayout drawer;
    private ActionBarDrawerToggle mDrawerToggle;
    protected Toolbar toolbar;
    protected static TabLayout tabLayout;

    private FloatingActionButton fab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before the content view is inflated, or
        // the views are created with the default theme.
        setTheme(Liga.getInstance().getActiveTheme());
        // The autofill flag exists only from API 27, so older devices skip it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O_MR1){
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TAG = getClassName();
        ads = new AdsFactory.Builder().activity(this).adType("BANNER").build();
        // Looked up after setContentView; if the subclass layout has no R.id.fab, this is null and
        // every fab helper below does nothing.
        fab = findViewById(R.id.fab);
        if (Liga.getInstance().isDark()) {
            setFabImage(R.drawable.plus_dark);
        } else {
            setFabImage(R.drawable.plus);
        }
        mostrarPopupActualizacion();
        // The preference defaults to true, so this work runs only once TOUR_ENABLED has been
        // explicitly stored as false.
        if (!Liga.getInstance().getBooleanPreferenceDefaultTrue("TOUR_ENABLED")) {
            // tratarPendientesTopic runs off the main thread so it does not block activity
            // creation.
            new Thread(() -> {
                Liga.getInstance().tratarPendientesTopic();
            }).start();
            AppUtils.logIngresoDiarioYcheckfcmid();
        }
    }

    public abstract String  getClassName();
    public abstract int getContentView();
    public void loadFailed(){

    }

    /**
     * Stores the tournament code in Liga before TorneoActivity starts, because the code is handed
     * over through that singleton and not through the intent. The current screen is closed unless
     * matches are the home screen, so in that mode the user can go back to it.
     */
    public void abrirTorneo(String codigoTorneo){
        Intent intent = new Intent(getApplicationContext(), TorneoActivity.class);
        Liga.getInstance().setTorneoAPreparar(codigoTorneo);
        startActivityForResult(intent, 1);
        if(!Liga.getInstance().isEncuentrosHomeScreen()){
            finish();
        }
    }

    public void cerrarNavigationDrawer() {
        if (drawer != null && drawer.isDrawerVisible(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Gives the drawer toggle first claim on the home/up button when one is set; otherwise the
        // normal menu handling applies.
        if ((mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item))) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shown only when Liga reports that an update is required. If the app runs under a different
     * package, the dialog switches to the "new app" texts and cannot be dismissed, and its button
     * also closes this activity before opening the store page for
     * AppUtils.getAppPackageForUpdate().
     */
    private void mostrarPopupActualizacion() {
        if (Liga.getInstance().mustUpdate()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String title = Liga.getInstance().getStringTranslated(R.string.actualiza_titulo);
            String text = Liga.getInstance().getStringTranslated(R.string.actualiza_texto);
            int buttonText = R.string.actualiza_boton;
            boolean cancelable = true;
            if (AppUtils.isDistintoAppPackage()){
                title = Liga.getInstance().getStringTranslated(R.string.actualiza_titulo_nueva_app);
                text = Liga.getInstance().getStringTranslated(R.string.actualiza_texto_nueva_app);
                buttonText = R.string.actualiza_boton_nueva_app;
                cancelable= false;
            }
            builder.setTitle(title)
                    .setMessage(text)
                    .setCancelable(cancelable)
                    .setPositiveButton(buttonText, (dialog, id) -> {
                        try {
                            if (AppUtils.isDistintoAppPackage()) {
                                finish();
                            }
                            // Any failure to open the store link, such as no app handling the
                            // market scheme, is caught and ignored, so the dialog simply closes.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppUtils.getAppPackageForUpdate()))
                            );
                        } catch (Exception e) {
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Requires R.id.toolbar in the layout, since the toolbar is used without a null check; the
     * drawer is optional and is wired only when R.id.drawer_layout exists.
     */
    protected void crearActionBar() {
        toolbar = findViewById(R.id.toolbar);
        if (Liga.getInstance().isDark()) {
            toolbar.setPopupTheme(R.style.PopupToolbarCustomDark);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            createNavigationDrawer();
        }
    }

    /**
     * Builds the menu only if the layout has a NavigationView. The toggle is synced so that the
     * hamburger icon matches the drawer state. Only the task root reports drawerCreado to Liga.
     */
    protected void createNavigationDrawer() {
        NavigationView navigationView = findViewById(R.id.navigation_view);
        if (navigationView != null) {
            callDrawerFactory(navigationView);
            new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name).syncState();
            if(isTaskRoot()) {
                Liga.getInstance().drawerCreado();
            }
        }
    }

    /**
     * Overridable so that a subclass can build the menu differently; the null callback means the
     * default menu has no search switch item.
     */
    protected void callDrawerFactory(NavigationView navigationView){
        DrawerFactory.create(navigationView, drawer, this, null).build();
    }

    @Override
    protected void onResume() {
        // Config and billing are re-initialised on every resume, before the drawer is rebuilt,
        // because the drawer menu reads from Config.
        Config.INSTANCE.init();
        Liga.getInstance().initializeBillingHelper();
        try {
            // A failure while rebuilding the drawer is sent to Crashlytics and does not stop the
            // rest of onResume.
            if (Liga.getInstance().isRecargarDrawer()) {
                createNavigationDrawer();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The banner is hidden for subscribers and while an interstitial is showing.
        if (ads != null && (Liga.getInstance().isSuscripcionActiva() || Liga.getInstance().isShowingITT())) {
            ads.hide();
        }
        Liga.getInstance().checkUserCountry();
        FCMClient.INSTANCE.sendToFCM();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (ads != null) {
            try {
                ads.destroy();
            } catch (Exception e) {

            }
        }
        // Only the root activity of the task closes the shared database, so screens finishing
        // above it leave it open.
        if(isTaskRoot()) {
            DBHelper.INSTANCE.finalizar();
        }
        BillingHelper billingHelper = Liga.getInstance().getBillingHelper();
        if(billingHelper!=null){
            billingHelper.destroyBilling();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back navigation runs first, then the drawer is closed, and non-subscribers may then
        // see the back-press ad.
        super.onBackPressed();
        cerrarNavigationDrawer();
        if (ads != null && !Liga.getInstance().isSuscripcionActiva()) {
            ads.showOnBack();

        }
    }

    public void loadAd() {
        if (ads != null && !Liga.getInstance().isSuscripcionActiva()) {
            ads.show();
        }
    }

    public void showFab() {
        if (fab != null) {
            runOnUiThread(() -> {
                fab.show();
            });
        }
    }

    public void hideFab() {
        // isShown is checked on the calling thread, before the hide is posted to the UI thread.
        if (fab != null && fab.isShown()) {
            runOnUiThread(() -> {
                fab.hide();
            });
        }
    }

    public void setFabImage(int imageResId) {
        if (fab != null) {
            runOnUiThread(() -> {
                fab.setImageResource(imageResId);
            });
        }
    }

    public void setFabListener(View.OnClickListener listener) {
        if (fab != null) {
            fab.setOnClickListener(listener);
        }
    }

}
