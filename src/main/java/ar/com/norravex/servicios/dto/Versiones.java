/*
 * Maps tournament keys to integer versions in a mutable HashMap, which callers fill through the
 * map the getter returns, and prints the pairs as "key:value|".
 */
package ar.com.norravex.servicios.dto;

import java.util.HashMap;

public class Versiones implements Resultado {

	private HashMap<String, Integer> versionPorTorneo = new HashMap<String, Integer>();

	public HashMap<String, Integer> getVersionPorTorneo() {
		return versionPorTorneo;
	}
	
	/**
	 * Gives null for a tournament that has no entry.
	 */
	public Integer getVersionPorTorneo(String torneo){
		return versionPorTorneo.get(torneo);
	}
	
	/**
	 * Pair order follows HashMap iteration. For example, {A=3} prints "A:3|".
	 */
	public String toString(){
		String resultado = "";
		for(String torneo : versionPorTorneo.keySet()){
			resultado += torneo.toString() + ":" + String.valueOf(versionPorTorneo.get(torneo)) + "|";
		}
		return resultado;
	}
	
	
}
