/*
 * Builds a flat list of Team standings rows from a ResultadoTabla and returns it in a one-entry
 * map keyed by a competition code. Both factories use the same grouping walk: the tournament
 * config sets a group size, the source rows are read in order in blocks of that size, and each row
 * in block n is tagged with the name of the n-th Zona. They differ in how the map key is built and
 * in which tournaments get a fixed group size.
 */
package ar.com.norravex.servicios.dto.relatores;

import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.configuracion.Zona;
import ar.com.norravex.servicios.dto.EquipoTabla;
import ar.com.norravex.servicios.dto.ResultadoTabla;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;

public class Table {

	/**
	 * Stays an empty list when no tournament config is given.
	 */
	List<Team> teams = new ArrayList<>();

	public static HashMap<String, Table> newInstanceByTorneo(ResultadoTabla tabla, Optional<ConfiguracionTorneo> configTorneo) {
		Table table = new Table();

		// Runs before the config check, so a tournament without a code throws a RuntimeException
		// even when no config is present.
		String competition = codigoTorneoRelatores(tabla.getTorneo());

		if (configTorneo.isPresent()) {
			table.teams = new ArrayList<>();
			List<Zona> zonas = configTorneo.get().getZonas();
			int cantidadEquiposPorGrupo = 0;
			if (CollectionUtils.isNotEmpty(zonas)) {
				// Group size is 4 for LIBERTADORES, 14 for ARG_COPA_SUPERLIGA, and otherwise the
				// team count of the first Zona; with no zones it stays 0, and every row is then
				// copied without a group.
				cantidadEquiposPorGrupo = 
						configTorneo.get().getTorneo().equals("LIBERTADORES") ? 4 : 
							configTorneo.get().getTorneo().equals("ARG_COPA_SUPERLIGA") ? 14 : 
								zonas.get(0).getCantidadEquipos(); 
			}
			List<EquipoTabla> equiposTabla = new ArrayList<>(tabla.getEquiposTabla());
			if (cantidadEquiposPorGrupo == 0) {
				for (EquipoTabla equipoTabla : equiposTabla)
					table.teams.add(Team.newInstance(equipoTabla));
			} else {
				// The loop count uses integer division, so only whole groups are walked; for
				// example 8 rows with size 4 gives i = 1 and 2, copying rows 0–3 tagged with zona
				// 0 and rows 4–7 tagged with zona 1.
				for (int i = 1; i <= equiposTabla.size() / cantidadEquiposPorGrupo; i++) {
					int indexZona = i - 1;
					int initialIndex = indexZona * cantidadEquiposPorGrupo;
					int finalIndex = initialIndex + cantidadEquiposPorGrupo;
					while (initialIndex < finalIndex) {
						table.teams.add(Team.newInstance(equiposTabla.get(initialIndex), zonas.get(indexZona).getNombre()));
						initialIndex++;
					}
				}				
			}
		}
		
		HashMap<String, Table> tables = new HashMap<>();
		tables.put(competition, table);
		
		return tables;
	}

	/**
	 * PRIMERA_A, SUDAMERICANA, LIBERTADORES and COPA_ARGENTINA keep their id, ARG_COPA_SUPERLIGA
	 * becomes COPA_LPF, and any other id throws.
	 */
	public static String codigoTorneoRelatores(String torneo) {
		String codigo = "";
		switch (torneo) {
		case "PRIMERA_A": codigo = "PRIMERA_A"; break;
		case "SUDAMERICANA": codigo = "SUDAMERICANA"; break;
		case "LIBERTADORES": codigo = "LIBERTADORES"; break;
		case "COPA_ARGENTINA": codigo = "COPA_ARGENTINA"; break;
		case "ARG_COPA_SUPERLIGA": codigo = "COPA_LPF"; break;
		default: throw new RuntimeException("Falta definir el codigo de relatores de " + torneo);
		}
		
		return codigo;
	}

	public static HashMap<String, Table> newInstanceDigipressByTorneo(ResultadoTabla tabla, Optional<ConfiguracionTorneo> configTorneo) {
		Table table = new Table();

		String competition = tabla.getTorneo();
		// PRIMERA_A becomes COPA DE LA LIGA, LIBERTADORES keeps its id, and any other tournament
		// gets an empty-string key instead of an exception.
		switch (competition) { 
			case "LIBERTADORES": competition = "LIBERTADORES"; break; 
			case "PRIMERA_A": competition = "COPA DE LA LIGA"; break;
			default: competition = "";
		}

		if (configTorneo.isPresent()) {
			table.teams = new ArrayList<>();
			List<Zona> zonas = configTorneo.get().getZonas();
			int cantidadEquiposPorGrupo = 0;
			if (CollectionUtils.isNotEmpty(zonas)) {
				// Only LIBERTADORES has a fixed size here, so ARG_COPA_SUPERLIGA takes the first
				// Zona's team count.
				cantidadEquiposPorGrupo = configTorneo.get().getTorneo().equals("LIBERTADORES") ? 4 : zonas.get(0).getCantidadEquipos(); 
			}
			List<EquipoTabla> equiposTabla = new ArrayList<>(tabla.getEquiposTabla());
			if (cantidadEquiposPorGrupo == 0) {
				for (EquipoTabla equipoTabla : equiposTabla)
					table.teams.add(Team.newInstance(equipoTabla));
			} else {
				for (int i = 1; i <= equiposTabla.size() / cantidadEquiposPorGrupo; i++) {
					int indexZona = i - 1;
					int initialIndex = indexZona * cantidadEquiposPorGrupo;
					int finalIndex = initialIndex + cantidadEquiposPorGrupo;
					while (initialIndex < finalIndex) {
						table.teams.add(Team.newInstance(equiposTabla.get(initialIndex), zonas.get(indexZona).getNombre()));
						initialIndex++;
					}
				}				
			}
		}
		
		HashMap<String, Table> tables = new HashMap<>();
		tables.put(competition, table);
		
		return tables;
	}
	
	
}
