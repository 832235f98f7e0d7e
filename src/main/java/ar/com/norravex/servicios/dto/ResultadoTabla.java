package ar.com.norravex.servicios.dto;

import java.util.Collection;

@SuppressWarnings("rawtypes")
public class ResultadoTabla implements Resultado {

	private static final long serialVersionUID = 7541173686197298521L;
	
	private Collection<EquipoTabla> equiposTabla;
	private Integer id;
	private String torneo;
	/**
	 * Starts null. Only setLeyendaTabla fills it.
	 */
	private LeyendaTabla leyendaTabla = null;
	
	public ResultadoTabla(Collection<EquipoTabla> equiposTabla, String torneo) {
		this.equiposTabla = equiposTabla;
		this.torneo = torneo;
	}

	/**
	 * @return Los equipos de la tabla de posiciones
	 */
	public Collection<EquipoTabla> getEquiposTabla() {
		return equiposTabla;
	}
	public void setEquiposTabla(Collection<EquipoTabla> equiposTabla) {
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
	
}
