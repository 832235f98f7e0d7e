/*
 * Hosts the main settings screen and holds the SharedPreferences key names that the settings code
 * shares. onCreate locks portrait and replaces the window content with a PreferencesFragment. The
 * dark preferences style is applied only when Liga reports dark mode.
 */
package ar.com.norravex.activities.configuracion;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;

public class LigaPreferences extends AppCompatActivity {

    /**
     * Each constant is a preference key whose string equals its own name. PreferencesFragment and
     * AcercaDeActivity read values and match clicked preferences by these keys, so changing a
     * string stops previously stored values from being found under it.
     */
    public static final String APP_THEME_USER_SELECTED = "APP_THEME_USER_SELECTED";
    public static final String HASHON = "HASHON";
    public static final String APP_THEME_DARK = "APP_THEME_DARK";
    public static final String SHOWCASE_RUN_2 = "SHOWCASE_RUN_2";
    public static final String CLEAR_IMAGES = "CLEAR_IMAGES";
    public static final String NEWS_UPDATE_TIME = "NEWS_UPDATE_TIME";
    public static final String NEWS_EXTERNAL = "NEWS_EXTERNAL";
    public static final String PRIMERO_MISEQUIPOS = "PRIMERO_MISEQUIPOS";
    public static final String TOUR_ENABLED = "TOUR_ENABLED";
    public static final String SONORA = "SONORA";
    public static final String NOTIFICACION = "NOTIFICACION";
    public static final String MENU_USUARIO = "MENU_USUARIO";
    public static final String PAIS_USUARIO = "PAIS_USUARIO";
    public static final String WINDOW_CONFIG = "WINDOW_CONFIG";
    public static final String VER_OTROS_AUTO = "VER_OTROS_AUTO";
    public static final String USER_ID = "USER_ID";
    public static final String LANGUAJE = "LANGUAJE";
    public static final String OPEN_IN_TOURNAMENT = "OPEN_IN_TOURNAMENT";
    public static final String HOME_TORNEO_ELEGIDO = "HOME_TORNEO_ELEGIDO";
    public static final String USER_COUNTRY = "USER_COUNTRY";
    public static final String NEWSLETTER = "NEWSLETTER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // android.R.id.content is the activity's root view, so the fragment fills the whole screen
        // without a layout file.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new PreferencesFragment()).commit();
        // Only the dark style is switched here; in light mode the activity keeps its default
        // theme.
        if (Liga.getInstance().isDark()) {
            setTheme(R.style.Theme_Preferences_Dark);
        }
    }
}
