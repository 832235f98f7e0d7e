/*
 * Standings row copied field by field from an EquipoTabla, unboxing each numeric count with
 * intValue; the two-argument factory builds the same row and then sets its group to the given zone
 * name.
 */
package ar.com.norravex.servicios.dto.relatores;

import ar.com.norravex.servicios.dto.EquipoTabla;

public class Team {

	private int drawn;
	private int ga;
	private String gd;
	private int gf;
	private String group;
	private int lost;
	private int played;
	private int points;
	private int position;
	private String rTeam;
	private String team;
	private int won;
	
	public static Team newInstance(EquipoTabla equipoTabla) {
		Team table = new Team();
		// A null count in the source makes its intValue call throw a NullPointerException.
		table.position = equipoTabla.getPosicion().intValue();
		table.team = equipoTabla.getNombreEquipo();
		table.won = equipoTabla.getPartidosGanados().intValue();
		table.drawn = equipoTabla.getPartidosEmpatados().intValue();
		table.lost = equipoTabla.getPartidosPerdidos().intValue();
		table.played = equipoTabla.getPartidosJugados().intValue();
		table.gf = equipoTabla.getGolesAFavor().intValue();
		table.ga = equipoTabla.getGolesEnContra().intValue();
		// Goal difference is copied as the String the source holds, not computed from gf and ga.
		table.gd = equipoTabla.getDiferenciaGoles();
		table.points = equipoTabla.getPuntos().intValue();
		return table;
	}

	public static Team newInstance(EquipoTabla equipoTabla, String zona) {
		Team table = newInstance(equipoTabla);
		table.group = zona;
		return table;
	}
	
}
