/*
 * Builds per-group standings: a competition label mapped from the tournament id, plus one
 * TableByGroupOld per zone, each holding a consecutive slice of the source rows sized by the first
 * Zona's team count.
 */
package ar.com.norravex.servicios.dto.relatores;

import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.configuracion.Zona;
import ar.com.norravex.servicios.dto.ResultadoTabla;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;

public class TableOld {

	String competition;
	List<TableByGroupOld> tablesByGroup = new ArrayList<>();

	public static TableOld newInstance(ResultadoTabla tabla, Optional<ConfiguracionTorneo> configTorneo) {
		TableOld table = new TableOld();

		String competition = tabla.getTorneo();
		// LIBERTADORES and MUNDIAL keep their id, PRIMERA_A becomes SUPERLIGA, and any other
		// tournament gets an empty label.
		switch (competition) {
		case "LIBERTADORES": competition = "LIBERTADORES"; break; 
		case "MUNDIAL": competition = "MUNDIAL"; break; 
		case "PRIMERA_A": competition = "SUPERLIGA"; break; 
		default: competition = "";
		}
		table.competition = competition;

		if (configTorneo.isPresent()) {
			table.tablesByGroup = new ArrayList<>();
			List<Zona> zonas = configTorneo.get().getZonas();
			int cantidadEquiposPorGrupo = 0;
			if (CollectionUtils.isNotEmpty(zonas)) {
				cantidadEquiposPorGrupo = zonas.get(0).getCantidadEquipos(); 
			}
			if (cantidadEquiposPorGrupo == 0) {
				// With no zones or a zero team count, all rows go into a single group whose name
				// is null.
				table.tablesByGroup.add(TableByGroupOld.newInstance(new ArrayList<>(tabla.getEquiposTabla()), null));
			} else {
				for (int i = 1; i <= tabla.getEquiposTabla().size() / cantidadEquiposPorGrupo; i++) {
					int index = i - 1;
					// Each slice is a subList of a fresh copy of the rows, taken in order; for
					// example index 1 with size 4 takes rows 4 to 7 and the second Zona's name.
					table.tablesByGroup.add(TableByGroupOld.newInstance(
							new ArrayList<>(tabla.getEquiposTabla()).subList(index * cantidadEquiposPorGrupo, (index * cantidadEquiposPorGrupo) + cantidadEquiposPorGrupo), 
							zonas.get(index).getNombre()));
				}				
			}
		}
		
		
		return table;
	}

	
	
}
