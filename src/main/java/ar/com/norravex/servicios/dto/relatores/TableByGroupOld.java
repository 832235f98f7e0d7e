/*
 * Holds one named group of Team rows, converting each EquipoTabla in list order; the group name is
 * stored on the group, not on each Team.
 */
package ar.com.norravex.servicios.dto.relatores;

import ar.com.norravex.servicios.dto.EquipoTabla;

import java.util.ArrayList;
import java.util.List;

public class TableByGroupOld {

	String groupName;
	List<Team> teams = new ArrayList<>();
			
	public static TableByGroupOld newInstance(List<EquipoTabla> equiposTabla, String groupName) {
		TableByGroupOld table = new TableByGroupOld();
		
		for (EquipoTabla equipoTabla : equiposTabla)
			table.teams.add(Team.newInstance(equipoTabla));
		
		table.groupName = groupName;
		return table;
	}
	
	
}
