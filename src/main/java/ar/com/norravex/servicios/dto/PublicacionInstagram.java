package ar.com.norravex.servicios.dto;

/**
 * One Instagram publication of ResultadoInstagram.
 */
public class PublicacionInstagram {

}
