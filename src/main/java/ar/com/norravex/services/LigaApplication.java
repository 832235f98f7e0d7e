/*
 * Holds app-wide state for the league app: it reads user preferences for updates, notifications
 * and followed teams, keeps the latest live results and news for two tournaments, owns the binding
 * to VivoService, and shares one analytics tracker among activities. onCreate sets up the shared
 * preferences, the database, the notification helper and the static instance, which other
 * components fetch through getInstance, so those calls assume onCreate has run. VivoService writes
 * results through the setters and reads update intervals and notification flags from here.
 */
package ar.com.norravex.services;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import ar.com.norravex.android.sql.DBSQLiteManager;
import ar.com.norravex.android.util.EquiposHelper;
import ar.com.norravex.android.util.Log;
import ar.com.norravex.android.util.NotificationHelper;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.ResultadoVivo;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class LigaApplication extends Application {

	private SharedPreferences sharedPrefs;

	/**
	 * Latest live result for the first tournament, set from index 0 of the service's fetch;
	 * resultadoB takes index 1.
	 */
	private ResultadoVivo resultadoA;

	private ResultadoVivo resultadoB;

	private Noticia noticia;
	
	/**
	 * True only while bindService has reported success; it blocks a second bind and decides
	 * whether unbindService is called.
	 */
	private boolean isBound = false;
	
	/**
	 * Set in onCreate and null before it runs.
	 */
	private static LigaApplication instance;
	
	/**
	 * Number of start calls minus close calls; getGoogleTrackerClose stops the session when it
	 * drops below two.
	 */
	private int trackActicityConter;
	
	private GoogleAnalyticsTracker tracker;
	
	@Override
	public void onCreate() {
		super.onCreate();	
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		DBSQLiteManager.initializaDB(this);
		NotificationHelper.inicializar(this, (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
		
		// Published last, after the database and notification helper are ready.
		instance = this;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		DBSQLiteManager.finalizar();
		Log.d("ERROR", "Corre OnTerminate");
	}

	public boolean actualacionHabilitada() {
		return sharedPrefs.getBoolean("perform_updates", true);
	}

	public boolean notificationHabilitada() {
		return sharedPrefs.getBoolean("notifications", true);
	}

	/**
	 * Both flags read the same notificationType key, so at most one is true, and the default
	 * silent makes both false.
	 */
	public boolean sonidoHabilitado() {
		String valor = sharedPrefs.getString("notificationType", "silent");
		return ("sound".equals(valor));
	}

	public boolean vibracionHabilitada() {
		String valor = sharedPrefs.getString("notificationType", "silent");
		return ("vibrate".equals(valor));
	}

	public String getTorneoPreferido() {
		return sharedPrefs.getString("miTorneoPreferido", "primera_a");
	}

	public boolean getMostrarTablero() {
		return sharedPrefs.getBoolean("tablero", true);
	}

	/**
	 * Returns true if any given team appears in the stored team string for the first tournament,
	 * by a substring check; when the key is unset, the PRIMERA_A list from EquiposHelper is used
	 * instead. Null input or the primera_a switch turned off gives false.
	 */
	public boolean notificaPrimeraA(String[] equipos) {
		boolean notificaA = false;
		if (equipos != null && sharedPrefs.getBoolean("primera_a", true)) {
			for (String equipo : equipos) {
				// The || short-circuits, so after the first match the preference is no longer read
				// for later teams.
				notificaA = (notificaA || sharedPrefs.getString(
						"noti_equipos_a",
						EquiposHelper.getInstance().getEquiposPorTorneo(
								"PRIMERA_A")).contains(equipo));
				Log.d("Mytag", "notificaPrimeraA() equipo:" + equipo
						+ " resultado:" + notificaA);
			}
		}

		return notificaA;
	}

	/**
	 * Joins the stored team strings of both tournaments with a dash; with only primera_b enabled
	 * the result starts with a dash, and with both off it is empty.
	 */
	public String equiposNews() {
		String noti_equipos = "";

		if (sharedPrefs.getBoolean("primera_a", true)) {
			noti_equipos += sharedPrefs.getString(
					"noti_equipos_a",
					EquiposHelper.getInstance().getEquiposPorTorneo(
							"PRIMERA_A"));
		}

		if (sharedPrefs.getBoolean("primera_b", true)) {
			noti_equipos += "-"
					+ sharedPrefs.getString(
							"noti_equipos_b",
							EquiposHelper.getInstance().getEquiposPorTorneo(
									"B_NACIONAL"));
		}

		return noti_equipos;
	}

	/**
	 * Same check as notificaPrimeraA, against the noti_equipos_b key and the B_NACIONAL default
	 * list.
	 */
	public boolean notificaPrimeraB(String[] equipos) {
		boolean notificaB = false;
		if (equipos != null && sharedPrefs.getBoolean("primera_b", true)) {
			for (String equipo : equipos) {
				notificaB = (notificaB || sharedPrefs.getString(
						"noti_equipos_b",
						EquiposHelper.getInstance().getEquiposPorTorneo(
								"B_NACIONAL"))
						.contains(equipo));
				Log.d("Mytag", "notificaPrimeraB() equipo:" + equipo
						+ " resultado:" + notificaB);
			}
		}

		return notificaB;
	}

	/**
	 * Interval in milliseconds: the debug_update resource switches to a fixed debug time,
	 * otherwise the stored string is parsed, default 180000, three minutes. A non-numeric stored
	 * value makes parseLong throw NumberFormatException.
	 */
	public long getTiempoActualizaciones() {
		if (getResources().getBoolean(R.bool.debug_update))
			return getResources().getInteger(R.integer.debug_update_time);
		else
			return Long.parseLong(sharedPrefs.getString("update_interval",
					"180000"));
	}

	/**
	 * Same rule for news, with a default of 3600000 ms, one hour.
	 */
	public long getTiempoActualizacionesNews() {
		if (getResources().getBoolean(R.bool.debug_update))
			return getResources().getInteger(R.integer.debug_update_time);
		else
			return Long.parseLong(sharedPrefs.getString(
					"news_update_interval", "3600000"));
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Mytag",
					"Error al obtener numero de version. No se muestra el popup",
					e);
		}

		return versionCode;
	}

	/**
	 * bindService returns false when the bind does not succeed, leaving isBound false so a later
	 * call can try again.
	 */
	public void doBindService() {
		if (!isBound) {
			isBound = bindService(new Intent(this, VivoService.class), conn,
					Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Null until onServiceConnected has run.
	 */
	public IVivoService getMyService() {
		return myService;
	}
	
	/**
	 * Stops the timer through the binder, then the service, before unbinding; this relies on
	 * myService having been set by onServiceConnected.
	 */
	public void doUnbindService() {
		myService.stopActualizador();
		stopService(new Intent(this, VivoService.class));
		if (isBound) {
			unbindService(conn);
			isBound = false;
		}
	}

	private IVivoService myService;

	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast works because VivoService returns its MyServiceBinder, which implements
			// IVivoService.
			myService = (IVivoService) service;
			Log.i("INFO", "Service bound ");
		}

		// myService keeps its last value on disconnect.
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	public static LigaApplication getInstance() {
		return instance;
	}

	public ResultadoVivo getResultadoA() {
		return resultadoA;
	}

	public void setResultadoA(ResultadoVivo resultadoA) {
		this.resultadoA = resultadoA;
	}

	public ResultadoVivo getResultadoB() {
		return resultadoB;
	}

	public void setResultadoB(ResultadoVivo resultadoB) {
		this.resultadoB = resultadoB;
	}

	public Noticia getNoticia() {
		return noticia;
	}

	public void setNoticia(Noticia noticia) {
		this.noticia = noticia;
	}
	
	/**
	 * Creates the tracker and starts its session only on the first call, and counts every call as
	 * one more activity using it.
	 */
	public void getGoogleTrackerStart() {
		if (tracker==null) {
			int minutosDispatch = this.getResources().getInteger(R.integer.google_analitics_dispatch);
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession("UA-XXXXXXXX-X", minutosDispatch, getApplicationContext());
			Log.d("Mytag-googleTracker","Inicio Google Tracker por primera vez e instancio el tracker con dispatch de "+ minutosDispatch);
		}
		
		trackActicityConter++;	
		Log.d("Mytag-googleTracker","Inicio Google Tracker y aumento el contador de actividades:"+trackActicityConter);
	}
	
	/**
	 * When the tracker is missing this goes through getGoogleTrackerStart, which also raises the
	 * activity count by one.
	 */
	public GoogleAnalyticsTracker getGoogleTracker() {
		if (tracker==null)
			getGoogleTrackerStart();
		
		return tracker;
	}
	
	/**
	 * Decrements the count and stops the session once it falls below two, for example when it goes
	 * from 2 to 1.
	 */
	public void getGoogleTrackerClose() {
		trackActicityConter--;
		Log.d("Mytag-googleTracker","Decremento el contador de actividades del google tracker: "+trackActicityConter);
		if (trackActicityConter<2) {
			tracker.stopSession();
			Log.d("Mytag-googleTracker","Detengo la sesion del tracker de google porque no hay mas actividades");
		}
	}
	
	public int getTrackActivitycount(){
		return trackActicityConter;
	}
}
