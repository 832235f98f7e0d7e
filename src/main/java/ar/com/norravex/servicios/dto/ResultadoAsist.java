/*
 * Holds an assists table for one tournament. The constructor stores the given list and tournament
 * name by reference. The id is left null until setId is called.
 */
package ar.com.norravex.servicios.dto;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ResultadoAsist implements Resultado {

	private static final long serialVersionUID = -2492471207022111485L;
	
	private String torneo;
	private List<AsistTabla> asistTabla;
	private Integer id;
	
	public ResultadoAsist(List<AsistTabla> asistTabla, String torneo) {
		this.asistTabla = asistTabla;
		this.torneo = torneo;
	}

	public List<AsistTabla> getAsistTabla() {
		return asistTabla;
	}
	public void setAsistTabla(List<AsistTabla> asistTabla) {
		this.asistTabla = asistTabla;
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTorneo() {
		return torneo;
	}

	public void setTorneo(String torneo) {
		this.torneo = torneo;
	}
	
}
