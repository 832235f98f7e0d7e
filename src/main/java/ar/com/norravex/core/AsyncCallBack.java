/*
 * Receives the Result of an asynchronous operation through onComplete.
 */
package ar.com.norravex.core;

import ar.com.norravex.http.Result;

public abstract class AsyncCallBack<T> {

    public abstract void onComplete(Result<T> value);

}
