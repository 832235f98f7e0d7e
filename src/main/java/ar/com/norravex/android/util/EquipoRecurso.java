/*
 * Read-only record of a team: its code, display name, tournament and shield drawable. All values
 * are set once in the constructor and never changed.
 */
package ar.com.norravex.android.util;

/**
 * Un equipo de EquiposHelper: su codigo, el nombre a mostrar, el torneo y el escudo (drawable).
 */
public class EquipoRecurso {

	private String key;
	private String nombre;
	private String torneo;
	/**
	 * An Android drawable resource id.
	 */
	private int escudo;

	public EquipoRecurso(String key, String nombre, String torneo, int escudo) {
		this.key = key;
		this.nombre = nombre;
		this.torneo = torneo;
		this.escudo = escudo;
	}

	public String getKey() {
		return key;
	}

	public String getNombre() {
		return nombre;
	}

	public String getTorneo() {
		return torneo;
	}

	public int getEscudo() {
		return escudo;
	}
}
