package ar.com.norravex.servicios.dto;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ResultadoTabla implements Resultado {

	private static final long serialVersionUID = 7541173686197298521L;
	
	private List<EquipoTabla> equiposTabla;
	private Integer id;
	private String torneo;
	/**
	 * Starts null. Only setLeyendaTabla fills it.
	 */
	private LeyendaTabla leyendaTabla = null;

	/**
	 * Older screens: set when the request failed and this result comes from the stored copy. Not part of the
	 * JSON.
	 */
	private transient boolean httpError;
	
	public ResultadoTabla(List<EquipoTabla> equiposTabla, String torneo) {
		this.equiposTabla = equiposTabla;
		this.torneo = torneo;
	}

	/**
	 * @return Los equipos de la tabla de posiciones
	 */
	public List<EquipoTabla> getEquiposTabla() {
		return equiposTabla;
	}
	public void setEquiposTabla(List<EquipoTabla> equiposTabla) {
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
	
	@Override
	public String toString() {
	    return "\n   Posiciones torneo: "+this.torneo+equiposTabla;
	}

	/**
	 * Devuelve el objeto EquipoTabla con el nombreEquipo indicado
	 * @param nombreEquipo nombre del equipo
	 * @return null si no se encuentra
	 */
	public EquipoTabla findEquipoTabla(String nombreEquipo) {
		// Returns the first match by exact, case-sensitive equals. A null nombreEquipo never
		// matches, so the result is null. equiposTabla must be set first.
		for (EquipoTabla equipoTabla : equiposTabla) {
			if (equipoTabla.getNombreEquipo().equals(nombreEquipo)) {
				return equipoTabla;
			}
		}
		return null;
	}

	public void setHttpError(boolean httpError) {
		this.httpError = httpError;
	}

}
