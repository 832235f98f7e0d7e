/*
 * Holds transfer results as a list of per-tournament entries, together with related news items.
 * findPasesPorTorneo returns the team lists of the first entry matching a code.
 * reemplazarPasesPorTorneo sets the lists on every matching entry, or appends a new entry when
 * none matches. newInstanceSinNoticias builds a copy that shares the tournament list but starts
 * with an empty news list.
 */
package ar.com.norravex.servicios.dto.mercadopases;

import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.Resultado;

import java.util.ArrayList;

public class ResultadoPases implements Resultado {
	
	private static final long serialVersionUID = 3508562097077324485L;
	private ArrayList<Noticia> noticiasPases = new ArrayList<Noticia>();
	
	private ArrayList<PasesPorTorneo> pasesPorTorneo = new ArrayList<PasesPorTorneo>();

	public  ResultadoPases(ArrayList<PasesPorTorneo> pasesPorTorneo){
		this.pasesPorTorneo = pasesPorTorneo;
	}
	
	public  ResultadoPases(ArrayList<PasesPorTorneo> pasesPorTorneo, ArrayList<Noticia> noticiaPases ){
		this.pasesPorTorneo = pasesPorTorneo;
		this.noticiasPases = noticiaPases;
	}
	
	/**
	 * Returns null, not an empty list, when the code is null, the tournament list is null or no
	 * entry matches.
	 */
	public ArrayList<PasesPorEquipo> findPasesPorTorneo(String codigotorneo){
		if(pasesPorTorneo != null && codigotorneo !=  null){
			for(PasesPorTorneo pases: pasesPorTorneo){
				if(pases.isTorneo(codigotorneo)){
					return pases.getPasesPorEquipo();
				}
			}
		}
		return null;
	}
	
	/**
	 * A null code matches no entry, so it appends a new entry whose code is null.
	 */
	public void reemplazarPasesPorTorneo(String codigotorneo, ArrayList<PasesPorEquipo> pases){
		boolean unReemplazado = false;
		for(PasesPorTorneo pasesTorneo: pasesPorTorneo){
			if(pasesTorneo.isTorneo(codigotorneo)){
				pasesTorneo.setPasesPorEquipo(pases);
				unReemplazado = true;
			}
		}
		if(!unReemplazado){
			PasesPorTorneo pasesTorneo = new PasesPorTorneo(codigotorneo, pases);
			pasesPorTorneo.add(pasesTorneo);
		}
	}
	
	public ArrayList<Noticia> noticiasPases(){
		return noticiasPases ;
	}
	
	public void setNoticias(ArrayList<Noticia> noticiasPases){
		this.noticiasPases = noticiasPases;
	}
	
	public static ResultadoPases newInstanceSinNoticias(ResultadoPases pases){
		if(pases!=null){
			// The copy shares the same list object, so entries added or replaced through either
			// object show in both.
			return new ResultadoPases(pases.pasesPorTorneo);
		}else{
			return new ResultadoPases(new ArrayList<PasesPorTorneo>());
		}
	}
	
	public ArrayList<PasesPorTorneo> getPasesPorTorneo(){
		return pasesPorTorneo;
	}
	
	public String toString(){
		return "Noticias Pases: " + pasesPorTorneo ;
	}
}
