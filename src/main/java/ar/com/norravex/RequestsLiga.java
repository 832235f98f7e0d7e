/*
 * Ties each service request to the result class its reply is parsed into. The constant's name
 * identifies the request, and getClaseContenedor gives the class used for parsing. TABLA_GRAL and
 * POSICIONES share ResultadoTabla.
 */
package ar.com.norravex;

import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoAsist;
import ar.com.norravex.servicios.dto.ResultadoGoleador;
import ar.com.norravex.servicios.dto.ResultadoNoticias;
import ar.com.norravex.servicios.dto.ResultadoPromedio;
import ar.com.norravex.servicios.dto.ResultadoTabla;
import ar.com.norravex.servicios.dto.ResultadoTarjeta;
import ar.com.norravex.servicios.dto.ResultadoVideos;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.servicios.dto.mercadopases.ResultadoPases;

/**
 * Requests to the service. The name is sent as the form field "req" (and is part of the cache
 * keys); the container is the class Gson parses the reply into.
 */
public enum RequestsLiga {
	VIDEOS(ResultadoVideos.class),
	PASES(ResultadoPases.class),
	VERSIONAPP(Setup.class),
	TARJETAS(ResultadoTarjeta.class),
	TABLA_GRAL(ResultadoTabla.class),
	POSICIONES(ResultadoTabla.class),
	NOTICIAS(ResultadoNoticias.class),
	GOLEADORES(ResultadoGoleador.class),
	DESCENSOS(ResultadoPromedio.class),
	ASISTENCIAS(ResultadoAsist.class),
	/**
	 * The reply to a contact message is not parsed: any non-empty body means it was received.
	 */
	CONTACTO(null);

	private final Class<? extends Resultado> claseContenedor;

	RequestsLiga(Class<? extends Resultado> claseContenedor) {
		this.claseContenedor = claseContenedor;
	}

	/**
	 * Returns null for CONTACTO, so any caller that parses the reply must check for null before
	 * using the class.
	 */
	public Class<? extends Resultado> getClaseContenedor() {
		return claseContenedor;
	}
}
