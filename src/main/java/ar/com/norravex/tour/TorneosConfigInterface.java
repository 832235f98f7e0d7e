/*
 * Lets adapters query and toggle the favourite and notification state of each tournament, which
 * their owner holds.
 */
package ar.com.norravex.tour;

public interface TorneosConfigInterface {
    void addNotificable(String codigo);
    void removeNotificable(String codigo);
    void addTorneo(String codigo);
    void removeTorneo(String codigo);
    boolean isTorneoSelected(String codigo);
    boolean isNotificable(String codigo);
}
