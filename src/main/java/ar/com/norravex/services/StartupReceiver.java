/*
 * Reacts to a broadcast by reading the autostart preference, which defaults to true. When it is
 * on, it gets the application singleton and binds VivoService, whose onCreate fetches results and
 * starts the timer; when it is off, it ends the whole process with System.exit.
 */
package ar.com.norravex.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import ar.com.norravex.android.util.Log;

public class StartupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean iniciaAutomatico = PreferenceManager
				.getDefaultSharedPreferences(context).getBoolean("autostart",
						true);
		Log.d("Mytag", "Entro al Startup receiver. autostart en: "
				+ iniciaAutomatico);
		if (iniciaAutomatico) {			
			Log.d("Mytag", "Hago el doBind de VivoService desde StartupReciever");
			
            LigaApplication app = LigaApplication.getInstance();
            app.doBindService();
            
		} else {
			Log.d("Mytag", "System.exit en StartupReciever porque no tiene autostart");
			System.exit(0);
		}
	}
}
