/*
 * Holds a tournament's averages table for JSON output through Gson. It carries an optional legend
 * and a labels array that defaults to three fixed strings.
 */
package ar.com.norravex.servicios.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

@SuppressWarnings("rawtypes")
public class ResultadoPromedio implements Resultado {

	private static final long serialVersionUID = 2771830065769356155L;
	
	private Collection<EquipoPromedio> equiposTabla;
	private Integer id;
	private String torneo;
	
	/**
	 * Public and serialized under the key "labels", so it can be replaced directly or through
	 * setLabels.
	 */
	@SerializedName("labels")
	public String[] labels = new String[]{"22","23","24"};
	
	/**
	 * Stays null unless setLeyendaTabla is called.
	 */
	private LeyendaTabla leyendaTabla = null;

	/**
	 * Older screens: set when the request failed and this result comes from the stored copy. Not part of the
	 * JSON.
	 */
	private transient boolean httpError;
	
	/**
	 * Leaves the teams, torneo and id null, so getters return null until setters are called.
	 */
	public ResultadoPromedio() {
		super();
	}

	/**
	 * The collection is stored as passed in, not copied.
	 */
	public ResultadoPromedio(Collection<EquipoPromedio> equiposTabla, String torneo) {
		this.equiposTabla = equiposTabla;
		this.torneo = torneo;
	}

	public Collection<EquipoPromedio> getEquiposTabla() {
		return equiposTabla;
	}

	public void setEquiposTabla(Collection<EquipoPromedio> equiposTabla) {
		this.equiposTabla = equiposTabla;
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

	public LeyendaTabla getLeyendaTabla() {
		return leyendaTabla;
	}

	public void setLeyendaTabla(LeyendaTabla leyendaTabla) {
		this.leyendaTabla = leyendaTabla;
	}

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public void setHttpError(boolean httpError) {
		this.httpError = httpError;
	}

}
