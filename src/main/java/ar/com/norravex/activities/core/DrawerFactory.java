/*
 * Builds and rebuilds the contents of a NavigationView: an optional search switch, the user's
 * favourite teams, the tournament list, the main options and a settings entry. create() installs
 * one item-selected listener and stores the activity and callback; build() clears the menu and
 * fills it again in that order. Each added item gets a fresh id from the menuId counter, and its
 * click handler, a DOption, is stored in the options map under that id, which the listener uses to
 * dispatch. Icons are loaded into the menu items asynchronously through Picasso Targets.
 */
package ar.com.norravex.activities.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ar.com.norravex.activities.configuracion.LigaPreferences;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.configuracion.KeyValue;
import ar.com.norravex.configuracion.OpcionMenu;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrawerFactory {
    private NavigationView mNavigationView;
    private TextView headerText;
    private int menuId;

    /**
     * Click handlers keyed by menu item id. The listener from setOptionClickeListener looks items
     * up here, so an item with no entry only closes the drawer.
     */
    private Map<Integer, DOption> options = new HashMap<>();
    public static final String TORNEOS_PRINCIPALES = "TOP";
    public static final String TORNEOS_INTERNACIONALES = "INT";
    public static final String TORNEOS_NACIONALES = "NAC";
    public static final String UPDATE_STORED_CODE = "UPDATE_STORED_CODE";
    private Activity mActividad;
    private SimpleCallback mCallback;

     /**
      * Picasso keeps only weak references to Targets, so they are held here; otherwise an icon's
      * Target could be garbage-collected before its image arrives.
      */
     List<Target> targets = new ArrayList<>();

     /**
      * Option code to update value from the server Setup; choosing an option stores its value
      * under UPDATE_STORED_CODE plus the code.
      */
     Map<String, Integer> opcionMenuUpdate;
     private Menu menu;

     /**
      * Only the first header view is used, and only if one exists; without a header, headerText
      * stays null and build skips the title.
      */
     public DrawerFactory(NavigationView navigationView){
        mNavigationView = navigationView;
        if(mNavigationView.getHeaderCount()>0) {
            View headerLayout = mNavigationView.getHeaderView(0);
            headerLayout.findViewById(R.id.logo_header);
            headerText = headerLayout.findViewById(R.id.tittle_header);
            if (Liga.getInstance().isDark()) {
                headerLayout.setBackgroundResource(R.color.header_dark);
            }
        }
    }

    /**
     * The activity and callback are set after the constructor, so they are available only once
     * create has returned; use create rather than the constructor, because build relies on both.
     */
    public static DrawerFactory create(NavigationView navigationView, DrawerLayout drawerLayout, Activity activity, SimpleCallback simpleCallback){
         DrawerFactory drawerFactory = new DrawerFactory(navigationView);
         drawerFactory.setOptionClickeListener(navigationView, drawerLayout, activity);
         drawerFactory.mActividad = activity;
         drawerFactory.mCallback = simpleCallback;
         return drawerFactory;
    }

    /**
     * May be called again on the same instance, for example after an option stores its update
     * value, and then it rebuilds everything. The menuId counter is not reset, so ids keep
     * increasing across rebuilds and new items never reuse an earlier id.
     */
    public void build(){
        menu = mNavigationView.getMenu();
        menu.clear();
        mNavigationView.setItemIconTintList(null);
        mNavigationView.setSelected(false);
        // A new list drops references to Targets from the previous build, so their late results no
        // longer matter.
        targets = new ArrayList<>();
        if (headerText != null) {
            headerText.setText(Liga.getInstance().getStringTranslated(R.string.ar_header));
        }

        Setup setup = Liga.getInstance().getSetup();
        if(setup!=null){
            opcionMenuUpdate = setup.getUpdateByOpcionMenu();
        }
        if(mCallback!=null){
            // The item is added with a plain title and then found again by its id; the title is
            // cleared because the switchy action view takes its place. The click handler calls the
            // callback and returns false so normal selection handling still runs.
            menu.add(Menu.NONE, getNextId(), Menu.NONE, "Search");
            MenuItem itemMenu = menu.findItem(getCurrentId());
            itemMenu.setTitle(null);
            itemMenu.setActionView(R.layout.switchy);
            itemMenu.setOnMenuItemClickListener(item -> {
                mCallback.call();
                return false;
            });
        }

        createEquiposFavoritos();
        crearTorneos();
        createOtrosSection();

    }

    /**
     * Runs only when Config has menu items. The matches entry is added only when matches are not
     * already the home screen. The Instagram entry is added only for an "INSTAGRAM" item while
     * Liga reports Argentina.
     */
    private void crearOpcionesPrincipales(){
        List<OpcionMenu> menuItems = Config.INSTANCE.getMenuItems();
        if(menuItems!=null){
            if(!Liga.getInstance().isEncuentrosHomeScreen()) {
                menu.add(1, getNextId(), 1, Liga.getInstance().getStringTranslated(R.string.menu_proximos_partidos_action));
                menu.findItem(getCurrentId()).
                        setIcon(ContextCompat.getDrawable(mActividad, R.drawable.ic_encuentros_drawer));
                options.put(getCurrentId(), new DOption(new OpcionMenu.Builder("ENCUENTROS").build()) {

                    @Override
                    public void optionClicked() {
                        // Opening matches from MainActivity itself does nothing, which avoids
                        // stacking a second copy.
                        if (!MainActivity.class.equals(mActividad.getClass())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "MATCHES_OPEN_DRAWER");
                            FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", bundle);
                            openActivity(MainActivity.class, "ENCUENTROS");
                        }
                    }
                });
            }

            for (OpcionMenu opcionMenu: menuItems){
                if("INSTAGRAM".equals(opcionMenu.getCodigo()) && Liga.getInstance().isArgentina()) {
                    menu.add(900, getNextId(), 9, "Instagram");
                    menu.findItem(getCurrentId()).
                            setIcon(ContextCompat.getDrawable(mActividad, R.drawable.ic_insta_drawer));
                    options.put(getCurrentId(), new DOption(opcionMenu) {

                        @Override
                        public void optionClicked() {
                            // Before acting, the option's current update value is saved and the
                            // menu is rebuilt, so it reflects the stored value.
                            if (opcionMenuUpdate != null && opcionMenuUpdate.containsKey(opcionMenu.getCodigo())) {
                                Liga.getInstance().setIntegerPreference(UPDATE_STORED_CODE + opcionMenu.getCodigo(), opcionMenuUpdate.get(opcionMenu.getCodigo()));
                                build();
                            }
                            openInstagramLiga();
                        }
                    });
                }
            }
        }
    }

    /**
     * Shared by the matches and settings entries: it saves the option's update value and rebuilds
     * the menu when the server listed that code, then starts the activity with request code 1.
     */
    private void openActivity(Class c, String codigo){
        if (opcionMenuUpdate != null && opcionMenuUpdate.containsKey(codigo)) {
            Liga.getInstance().setIntegerPreference(UPDATE_STORED_CODE + codigo, opcionMenuUpdate.get(codigo));
            build();
        }
        Intent ranking = new Intent(mActividad, c);
        mActividad.startActivityForResult(ranking, 1);
    }

    /**
     * Targets the Instagram app first; if no activity in that package resolves the intent, or
     * starting it throws, the same URI is opened with a plain ACTION_VIEW intent, which any
     * browser can handle.
     */
    private void openInstagramLiga(){
        Uri uri = Uri.parse("http://instagram.com/_u/" + Config.INSTANCE.getInstagramUser());
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        if (mActividad.getPackageManager().queryIntentActivities(likeIng, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            try {
                mActividad.startActivity(likeIng);
            } catch (Exception e) {
                mActividad.startActivity(new Intent(Intent.ACTION_VIEW,
                        uri));
            }

        } else {
            mActividad.startActivity(new Intent(Intent.ACTION_VIEW,
                    uri));
        }
    }

    private void createEquiposFavoritos(){
        // Collected into a HashSet so duplicate team codes give one entry each; the order of the
        // entries then follows the set, not the database.
        Set<String> tmpMisEquipos = new HashSet<>();
        tmpMisEquipos.addAll(DBHelper.INSTANCE.getEquiposFavoritos());
        // No favourites means no submenu at all.
        if(tmpMisEquipos.size()>0) {
            SubMenu subMenu = this.menu.addSubMenu(200, 201, 2, Liga.getInstance().getStringTranslated(R.string.encuentros_equipos_favoritos));
            for (String codigoEquipo : tmpMisEquipos) {
                // Blank codes are skipped, and they use no id because getNextId is called only
                // inside this check.
                if(StringUtils.isNotEmpty(codigoEquipo)) {
                    subMenu.add(200, getNextId(), 1, Config.INSTANCE.getEquipoDescripcion(codigoEquipo));
                    MenuItem item = subMenu.findItem(getCurrentId());
                    // With images turned off, the default crest is set at once and no network load
                    // is made.
                    if (Liga.getInstance().isImagenesVisibles()) {
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                item.setIcon(new BitmapDrawable(mActividad.getResources(), bitmap));
                                item.getIcon().setColorFilter(null);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                item.setIcon(ContextCompat.getDrawable(mActividad, R.drawable.escudo_default));
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };
                        targets.add(target);
                        // The crest URL is balancer + "static/" + code + ".png"; for a team code
                        // "abc" the request is balancer + "static/abc.png".
                        Picasso.get().load(Liga.getInstance().getBalancer() + "static/" + codigoEquipo + ".png").into(target);

                    } else {
                        item.setIcon(ContextCompat.getDrawable(mActividad, R.drawable.escudo_default));
                    }
                    options.put(getCurrentId(), new DOption(new OpcionMenu.Builder(codigoEquipo).build()) {
                        @Override
                        public void optionClicked() {
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "TEAM_OPEN_DRAWER");
                            FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", bundle);
                            Intent equipoActivity = new Intent(mActividad, EquipoActivity.class);
                            equipoActivity.putExtra("EQUIPO_BUNDLE_KEY", getOpcion().getCodigo());
                            mActividad.startActivity(equipoActivity);

                        }
                    });
                }
            }
        }
    }

    /**
     * The tournament list comes from the MIS_TORNEOS preference, read as a JSON list of codes,
     * when it is not empty. Otherwise it comes from Config's tournament list, where each
     * KeyValue's value is the code. If neither source has entries, no submenu is added.
     */
    private void crearTorneos(){
        String misTorneos = Liga.getInstance().getStringPreference("MIS_TORNEOS", "");
        if(StringUtils.isNotEmpty(misTorneos)){
            SubMenu subMenu = this.menu.addSubMenu(200, 201, 2, Liga.getInstance().getStringTranslated(R.string.encuentros_equipos_otros));
            Type stringListType = new TypeToken<LinkedList<String>>() {}.getType();
            List<String> torneos = GsonUtils.newInstance().fromJson(misTorneos, stringListType);
            for (String torneo: torneos){
                crearMenuTorneo(300, subMenu, torneo);
            }
        }else {
            List<KeyValue> otrosTorneos = Config.INSTANCE.getToneosMenu();
            if(otrosTorneos!=null && otrosTorneos.size()>0) {
                SubMenu subMenu = this.menu.addSubMenu(200, 201, 2, Liga.getInstance().getStringTranslated(R.string.encuentros_equipos_otros));
                for (KeyValue keyValue : otrosTorneos) {
                    crearMenuTorneo(300, subMenu, keyValue.getValue());
                }
            }
        }
    }

    /**
     * Adds one tournament item and registers its handler under the new id; the handler casts the
     * activity to BaseActivity, so tournament items need a BaseActivity host.
     */
    private void crearMenuTorneo(int groupId, SubMenu subMenu, String codigoTorneo){
        subMenu.add(groupId, getNextId(), 1, Config.INSTANCE.getDescripcionTorneo(codigoTorneo));
        MenuItem item = subMenu.findItem(getCurrentId());
        options.put(getCurrentId(), new DOption(new OpcionMenu.Builder(codigoTorneo).build()) {
            @Override
            public void optionClicked() {
                Bundle bundle = new Bundle();
                bundle.putString("action", "TOURNEY_OPEN_DRAWER");
                FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", bundle);
                ((BaseActivity)mActividad).abrirTorneo(getOpcion().getCodigo());
            }
        });

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                item.setIcon(new BitmapDrawable(mActividad.getResources(), bitmap));
                item.getIcon().setColorFilter(null);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                item.setIcon(ContextCompat.getDrawable(mActividad, R.drawable.escudo_default));
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        targets.add(target);
        String pais = Config.INSTANCE.getPaisTorneo(codigoTorneo);
        // The icon is the country flag unless the country is empty or "xx"; in those cases the
        // tournament's own image is used. A country "ar" loads "static/ar.png"; "xx" with
        // tournament "abc" loads "static/abc.png".
        String image = StringUtils.isEmpty(pais)|| "xx".equals(pais)?codigoTorneo: pais;
        Picasso.get().load(Liga.getInstance().getBalancer()+"static/" + image + ".png" ).into(target);
    }

    private void setOptionClickeListener(NavigationView navigationView, DrawerLayout drawerLayout, Activity activity){
        // Returning true always marks the item as selected; the drawers are closed whether or not
        // a handler was found.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            if(options.get(menuItem.getItemId())!=null) {
                options.get(menuItem.getItemId()).optionClicked();
            }
            drawerLayout.closeDrawers();
            return true;
        });
    }

    /**
     * Pre-increment, so the first id handed out is 1, and getCurrentId then returns that same id
     * for the item just added.
     */
    private int getNextId(){
        return ++menuId;
    }

    private int getCurrentId(){
        return menuId;
    }

    /**
     * The main options are placed here, after favourites and tournaments, and the settings entry
     * comes last.
     */
    private void createOtrosSection(){
        crearOpcionesPrincipales();
        menu.add(900, getNextId(), 9, Liga.getInstance().getStringTranslated(R.string.configuracion_label));
        menu.findItem(getCurrentId()).
                setIcon(ContextCompat.getDrawable(mActividad, R.drawable.settings_material));
        options.put(getCurrentId(), new DOption(new OpcionMenu.Builder("").build()) {
            @Override
            public void optionClicked() {
                Bundle bundle = new Bundle();
                bundle.putString("action", "PREFERENCES_DRAWER");
                FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", bundle);
                // The empty code matches no update entry unless the server lists "" as a key.
                openActivity(LigaPreferences.class, "");
            }
        });

    }

    /**
     * An inner, non-static class, so the anonymous handlers can reach the factory's activity,
     * update map and build().
     */
    public abstract class DOption {

        private OpcionMenu opcionMenu;

        public DOption(OpcionMenu opcionMenu) {
            this.opcionMenu = opcionMenu;
        }

        public OpcionMenu getOpcion() {
            return opcionMenu;
        }

        public abstract void optionClicked();
    }
}
