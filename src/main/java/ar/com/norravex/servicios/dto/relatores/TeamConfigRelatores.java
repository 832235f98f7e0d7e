/*
 * Wraps a list of string-to-string maps in the field teams; the private constructor means
 * instances come only from newInstance, which replaces the default empty list with the given one.
 */
package ar.com.norravex.servicios.dto.relatores;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeamConfigRelatores {

	public List<Map<String, String> > teams = new ArrayList<>();

	private TeamConfigRelatores() { }
	
	public static TeamConfigRelatores newInstance(List<Map<String, String>> teams) {
		TeamConfigRelatores instance = new TeamConfigRelatores();
		instance.teams = teams;
		return instance;
	}
	
}
