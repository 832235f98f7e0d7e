/*
 * Collects one TableOld per call to add, in call order, and skips a null ResultadoTabla;
 * newInstance only returns an empty collector.
 */
package ar.com.norravex.servicios.dto.relatores;

import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.servicios.dto.ResultadoTabla;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class TablesByGroupOld {

	List<TableOld> tables = new ArrayList<>();
			
	public static TablesByGroupOld newInstance() {
		return new TablesByGroupOld();
	}

	public void add(ResultadoTabla tabla, Optional<ConfiguracionTorneo> configuracion) {
	    
		if (tabla != null) 
			tables.add(TableOld.newInstance(tabla, configuracion));

	}
	
}
