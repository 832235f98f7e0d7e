/*
 * Lineup of one team: its code, a coach name in DT, the full player list and a separate list of
 * absent players. The starter, substitute and per-position views filter the player list again on
 * each call, using isTitular and getPosition. newInstance builds a copy with a new player list.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.PosicionFormacion;

import java.util.ArrayList;

public class Formacion implements Resultado
{

	private static final long serialVersionUID = 1097189803479036319L;
	private String codigoEquipo = "";
	private ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
	private String DT = "";
	private ArrayList<Jugador> jugadoresAusentes = new ArrayList<Jugador>();

	public String getDT()
	{
		return DT;
	}

	public void setDT( String dT )
	{
		DT = dT;
	}

	public String getCodigoEquipo()
	{
		return codigoEquipo;
	}

	public void setCodigoEquipo( String codigoEquipo )
	{
		this.codigoEquipo = codigoEquipo;
	}

	public ArrayList<Jugador> getJugadores()
	{
		return jugadores;
	}

	public void setJugadores( ArrayList<Jugador> jugadores )
	{
		this.jugadores = jugadores;
	}

	/**
	 * Copies code and DT, and fills a new list with Jugador.newInstance of each player in the same
	 * order. jugadoresAusentes is not copied, so the result keeps its own empty absent list.
	 */
	public static Formacion newInstance( Formacion formacion )
	{
		Formacion retorno = new Formacion();
		retorno.setCodigoEquipo( formacion.codigoEquipo );
		retorno.setDT( formacion.DT );
		ArrayList<Jugador> result = new ArrayList<Jugador>();
		for( Jugador jugador : formacion.jugadores )
		{
			result.add( Jugador.newInstance( jugador ) );
		}
		retorno.setJugadores( result );
		return retorno;
	}

	@Override
	public String toString()
	{
		return " nro de jugadores " + this.jugadores.size() + ",DT " + this.DT;
	}

	public ArrayList<Jugador> getJugadoresTitulares()
	{
		ArrayList<Jugador> retorno = new ArrayList<Jugador>();
		for( Jugador jugador : getJugadores() )
		{
			if( jugador.isTitular() )
				retorno.add( jugador );
		}
		return retorno;
	}

	/**
	 * Counts the starters whose position is neither null nor SIN_POSICION, and is true only for
	 * exactly 11. Ten placed starters plus one SIN_POSICION gives false, and so do twelve placed
	 * starters.
	 */
	public boolean isCanchitaEnabled()
	{
		ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
		for( Jugador jugador : getJugadores() )
		{
			if( jugador.isTitular() && jugador.getPosition() != null && !PosicionFormacion.SIN_POSICION.equals( jugador.getPosition() ) )
				jugadores.add( jugador );
		}
		return jugadores.size() == 11;
	}

	public ArrayList<Jugador> getJugadoresSuplentes()
	{
		ArrayList<Jugador> retorno = new ArrayList<Jugador>();
		for( Jugador jugador : getJugadores() )
		{
			if( !jugador.isTitular() )
				retorno.add( jugador );
		}
		return retorno;
	}

	/**
	 * position must not be null, since equals is called on it. Substitutes never match, whatever
	 * their position.
	 */
	public ArrayList<Jugador> getJugadoresPorPosicion( PosicionFormacion position )
	{
		ArrayList<Jugador> retorno = new ArrayList<Jugador>();
		for( Jugador jugador : getJugadores() )
		{
			if( jugador.isTitular() && position.equals( jugador.getPosition() ) )
				retorno.add( jugador );
		}
		return retorno;
	}

	public ArrayList<Jugador> getJugadorAusentes()
	{
		return this.jugadoresAusentes;
	}

	public void setJugadoresAusentes( ArrayList<Jugador> ausentes )
	{
		this.jugadoresAusentes = ausentes;

	}

}
