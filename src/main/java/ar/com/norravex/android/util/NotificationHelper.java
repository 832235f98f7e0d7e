/*
 * Posts status-bar notifications for match events and news through one process-wide instance.
 * inicializar must give that instance a Context and a NotificationManager before notificar or
 * noticia run. Both methods check the application's global notification switch, choose sound or
 * vibration from its settings, and attach a PendingIntent that opens the matching screen when
 * tapped. Match events are filtered by tournament and team and share one notification id per
 * tournament, so a newer event replaces the older one. News uses the caller's id.
 */
package ar.com.norravex.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ar.com.norravex.activities.FechaAActivity;
import ar.com.norravex.activities.FechaBActivity;
import ar.com.norravex.activities.NewsActivity;
import ar.com.norravex.activities.NewsDetailActivity;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.services.LigaApplication;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.Novedad;
import ar.com.norravex.servicios.dto.ResultadoNoticias;

import java.util.ArrayList;

public class NotificationHelper {

	/**
	 * The three icons share one drawable, so switching between them changes nothing on screen.
	 */
	private int icon = R.drawable.ic_stat_notify;
	private int icon_news = R.drawable.ic_stat_notify;
	private int icon_pito = R.drawable.ic_stat_notify;

	private NotificationManager notificationManager;

	private Context context;

	private static NotificationHelper instance = null;

	public static NotificationHelper getInstance(){
		if(instance==null){
			instance = new NotificationHelper();
		}
		return instance;
	}

	/**
	 * Must run before notificar or noticia, which use context and the manager directly.
	 */
	public static void inicializar(Context ctx, NotificationManager nManager){
		NotificationHelper notificationHelper=getInstance();
		notificationHelper.setNotificationManager(nManager);
		notificationHelper.setContext(ctx);
	}


	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	public void setNotificationManager(NotificationManager notificationManager) {
		this.notificationManager = notificationManager;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Nothing is shown unless torneo is PRIMERA_A or B_NACIONAL. The home and away teams go to the
	 * application, which decides whether either team is followed.
	 */
	public void notificar(Novedad novedad, String torneo){
		LigaApplication liga = ((LigaApplication)context.getApplicationContext());
		if(liga.notificationHabilitada()){
			//	Identificamos el torneo si tiene habilitada la notif del mismo.
			//	Filtramos por equipo en ambos equipos.
			boolean notifica = false;
			String[] equipos = {novedad.getEquipoLocal(), novedad.getEquipoVisitante()};

			if (("PRIMERA_A".equals(torneo) && liga.notificaPrimeraA(equipos))||
                                ("B_NACIONAL".equals(torneo) && liga.notificaPrimeraB(equipos))){
				notifica = true;
			}


			Log.d("Mytag", "notifica= " + notifica);


	        final String tipoNoti = novedad.getTipo();
			if(notifica){
				//	Tenemos notificación para mostrar.
		        Notification notification = new Notification(icon, novedad.getDetalle(), System.currentTimeMillis());
		        if(((LigaApplication)context.getApplicationContext()).sonidoHabilitado()){
		        	// Half-time, full-time and kick-off events get the whistle sound and icon,
		        	// while goals and every other type use the default sound. Sound takes
		        	// priority, and vibration is only set when sound is off.
		        	if(tipoNoti.equals(Novedad.ENTRETIEMPO) || tipoNoti.equals(Novedad.FIN_PARTIDO) || tipoNoti.equals(Novedad.INICIO_PARTIDO)){
		            //	Sonido de silbato tomado de los recursos raw.
		            String packageName = context.getApplicationContext().getPackageName();
	                notification.sound = Uri.parse("android.resource://" + packageName + "/" + R.raw.silbato );
	                notification.icon = icon_pito;
		        	}else if(tipoNoti.equals(Novedad.GOL)){
		        		notification.defaults |= Notification.DEFAULT_SOUND;
		        	}else{
		        		//	Cualquier otro tipo de novedad muestro "como" un gol
		        		notification.defaults |= Notification.DEFAULT_SOUND;
		        	}
		        }else if(((LigaApplication)context.getApplicationContext()).vibracionHabilitada()){
		        	notification.defaults |= Notification.DEFAULT_VIBRATE;
		        }

		        CharSequence contentTitle = null;
		        Intent notificationIntent = null;
		        int idNotificacion = 0;

		        // Fixed ids 1 and 2 keep at most one visible match notification per tournament,
		        // and the next event replaces it.
		        if ("PRIMERA_A".equals(torneo)){
		        	idNotificacion = 1;
		        	contentTitle = context.getString(R.string.primeraa_notification);
		        	notificationIntent = new Intent(context, FechaAActivity.class);
		        } else if ("B_NACIONAL".equals(torneo)){
		        	idNotificacion = 2;
		        	contentTitle = context.getString(R.string.primerab_notification);
		        	notificationIntent = new Intent(context, FechaBActivity.class);
		        }


		        // CLEAR_TOP reuses an existing instance of the screen and finishes the activities
		        // above it.
		        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        // With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for the
		        // same activity is updated rather than a new one created.
		        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		        // Removes the notification once the user taps it.
		        notification.flags |= Notification.FLAG_AUTO_CANCEL;
		        notification.setLatestEventInfo(context, contentTitle, novedad.getDetalle(), contentIntent);

		        getNotificationManager().notify(idNotificacion, notification);
			}
		}
	}

	/**
	 * Shows only the first news item. id is both the notification id and a source selector: id 4
	 * always opens the detail screen with source "Liga Argentina", while other ids open it only
	 * when the item has a URL.
	 */
	public void noticia(ResultadoNoticias noticias, int id){

		LigaApplication liga = ((LigaApplication)context.getApplicationContext());

		if(liga.notificationHabilitada()){


			if (noticias != null && noticias.getNoticias()!= null && noticias.getNoticias().size()>0){

				Noticia noticia = ((ArrayList<Noticia>) noticias.getNoticias()).get(0);

		        Notification notification = new Notification(icon_news, noticia.getTitulo(), System.currentTimeMillis());
		        if(((LigaApplication)context.getApplicationContext()).sonidoHabilitado()){

		        		notification.defaults |= Notification.DEFAULT_SOUND;

		        }else if(((LigaApplication)context.getApplicationContext()).vibracionHabilitada()){
		        	notification.defaults |= Notification.DEFAULT_VIBRATE;
		        }

		        CharSequence contentTitle = null;
		        Intent notificationIntent = null;

		        contentTitle = context.getString(R.string.noticia_notification);
		        if(StringUtils.isEmpty(noticia.getUrl()) && id != 4){
		        	notificationIntent = new Intent(context, NewsActivity.class);
		        }else{
		        	if (id == 4) {
		        		noticia.setFuente("Liga Argentina");
		        	}
		        	// The item reaches the detail screen through the application object rather
		        	// than intent extras, so only the most recently notified item is available
		        	// there.
		        	LigaApplication.getInstance().setNoticia(noticia);
		        	notificationIntent = new Intent(context, NewsDetailActivity.class);
		        }
		        // NO_HISTORY keeps the opened screen off the back stack once the user leaves it.
		        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		        notification.flags |= Notification.FLAG_AUTO_CANCEL;
		        notification.setLatestEventInfo(context, contentTitle, noticia.getTitulo(), contentIntent);

		        // Reusing an id replaces the earlier news notification that had the same id.
		        getNotificationManager().notify(id, notification);
			}
		}
	}
}
