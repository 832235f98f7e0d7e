/*
 * Read-only row of the assists table; the boxed fields can be null where no value was set.
 */
package ar.com.norravex.servicios.dto;

/**
 * One row of the assists table.
 */
public class AsistTabla {

	private Integer posicion;
	private String jugador;
	private String equipo;
	private Integer total;

	public Integer getPosicion() {
		return posicion;
	}

	public String getJugador() {
		return jugador;
	}

	public String getEquipo() {
		return equipo;
	}

	public Integer getTotal() {
		return total;
	}
}
