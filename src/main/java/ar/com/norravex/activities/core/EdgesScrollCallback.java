/*
 * Callback pair for a scroll reaching its top or bottom edge.
 */
package ar.com.norravex.activities.core;

public interface EdgesScrollCallback {

    void topCall();

    void bottomCall();
}
