/*
 * Enumerates the kinds of messaging payload the app tells apart, from basic messages to
 * heartbeats.
 */
package ar.com.norravex.gcm;

public enum KeyMensajeGcm {
    MENSAJE_BASICO,
    EVENTO,
    NOTICIA,
    CLEAR_IMAGE_CACHE,
    RELOAD_EQUIPOS_CONFIG,
    SOLICITAR_CONFIG,
    ELIMINAR_PROMO,
    MODIFICAR_PREFERENCIA,
    CONFIGURACION_USUARIO,
    DELETE_USER_DATA,
    VIDEO,
    HEARTBEAT
}
