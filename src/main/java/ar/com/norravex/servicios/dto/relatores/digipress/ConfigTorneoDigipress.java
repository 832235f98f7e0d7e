/*
 * Mutable holder of a description, a tournament id and a list of fecha strings, all starting
 * empty.
 */
package ar.com.norravex.servicios.dto.relatores.digipress;

import java.util.ArrayList;
import java.util.List;

public class ConfigTorneoDigipress {

	public String des = "";
	public String torneoId = "";
	public List<String> fechas = new ArrayList<>();
	
}
