/*
 * Read-only zone entry; it has only getters, and nothing in the shown code sets its fields.
 */
package ar.com.norravex.configuracion;

/**
 * One zone (group) of a tournament table, as listed in ConfiguracionTorneo "z": its name and how
 * many teams it holds.
 */
public class Zona {

	private String nombre;
	private int cantidadEquipos;

	public String getNombre() {
		return nombre;
	}

	public int getCantidadEquipos() {
		return cantidadEquipos;
	}
}
