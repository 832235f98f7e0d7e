/*
 * Declares two no-argument hooks, call and callOff, for implementers.
 */
package ar.com.norravex.activities.core;

public interface BottomScrollCallback {
    void call();

    void callOff();
}
