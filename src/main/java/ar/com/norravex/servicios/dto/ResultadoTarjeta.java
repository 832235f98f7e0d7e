/*
 * Holds a cards table for one tournament. ordenarJugadores must run before reading the table if
 * players need positions and descending order. Until then, the list stays in the order the
 * constructor received it.
 */
package ar.com.norravex.servicios.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

@SuppressWarnings("rawtypes")
public class ResultadoTarjeta implements Resultado {

	private static final long serialVersionUID = 363028594508758051L;

	private ArrayList<JugadorTarjeta> tarjetasTabla;
	private String torneo;	
	private Integer id;

	/**
	 * The list is not copied, so ordenarJugadores sorts the caller's list in place.
	 */
	public ResultadoTarjeta (ArrayList<JugadorTarjeta> tarjetasTabla, String torneo) {
		this.tarjetasTabla = tarjetasTabla;
		this.torneo = torneo;
	}
	
	public Collection<JugadorTarjeta> getTarjetasTabla() {
		return tarjetasTabla;
	}
	
	public void setTarjetasTabla(ArrayList<JugadorTarjeta> tarjetasTabla) {
		this.tarjetasTabla = tarjetasTabla;
	}
	
	public String getTorneo() {
		return torneo;
	}
	
	public void setTorneo(String torneo) {
		this.torneo = torneo;
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Sorts by JugadorTarjeta's natural ordering, then walks the sorted list from the end and
	 * numbers players from 1. For example, sorted [A, B, C] becomes [C=1, B=2, A=3]. The field
	 * then points to this new reversed list, while the original list is left sorted ascending. A
	 * null list throws.
	 */
	public void ordenarJugadores() {
		Collections.sort(tarjetasTabla);
		// Lo revierto: el ultimo del orden queda primero en la tabla.
		ArrayList<JugadorTarjeta> tarjetasFinal = new ArrayList<JugadorTarjeta>();
		
		int posicion = 1;
		for (int x = this.tarjetasTabla.size() -1; x >= 0; x--) {
			// Seteo la posicion de c/jugador
			this.tarjetasTabla.get(x).setPosicion(posicion);
			tarjetasFinal.add(this.tarjetasTabla.get(x));
			posicion++;
		}
		this.tarjetasTabla = tarjetasFinal;
	}

}
