package ar.com.norravex.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ar.com.norravex.configuracion.Stream;

/**
 * Client side of the Messenger protocol with RadioPlayerService. Codes sent: 1 register, 2
 * unregister, 3 play, 4 stop. Codes received: 6 playing, 7 buffering, 9 stop. Both sides must use
 * the same numbers.
 */
public class RadioPlayerClient {

    public static final String PLAYING = "PLAYING";
    public static final String STOP = "STOP";
    public static final String BUFFERING = "BUFFERING";

    Messenger mService = null;
    Stream mRadio;
    Context mContext;
    /**
     * Set when play is asked for before the service is bound. It is cleared once play() runs in
     * onServiceConnected.
     */
    boolean pendingStream = false;

    /**
     * Changed only by callbacks from the service. It starts as STOP until the first callback
     * arrives.
     */
    String state = STOP;

    /**
     * Handler() with no arguments takes the current thread's Looper, so this object must be
     * created on a thread that has one.
     */
    Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Class for interacting with the main interface of the service.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service.  We are communicating with the
            // service using a Messenger, so here we get a client-side
            // representation of that from the raw IBinder object.
            mService = new Messenger(service);
            try {
                // Registers this client so the service can send state callbacks
                Message msg = Message.obtain(null, 1);
                // Callbacks from the service are delivered to IncomingHandler through this
                // messenger.
                msg.replyTo = mMessenger;
                mService.send(msg);

                // If the register send fails, the catch skips this, so the pending play stays
                // queued.
                if (pendingStream) {
                    play();
                    pendingStream = false;
                }

            } catch (RemoteException e) {
                //no hago nada
            }
            Log.d("MEDIA_CLIENT", "Radio Service Connected");
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService = null;
            Log.d("MEDIA_CLIENT", "Radio Service Disconected");
        }
    };

    public RadioPlayerClient(Context context, Stream radio) {
        mContext = context;
        mRadio = radio;
    }

    private void crearServicio(Stream radio){

        Log.d("MEDIA_CLIENT","crearServicio");
        Intent intent = new Intent(mContext, RadioPlayerService.class);
        intent.putExtra("PLAYER_STREAM", radio);
        try {
            // From Android 8, a service started from the background needs startForegroundService.
            // The service must then call startForeground soon after, or the system stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(intent);
            } else {
                mContext.startService(intent);
            }
            // The service is both started and bound, so unbinding alone does not stop it. Failures
            // here are ignored.
            mContext.bindService(new Intent(mContext, RadioPlayerService.class), mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception mnfe) {
        }
    }

    /**
     * Does nothing unless the service is connected.
     */
    public void eliminarServicio(){
        if (mService != null) {
            try {
                // Unregisters this client from the service
                Message msg = Message.obtain(null, 2);
                msg.replyTo = mMessenger;
                mService.send(msg);
            } catch (RemoteException e) {
            }

            if(mConnection != null && mContext!=null) {
                mContext.unbindService(mConnection);
            }
        }
    }

    /**
     * Each call starts and binds the service again. While BUFFERING, nothing is sent. When not yet
     * connected, a play is queued whatever the state.
     */
    public void playStop() {
        Log.d("MEDIA_CLIENT","Play");
        if(mRadio!=null){
            crearServicio(mRadio);
        }
        if (mService != null) {
            // Create and send a message to the service, using a supported 'what' value
            Message msgPlay = Message.obtain(null, 3);
            Message msgStop = Message.obtain(null, 4);
            try {
                if(PLAYING.equals(state)){
                    mService.send(msgStop);
                }
                else if (STOP.equals(state)) {
                    mService.send(msgPlay);
                }
            } catch (RemoteException e) {
            }
        } else {
            pendingStream = true;
        }
    }

    public void play() {
        Log.d("MEDIA_CLIENT","Play");
        if (mService != null) {
            // Create and send a message to the service, using a supported 'what' value
            Message msg = Message.obtain(null, 3);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                Log.e("Error malo",String.valueOf(e.getMessage()));
            }
        } else {
            pendingStream = true;
        }
    }


    class IncomingHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            // Unknown codes fall through to the default Handler handling.
            switch (msg.what) {
                case 7:
                    Log.d("MEDIA_CLIENT", "MSG_BUFFERING_CALLBACK");
                    state = BUFFERING;
                    break;
                case 6:
                    Log.d("MEDIA_CLIENT", "MSG_PLAYING_CALLBACK");
                    state = PLAYING;
                    break;
                case 9:
                    Log.d("MEDIA_CLIENT", "MSG_STOP_CALLBACK");
                    state = STOP;
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }




}
