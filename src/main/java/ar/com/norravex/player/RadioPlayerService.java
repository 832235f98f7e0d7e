/*
 * Runs radio stream playback as an Android service that is both started and bound. onStartCommand
 * takes a Stream from the intent and decides whether to keep it, switch to it or stop; a bound
 * client talks to the service through a Messenger with register, play and stop messages and gets
 * playing, buffering and stop messages back. play() requests audio focus, builds an HLS or
 * progressive ExoPlayer source and moves the service to the foreground with a custom RemoteViews
 * notification. The player listener turns state changes into client callbacks and notification
 * updates, and the notification buttons come back as broadcasts to a receiver registered in
 * onCreate, which must run first because it also creates the player.
 */
package ar.com.norravex.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.configuracion.Stream;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

/**
 * Shared state lives in package-private fields so the message handler, the player listener and
 * both receivers can read and change the same flags.
 */
public class RadioPlayerService extends Service {

   public static final float VOLUME_DUCK = 0.1f; // 10% de volumen
   public static final float VOLUME_NORMAL = 1.0f; // Volumen normal
   // Mensajes que pueden ser enviados por el cliente al servicio.
   static final int MSG_REGISTER_CLIENT = 1;
   /**
    * Codes a client sends in Message.what; anything else falls through to the default Handler
    * behaviour.
    */
   static final int MSG_UNREGISTER_CLIENT = 2;
   static final int MSG_ACTION_PLAY = 3;
   static final int MSG_ACTION_STOP = 4;
   // Mensajes que pueden ser enviados por el servicio al cliente.
   static final int MSG_PLAYING_CALLBACK = 6;
   /**
    * Codes the service sends back to the registered client's Messenger; each message carries only
    * its code, no data.
    */
   static final int MSG_BUFFERING_CALLBACK = 7;
   static final int MSG_ERROR_CALLBACK = 8;
   static final int MSG_STOP_CALLBACK = 9;
   /**
    * Extra key read in onStartCommand; its value is cast to Stream, so it must hold a Serializable
    * Stream.
    */
   public static final String PLAYER_STREAM = "PLAYER_STREAM";
   /**
    * These strings are broadcast actions for the notification buttons (ACCION and CLOSE) and event
    * names for updateNotification (ACCION, BUFFER and ERROR).
    */
   public static final String NOTIFICATION_ACCION = "notification.accion";
   public static final String NOTIFICATION_CLOSE = "notification.close";
   public static final String NOTIFICATION_BUFFER = "notification.buffer";
   public static final String NOTIFICATION_ERROR = "notification.error";
   /**
    * One id is used for startForeground, notify, cancel and the Picasso target, so all of them act
    * on the same notification.
    */
   private static int NOTIFICATION_ID = 1976;
   /**
    * Only one client is held; a new registration replaces the previous one, and a failed send
    * clears it.
    */
   Messenger client;
   Stream stream = null;
   /**
    * Set when onStartCommand accepts a different stream; play() clears it and restarts playback
    * even if something is already playing.
    */
   boolean changeStream = false;
   boolean playing = false;
   /**
    * Remembers a playing event that happened while no client was registered, so the next client to
    * register is told at once.
    */
   boolean playingCallbackPending = false;
   /**
    * Guards against registering a receiver twice and against unregistering one that was never
    * registered, which would throw.
    */
   boolean noisyRegistered = false;
   boolean notificationRegistered = false;
   BroadcastReceiver noiseReceiver;
   AudioManager audioManager;
   AudioManager.OnAudioFocusChangeListener afChangeListener;
   NotificationManager mNotificationManager;
   RemoteViews mRemoteViews;
   BroadcastReceiver notificationReceiver;
   Player.Listener radioPlayerListener;

   ExoPlayer player;
   Notification.Builder mBuilder;

   /**
    * Its binder is what onBind returns, so every bound client sends its messages to
    * ClientMessageHandler.
    */
   final Messenger mMessenger = new Messenger(new ClientMessageHandler());

   // Handler of incoming messages from clients.
   class ClientMessageHandler extends Handler {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case MSG_REGISTER_CLIENT:
               client = msg.replyTo;
               if (playingCallbackPending) {
                  playingCallbackPending = false;
                  // A client that binds after playback became ready still learns that the stream
                  // is playing.
                  playingCallback();
               }
               break;
            case MSG_UNREGISTER_CLIENT:
               client = null;
               break;
            case MSG_ACTION_PLAY:
               Log.d("MEDIA_PLAYER", "play ClientMessageHandler");
               play();
               break;
            case MSG_ACTION_STOP:
               // Stop from a client goes through stopNotification, which also removes the
               // notification and stops the whole service, not only the player.
               stopNotification();
               break;
            default:
               super.handleMessage(msg);
         }
      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      return mMessenger.getBinder();
   }

   /**
    * Only stores the stream; playback starts later from a play message or the notification button.
    * Example: stream A is kept and an intent brings A again: if playing, the client is told it
    * plays; if not, the service stops. A missing new stream, or a kept stream with no URL, also
    * stops the service. An intent with URL B replaces A and sets changeStream.
    */
   @Override public int onStartCommand(Intent intent, int flags, int startId) {
      Log.d("MEDIA_PLAYER", "ON MEDA");

      if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(PLAYER_STREAM)) {
         Stream newStream = (Stream) intent.getExtras().getSerializable(PLAYER_STREAM);

         if (stream != null && (newStream == null || stream.getUrl() == null || stream.getUrl().equals(newStream.getUrl()))) {
            if (playing && (newStream != null) && stream.getUrl() != null && stream.getUrl().equals(newStream.getUrl())) {
               playingCallback();
            } else {
               stopSelf();
            }
         } else {
            this.stream = newStream;
            changeStream = true;
         }

      }

      // With START_STICKY the system may restart the service with a null intent, which the null
      // check above tolerates by keeping the current state.
      return START_STICKY;
   }

   @Override public void onCreate() {
      Log.d("MEDIA_PLAYER", "ON CREATE");

      // Inicializar la lógica del reproductor
      audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      // Every kind of focus loss, including transient and duckable ones, stops playback outright;
      // stop also abandons focus, so playback does not resume when focus returns.
      afChangeListener = focusChange -> {
         if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
               focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
               focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            stop();
         }
      };

      // Stops playback when audio is about to switch to the speaker, for example when headphones
      // are unplugged.
      noiseReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            stop();
         }
      };
      // Registrar el receptor de ruido (auriculares desconectados)
      if (!noisyRegistered) {
         if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(noiseReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY), Context.RECEIVER_EXPORTED);
         } else {
            registerReceiver(noiseReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
         }
         noisyRegistered = true;
      }

      // The button receiver must be registered before any notification exists that can broadcast
      // to it.
      notificationReceiver ();

      createPlayer();
   }



   @Override public void onDestroy() {
      Log.d("MEDIA_PLAYER", "ON DESTROY");
      // Liberar el reproductor
      if (player != null) {
         // Releasing frees the player's resources; playing is reset so the flag matches the
         // released player.
         player.release();
         playing = false;
      }

      // Desregistrar el BroadcastReceiver
      unregisterReciever();

      super.onDestroy();
   }

   /**
    * Needs onCreate to have built the player; without a stream or without granted focus it does
    * nothing.
    */
   void play() {
      Log.d("MEDIA_PLAYER", "doing play");
      // Solicitar el foco de audio
      int audioFocusRequestResult = audioManager.requestAudioFocus(afChangeListener,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

      // Si se concedió el foco de audio, iniciar la reproducción
      if (audioFocusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && stream != null) {
         // Calling play on the same stream while it plays is a no-op; only a stopped player or a
         // changed stream rebuilds the source.
         if (!playing || changeStream) {
            if (playing) {
               // Stopping first sends the stop callback and drops focus before the new source is
               // loaded.
               stop();
            }

            if (changeStream) {
               changeStream = false;
               if (mRemoteViews != null) {
                  // Resets the artwork to the logo so a new stream does not briefly show the
                  // previous stream's image.
                  mRemoteViews.setImageViewResource(R.id.image, R.drawable.splash_logo);
               }
            }
            // Builds the notification and enters the foreground before the player is prepared, so
            // playback runs as a foreground service.
            setUpNotification();

            // Set the media item to be played.
            MediaItem mediaItem = MediaItem.fromUri(stream.getUrl());

            // Both source types share this HTTP factory, so every request carries the same user
            // agent.
            DefaultHttpDataSource.Factory factory =
                  new DefaultHttpDataSource.Factory().setUserAgent(
                        Util.getUserAgent(
                              this, "LigaRadioPlayer/236 (Android)"));

            BaseMediaSource audioSource;
            // Only the exact, case-sensitive type "HLS" gets a playlist source; any other value,
            // null included, is played as a progressive file.
            if ("HLS".equals(stream.getTipo())) {
               // Create a HLS media source pointing to a playlist uri.
               HlsMediaSource hlsMediaSource =
                     new HlsMediaSource.Factory(factory).createMediaSource(mediaItem);
               audioSource = hlsMediaSource;
            } else {
               // Create a regular media source pointing to an mp3 uri.
               ProgressiveMediaSource progressiveMediaSource =
                     new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem);
               audioSource = progressiveMediaSource;
            }

            // Set the media source to be played.
            player.setMediaSource(audioSource);
            // Prepare the player.
            player.prepare();
            // Playback begins on its own once the player reaches READY; the listener then sets
            // playing and updates the notification.
            player.setPlayWhenReady(true);
         }
      }
   }

   void stop() {
      if (player != null) {
         // stop keeps the player usable, so a later play can set a new source without building a
         // new player.
         player.stop();
         playing = false;
         if (audioManager != null) {
            audioManager.abandonAudioFocus(afChangeListener);
         }
         stopCallback();
         // Like the rest of this block, it runs only when a player exists.
         Liga.getInstance().eliminarServicioRadio();
      }
   }

   /**
    * Called from onDestroy; the flags make it harmless when a receiver was never registered.
    */
   private void unregisterReciever() {
      if (noisyRegistered) {
         unregisterReceiver(noiseReceiver);
         noisyRegistered = false;
      }
      if (notificationRegistered) {
         unregisterReceiver(notificationReceiver);
         notificationRegistered = false;
      }
   }

   /**
    * Can be called more than once: the listener and the player are each created only once, and the
    * listener is attached only when the player is built.
    */
   private void createPlayer() {
      if (radioPlayerListener == null) {
         radioPlayerListener = new Player.Listener() {
            @Override public void onPlaybackStateChanged(int playbackState) {
               // IDLE follows a stop or an error; the notification switches to the paused look
               // with a play button.
               if (Player.STATE_IDLE == playbackState) {
                  playing = false;
                  updateNotification(NOTIFICATION_ACCION);
                  Log.d("MEDIA_RADIO_LISTENER", "IDDLE ");
               } else if (Player.STATE_READY == playbackState) {
                  playingCallback();
                  playing = true;
                  updateNotification(NOTIFICATION_ACCION);
               } else if (Player.STATE_BUFFERING == playbackState) {
                  bufferingCallback();
                  updateNotification(NOTIFICATION_BUFFER);
               }
               Log.d("MEDIA_RADIO_LISTENER", "onPlayerStateChanged " + playbackState);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
               // The error is reported, playback is stopped, and the error text and play button
               // then replace whatever the stop path left in the notification.
               FirebaseCrashlytics.getInstance().recordException(error);
               stop();
               updateNotification(NOTIFICATION_ERROR);
            }
         };
      }

      // Configurar el reproductor
      if (player == null) {
         player = new ExoPlayer.Builder(this).build();
         player.addListener(radioPlayerListener);
      }
   }

   /**
    * Set by stopNotification so listener events arriving after a close do not post the
    * notification again; setUpNotification clears it.
    */
   boolean closeNotification = false;
   private void playingCallback() {
      if (client != null) {
         try {
            client.send(Message.obtain(null, MSG_PLAYING_CALLBACK));
         } catch (RemoteException e) {
            client = null;
         }
      } else {
         // Only the playing event is kept for later; stop and buffering events sent with no client
         // are dropped.
         playingCallbackPending = true;
      }
   }

   private void bufferingCallback() {
      if (client != null) {
         try {
            client.send(Message.obtain(null, MSG_BUFFERING_CALLBACK));
         } catch (RemoteException e) {
            client = null;
         }
      }
   }

   private void stopCallback() {
      if (client != null) {
         try {
            client.send(Message.obtain(null, MSG_STOP_CALLBACK));
         } catch (RemoteException e) {
            client = null;
         }
      }
   }

   /**
    * Needs a non-null stream, since the title and subtitle are read straight away.
    */
   private void setUpNotification () {
      closeNotification = false;
      mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      mRemoteViews = new RemoteViews(getPackageName(), R.layout.player_notification);

      String s = stream.getTitle() + " - " + stream.getSubTittle();
      mBuilder =
            new Notification.Builder(this)
                  .setSmallIcon(R.drawable.ic_stat_notify)
                  .setOngoing(true)
                  .setContent(mRemoteViews)
                  .setTicker(s);
      if (stream.getPartido() != null) {
         // A tap opens the match screen in a fresh task, carrying the match and its tournament in
         // the extras.
         Intent notificationIntent = new Intent(Liga.getInstance(), PartidoActivity.class);
         notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         Bundle extras = new Bundle();
         extras.putSerializable("PARTIDO_BUNDLE_KEY", stream.getPartido());
         extras.putString("TORNEO_BUNDLE_KEY", stream.getPartido().getTorneo());
         notificationIntent.putExtras(extras);
         // The request code comes from the clock, cast to int, so repeated builds usually get
         // separate PendingIntents instead of updating an earlier one.
         PendingIntent pendingIntent = PendingIntent.getActivity(Liga.getInstance(), (int) System.currentTimeMillis(), notificationIntent, AppUtils.getPendingIntentFlag());
         mBuilder.setContentIntent(pendingIntent);
      }
      // The channel is created again on every call with the same id, and the builder is pointed at
      // it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationChannel notificationChannel =
               new NotificationChannel("RADIO", Liga.getInstance().getStringTranslated(R.string.stream_ch_nombre), NotificationManager.IMPORTANCE_LOW);
         notificationChannel.setDescription(Liga.getInstance().getStringTranslated(R.string.stream_ch_desc));
         notificationChannel.enableVibration(false);
         mNotificationManager.createNotificationChannel(notificationChannel);
         mBuilder.setChannelId(notificationChannel.getId());
      }
      Notification notification = mBuilder.build();

      // If there is an image, load it into the notification's imageview
      // Else hide the imageview
      if (stream != null && stream.getImageUrl() != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
         Picasso.get().load(stream.getImageUrl()).error(R.drawable.splash_logo).
               into(mRemoteViews, R.id.image, NOTIFICATION_ID, notification);
      } else {
         mRemoteViews.setViewVisibility(R.id.image, View.GONE);
      }
      mRemoteViews.setTextViewText(R.id.titulo, stream.getTitle());

      // Both buttons use request code 0 but different actions, so they still get separate
      // broadcast PendingIntents.
      Intent closeIntent = new Intent(NOTIFICATION_CLOSE);
      PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 0, closeIntent, AppUtils.getPendingIntentFlag());
      mRemoteViews.setOnClickPendingIntent(R.id.close, closePendingIntent);

      // Despite the name, this button toggles: the receiver stops when playing and plays
      // otherwise.
      Intent stopIntent = new Intent(NOTIFICATION_ACCION);
      PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 0, stopIntent, AppUtils.getPendingIntentFlag());
      mRemoteViews.setOnClickPendingIntent(R.id.accion, stopPendingIntent);

      // From Android 13 the foreground start also declares the media playback service type.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
         startForeground(NOTIFICATION_ID, notification);
      } else {
         startForeground(NOTIFICATION_ID,
               notification,
               ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
      }

   }

   /**
    * Order: cancel the notification, mark it closed, stop playback and stop the service; any
    * exception is only reported, and stopForeground(true) still runs and removes the notification.
    */
   public void stopNotification () {
      try {
         if(mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
         }
         closeNotification = true;
         stop();
         stopSelf();
      } catch (Exception e) {
         FirebaseCrashlytics.getInstance().recordException(e);
      }
      stopForeground(true);
   }

   /**
    * Creates the receiver once and registers it for both button actions.
    */
   private void notificationReceiver () {
      if (!notificationRegistered) {
         notificationReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
               final String action = intent.getAction();
               Log.d("MEDIA_RECEIVER", "Received intent with action " + action);
               switch (action) {
                  case NOTIFICATION_ACCION:
                     Log.d("MEDIA_RECEIVER", "Play");
                     // The same button starts or stops playback depending on the current playing
                     // flag.
                     if (playing) {
                        stop();
                     } else {
                        play();
                     }
                     break;
                  case NOTIFICATION_CLOSE:
                     stopNotification();
                     break;
               }
            }
         };
         IntentFilter intentFilter = new IntentFilter();
         intentFilter.addAction(NOTIFICATION_ACCION);
         intentFilter.addAction(NOTIFICATION_CLOSE);
         if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(notificationReceiver, intentFilter, Context.RECEIVER_EXPORTED);
         } else {
            registerReceiver(notificationReceiver, intentFilter);
         }
         notificationRegistered = true;
      }
   }
   /**
    * Does nothing until setUpNotification has created the views, manager and builder; the builder
    * holds mRemoteViews, so the changes below show up in the next build.
    */
   private void updateNotification(String event) {
      if (mRemoteViews != null && mNotificationManager != null && mBuilder != null) {

         // In dark mode the title text gets a different colour.
         if (Liga.getInstance().isDark()) {
            mRemoteViews.setTextColor(R.id.titulo, ContextCompat.getColor(Liga.getInstance(), R.color.gris_lista_texto));
         }

         if (NOTIFICATION_ACCION.equals(event)) {
            // While playing, the subtitle shows the stream and the button is hidden; when stopped,
            // a play button and the paused text appear.
            if (playing) {
               mRemoteViews.setTextViewText(R.id.sub_titulo, stream.getSubTittle());
               mRemoteViews.setViewVisibility(R.id.accion, View.GONE);
            } else {
               mRemoteViews.setViewVisibility(R.id.accion, View.VISIBLE);
               mRemoteViews.setImageViewResource(R.id.accion, R.drawable.play_notif);
               mRemoteViews.setTextViewText(R.id.sub_titulo, Liga.getInstance().getStringTranslated(R.string.player_paused));
            }
         } else if (NOTIFICATION_BUFFER.equals(event)) {
            mRemoteViews.setViewVisibility(R.id.accion, View.GONE);
            mRemoteViews.setTextViewText(R.id.sub_titulo, Liga.getInstance().getStringTranslated(R.string.player_buffering));
         } else if (NOTIFICATION_ERROR.equals(event)) {
            mRemoteViews.setViewVisibility(R.id.accion, View.VISIBLE);
            mRemoteViews.setImageViewResource(R.id.accion, R.drawable.play_notif);
            mRemoteViews.setTextViewText(R.id.sub_titulo,  Liga.getInstance().getStringTranslated(R.string.player_error));
         }
         // After a close, view changes are still made but the notification is not posted again.
         if (!closeNotification) {
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
         }
      }
   }
}
