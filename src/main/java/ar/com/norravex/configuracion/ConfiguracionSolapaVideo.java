/*
 * Keeps the video tab lists per country and merges a country's list with the shared "default"
 * list; newInstance fills the fixed entries and getSolapas builds a fresh ordered list from them.
 */
package ar.com.norravex.configuracion;

import ar.com.norravex.utils.GsonUtil;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ConfiguracionSolapaVideo {
	
	@SerializedName("sxp")
	HashMap<String,List<String>> solapasPorPais = new HashMap<String,List<String>>();
	
	private ConfiguracionSolapaVideo(){
		
	}
	
	public static ConfiguracionSolapaVideo newInstance() {
		ConfiguracionSolapaVideo conf = new ConfiguracionSolapaVideo();
		conf.solapasPorPais.put("ar", Arrays.asList("ARG_COPA_SUPERLIGA", "PRIMERA_A", "B_NACIONAL", "ARGENTINO_A"));
		conf.solapasPorPais.put("cl", Arrays.asList("CHILE_PRIMERA"));
		conf.solapasPorPais.put("co", Arrays.asList());
		// getSolapas iterates this "default" entry unconditionally, so it must stay present.
		conf.solapasPorPais.put("default", Arrays.asList("CHAMPIONS", "LIBERTADORES", "SUDAMERICANA", "INGLATERRA", "FRANCIA", "ESPANIA_PRIMERA","ITALIA","PRIMERA_A","MX_PRIMERA"));
		conf.solapasPorPais.put("mx", Arrays.asList("MX_PRIMERA"));
		conf.solapasPorPais.put("br", Arrays.asList("BRA_PRIMERA"));
		return conf;
	}
	
	/**
	 * Serializes the defaults to pretty JSON and prints the result. The getSolapas calls exercise
	 * the unknown, known and null country cases, but their results are discarded.
	 */
	public static void main(String[] args) {
		ConfiguracionSolapaVideo conf = newInstance();
		String json = GsonUtil.newInstancePretty().toJson(conf);
		conf.getSolapas("peru");
		conf.getSolapas("ar");
		conf.getSolapas(null);
		System.out.println(json);
	}
	
	/**
	 * The country's tabs come first, then each default tab not already present. For example, "ar"
	 * gives ARG_COPA_SUPERLIGA, PRIMERA_A, B_NACIONAL, ARGENTINO_A, then CHAMPIONS and the other
	 * defaults without a second PRIMERA_A. An unknown, empty or null country gets only the
	 * defaults. The result is a new ArrayList, so callers can change it without touching the
	 * fixed-size lists stored here.
	 */
	public List<String> getSolapas(String pais){
		List<String> solapas = new ArrayList<String>();
		
		if(pais!=null && pais.length()>0){
			List<String> torneosDelPais = solapasPorPais.get(pais);
			if(torneosDelPais!=null){
				solapas.addAll(torneosDelPais);
			}
		}
		
		for(String torneoDelDefault:solapasPorPais.get("default")){
			if(!solapas.contains(torneoDelDefault)){
				solapas.add(torneoDelDefault);
			}
		}
		return solapas;
	}
}
