/*
 * Builds the notification sound settings from liga_preferences_sound. Turning the
 * NOTIFICACION_ANDROID switch passes the new value to NotificationUtils.resetToAndroidSound. The
 * reset-channels entry forces that switch off before resetting the channels, in the same way as
 * the news settings screen.
 */
package ar.com.norravex.activities.configuracion;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import ar.com.norravex.core.Liga;
import ar.com.norravex.core.notificaciones.NotificationUtils;
import ar.com.norravex.ligaargentina.R;

public class PreferencesFragmentSonido extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.liga_preferences_sound, rootKey);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Invisibilizar aviso uso de canales si la version del SDK es inferior a la 26 (Android 8 u Oreo)
        if (Build.VERSION.SDK_INT < 26) {
            getPreferenceManager().findPreference("avanzadas").setVisible(false);
        }

        getPreferenceManager().findPreference(NotificationUtils.NOTIFICACION_ANDROID).setOnPreferenceChangeListener((preference, newValue) -> {
            Liga.getInstance().getNotificationUtils().resetToAndroidSound((boolean) newValue);
            // Returning true lets the library store the new switch value.
            return true;
        });
    }


    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();

        if (NotificationUtils.REESTABLECER_CHANNELS.equals(key)) {
            SwitchPreferenceCompat notAndroid = (SwitchPreferenceCompat) getPreferenceManager().findPreference("NOTIFICACION_ANDROID");
            // Checking the switch from code does not fire its change listener, so
            // resetToAndroidSound is not called for this change.
            notAndroid.setChecked(false);
            SharedPreferences sharedPre = getPreferenceManager().getSharedPreferences();
            SharedPreferences.Editor editor = sharedPre.edit();
            editor.putBoolean("NOTIFICACION_ANDROID", false);
            editor.commit();
            Liga.getInstance().getNotificationUtils().resetChannels();
            Toast.makeText(Liga.getInstance(), Liga.getInstance().getStringTranslated(R.string.reestablecer_ok), Toast.LENGTH_LONG).show();
        }
        return super.onPreferenceTreeClick(preference);
    }
}
