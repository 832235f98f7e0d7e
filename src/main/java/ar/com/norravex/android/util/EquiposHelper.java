/*
 * Builds, once per process, a fixed catalogue of teams and answers lookups from it. Each team has
 * a code, a display name, a tournament code and a drawable resource id. getInstance creates the
 * single instance and runs inicializar, which fills the ordered list and then copies it into two
 * maps keyed by code; every other catalogue method reads only that state. Lookups by code go
 * through the maps, while tournament queries scan the list so their results keep insertion order.
 * One separate method downloads an image from a URL into a Drawable.
 */
package ar.com.norravex.android.util;

import android.graphics.drawable.Drawable;

import ar.com.norravex.ligaargentina.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The catalogue is only filled through getInstance, since equipos stays null until inicializar has
 * run on the instance.
 */
public class EquiposHelper {
	
	/**
	 * Ordered source for every tournament query, which walks it in insertion order, so a
	 * tournament's leading entry comes first in each result.
	 */
	List<EquipoRecurso> equipos=null;
	/**
	 * Maps code to display name and is filled from equipos; the codes in the list are all
	 * distinct, so each list entry yields exactly one map entry.
	 */
	HashMap<String, String> equiposNombre= new HashMap<String, String>();
	/**
	 * Maps code to drawable resource id and is filled in the same loop as equiposNombre.
	 */
	HashMap<String, Integer> equiposEscudo= new HashMap<String, Integer>();

	/**
	 * Instancia singleton
	 */
	private static EquiposHelper instance;

	/**
	 * Devuelve la instancia.
	 */
	public synchronized static EquiposHelper getInstance() {
		// Because the method is synchronized, a second caller waits until inicializar has finished
		// rather than reaching a half-filled instance.
		if (instance == null) {
			instance = new EquiposHelper();
			instance.inicializar();
		}

		return instance;
	}
	
	private void inicializar(){
		// Tournaments are added as contiguous blocks. PRIMERA_C reuses drawables from the other
		// blocks under its own codes, for example "RIVE" and "RIV" both map to R.drawable.river.
		equipos= new ArrayList<EquipoRecurso>();
		// Equipos torneo PRIMERA_A
		equipos.add(new EquipoRecurso("TODOS_A", "Todos", "PRIMERA_A", R.drawable.nodisp));
		equipos.add(new EquipoRecurso("ALL", "All Boys", "PRIMERA_A", R.drawable.allboys));
		equipos.add(new EquipoRecurso("ARG", "Argentinos", "PRIMERA_A", R.drawable.argentinos));
		equipos.add(new EquipoRecurso("ARS", "Arsenal S.", "PRIMERA_A", R.drawable.arsenal));
		equipos.add(new EquipoRecurso("RAF", "A.Rafaela", "PRIMERA_A", R.drawable.rafaela));
		equipos.add(new EquipoRecurso("BEL", "Belgrano C.", "PRIMERA_A", R.drawable.belgrano));
		equipos.add(new EquipoRecurso("BOC", "Boca Jrs.", "PRIMERA_A", R.drawable.boca));
		equipos.add(new EquipoRecurso("COL", "Colón", "PRIMERA_A", R.drawable.colon));
		equipos.add(new EquipoRecurso("EST", "Estudiantes", "PRIMERA_A", R.drawable.estu));
		equipos.add(new EquipoRecurso("GCU", "G.Cruz", "PRIMERA_A", R.drawable.godoy));
		equipos.add(new EquipoRecurso("IND", "Independiente", "PRIMERA_A", R.drawable.indep));
		equipos.add(new EquipoRecurso("LAN", "Lanús", "PRIMERA_A", R.drawable.lanus));
		equipos.add(new EquipoRecurso("NEW", "Newell´s", "PRIMERA_A", R.drawable.newells));
		equipos.add(new EquipoRecurso("QUI", "Quilmes", "PRIMERA_A", R.drawable.quilmes));
		equipos.add(new EquipoRecurso("RAC", "Racing", "PRIMERA_A", R.drawable.racing));
		equipos.add(new EquipoRecurso("RIV", "River", "PRIMERA_A", R.drawable.river));
		equipos.add(new EquipoRecurso("SAL", "S.Lorenzo", "PRIMERA_A", R.drawable.sanlo));
		equipos.add(new EquipoRecurso("SAN", "S. Martín", "PRIMERA_A", R.drawable.sanjuan));
		equipos.add(new EquipoRecurso("TIG", "Tigre", "PRIMERA_A", R.drawable.tigre));
		equipos.add(new EquipoRecurso("USF", "Unión", "PRIMERA_A", R.drawable.union));
		equipos.add(new EquipoRecurso("VEL", "Velez", "PRIMERA_A", R.drawable.velez));
		
		// Equipos torneo Nacional
		equipos.add(new EquipoRecurso("TODOS_B", "Todos", "B_NACIONAL", R.drawable.nodisp));
		equipos.add(new EquipoRecurso("ALD", "Aldosivi", "B_NACIONAL", R.drawable.aldosivi));
		equipos.add(new EquipoRecurso("ALB", "A.Brown", "B_NACIONAL", R.drawable.almirante));
		equipos.add(new EquipoRecurso("ATL", "A.Tucumán", "B_NACIONAL", R.drawable.tucuman));
		equipos.add(new EquipoRecurso("BAN", "Bandfield", "B_NACIONAL", R.drawable.banfield));
		equipos.add(new EquipoRecurso("BOU", "B.Unidos", "B_NACIONAL", R.drawable.bocau));
		equipos.add(new EquipoRecurso("CHI", "Chicago", "B_NACIONAL", R.drawable.chicago));
		equipos.add(new EquipoRecurso("CRU", "C.Norte", "B_NACIONAL", R.drawable.crucero));
		equipos.add(new EquipoRecurso("DYJ", "D.Justicia", "B_NACIONAL", R.drawable.defe));
		equipos.add(new EquipoRecurso("MER", "D.Merlo", "B_NACIONAL", R.drawable.merlo));
		equipos.add(new EquipoRecurso("DUG", "Douglas H.", "B_NACIONAL", R.drawable.douglas));
		equipos.add(new EquipoRecurso("FER", "Ferro", "B_NACIONAL", R.drawable.ferro));
		equipos.add(new EquipoRecurso("GEJ", "Gimnasia J.", "B_NACIONAL", R.drawable.gimnasiaj));
		equipos.add(new EquipoRecurso("GEL", "Gimnasia LP.", "B_NACIONAL", R.drawable.gimnasia));
		equipos.add(new EquipoRecurso("HUR", "Huracán", "B_NACIONAL", R.drawable.huracan));
		equipos.add(new EquipoRecurso("IDM", "I.Rivadavia", "B_NACIONAL", R.drawable.indepriv));
		equipos.add(new EquipoRecurso("INS", "Instituto", "B_NACIONAL", R.drawable.instituto));
		equipos.add(new EquipoRecurso("OLI", "Olimpo", "B_NACIONAL", R.drawable.olimpo));
		equipos.add(new EquipoRecurso("PAT", "Patronato", "B_NACIONAL", R.drawable.patronato));
		equipos.add(new EquipoRecurso("RCN", "R.Central", "B_NACIONAL", R.drawable.rosario));
		equipos.add(new EquipoRecurso("SAR", "Sarmiento", "B_NACIONAL", R.drawable.sjunin));
		
		// Equipos torneo Metropolitano
		equipos.add(new EquipoRecurso("ACA", "Acassuso", "B_METROPOLITANO", R.drawable.acassuso));
		equipos.add(new EquipoRecurso("ALM", "Almagro", "B_METROPOLITANO", R.drawable.almagro));
		equipos.add(new EquipoRecurso("AFC", "Atlanta", "B_METROPOLITANO", R.drawable.atlanta));
		equipos.add(new EquipoRecurso("BCN", "Barracas C.", "B_METROPOLITANO", R.drawable.barracas));
		equipos.add(new EquipoRecurso("BRA", "Brown", "B_METROPOLITANO", R.drawable.browna));
		equipos.add(new EquipoRecurso("CCO", "C.Córdoba", "B_METROPOLITANO", R.drawable.cordoba));
		equipos.add(new EquipoRecurso("CHC", "Chacarita", "B_METROPOLITANO", R.drawable.chaca));
		equipos.add(new EquipoRecurso("CLG", "Colegiales", "B_METROPOLITANO", R.drawable.colegiales));
		equipos.add(new EquipoRecurso("COM", "Comunicaciones", "B_METROPOLITANO", R.drawable.comunica));
		equipos.add(new EquipoRecurso("DBE", "D.Belgrano", "B_METROPOLITANO", R.drawable.defeb));
		equipos.add(new EquipoRecurso("DAR", "D.Armenio", "B_METROPOLITANO", R.drawable.armenio));
		equipos.add(new EquipoRecurso("DMO", "D.Morón", "B_METROPOLITANO", R.drawable.moron));
		equipos.add(new EquipoRecurso("ESC", "Estudiantes C.", "B_METROPOLITANO", R.drawable.estudcas));
		equipos.add(new EquipoRecurso("FLA", "Flandria", "B_METROPOLITANO", R.drawable.flandria));
		equipos.add(new EquipoRecurso("LAD", "Los Andes", "B_METROPOLITANO", R.drawable.andes));
		equipos.add(new EquipoRecurso("PLA", "Platense", "B_METROPOLITANO", R.drawable.platense));
		equipos.add(new EquipoRecurso("STE", "S.Telmo", "B_METROPOLITANO", R.drawable.stelmo));
		equipos.add(new EquipoRecurso("TEM", "Templerley", "B_METROPOLITANO", R.drawable.temperley));
		equipos.add(new EquipoRecurso("TSU", "T.Suárez", "B_METROPOLITANO", R.drawable.tsuarez));
		equipos.add(new EquipoRecurso("VDA", "V.Dálmine", "B_METROPOLITANO", R.drawable.dalmine));
		equipos.add(new EquipoRecurso("VSC", "V.San Carlos", "B_METROPOLITANO", R.drawable.vscarlos));
		
		// Equipos torneo Primera C
		equipos.add(new EquipoRecurso("RIVE", "River", "PRIMERA_C", R.drawable.river));
		equipos.add(new EquipoRecurso("ATLA", "Atlanta", "PRIMERA_C", R.drawable.atlanta));
		equipos.add(new EquipoRecurso("ALDO", "Aldosivi", "PRIMERA_C", R.drawable.aldosivi));
		equipos.add(new EquipoRecurso("DYJU", "Defensa", "PRIMERA_C", R.drawable.defe));
		equipos.add(new EquipoRecurso("ROSC", "Rosario C.", "PRIMERA_C", R.drawable.rosario));
		equipos.add(new EquipoRecurso("BOCU", "Boca U.", "PRIMERA_C", R.drawable.bocau));
		equipos.add(new EquipoRecurso("QUIL", "Quilmes", "PRIMERA_C", R.drawable.quilmes));
		equipos.add(new EquipoRecurso("GBRO", "G.Brown", "PRIMERA_C", R.drawable.gmobrown));
		equipos.add(new EquipoRecurso("DMER", "D.Merlo", "PRIMERA_C", R.drawable.merlo));
		equipos.add(new EquipoRecurso("GIMJ", "Gimnasia(J)", "PRIMERA_C", R.drawable.gimnasiaj));
		equipos.add(new EquipoRecurso("FERR", "Ferro", "PRIMERA_C", R.drawable.ferro));
		equipos.add(new EquipoRecurso("ALMB", "A.Brown", "PRIMERA_C", R.drawable.almirante));
		equipos.add(new EquipoRecurso("INDM", "Indep(Mdza)", "PRIMERA_C", R.drawable.indepriv));
		equipos.add(new EquipoRecurso("GIML", "GImnasia", "PRIMERA_C", R.drawable.gimnasia));
		equipos.add(new EquipoRecurso("ATLT", "A.Tucumán", "PRIMERA_C", R.drawable.tucuman));
		equipos.add(new EquipoRecurso("DESA", "Desamparados", "PRIMERA_C", R.drawable.desampa));
		equipos.add(new EquipoRecurso("PATR", "Patronato", "PRIMERA_C", R.drawable.patronato));
		equipos.add(new EquipoRecurso("INST", "Instituto", "PRIMERA_C", R.drawable.instituto));
		equipos.add(new EquipoRecurso("HURA", "Huracán", "PRIMERA_C", R.drawable.huracan));
		equipos.add(new EquipoRecurso("CHAC", "Chacarita", "PRIMERA_C", R.drawable.chaca));
		equipos.add(new EquipoRecurso("_BRW", "Brown A.", "PRIMERA_C", R.drawable.browna));
		equipos.add(new EquipoRecurso("_COL", "Colegiales", "PRIMERA_C", R.drawable.colegiales));
		equipos.add(new EquipoRecurso("_EST", "Estud(Cas)", "PRIMERA_C", R.drawable.estudcas));
		equipos.add(new EquipoRecurso("_PLA", "Platense", "PRIMERA_C", R.drawable.platense));
		equipos.add(new EquipoRecurso("_SAR", "Sarmiento", "PRIMERA_C", R.drawable.sjunin));
		equipos.add(new EquipoRecurso("_COM", "Comunicaciones", "PRIMERA_C", R.drawable.comunica));
		equipos.add(new EquipoRecurso("_ARM", "D.Armenio", "PRIMERA_C", R.drawable.armenio));
		equipos.add(new EquipoRecurso("_AND", "Los Andes", "PRIMERA_C", R.drawable.andes));
		equipos.add(new EquipoRecurso("_BEL", "D.Belgrano", "PRIMERA_C", R.drawable.defe));
		equipos.add(new EquipoRecurso("_SCA", "V.San Carlos", "PRIMERA_C", R.drawable.vscarlos));
		equipos.add(new EquipoRecurso("_FLA", "Flandria", "PRIMERA_C", R.drawable.flandria));
		equipos.add(new EquipoRecurso("_CHI", "Chicago", "PRIMERA_C", R.drawable.chicago));
		equipos.add(new EquipoRecurso("_BAR", "Barracas C.", "PRIMERA_C", R.drawable.barracas));
		equipos.add(new EquipoRecurso("_ALM", "Almagro", "PRIMERA_C", R.drawable.almagro));
		equipos.add(new EquipoRecurso("_TEM", "Temperley", "PRIMERA_C", R.drawable.temperley));
		equipos.add(new EquipoRecurso("_ACA", "Acassuso", "PRIMERA_C", R.drawable.acassuso));
		equipos.add(new EquipoRecurso("_TSU", "T.Suárez", "PRIMERA_C", R.drawable.tsuarez));
		equipos.add(new EquipoRecurso("_STE", "S.Telmo", "PRIMERA_C", R.drawable.stelmo));
		equipos.add(new EquipoRecurso("_MOR", "Morón", "PRIMERA_C", R.drawable.moron));
		equipos.add(new EquipoRecurso("_ITA", "D.Italiano", "PRIMERA_C", R.drawable.italiano));
		equipos.add(new EquipoRecurso("_LAM", "Lamadrid", "PRIMERA_C", R.drawable.lamadrid));	
		
		
		// Metemos los datos en el Hasmap para acceder por clave
		for(EquipoRecurso equipoParam: equipos){
			equiposNombre.put(equipoParam.getKey(), equipoParam.getNombre());
			equiposEscudo.put(equipoParam.getKey(), equipoParam.getEscudo());
		}
		
	}
	
	/**
	 * Never fails to return a resource id: "BOC" gives R.drawable.boca, while null or an unknown
	 * code such as "XYZ" falls back to R.drawable.nodisp.
	 */
	public int getImagenPorCodigo(String codigo){
		if (codigo==null)
			return R.drawable.nodisp;
		Integer escudo = equiposEscudo.get(codigo);
		if (escudo==null)
			return R.drawable.nodisp;
		return escudo;
	}
	
	/**
	 * Null gives an empty string, but an unknown code gives null from HashMap.get, so callers must
	 * handle both results.
	 */
	public String getNombrePorCodigo(String codigo){
		if (codigo==null)
			return "";
		return equiposNombre.get(codigo);
	}
	
	public String getEquiposPorTorneo(String torneo){
		String retorno="";
		
		for(EquipoRecurso equipo: equipos){
			if (equipo.getTorneo().equals(torneo)){
				// The separator is added only once something is already in the string, so the
				// result never starts with "-".
				if (retorno.length()>0) retorno+="-";
				retorno+=equipo.getKey();
			}
		}
		
		
		return retorno;
	}
	
	
	/**
	 * Counts the entries whose tournament equals the argument: 41 for PRIMERA_C, 21 for each of
	 * the other three, 0 for an unknown tournament.
	 */
	private int contarEquipos(String torneo){
		int cantidad=0;
		for(EquipoRecurso equipo: equipos){
			if (equipo.getTorneo().equals(torneo)) cantidad++;
		}
		return cantidad;
	}
	
	/**
	 * Returns the tournament's codes in list order. getEquiposKeys fills an array of the same size
	 * with names in the same order, so index i in both arrays refers to the same team.
	 */
	public CharSequence[] getEquiposValues(String torneo){
		// The fixed length 21 matches the entry count of PRIMERA_A, B_NACIONAL and
		// B_METROPOLITANO, each counting its leading entry. A tournament with more than 21 entries
		// gets an array sized to its count, and one with fewer leaves null slots at the end.
		CharSequence[] retorno= new CharSequence[Math.max(21, contarEquipos(torneo))];
		// Next free slot; it stays within bounds because the array length is at least the number
		// of matches.
		int i=0;
		
		for(EquipoRecurso equipo: equipos){
			if (equipo.getTorneo().equals(torneo)){
				retorno[i]=equipo.getKey();
				i++;
			}
		}
		
		return retorno;
	}
	
	/**
	 * Returns display names, not codes, parallel to getEquiposValues. For PRIMERA_C all 41 slots
	 * are filled; an unknown tournament gives 21 nulls.
	 */
	public CharSequence[] getEquiposKeys(String torneo){
		CharSequence[] retorno= new CharSequence[Math.max(21, contarEquipos(torneo))];
		int i=0;
		
		for(EquipoRecurso equipo: equipos){
			if (equipo.getTorneo().equals(torneo)){
				retorno[i]=equipo.getNombre();
				i++;
			}
		}
		
		return retorno;
	}
	
	/**
	 * Fetches the URL's content and decodes it as a Drawable. A malformed URL, an I/O error or
	 * content that is not an InputStream is caught and logged, and the method then returns null,
	 * so callers must check the result.
	 */
	public Drawable getImagenFromURL(String url){
		Drawable d=null;
		try {
		    // The cast depends on the URL's content handler returning a stream; any other content
		    // type throws ClassCastException, which the catch below handles.
		    InputStream is = (InputStream) new URL(url).getContent();
		    d = Drawable.createFromStream(is, "src");
		} catch (Exception e) {
			Log.e("Mytag", "Error al intentar obtener getImagenFromURL: "+e.getMessage());
			Log.d("Mytag", "Se devuelve la imagen no disponible de la web de acmesoft.");
		}
		// Null when any step above threw.
		return d;
	}
}
