/*
 * Pairs a tournament code with the per-team transfer lists for that tournament. ResultadoPases
 * uses the package-visible isTorneo to find or replace entries by code.
 */
package ar.com.norravex.servicios.dto.mercadopases;

import java.util.ArrayList;

public class PasesPorTorneo {
	
	String torneo = null;
	private ArrayList<PasesPorEquipo> pasesPorEquipo = new ArrayList<PasesPorEquipo>();
	
	public PasesPorTorneo(String torneo,
			ArrayList<PasesPorEquipo> pasesPorEquipo) {
		super();
		this.torneo = torneo;
		this.pasesPorEquipo = pasesPorEquipo;
	}

	/**
	 * A null argument never matches, even when this object's own code is null.
	 */
	boolean isTorneo(String torneo){
		return (torneo != null && torneo.equals(this.torneo));
	}
	
	public ArrayList<PasesPorEquipo> getPasesPorEquipo() {
		return pasesPorEquipo;
	}

	public void setPasesPorEquipo(ArrayList<PasesPorEquipo> pasesPorEquipo) {
		this.pasesPorEquipo = pasesPorEquipo;
	}

	public String getTorneo() {
		return torneo;
	}
	
	public String toString(){
		return "\n Torneo " + torneo + pasesPorEquipo;
	}
	
	/**
	 * Copia con los mismos pases por equipo bajo el codigo de torneo ARG_COPA_SUPERLIGA
	 */
	public PasesPorTorneo newInstanceCopaSuperLiga(){
		// The team list is shared rather than copied, so changes made through either object show
		// in both.
		return new PasesPorTorneo("ARG_COPA_SUPERLIGA", getPasesPorEquipo());
	}
}
