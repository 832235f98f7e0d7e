/*
 * Accumulates EquipoDigipress rows in the public equipos list, with addEquipo appending in call
 * order.
 */
package ar.com.norravex.servicios.dto.relatores.digipress;

import java.util.ArrayList;
import java.util.List;

public class TablaDigipress {

	/**
	 * Package-private instance copy of the string constant in ConfigDigipress.
	 */
	final String urlBaseImagenes = "http://imagenes.example/relatores/static/";
	public List<EquipoDigipress> equipos = new ArrayList<>();
	
	public void addEquipo(EquipoDigipress equipo) {
		equipos.add(equipo);
	}

}
