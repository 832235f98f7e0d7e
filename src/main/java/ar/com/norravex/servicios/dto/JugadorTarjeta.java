/*
 * Card tally for one player, holding rank, name, team, shirt number and counts of red and yellow
 * cards, with compareTo defining the order of a cards table.
 */
package ar.com.norravex.servicios.dto;

public class JugadorTarjeta implements Comparable<JugadorTarjeta>
{

	private Integer numero;
	private int posicion;
	private String nombre;
	private String equipo;

	/**
	 * numero starts at 0; the caller gives the rank.
	 */
	public JugadorTarjeta( int posicion, String nombre, String equipo, int cantRojas, int cantAmarillas )
	{
		super();
		this.numero = 0;
		this.posicion = posicion;
		this.nombre = nombre;
		this.equipo = equipo;
		this.cantidadRojas = cantRojas;
		this.cantidadAmarillas = cantAmarillas;
	}
	/**
	 * Sets the team to the fixed code RIV and sets the rank and both counts to 0.
	 */
	public JugadorTarjeta( Integer numero, String nombre )
	{
		super();
		this.numero = numero;
		this.nombre = nombre;
		this.equipo = "RIV";
		this.posicion = 0;
		this.cantidadRojas = 0;
		this.cantidadAmarillas = 0;
	}
	private int cantidadRojas;
	private int cantidadAmarillas;

	public Integer getNumero()
	{
		return numero;
	}
	public void setNumero( Integer numero )
	{
		this.numero = numero;
	}
	public String getNombre()
	{
		return nombre;
	}
	public void setNombre( String nombre )
	{
		this.nombre = nombre;
	}
	public int getCantidadRojas()
	{
		return cantidadRojas;
	}
	public void setCantidadRojas( int cantidadRojas )
	{
		this.cantidadRojas = cantidadRojas;
	}
	public int getCantidadAmarillas()
	{
		return cantidadAmarillas;
	}
	public void setCantidadAmarillas( int cantidadAmarillas )
	{
		this.cantidadAmarillas = cantidadAmarillas;
	}
	public int getPosicion()
	{
		return posicion;
	}
	public void setPosicion( int posicion )
	{
		this.posicion = posicion;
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
	 * Ascending order puts fewer reds first, then fewer yellows: one red and no yellows against no
	 * reds and five yellows gives 1, so the red card sorts later. Equal counts fall back to
	 * reverse team order, so the team must be non-null then; RIV against BOC gives a negative
	 * result.
	 */
	@Override
	public int compareTo( JugadorTarjeta o )
	{
		if( this.getCantidadRojas() == o.getCantidadRojas()
			&& this.getCantidadAmarillas() == o.getCantidadAmarillas() )
			return -this.getEquipo().compareTo( o.getEquipo() );
		if( this.getCantidadRojas() > o.getCantidadRojas() )
			return 1;

		if( this.getCantidadAmarillas() > o.getCantidadAmarillas()
			&& this.getCantidadRojas() == o.getCantidadRojas() )
			return 1;

		return -1;

	}

	@Override
	public String toString()
	{
		return "Rojas: " + getCantidadRojas() + " - Amarillas: " + getCantidadAmarillas();
	}

}
