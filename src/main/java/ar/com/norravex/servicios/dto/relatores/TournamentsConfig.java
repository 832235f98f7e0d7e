/*
 * Keeps Tournament entries in insertion order; addTournament returns this, so calls can be
 * chained.
 */
package ar.com.norravex.servicios.dto.relatores;

import java.util.ArrayList;
import java.util.List;

public class TournamentsConfig {

	List<Tournament> tournaments = new ArrayList<>();
	
	public TournamentsConfig addTournament(String code, String description) {
		tournaments.add(new Tournament(code, description));
		return this;
	}
	
}
