/*
 * Converts a group's EquipoTabla rows into Team entries in input order and tags the result with
 * the group name.
 */
package ar.com.norravex.servicios.dto.relatores;

import ar.com.norravex.servicios.dto.EquipoTabla;

import java.util.ArrayList;
import java.util.List;

public class   TableByGroup {
    List<Team> teams = new ArrayList<>();
    String groupName;

    /**
     * An empty list yields an empty teams list, and a null list throws NullPointerException.
     */
    public static TableByGroup newInstance(List<EquipoTabla> equipoTablas, String groupName){
        TableByGroup tableByGroup = new TableByGroup();
        for(EquipoTabla tabla: equipoTablas){
            tableByGroup.teams.add(Team.newInstance(tabla));
        }
        tableByGroup.groupName = groupName;
        return tableByGroup;
    }
}
