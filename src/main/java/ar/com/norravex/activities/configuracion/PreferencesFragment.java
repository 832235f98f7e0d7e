/*
 * Builds the main settings list from liga_preferences and wires language, dark theme, start-up
 * tournament, tournament order and user country. Most changes go straight into the Liga singleton,
 * Config lookups or DBHelper, while language and theme changes restart LigaPreferences so the
 * screen is rebuilt. onCreate also fetches the tournament order from HTTPService, but only when
 * none is stored. onPreferenceTreeClick routes clicks on navigation entries by key to other
 * activities or to AppUtils dialogs.
 */
package ar.com.norravex.activities.configuracion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import ar.com.norravex.activities.equipo.EquipoConfiguracionActivity;
import ar.com.norravex.activities.equipo.TorneoConfiguracionActivity;
import ar.com.norravex.configuracion.SeccionTour;
import ar.com.norravex.core.AsyncCallBack;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.http.Result;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;

import java.util.List;

public class PreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.liga_preferences, rootKey);
    }

    /**
     * The findPreference calls below work only after super.onCreate, because the preference
     * library runs onCreatePreferences from there.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final PreferenceManager pm = getPreferenceManager();
        PreferenceCategory pc = (PreferenceCategory) getPreferenceScreen().findPreference("publicidades");
        // The ads category is always hidden.
        pc.setVisible(false);

        // This only checks the switch; when the app is not dark, the switch keeps its stored
        // state.
        if (Liga.getInstance().isDark()) {
            SwitchPreferenceCompat sp = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(LigaPreferences.APP_THEME_DARK);
            sp.setChecked(true);
        }

        String languaje = pm.getSharedPreferences().getString(LigaPreferences.LANGUAJE, "es");
        // The stored language defaults to "es".
        changeLanguajeLabel(languaje);
        pm.findPreference(LigaPreferences.LANGUAJE).setOnPreferenceChangeListener((preference, newValue) -> {
            String lang = (String) newValue;
            // An empty selection changes nothing but is still accepted by returning true.
            if (StringUtils.isNotEmpty(lang)) {
                FCMClient.INSTANCE.pending();
                Liga.getInstance().resetIdioma(lang);
                // Finishing and restarting LigaPreferences rebuilds the screen in the new
                // language, after FCMClient.pending and resetIdioma have run.
                if (getActivity() != null)
                    getActivity().finish();
                Intent i = new Intent(getActivity(), LigaPreferences.class);
                startActivity(i);
            }
            return true;
        });

        final Preference torneoPref = pm.findPreference(LigaPreferences.HOME_TORNEO_ELEGIDO);
        // The start-up tournament choice can be edited only while OPEN_IN_TOURNAMENT is on, which
        // defaults to off. Its summary falls back to LIBERTADORES when nothing is stored.
        torneoPref.setEnabled(pm.getSharedPreferences().getBoolean(LigaPreferences.OPEN_IN_TOURNAMENT, false));
        torneoPref.setSummary(Config.INSTANCE.getDescripcionTorneo(pm.getSharedPreferences().getString(LigaPreferences.HOME_TORNEO_ELEGIDO, "LIBERTADORES")));
        pm.findPreference(LigaPreferences.OPEN_IN_TOURNAMENT).setOnPreferenceChangeListener((preference, newValue) -> {
            torneoPref.setEnabled((boolean) newValue);
            return true;
        });

        ListPreference torneoLP = null;


        List<String> lista = Config.INSTANCE.getTorneosTop();
        // With no top list, the XML entries stay and no change listener is attached, so the
        // summary is not refreshed on change.
        if (lista != null && lista.size() > 0) {
            torneoLP = (ListPreference) getPreferenceScreen().findPreference(LigaPreferences.HOME_TORNEO_ELEGIDO);
            torneoLP.setEntries(StringUtils.getPreferencesEntries(lista));
            // Entry values are the raw tournament codes and entries are their display labels, both
            // in list order.
            torneoLP.setEntryValues(lista.toArray(new CharSequence[lista.size()]));
        }
        if (torneoLP != null) {
            torneoLP.setOnPreferenceChangeListener((preference, newValue) -> {
                preference.setSummary(Config.INSTANCE.getDescripcionTorneo((String) newValue));
                // Clears Liga's current tournament whenever a new start-up tournament is chosen.
                Liga.getInstance().setTorneo(null);
                return true;
            });
        }

        // The order is fetched only while MIS_TORNEOS_ORDEN is empty. On success it is saved as
        // JSON; on failure or null data nothing is stored, so the next opening of the screen tries
        // again.
        if(StringUtils.isEmpty(Liga.getInstance().getStringPreference("MIS_TORNEOS_ORDEN", ""))){
            HTTPService.INSTANCE.getTorneosOrden(new AsyncCallBack() {
                @Override
                public void onComplete(Result result) {
                    if (result instanceof Result.Success) {
                        List list = (List)((Result.Success)result).data;
                        if(list != null){
                            Liga.getInstance().setStringPreference("MIS_TORNEOS_ORDEN", GsonUtils.newInstance().toJson(list));
                        }
                    }
                }
            });
        }

        ListPreference preferencesListCountry = (ListPreference) getPreferenceScreen().findPreference(LigaPreferences.PAIS_USUARIO);
        List<String> listaCodes = Config.INSTANCE.getPaisesEncuentrosCodigo();
        //Mostrar pais actual
        preferencesListCountry.setSummary(Config.INSTANCE.getDescripcionPaisPorCodigoUsuario(Liga.getInstance().getUserCountry()));

        if (listaCodes != null && listaCodes.size() > 0) {
            preferencesListCountry.setEntryValues(listaCodes.toArray(new CharSequence[listaCodes.size()]));
            CharSequence[] opcionesPaises = new CharSequence[listaCodes.size()];
            for (int i = 0; i < listaCodes.size(); i++) {
                opcionesPaises[i] = Config.INSTANCE.getDescripcionPaisPorCodigoUsuario(listaCodes.get(i));
                // Preselects the entry whose code matches the current user country; with no match,
                // no index is set.
                if(Liga.getInstance().getUserCountry().equals(listaCodes.get(i))){
                    preferencesListCountry.setValueIndex(i);
                }
            }
            preferencesListCountry.setEntries(opcionesPaises);
            preferencesListCountry.setOnPreferenceChangeListener((preference, newValue) -> {
                String paisCodigo = (String) newValue;
                Liga.getInstance().setUserCountry(paisCodigo);
                preference.setSummary(Config.INSTANCE.getDescripcionPaisPorCodigoUsuario(paisCodigo));

                // EQUIPO POR DEFECTO
                List<SeccionTour> secciones = Config.INSTANCE.getEquiposPorPais(paisCodigo);
                // The two breaks keep only the first team of the first section. For sections [a,
                // b] and [c], only a becomes favourite and notified.
                for(SeccionTour st : secciones){
                    for(String equipoId : st.datos){
                        DBHelper.INSTANCE.setEquipoFavorito(equipoId);
                        DBHelper.INSTANCE.setEquipoNotificacion(equipoId);
                        break;
                    }
                    break;
                }

                // TORNEOS POR DEFECTO
                List<SeccionTour> seccionesT = Config.INSTANCE.getTorneosPorPais(paisCodigo);
                if(seccionesT != null){
                    // Only sections coded "top" count, and each of their tournament ids is stored
                    // as a true boolean preference keyed by the id itself.
                    for(SeccionTour sch : seccionesT){
                        if("top".equals(sch.codigo)){
                            for(String torneo : sch.datos){
                                SharedPreferences ligaPreferences = Liga.getInstance().getPreferences();
                                if (ligaPreferences != null) {
                                    ligaPreferences.edit().putBoolean(torneo, true).apply();
                                    Log.d("CHECKUSER", "ADD TORNEO " + torneo);
                                }
                            }
                        }
                    }
                }
                Liga.getInstance().recargarDrawer();
                Liga.getInstance().changeTheme();
                FCMClient.INSTANCE.pending();
                // Returning false stops the ListPreference from saving the value itself, so the
                // choice reaches the app only through setUserCountry above.
                return false;
            });
        }else{
            // Without country codes, the country setting is hidden.
            preferencesListCountry.setVisible(false);
        }

    }

    /**
     * Every branch falls through to super, so keys that are not listed still get the default
     * handling.
     */
    public boolean onPreferenceTreeClick (Preference preference){
        String key = preference.getKey();

        if ("about".equals(key)) {
            Intent intent = new Intent(getActivity(), AcercaDeActivity.class);
            startActivity(intent);
        } else if ("APP_THEME_DARK".equals(key)) {
            // Records that the user picked the theme by hand, switches it, then restarts
            // LigaPreferences to redraw with the new theme.
            Liga.getInstance().setBooleanPreference(LigaPreferences.APP_THEME_USER_SELECTED, true);
            Liga.getInstance().changeTheme();
            getActivity().finish();
            Intent i = new Intent(getActivity(), LigaPreferences.class);
            startActivity(i);
        } else if ("TEAMS".equals(key)) {
            Intent intent = new Intent(getActivity(), EquipoConfiguracionActivity.class);
            startActivity(intent);
        } else if ("TOURNAMENTS".equals(key)) {
            Intent intent = new Intent(getActivity(), TorneoConfiguracionActivity.class);
            startActivity(intent);
        } else if ("TOURNAMENTS_ORDER".equals(key)) {
            Intent intent = new Intent(getActivity(), TorneoConfiguracionActivity.class);
            // Opens the same screen as TOURNAMENTS, but in its ordering mode through the ORDEN
            // extra.
            intent.putExtra("ORDEN", true);
            startActivity(intent);
        } else if ("NOTIFICACIONES_MORE".equals(key)) {
            Intent intent = new Intent(getActivity(), LigaPreferencesSonido.class);
            startActivity(intent);
        } else if ("ELIMINA_DATOS".equals(key)) {
            AppUtils.alertEliminarDatos(getActivity());
        } else if ("POLITICA".equals(key)) {
            Intent intent = new Intent(getActivity(), PrivacyActivity.class);
            startActivity(intent);
        }

        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Sets the language summary to the translated name for es, pt, en or fr; any other code leaves
     * the summary as it is.
     */
    private void changeLanguajeLabel(String lang) {
        if ("es".equals(lang)) {
            getPreferenceScreen().findPreference("LANGUAJE").setSummary(R.string.espanol);
        } else if ("pt".equals(lang)) {
            getPreferenceScreen().findPreference("LANGUAJE").setSummary(R.string.portugues);
        } else if ("en".equals(lang)) {
            getPreferenceScreen().findPreference("LANGUAJE").setSummary(R.string.ingles);
        } else if ("fr".equals(lang)) {
            getPreferenceScreen().findPreference("LANGUAJE").setSummary(R.string.frances);
        }
    }
}
