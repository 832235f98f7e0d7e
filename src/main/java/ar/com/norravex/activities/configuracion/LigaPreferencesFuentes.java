/*
 * Opens the news sources preference fragment over the whole window, locked to portrait, and
 * applies the dark preferences theme when the app is in dark mode.
 */
package ar.com.norravex.activities.configuracion;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;

/**
 * Hosts PreferencesFragmentFuentes, the news sources settings opened by a long press on the news
 * tab of MainActivity.
 */
public class LigaPreferencesFuentes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Replacing android.R.id.content puts the fragment straight into the window, so this
        // activity needs no layout file.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new PreferencesFragmentFuentes()).commit();
        if (Liga.getInstance().isDark()) {
            setTheme(R.style.Theme_Preferences_Dark);
        }
    }
}
