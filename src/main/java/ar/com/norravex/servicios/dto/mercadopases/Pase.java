/*
 * Turns text into transfer entries that each hold a name and a coach flag. newInstanceJugadores
 * splits a comma-separated string, trims each piece, strips one trailing period and drops pieces
 * that exactly match a fixed exclusion list. The single-name factories apply the same period
 * stripping, and newInstanceDT also marks the entry as a coach.
 */
package ar.com.norravex.servicios.dto.mercadopases;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

public class Pase {
	
	String nombre = "";
	/**
	 * Only newInstanceDT sets this to true.
	 */
	boolean isDT = false;
	
	public static Pase newInstanceJugador (String nombre){
		Pase pase = new Pase();
		pase.nombre = escapeUltimoPunto(nombre);
		return pase;
	}

	/**
	 * For example, "Perez., Gomez" gives the entries "Perez" and "Gomez". A piece that matches an
	 * excluded text such as "vendido)" after cleanup is left out of the list.
	 */
	public static ArrayList<Pase> newInstanceJugadores (String nombres){
		ArrayList<Pase> list = new ArrayList<Pase>();
		String[] nombresList = nombres.split(",") ;
		for(String nombreJugador : nombresList){
			Pase pase = new Pase();
			pase.nombre = escapeUltimoPunto(nombreJugador.trim());
			if(!isProhibido(pase.nombre)){
				list.add(pase);
			}
		}
		
		return list;
	}
	
	/**
	 * Matching is exact and case-sensitive, and it runs on the name after trimming and period
	 * stripping.
	 */
	private static boolean isProhibido(String nombre){
		String[] prohibidos = {"a SJK de Finlandia (libre)", "a Portland Timbers de la MLS (venta)",
							   "a Delf\u00edn de Ecuador (libre)", "a Mitre de Santiago del Estero (libre)", 
							   "a Atl\u00e9tico Nacional de Colombia (libre)", "a pr\u00e9stamo)",
							   "a Ju\u00e1rez FC de M\u00e9xico (libre", "el Lobo recibi\u00f3 un resarcimiento de 350.000 d\u00f3lares",
							   "a Sol de Am\u00e9rica de Paraguay (libre)", "a Sol de Am\u00e9rica de Paraguay (libre)",
							   "que pag\u00f3 un resarcimiento)", "al Feyenoord de Holanda (pr\u00e9stamo)",
							   "a Orense de Ecuador (a pr\u00e9stamo)", "vendido)",
							   "a Johor Darul Takzim de Malasia (libre)",
							   "a Asteras Vlachioti de Grecia (libre)"	};
		return Arrays.asList(prohibidos).contains(nombre);
	}
	
	public static Pase newInstanceDT (String nombre){
		Pase pase = new Pase();
		pase.nombre = escapeUltimoPunto(nombre);
		pase.isDT = true;
		return pase;
	}

	public String getNombre() {
		return nombre;
	}
	
	public boolean isDT(){
		return isDT;
	}
	
	/**
	 * Removes only one trailing period, so "Jr.." becomes "Jr.". Blank or null input comes back as
	 * it was, without trimming.
	 */
	private static String escapeUltimoPunto(String nombre){
		if(StringUtils.isBlank(nombre)){
			return nombre;
		}
		nombre = nombre.trim();
		if(nombre.lastIndexOf(".") == nombre.length() - 1){
			return nombre.substring(0, nombre.lastIndexOf("."));
		}
		return nombre;
	}

	@Override
	public String toString(){
		return nombre + " - ";
	}
	
}
