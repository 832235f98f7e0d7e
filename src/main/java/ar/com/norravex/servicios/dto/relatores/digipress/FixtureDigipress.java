/*
 * Accumulates PartidoDigipress entries in the public partidos list, with addPartido appending in
 * call order.
 */
package ar.com.norravex.servicios.dto.relatores.digipress;

import java.util.ArrayList;
import java.util.List;

public class FixtureDigipress {

	/**
	 * Package-private instance copy of the string constant in ConfigDigipress.
	 */
	final String urlBaseImagenes = "http://imagenes.example/relatores/static/";
	public List<PartidoDigipress> partidos = new ArrayList<>();
	
	public void addPartido(PartidoDigipress partido) {
		this.partidos.add(partido);
	}

}
