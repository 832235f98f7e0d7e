/*
 * Builds the news settings screen from liga_preferences_noticias and adds one switch per news
 * source that Config reports, all under the noticias_enable group. A click on the reset-channels
 * entry turns the NOTIFICACION_ANDROID switch off, both on screen and in storage. It then asks
 * Liga's NotificationUtils to reset the notification channels.
 */
package ar.com.norravex.activities.configuracion;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.notificaciones.NotificationUtils;
import ar.com.norravex.ligaargentina.R;

import java.util.HashMap;
import java.util.Map;

public class PreferencesFragmentFuentes extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.liga_preferences_noticias, rootKey);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HashMap<String, String> medios = Config.INSTANCE.getFuenteNoticias();
        PreferenceGroup noticiasEnable = (PreferenceGroup) findPreference("noticias_enable");
        // A null or empty source map adds no switches.
        if(medios != null && medios.size() > 0) {
            for (Map.Entry<String, String> entry : medios.entrySet()) {
                // Each switch takes the source's map key as its key and the map value as its
                // title, and starts on until the user changes it. The order shown follows the
                // HashMap's iteration order.
                SwitchPreferenceCompat miSonido = new SwitchPreferenceCompat(getActivity());
                miSonido.setTitle(entry.getValue());
                miSonido.setKey(entry.getKey());
                miSonido.setDefaultValue(true);
                noticiasEnable.addPreference(miSonido);
            }
        }
    }

    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();

        if (NotificationUtils.REESTABLECER_CHANNELS.equals(key)) {//Reestablecer canales
            SwitchPreferenceCompat notAndroid = (SwitchPreferenceCompat) getPreferenceManager().findPreference("NOTIFICACION_ANDROID");
            notAndroid.setChecked(false);//Setear visualmente
            SharedPreferences sharedPre = getPreferenceManager().getSharedPreferences();
            SharedPreferences.Editor editor = sharedPre.edit();
            editor.putBoolean("NOTIFICACION_ANDROID", false);//Setear logicamente
            // commit writes synchronously, so the false value is stored before resetChannels runs.
            editor.commit();
            Liga.getInstance().getNotificationUtils().resetChannels();
            Toast.makeText(Liga.getInstance(), Liga.getInstance().getStringTranslated(R.string.reestablecer_ok), Toast.LENGTH_LONG).show();//Aviso al usuario
        }
        return super.onPreferenceTreeClick(preference);
    }
}
