/*
 * Holds the live matches grouped by tournament, together with the version string of that reading.
 * Both fields are only read here, so they are filled elsewhere.
 */
package ar.com.norravex.servicios.dto;

import java.util.ArrayList;

/**
 * Matches being played now, grouped by tournament, with the version of this reading.
 */
public class ResultadoPorTorneo implements Resultado {

	private static final long serialVersionUID = 1L;

	private String version;
	/**
	 * Starts empty, so a result with no tournaments gives an empty list rather than null.
	 */
	private ArrayList<PartidosCarrousselPorTorneo> partidosPorTorneo = new ArrayList<PartidosCarrousselPorTorneo>();

	public String getVersion() {
		return version;
	}

	public ArrayList<PartidosCarrousselPorTorneo> getPartidosPorTorneo() {
		return partidosPorTorneo;
	}
}
