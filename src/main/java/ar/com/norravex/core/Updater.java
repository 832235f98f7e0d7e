/*
 * Polls data for a screen on a repeating timer and hands each non-null result to the UI.
 * Construction runs preLoad, which fetches getCache once and then calls start. Start schedules a
 * runnable that re-posts itself every segundos seconds and each time runs result, which fetches
 * getDatos. Both fetch paths store non-null values in lastValue, which cache returns, and pass the
 * result through loadCallback on the fragment's UI thread. The actualizando flag is set for the
 * length of a fetch, and actualizar uses it to skip a refresh while one is in progress.
 */
package ar.com.norravex.core;

import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;

import ar.com.norravex.http.Result;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class Updater<T> {
    private Runnable runnable;
    private Fragment mFragment;
    private T lastValue;
    private int segundos;
    private int delay;
    private boolean actualizando;
    private Handler timer = new Handler();

    public Updater(Fragment mFragment, int segundos, int delay){
        this.segundos = segundos;
        this.delay = delay;
        this.mFragment = mFragment;
        preLoad();
    }

    /**
     * Without a fragment, the runnable never cancels itself and loadCallback is never invoked, so
     * results are only reachable through cache().
     */
    public Updater(int segundos, int delay){
        this.segundos = segundos;
        this.delay = delay;
        preLoad();
    }

    public void cancel() {
        if (timer != null && runnable != null) {
            // The null token clears every callback and message on this handler, which stops the
            // repeating chain.
            timer.removeCallbacksAndMessages(null);
        }
    }

    public void start(){
        if (runnable==null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // A fragment that is no longer visible stops polling, because the runnable is
                    // not posted again.
                    if (mFragment != null && !mFragment.isVisible()) {
                        cancel();
                    } else {
                        // Rescheduling happens before the fetch, so a slow or failing fetch does
                        // not stop the timer; for example, with delay 5 and segundos 30 the fetch
                        // runs at 5 s, 35 s, 65 s and so on.
                        timer.postDelayed(this, segundos * 1000);
                        result();
                    }
                }
            };
        }
        // A delay of zero or less posts the runnable to run right away.
        if (delay>0){
            timer.postDelayed(runnable, delay * 1000);
        }else{
            timer.post(runnable);
        }
    }

    protected abstract T getDatos();

    protected abstract void loadCallback(T dato);

    protected abstract T getCache();

    /**
     * Returns the last non-null value from getDatos or getCache, or null if neither has produced
     * one yet.
     */
    public T cache(){
        return lastValue;
    }

    private void result() {
        new AsyncExecution<T>(new AsyncCallBack<T>() {
            @Override
            public void onComplete(Result<T> result) {
                if (result instanceof Result.Success) {
                    if (mFragment != null && mFragment.getActivity() != null) {
                        mFragment.getActivity().runOnUiThread(() -> loadCallback(((Result.Success<T>) result).data));
                    }
                }
            }
        }) {

            @Override
            public T execute() {
                try {
                    actualizando = true;
                    T tResult = getDatos();
                    // A null fetch leaves lastValue as it was, so cache() keeps serving the
                    // previous data.
                    if (tResult != null) {
                        lastValue = tResult;
                        return lastValue;
                    } else {
                        return null;
                    }
                } catch (Exception ex) {
                    // Exceptions are reported to Crashlytics and turned into a null result instead
                    // of propagating.
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    return null;
                } finally {
                    // Reset in finally so that a thrown exception cannot leave actualizar blocked
                    // permanently.
                    actualizando = false;
                }
            }
        }.run();
    }

    public void preLoad(){
        new AsyncExecution<T>(new AsyncCallBack<T>() {
            @Override
            public void onComplete(Result<T> result) {
                if (result instanceof Result.Success) {
                    if (mFragment != null && mFragment.getActivity() != null) {
                        mFragment.getActivity().runOnUiThread(() -> loadCallback(((Result.Success<T>) result).data));
                    }
                }
            }
        }) {

            @Override
            public T execute() {
                try {
                    actualizando = true;
                    T tResult = getCache();
                    if (tResult != null) {
                        lastValue = tResult;
                        return lastValue;
                    } else {
                        return null;
                    }
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    return null;
                } finally {
                    actualizando = false;
                }
            }
        }.run();
        start();
    }

    public void actualizar(){
        // Skips the manual refresh while another fetch has actualizando set.
        if (!actualizando){
            Log.d("PARTIDOFRAG", "Updater Actualizo vista");
            result();
        }else{
            Log.d("PARTIDOFRAG", "Updater No actualizo por estar en actualizacion");
        }
    }

}
