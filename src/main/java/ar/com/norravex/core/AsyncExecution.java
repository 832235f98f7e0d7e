/*
 * Runs a subclass's execute on a new single-thread executor and reports the outcome to an optional
 * AsyncCallBack as a Result. run creates the executor and hands it the work. The callback then
 * fires on that worker thread, with Success for a non-null value and Error for a null value or a
 * thrown exception. Thrown exceptions are also sent to Crashlytics, and stop interrupts the
 * executor made by the latest run.
 */
package ar.com.norravex.core;

import ar.com.norravex.http.Result;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncExecution<T> {


    AsyncCallBack<T> callback;
    ExecutorService executor;


    public AsyncExecution (AsyncCallBack<T> cb){
        this.callback = cb;
    }

    public AsyncExecution (){

    }


    public void stop(){
        if (executor!=null){
            try {
                executor.shutdownNow();
            }catch (Exception e){
            }
        }
    }
    public abstract T execute () throws  Exception;


    public void run(){

        executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                T result = execute();
                if ( ( callback != null ) && (result!=null)){
                    callback.onComplete(new Result.Success<T>(result));
                }else {
                    if (callback != null){
                        callback.onComplete(new Result.Error<T>(new Exception("Sin resultado")));
                    }
                }

            }catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
                if (callback!=null){
                    callback.onComplete(new Result.Error<T>(e));
                }
            }
        } );

    }
}
