/*
 * Runs background polling for live results and news. On creation it does one forced fetch of both
 * tournaments into LigaApplication, then starts a timer that ticks every minute and, depending on
 * an elapsed-seconds counter, fetches news, live results or league news. New results are stored in
 * the application and announced with one broadcast per tournament. Bound clients get
 * MyServiceBinder to stop or rebuild the timer.
 */
package ar.com.norravex.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import ar.com.norravex.android.util.HttpDataProvider;
import ar.com.norravex.android.util.Log;
import ar.com.norravex.android.util.NotificationHelper;
import ar.com.norravex.servicios.dto.ResultadoVivo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VivoService extends Service {

	public static final String BROADCAST_VIVO_A = "ar.com.norravex.android.service_primera";
	public static final String BROADCAST_VIVO_B = "ar.com.norravex.android.service_nacionalb";

	private Timer timer;
	private TimerTask timerTask;

	private MyServiceBinder myServiceBinder = new MyServiceBinder();

	@Override
	public void onCreate() {
		Log.d("Mytag", "Corre el OnCreate de VivoService");
		super.onCreate();
		actualizarTorneosManual();
		startTimer(false);
	}

	/**
	 * With reSched false nothing happens if a timer exists; with true the old timer is cancelled
	 * and replaced, because a cancelled Timer accepts no new tasks.
	 */
	private void startTimer(boolean reSched) {
		if (timer == null || reSched) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timerTask = new TimerTask() {

				// Seconds elapsed since the last hourly reset, counted in 60 s steps.
				long segundosTimer = 0;
				final LigaApplication ligaApp = LigaApplication.getInstance();

				@Override
				public void run() {
					// Intervals are read on every tick, so preference changes apply without
					// restarting the timer.
					long tiempoActualizacionNews = ligaApp.getTiempoActualizacionesNews()/1000;
					long tiempoActualizacion = ligaApp.getTiempoActualizaciones()/1000;		
					segundosTimer += 60;
					Log.d("Mytag", "VivoService "	+ segundosTimer + "s.");

					/*HANDLE NEWS*/
					if (segundosTimer % tiempoActualizacionNews == 0
								&& ligaApp.notificationHabilitada()) {
						Log.d("Mytag", "VivoService News Notificacion habilitada");
						NotificationHelper.getInstance().noticia(
								HttpDataProvider.obtenerNoticias(true, true), 3);
					}

					
					/*HANDLE VIVO*/
					if (segundosTimer % tiempoActualizacion == 0) {
						Log.d("Mytag", "VivoService - Actualiza automaticamente background");						
						ArrayList<ResultadoVivo> resultados = HttpDataProvider
								.obtenerFechas(false);
						// Index 0 is stored as tournament A and announced with BROADCAST_VIVO_A;
						// index 1 is handled below as B.
						if (resultados != null && resultados.size() > 0
								&& resultados.get(0) != null) {
							Log.d("Mytag", "Obtengo en VivoService la "
									+ resultados.get(0).getCodigoTorneo()
									+ "ver:" + resultados.get(0).getVersion());
							ligaApp.setResultadoA(resultados.get(0));
							sendBroadcast(new Intent(BROADCAST_VIVO_A)
									.putExtra("PRIMERA_A",
											true));
							Log.d("Mytag", "Broadcast A enviado.");
						}

						if (resultados != null && resultados.size() > 1
								&& resultados.get(1) != null) {
							Log.d("Mytag", "Obtengo en VivoService la "
									+ resultados.get(1).getCodigoTorneo()
									+ "ver:" + resultados.get(1).getVersion());
							ligaApp.setResultadoB(resultados.get(1));
							sendBroadcast(new Intent(BROADCAST_VIVO_B)
									.putExtra("B_NACIONAL",
											true));
							Log.d("Mytag", "Broadcast B enviado.");
						}
						
					}

					/*HANDLE LIGA NOTICIAS CADA HORA*/
			 		if (segundosTimer % 3600 == 0) {
			 				NotificationHelper.getInstance().noticia(HttpDataProvider.obtenerNoticiasLiga(), 4);
			 				segundosTimer = 0;
			 				Log.d("Mytag", "VivoService BUSCO LIGA NOTICIAS");
			 		}
				}
			};

			// The first tick comes after one minute, then one every minute at a fixed rate.
			timer.scheduleAtFixedRate(timerTask, 60000L,
					60000L);
		}
	}

	public class MyServiceBinder extends Binder implements IVivoService {

		@Override
		public void stopActualizador() {
			// Cancels the timer but keeps the reference, so only startActualizador, which passes
			// true, builds a new one.
			timer.cancel();
			timer.purge();
		}

		@Override
		public void startActualizador() {
			startTimer(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		timer.purge();
		Log.d("Mytag", "Corre el OnDestroy de VivoService");
	}

	private void actualizarTorneosManual() {

		LigaApplication ligaApp = (LigaApplication) getApplication();
		ArrayList<ResultadoVivo> resultados = HttpDataProvider.obtenerFechas(true);
		
		// Results are stored only when exactly two come back; this fetch passes true, unlike the
		// timer's false.
		if (resultados != null && resultados.size() == 2 && resultados.get(0) != null) {
			Log.d("Mytag","Inicializo Primera A forzado");
			ligaApp.setResultadoA(resultados.get(0));
		}

		if (resultados != null && resultados.size() == 2 && resultados.get(1) != null) {
			Log.d("Mytag","Inicializo Nacional B forzado");
			ligaApp.setResultadoB(resultados.get(1));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myServiceBinder;
	}
}
