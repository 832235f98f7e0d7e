/*
 * Single-method callback that hands one value of type T to its implementer.
 */
package ar.com.norravex.activities.partido.callback;

public interface LoadCallbackInterface<T> {
  void call(T datos);
}
