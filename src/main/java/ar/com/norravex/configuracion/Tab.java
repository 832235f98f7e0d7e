/*
 * Lists the tab kinds that ConfiguracionTorneo keeps in its tabs field.
 */
package ar.com.norravex.configuracion;

public enum Tab {
    VIDEOS,
    FIXTURE,
    POSICIONES,
    GOLEADORES,
    TARJETAS,
    DESCENSOS,
    TABLA_GRAL,
    ASISTENCIAS
}
