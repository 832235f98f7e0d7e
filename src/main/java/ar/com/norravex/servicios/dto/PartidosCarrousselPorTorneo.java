/*
 * Serializable group holding one tournament's matches.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The matches of one tournament inside ResultadoPorTorneo.
 */
public class PartidosCarrousselPorTorneo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String torneo;
	/**
	 * Starts as an empty list, and getPartidos returns this very list, so edits made by callers
	 * change it.
	 */
	private ArrayList<Partido> partidos = new ArrayList<Partido>();

	public String getTorneo() {
		return torneo;
	}

	public ArrayList<Partido> getPartidos() {
		return partidos;
	}
}
