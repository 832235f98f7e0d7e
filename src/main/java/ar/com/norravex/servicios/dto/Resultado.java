package ar.com.norravex.servicios.dto;

import java.io.Serializable;

/**
 * Common type of every reply the service parses with Gson. Serializable so that a Partido (or any
 * other reply) can travel in an Intent or a Bundle.
 */
public interface Resultado extends Serializable {

}
