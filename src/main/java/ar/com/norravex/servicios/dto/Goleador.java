/*
 * Pairs a scorer name with a flag that is true when the scorer belongs to the home side; both are
 * set by the constructor and can be replaced through setters.
 */
package ar.com.norravex.servicios.dto;

public class Goleador
{

	private String nombreJudador;
	private boolean isLocal;

	public String getNombreJudador()
	{
		return nombreJudador;
	}

	public void setNombreJudador( String nombreJudador )
	{
		this.nombreJudador = nombreJudador;
	}

	public boolean isLocal()
	{
		return isLocal;
	}

	public void setLocal( boolean isLocal )
	{
		this.isLocal = isLocal;
	}

	public Goleador( String nombreJudador, boolean isLocal )
	{
		super();
		this.nombreJudador = nombreJudador;
		this.isLocal = isLocal;
	}

}
