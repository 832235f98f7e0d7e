/*
 * Player row shared by line-ups and squads. The private constructor takes only the name and
 * position from Builder, so built rows leave every other field at its default. newInstance copies
 * a player field by field, and getNombreJugadorCanchita derives the short name drawn on the pitch.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.PosicionFormacion;

import java.io.Serializable;

/**
 * A player of a line-up (Formacion) or of a squad (ResultadoPlantel). Serializable because
 * Partido, which holds the line-ups, travels in Intents.
 */
public class Jugador implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nombreJugador;
	private String nombreCortoJugador;
	private int numeroJugador;
	private PosicionFormacion position;
	private boolean titular;
	private String equipo;
	private String pais;
	private String edad;
	private String altura;
	private String peso;
	private String fechaNacimiento;

	/**
	 * Only name and position are taken; the number stays 0, titular false and the text fields
	 * null.
	 */
	private Jugador(Builder builder) {
		nombreJugador = builder.nombreJugador;
		position = builder.position;
	}

	/**
	 * The copy refers to the same position value, and a null jugador throws NullPointerException.
	 */
	public static Jugador newInstance(Jugador jugador) {
		Jugador res = new Jugador(new Builder(jugador.nombreJugador).position(jugador.position));
		res.nombreCortoJugador = jugador.nombreCortoJugador;
		res.numeroJugador = jugador.numeroJugador;
		res.titular = jugador.titular;
		res.equipo = jugador.equipo;
		res.pais = jugador.pais;
		res.edad = jugador.edad;
		res.altura = jugador.altura;
		res.peso = jugador.peso;
		res.fechaNacimiento = jugador.fechaNacimiento;
		return res;
	}

	public String getNombreJugador() {
		return nombreJugador;
	}

	public String getNombreCortoJugador() {
		return nombreCortoJugador;
	}

	/**
	 * Name shown on the pitch drawing: the last word of the name, e.g. "Juan Perez" gives
	 * "Perez". Null when there is no name.
	 */
	public String getNombreJugadorCanchita() {
		if (nombreJugador == null) {
			return null;
		}
		// Trimming first keeps trailing spaces from giving an empty name; a single word such as
		// "Juan" has no space, lastIndexOf returns -1 and the whole word is kept.
		String nombre = nombreJugador.trim();
		return nombre.substring(nombre.lastIndexOf(' ') + 1);
	}

	/**
	 * 0 when the number is unknown.
	 */
	public int getNumeroJugador() {
		return numeroJugador;
	}

	public PosicionFormacion getPosition() {
		return position;
	}

	public boolean isTitular() {
		return titular;
	}

	public String getEquipo() {
		return equipo;
	}

	public String getPais() {
		return pais;
	}

	public String getEdad() {
		return edad;
	}

	public String getAltura() {
		return altura;
	}

	public String getPeso() {
		return peso;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	/**
	 * Builds the rows that are not players from the service: the coach, made from the DT name, and
	 * the label row above the substitutes.
	 */
	public static class Builder {
		/**
		 * Final, so a builder's name is fixed when the builder is made; position can be set later
		 * and may stay null.
		 */
		private final String nombreJugador;
		private PosicionFormacion position;

		public Builder(String nombreJugador) {
			this.nombreJugador = nombreJugador;
		}

		public Builder position(PosicionFormacion position) {
			this.position = position;
			return this;
		}

		public Jugador build() {
			return new Jugador(this);
		}
	}
}
