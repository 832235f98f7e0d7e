/*
 * Settings screen built from the preferences XML that reacts to its own changes. On create it
 * registers as a listener on the default SharedPreferences and fills the team multi-select lists
 * for first division and national B from EquiposHelper. It also opens an analytics session that it
 * dispatches and stops on destroy. Toggling perform_updates starts or stops the updater through
 * the application's service and mirrors the choice into autostart. Changing update_interval
 * restarts the updater when updates are enabled. The about and legal entries additionally open
 * their own screens.
 */
package ar.com.norravex.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import ar.com.norravex.android.util.EquiposHelper;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.services.LigaApplication;
import ar.com.norravex.ui.ListPreferenceMultiSelect;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class QuickPrefsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	boolean refresh = false;
	LigaApplication ligaApp;
	private GoogleAnalyticsTracker tracker = null;
	
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		prefs.registerOnSharedPreferenceChangeListener(this);
		// The cast requires the application class to be LigaApplication.
		ligaApp = (LigaApplication) getApplicationContext();
		addPreferencesFromResource(R.xml.preferences);
		inicializarListPreferences();
		
		// start tracker
		trackerInit();
	}
	
	private void inicializarListPreferences() {
		//PRIMERA_A
        ListPreferenceMultiSelect listMultiSelect = (ListPreferenceMultiSelect) getPreferenceScreen().findPreference("noti_equipos_a");
        // Entries and entry values come from EquiposHelper under tournament keys "PRIMERA_A" and
        // "B_NACIONAL", which differ from the preference keys noti_equipos_a and noti_equipos_b.
        listMultiSelect.setEntries(EquiposHelper.getInstance().getEquiposKeys("PRIMERA_A"));
        listMultiSelect.setEntryValues(EquiposHelper.getInstance().getEquiposValues("PRIMERA_A"));
        // Si no hay ninguna preferencia guardada lleno con todo
        if(listMultiSelect.getValue() == null) {
        	listMultiSelect.setValue(EquiposHelper.getInstance().getEquiposPorTorneo("PRIMERA_A"));
        }
        
        //NACIONAL B
        ListPreferenceMultiSelect listMultiSelectb = (ListPreferenceMultiSelect) getPreferenceScreen().findPreference("noti_equipos_b");
        listMultiSelectb.setEntries(EquiposHelper.getInstance().getEquiposKeys("B_NACIONAL"));
        listMultiSelectb.setEntryValues(EquiposHelper.getInstance().getEquiposValues("B_NACIONAL"));
        // Si no hay ninguna preferencia guardada lleno con todo
        if(listMultiSelectb.getValue() == null) {
        	listMultiSelectb.setValue(EquiposHelper.getInstance().getEquiposPorTorneo("B_NACIONAL"));
        }
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Queued hits are sent before the session ends.
		tracker.dispatch();
		tracker.stopSession();
		
	}

	public boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {

		// Both checks run on every click, and each intent is started in addition to, not instead
		// of, the default handling returned below.
		if (preference.getKey().equals("screen_acerca")) {
			Intent intent = new Intent(this, AcercaDeActivity.class);
			startActivity(intent);
		}
		if (preference.getKey().equals("screen_legales")) {
			// No urlnoti extra is set, so LigaWebView loads its fixed legal page.
			Intent intent = new Intent(this, LigaWebView.class);
			startActivity(intent);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sp, final String key) {

		// Read with a default of true; the same value is written to autostart so the two keys stay
		// in step.
		if (key.equals("perform_updates")) {
			SharedPreferences.Editor edit = sp.edit();
			if (sp.getBoolean("perform_updates", true)) {
				ligaApp.getMyService().startActualizador();
				edit.putBoolean("autostart", true);
				edit.commit();
			} else {
				ligaApp.getMyService().stopActualizador();
				edit.putBoolean("autostart", false);
				edit.commit();
			}

		}

		if (key.equals("update_interval")) {
			// A new interval takes effect by calling startActualizador again, only when updates
			// are enabled and the service object is non-null.
			if (ligaApp.actualacionHabilitada()) {
				if (ligaApp.getMyService() != null) {
					ligaApp.getMyService().startActualizador();
				}
			}
		}
	}
	
	private void trackerInit() {
		tracker = GoogleAnalyticsTracker.getInstance();
        // The session is started with this activity as context, and its page view name is the
        // class name joined to config_version_name with an underscore.
        tracker.startNewSession("UA-00000000-0", this);

        //create string from value in string.xml
        String version = this.getApplicationContext().getResources()
                         .getString(R.string.config_version_name);
        tracker.trackPageView(getClass().getSimpleName() + "_" +version);
        // dispatch sends the queued page view now instead of waiting for a later dispatch.
        tracker.dispatch();
	}

}
