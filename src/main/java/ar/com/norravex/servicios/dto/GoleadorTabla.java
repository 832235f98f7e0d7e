/*
 * One row of a scorers table: rank, player name, team, total goals and the goal counts by kind.
 * Values are stored as given, and no step checks that the four kinds add up to total.
 */
package ar.com.norravex.servicios.dto;

public class GoleadorTabla
{

	private Long posicion;
	private String jugador;
	private String equipo;
	private Integer total;
	private Integer jugada;
	private Integer cabeza;
	private Integer tiroLibre;
	private Integer penal;

	/**
	 * Arguments are assigned in declaration order, with posicion first and penal last. The five
	 * Integer parameters share one type, so swapping two of them still compiles and only shows up
	 * as wrong columns.
	 */
	public GoleadorTabla( Long posicion, String jugador, String equipo, Integer total, Integer jugada,
		Integer cabeza, Integer tiroLibre, Integer penal )
	{
		super();
		this.posicion = posicion;
		this.jugador = jugador;
		this.equipo = equipo;
		this.total = total;
		this.jugada = jugada;
		this.cabeza = cabeza;
		this.tiroLibre = tiroLibre;
		this.penal = penal;
	}

	public Integer getTotal()
	{
		return total;
	}

	public void setTotal( Integer total )
	{
		this.total = total;
	}

	public Integer getJugada()
	{
		return jugada;
	}

	public void setJugada( Integer jugada )
	{
		this.jugada = jugada;
	}

	public Integer getCabeza()
	{
		return cabeza;
	}

	public void setCabeza( Integer cabeza )
	{
		this.cabeza = cabeza;
	}

	public Integer getTiroLibre()
	{
		return tiroLibre;
	}

	public void setTiroLibre( Integer tiroLibre )
	{
		this.tiroLibre = tiroLibre;
	}

	public Integer getPenal()
	{
		return penal;
	}

	public void setPenal( Integer penal )
	{
		this.penal = penal;
	}

	public Long getPosicion()
	{
		return posicion;
	}

	public void setPosicion( Long posicion )
	{
		this.posicion = posicion;
	}

	public String getJugador()
	{
		return jugador;
	}

	public void setJugador( String jugador )
	{
		this.jugador = jugador;
	}

	public String getEquipo()
	{
		return equipo;
	}

	public void setEquipo( String equipo )
	{
		this.equipo = equipo;
	}

	/**
	 * Lists every field by name; null boxed values print as the text null instead of failing.
	 */
	@Override
	public String toString()
	{
		return "GoleadorTabla [posicion=" + posicion + ", jugador=" + jugador + ", equipo=" + equipo + ", total="
			+ total + ", jugada=" + jugada + ", cabeza=" + cabeza + ", tiroLibre=" + tiroLibre + ", penal=" + penal
			+ "]";
	}

}
