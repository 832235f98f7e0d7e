/*
 * Opens the notification sound preference fragment over the whole window, locked to portrait, and
 * applies the dark preferences theme when the app is in dark mode.
 */
package ar.com.norravex.activities.configuracion;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;

/**
 * Hosts PreferencesFragmentSonido, the notification sound settings opened from
 * NOTIFICACIONES_MORE in PreferencesFragment.
 */
public class LigaPreferencesSonido extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The fragment goes straight into android.R.id.content, so no layout file is inflated
        // here.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new PreferencesFragmentSonido()).commit();
        if (Liga.getInstance().isDark()) {
            setTheme(R.style.Theme_Preferences_Dark);
        }
    }
}
