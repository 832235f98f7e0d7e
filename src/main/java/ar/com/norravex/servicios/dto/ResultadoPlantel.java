/*
 * Holds a squad of players and splits it by position. getDT picks out the player whose position
 * equals PosicionFormacion.DT, and getJugadoresSinDT returns everyone else. Instances come only
 * from newInstance, which stores the collection as given.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.PosicionFormacion;

import java.util.ArrayList;
import java.util.Collection;

public class ResultadoPlantel implements Resultado {

	private Collection<Jugador> jugadores;
	private String descripcion;
	
	/**
	 * Private, so newInstance is the only way to build one.
	 */
	private ResultadoPlantel () {
		
	}
	
	public static ResultadoPlantel newInstance (Collection<Jugador> listaJugadores) {
		ResultadoPlantel resultadoPlantel = new ResultadoPlantel();
		resultadoPlantel.setJugadores(listaJugadores);
		return resultadoPlantel;
	}
	
	public Collection<Jugador> getJugadores() {
		return jugadores;
	}

	public void setJugadores(Collection<Jugador> jugadores) {
		this.jugadores = jugadores;
	}
	
	/**
	 * Returns the first DT in iteration order, or null if there is none. Players with a null
	 * position never match. The collection itself must be non-null.
	 */
	public Jugador getDT () {
		Jugador dt = null;
		for (Jugador jugador : jugadores) {
			if (PosicionFormacion.DT.equals(jugador.getPosition())) {
				dt = jugador;
				break;
			}
		}
		return dt;
	}

	/**
	 * Builds a new list in iteration order. With several DTs, all of them are left out. For
	 * example, [A(DT), B, C(DT)] gives [B], while getDT gives A.
	 */
	public ArrayList<Jugador> getJugadoresSinDT () {
		ArrayList<Jugador> listaJugadores = new ArrayList<Jugador>();
		
		for (Jugador jugador : jugadores) {
			if (! PosicionFormacion.DT.equals(jugador.getPosition())) {
				listaJugadores.add(jugador);
			}
		}
		return listaJugadores;
	}
	
	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

}
