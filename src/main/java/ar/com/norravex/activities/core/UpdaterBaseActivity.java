/*
 * Base activity that refreshes its data on a fixed interval while it is in the foreground.
 * onResume starts a self-rescheduling Runnable on a Handler, and onPause and onDestroy remove it.
 * Each tick runs actualizarDatos in the background and then actualizarVista on the UI thread.
 * updateCache does the same with actualizarDatosCache and actualizarTabs. Subclasses supply the
 * four steps and may change the 10000 ms period.
 */
package ar.com.norravex.activities.core;

import android.os.Handler;

import ar.com.norravex.core.AsyncCallBack;
import ar.com.norravex.core.AsyncExecution;
import ar.com.norravex.http.Result;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class UpdaterBaseActivity extends BaseActivity {

    private Handler actualizador;
    private Runnable handlerRunnable;

    @Override
    protected void onResume() {
        crearActualizador();
        super.onResume();
    }

    @Override
    protected void onDestroy(){
        eliminarActualizador();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        eliminarActualizador();
        super.onPause();
    }

    protected void updateDatos(){
        new AsyncExecution<Boolean>(new AsyncCallBack<Boolean>(){
            public void onComplete(Result<Boolean> res){
                if(res instanceof Result.Success) {
                    runOnUiThread(() -> actualizarVista());
                }
            }
        }){
            @Override
            public Boolean execute() {
                try {
                    actualizarDatos();
                    return true;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return null;
                }
            }
        }.run();
    }

    protected void updateCache(){
        new AsyncExecution<Boolean>(new AsyncCallBack<Boolean>(){
            public void onComplete(Result<Boolean> res){
                if(res instanceof Result.Success) {
                    runOnUiThread(() -> actualizarTabs());
                }
            }
        }){
            @Override
            public Boolean execute() {
                try {
                    actualizarDatosCache();
                    return true;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return null;
                }
            }
        }.run();
    }

    protected synchronized void crearActualizador(){
        if(actualizador==null) {
            // The no-argument Handler binds to the calling thread's looper, the main thread here
            // since onResume runs there.
            actualizador = new Handler();
        }
        if(handlerRunnable==null) {
            // A single Runnable instance is kept so that removeCallbacks in eliminarActualizador
            // matches what was posted. It reschedules itself before updating, so ticks start
            // updateTimeInMillis apart, every 10 s by default.
            handlerRunnable= new Runnable() {
                @Override
                public void run() {
                    actualizador.postDelayed(this, updateTimeInMillis());
                    updateDatos();
                }
            };
        }
        if(actualizador!=null){
            actualizador.post(handlerRunnable);
        }
    }

    protected void eliminarActualizador(){
        if(actualizador!=null && handlerRunnable!=null) {
            actualizador.removeCallbacks(handlerRunnable);
        }
    }

    protected abstract void actualizarDatosCache();
    protected abstract void actualizarDatos();
    protected abstract void actualizarVista();
    protected abstract void actualizarTabs();

    protected int updateTimeInMillis() {
        return 10000;
    }
}
