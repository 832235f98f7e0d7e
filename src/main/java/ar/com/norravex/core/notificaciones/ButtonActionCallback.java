/*
 * Single callback with no arguments and no result, so any state it needs comes from its
 * implementation.
 */
package ar.com.norravex.core.notificaciones;

/**
 * Action run by a button of a ComunicacionUsuario message.
 */
public interface ButtonActionCallback {
    void action();
}
