/*
 * Callback with one method, taking no arguments and returning nothing.
 */
package ar.com.norravex.activities.core;

public interface SimpleCallback {
    void call();
}
