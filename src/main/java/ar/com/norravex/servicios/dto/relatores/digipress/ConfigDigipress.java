/*
 * Keeps ConfigTorneoDigipress entries in insertion order and exposes a public static string
 * constant.
 */
package ar.com.norravex.servicios.dto.relatores.digipress;

import java.util.ArrayList;
import java.util.List;

public class ConfigDigipress {

	/**
	 * The same string is also held as instance fields in FixtureDigipress and TablaDigipress.
	 */
	public static final String urlBaseImagenes = "http://imagenes.example/relatores/static/";
	
	List<ConfigTorneoDigipress> configTorneos = new ArrayList<>();

	public void addTorneo(ConfigTorneoDigipress torneoDigipress) {
		configTorneos.add(torneoDigipress);		
	}
	
}
