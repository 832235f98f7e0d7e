/*
 * Holds the app's configuration, built through the nested Builder and mapped to short JSON keys
 * for Gson, and derives from it the ordered sections used by the tournament and team tours.
 * Tournament data flows from configuracionTorneo through agruparTorneoPorPais and
 * seccionesOrdenadasParaTour into crearSeccionesDeTorneosTour, with priority tournaments placed
 * first in a "top" section. Teams follow the same pattern through agruparEquiposPorPais and
 * crearEquiposTour. The key "xx" groups international entries, and in both priority maps it holds
 * the fallback list appended for countries without their own entry. Bookmaker lookup tries the
 * per-province URL before the country check.
 */
package ar.com.norravex.configuracion;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Configuracion {
	public static final String NOTICIAS = "NOTICIAS";
	public static final String VIDEOS = "VIDEOS";
	public static final String INSTAGRAM = "INSTAGRAM";
	public static final String ENCUENTROS = "ENCUENTROS";
	public static final String MERCADO_PASES = "MERCADO_PASES";
	public static final String RELATORES = "RELATORES";
  
	/**
	 * The constructor replaces each of these initial values with the builder's value, so these
	 * lists and maps are null unless the builder set them.
	 */
	@SerializedName("e")
	private List<EquipoDTO> equipos = new ArrayList<EquipoDTO>();
	
	@SerializedName("t")
	private Map<String, String> paisPorTraduccion = new HashMap<String, String>();

	@SerializedName("tp")
	private HashMap<String, ArrayList<String>> torneosPrioritariosPorPais = new HashMap<String, ArrayList<String>>();

	@SerializedName("ep")
	private HashMap<String, ArrayList<String>> equiposPrioritariosPorPais = new HashMap<String, ArrayList<String>>();
	
	/**
	 * Never taken from the builder, so every instance gets the fixed defaults from
	 * ConfiguracionSolapaVideo.newInstance().
	 */
	@SerializedName("cv")
	private final ConfiguracionSolapaVideo configuracionSolapaVideo = ConfiguracionSolapaVideo.newInstance();
	
	@SerializedName("rs")
	private Stream radio;
	
	@SerializedName("c")
	private List<ConfiguracionTorneo> configuracionTorneo;
	
	@SerializedName("u")
	private List<String> loUltimo;
	
	@SerializedName("tpp")
	private HashMap<String, ArrayList<String>> torneosPasesPorPais;
	
	/**
	 * Only the keys are read, in list order, by seccionesOrdenadasParaTour to order the tour
	 * sections after the country and "xx".
	 */
	@SerializedName("p")
	private List<KeyValue> seccionesTorneosTour;  //LAS KEYS SON LOS PAISES 
	
	@SerializedName("m")
	private List<OpcionMenu> menu;
	
	@SerializedName("i")
	private String instagram;

	/**
	 * Has no SerializedName, so Gson uses the field name itself as the JSON key.
	 */
	private List<BookMaker> bookMakers;
	
	@SerializedName("dp")
	private final HashMap<String, String> paises;
	
	@SerializedName("pe")
	private final List<String> paisesEncuentros;
	
	@SerializedName("cn")
	private final HashMap<String, String> noticiasConfig;
	
	@SerializedName("pv")
	private List<String> paisesConSolapaVideos;
	
	@SerializedName("ua")
	private final String ua;

	@SerializedName("tw")
	private String tw;

	@SerializedName("api")
	private String api;

	/**
	 * Stores the builder's references without copying the collections, so later changes to the
	 * builder's maps or lists show through here.
	 */
	public Configuracion(Builder builder) {
		radio = builder.radio;
		equipos = builder.equipos;
		configuracionTorneo = builder.configuracionesPorTorneo;
		loUltimo = builder.loUltimo;
		torneosPasesPorPais = builder.torneosPasesPorPais;
		torneosPrioritariosPorPais = builder.torneosPrioritariosPorPais;
		seccionesTorneosTour = builder.seccionesTour;
		equiposPrioritariosPorPais = builder.equiposPrioritariosPorPais;
		paisPorTraduccion = builder.paisPorTraduccion;
		menu = builder.menu;
		instagram = builder.instagram;
		bookMakers = builder.bookMakers;
		paises = builder.paises;
		paisesEncuentros = builder.paisesEncuentros;
		noticiasConfig = builder.noticiasConfig;
		paisesConSolapaVideos = builder.paisesConSolapaVideos;
		ua=builder.ua;
		tw = builder.tw;
		api = builder.api;
	}
	
	public String getTw() {
		return tw;
	}
	
	public String getApi() {
		return api;
	}
	
	public String getUa() {
		return ua;
	}
	
	public List<BookMaker> getBookMakers() {
		return bookMakers;
	}

	public ConfiguracionSolapaVideo getConfiguracionSolapaVideo() {
		return this.configuracionSolapaVideo;
	}

	public List<KeyValue> getSeccionesTorneosTour() {
		return seccionesTorneosTour;
	}

	public Stream getRadio() {
		return radio;
	}

	public List<EquipoDTO> getEquipos() {
		return equipos;
	}
	
	public List<String> getPaisesConSolapaVideos() {
		return paisesConSolapaVideos;
	}
	

	// Diccionario de todos los paises
	public HashMap<String, String> getDiccionarioPaises() {
		return paises;
	}
	
	public HashMap<String, String> getNoticiasConfig(){
		return noticiasConfig;
	}

	//Lista de todas las configuraciones de torneo
	public List<ConfiguracionTorneo> getConfiguracionTorneo(){
		return this.configuracionTorneo;
	}
	
	public void setConfiguracionTorneo(List<ConfiguracionTorneo> configuracionTorneo){
		this.configuracionTorneo=configuracionTorneo;
	}
	
	//Mapa de ConfiguracionTorneo
	public Map<String,List<String>> getCodigosPorTorneoAsMap(){
		Map<String,List<String>> mapa = new HashMap<String,List<String>>();
		for(ConfiguracionTorneo configuracionTorneoTemp : configuracionTorneo){
			mapa.put(configuracionTorneoTemp.getTorneo(),configuracionTorneoTemp.getCodigos());
		}
		return mapa;
	}
	
	
	public List<String> getPaisesEncuentros() {
		return paisesEncuentros;
	}

	public List<String> getLoUltimo() {
		return loUltimo;
	}

	public HashMap<String,ArrayList<String>> getTorneosPasesPorPais(){
		return torneosPasesPorPais;
	}
	
	public List<OpcionMenu> getMenu() {
		return menu;
	}
	
	/**
	 * Keeps configuration order; a null country yields an empty list rather than matching
	 * configurations whose country is null.
	 */
	private List<String> getTorneosPorPais(String pais){
		List<String>  torneosDelPais =new ArrayList<String>();
		if(pais!=null){
			for(ConfiguracionTorneo t:configuracionTorneo){
				if(pais.equals(t.getPais())){
					torneosDelPais.add(t.getTorneo());
				}
			}
		}
		return torneosDelPais;
	}

	public String getInstagram() {
		return instagram;
	}

	/**
	 * Only configurations with orden below 100 count as major, e.g. orden 5 is kept and 100 is
	 * dropped. The result is sorted by ConfiguracionTorneo's natural order.
	 */
	public List<ConfiguracionTorneo> getTorneosMajor() {
		List<ConfiguracionTorneo> torneosOrden = new ArrayList<ConfiguracionTorneo>();
		for(ConfiguracionTorneo ct:this.configuracionTorneo){
			if(ct.getOrden()<100){
				torneosOrden.add(ct);
			}
		}
		Collections.sort(torneosOrden);
		return torneosOrden;
	}
	
	/**
	 * Returns the names of tournaments whose country is neither "top" nor the given one. A null
	 * country gives an empty list because the null check sits inside the per-item condition.
	 */
	public List<String> getTorneosInternacionaleNotTop(String pais){
		List<String> torneosDelPais =new ArrayList<String>();
		for(ConfiguracionTorneo ct:this.configuracionTorneo){
			if(!"top".equals(ct.getPais()) && (pais!=null) && !(pais.equals(ct.getPais()))){
				torneosDelPais.add(ct.getTorneo());
			}
		}
		return torneosDelPais;
	}
	
	/**
	 * Returns the stored list itself, or null when the country has no entry; unlike
	 * buscarPrioritariosPorPais, there is no "xx" fallback.
	 */
	public List<String> getTorneosTop(String pais){
		return torneosPrioritariosPorPais.get(pais);
	}
	
	public List<String> getTorneos(String pais){
		return getTorneosPorPais(pais);
	}

	public Map<String, String> getPaisPorTraduccion() {
		return paisPorTraduccion;
	}
	
	public HashMap<String, String> getPaises() {
		return this.paises;
	}
	
	/**
	 * Builds a "top" section with the priority tournaments, then one section per key from
	 * seccionesOrdenadasParaTour. Each of those sections holds that key's tournaments in sorted
	 * order, minus the priority ones. Example: for "pe" with no tournaments of its own and tour
	 * keys [ar, xx, br], the sections are top, xx, ar, br.
	 */
	public List<SeccionTour> crearSeccionesDeTorneosTour(String pais){
		List<SeccionTour> paisesOrdenados = new ArrayList<SeccionTour>();
		HashMap<String,List<ConfiguracionTorneo>> torneosPorPais = agruparTorneoPorPais(pais);
		ArrayList<String> prioritarios = buscarPrioritariosPorPais(pais);
		List<String> seccionesOrdenada = seccionesOrdenadasParaTour(pais);
		
		// The priority list goes in as is, and it may be the very list stored in
		// torneosPrioritariosPorPais.
		paisesOrdenados.add(SeccionTour.newInstance("top", prioritarios));
		for(String seccion: seccionesOrdenada){
			ArrayList<String> torneos = new ArrayList<String>();
			paisesOrdenados.add(SeccionTour.newInstance(seccion, torneos));
			// Each section key must be one that agruparTorneoPorPais creates (ar, br, cl, co, mx,
			// xx or the requested country); any other key yields null here and the loop throws
			// NullPointerException.
			for(ConfiguracionTorneo t: torneosPorPais.get(seccion)){
				String torneoNombre = t.getTorneo();
				if(!prioritarios.contains(torneoNombre)){
					torneos.add(torneoNombre);
				}
			}
		}
		
		return paisesOrdenados;
	}
	
	/**
	 * Searches the grouped list of one country by tournament name; a country with no list gives
	 * false.
	 */
	private boolean esDelPais(String torneo, String pais, HashMap<String,List<ConfiguracionTorneo>> torneosPorPais){
		List<ConfiguracionTorneo> torneos = torneosPorPais.get(pais);
		if(torneos!=null){
			for(ConfiguracionTorneo t:torneos){
				if(t.getTorneo().equals(torneo)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A country with its own entry gets that stored list. Otherwise the first tournament
	 * configured for the country, if any, comes first, followed by the "xx" list. For example,
	 * "pe" with tournaments [PE1, PE2] and xx [CHAMPIONS] gives [PE1, CHAMPIONS]. An "xx" entry
	 * must exist in that case, since addAll of null throws.
	 */
	private  ArrayList<String> buscarPrioritariosPorPais(String pais){
		if(this.torneosPrioritariosPorPais.keySet().contains(pais)){
			return this.torneosPrioritariosPorPais.get(pais);
		}
		ArrayList<String> prioritarios = new ArrayList<String>();
		
		List<String> torneosPorPais = getTorneosPorPais(pais);
		if(torneosPorPais.size()!=0){
			prioritarios.add(torneosPorPais.get(0));
		}
		
		prioritarios.addAll(this.torneosPrioritariosPorPais.get("xx"));
		
		return prioritarios;
	}
	
	
	/**
	 * The result starts with "top". Next comes the country's own section with all its teams
	 * unfiltered, skipped for "xx" or for a country without teams. Then there is one section per
	 * country in alphabetical order from the TreeMap, each with the priority teams removed.
	 */
	public List<SeccionTour> crearEquiposTour(String pais) {
		List<SeccionTour> paisesOrdenados = new ArrayList<SeccionTour>();
		TreeMap<String, ArrayList<String>> equiposPorPais = agruparEquiposPorPais();
		List<String> prioritarios = this.equiposPrioritariosPorPais.get(pais);
		
		// Without a stored list, the priorities are the national team and the top clubs of the
		// country, followed by the "xx" list. addAll extends the new list from
		// buscarEquiposPrioritarios, so the stored "xx" list is not changed.
		if(prioritarios==null){
			prioritarios = buscarEquiposPrioritarios(pais);
			prioritarios.addAll(this.equiposPrioritariosPorPais.get("xx"));
		}
		
		paisesOrdenados.add(SeccionTour.newInstance("top", prioritarios));
		ArrayList<String> equiposPais = equiposPorPais.get(pais);
		
		if(!"xx".equals(pais) && equiposPais!=null){
			paisesOrdenados.add(SeccionTour.newInstance(pais, equiposPais));
		}
		
		for(String p: equiposPorPais.keySet()){
			ArrayList<String>equipos = new ArrayList<String>();
			paisesOrdenados.add(SeccionTour.newInstance(p, equipos));
			for(String equpo: equiposPorPais.get(p)){
				if(!prioritarios.contains(equpo)){
					equipos.add(equpo);
				}
			}
		}
		
		return paisesOrdenados;
	}
	
	/**
	 * The national team, if found, comes first, then each club of the country flagged top, in the
	 * order of equipos.
	 */
	private List<String> buscarEquiposPrioritarios(String pais){
		ArrayList<String> equiposPrioritarios = new ArrayList<String>();
		String seleccion = buscarSeleccion(pais);
		if(seleccion!=null){
			equiposPrioritarios.add(seleccion);
		}
		for(EquipoDTO e: this.equipos){
			if(e.getPais()!=null && e.getPais().equals(pais) && e.isTop()){
				equiposPrioritarios.add(e.getCodigo());
			}
		}
		return equiposPrioritarios;
	}
	
	/**
	 * Returns the code of the first team whose seleccionPaisTop equals the country; "xx" and null
	 * never match.
	 */
	private String buscarSeleccion(String pais){
		if(!"xx".equals(pais) && pais!=null){
			for(EquipoDTO e: this.equipos){
				if((e.getSeleccionPaisTop()!=null) && e.getSeleccionPaisTop().equals(pais)){
					return e.getCodigo();
				}
			}
		}
		return null;
	}
	
	
	
	/**
	 * Requires a non-null country, since pais.equals would throw. Order: the country itself, only
	 * when it has configured tournaments; then "xx", unless the country is "xx"; then the
	 * remaining tour keys in list order. For example, "pe" with no tournaments and keys [ar, xx,
	 * br] gives [xx, ar, br].
	 */
	private List<String> seccionesOrdenadasParaTour(String pais) {
		ArrayList<String> keysOrdenadas = new ArrayList<String>();
		if(getTorneosPorPais(pais).size()!=0){
			keysOrdenadas.add(pais); // Primero el pais;
		}
		
		if(!pais.equals("xx")){
			keysOrdenadas.add("xx"); // Despues los internacionales;		
		}
		
		for(int i=0;i<seccionesTorneosTour.size();i++){
			String seccion = seccionesTorneosTour.get(i).getKey();
			if(!seccion.equals(pais) && !seccion.equals("xx")){
				keysOrdenadas.add(seccion);
			}
		}
		return keysOrdenadas;
	}

	/**
	 * Any other country's tournament, including ones with country "top" or null, goes into "xx"
	 * unless the requested country is also null. For example, for "pe" a tournament of "es" lands
	 * in xx and one of "pe" in its own list. Each list is then sorted by ConfiguracionTorneo's
	 * natural order.
	 */
	private HashMap<String,List<ConfiguracionTorneo>> agruparTorneoPorPais(String pais){
		Set<String> paisRemoto = new HashSet<String>(Arrays.asList("ar","br", "cl", "co", "mx", pais)); // ar, br, cl, co, mx y el pais pedido siempre tienen su propia entrada en el map
		HashMap<String,List<ConfiguracionTorneo>> torneosPorPais = new HashMap<String,List<ConfiguracionTorneo>>();
		for(String p : paisRemoto) {
			torneosPorPais.put(p, new ArrayList<>());
		}
		torneosPorPais.put("xx",new ArrayList<ConfiguracionTorneo>()); // ligas internacionales
		
		for(ConfiguracionTorneo t : this.configuracionTorneo){
			String paisDelTorneo = t.getPais();
			if(paisRemoto.contains(paisDelTorneo)){
				torneosPorPais.get(paisDelTorneo).add(t);
			}else{
				torneosPorPais.get("xx").add(t);
			}
		}

		for(Map.Entry<String,List<ConfiguracionTorneo>> entry : torneosPorPais.entrySet()){
			Collections.sort(entry.getValue());
		}

		return torneosPorPais;
	}

	/**
	 * Groups team codes by country in a TreeMap so that countries come out alphabetically, keeping
	 * the order of equipos within each country. Null teams and teams lacking a country or code are
	 * skipped. If equipos is null, the loop throws; the exception is caught here, its message
	 * printed, and the empty map returned.
	 */
	private TreeMap<String, ArrayList<String>> agruparEquiposPorPais() {
		TreeMap<String, ArrayList<String>> equiposPorPais = new TreeMap<>();
		try{
			for (EquipoDTO e : this.equipos) {
				if(e != null && e.getPais() != null && e.getCodigo() != null) {
					if (!equiposPorPais.containsKey(e.getPais())) equiposPorPais.put(e.getPais(), new ArrayList<String>());
					equiposPorPais.get(e.getPais()).add(e.getCodigo());
				}
			}
		}catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		return equiposPorPais;
	}

	
	
	/**
	 * Each setter stores the reference and returns the builder for chaining; build() accepts any
	 * subset of values, leaving the rest null in the result.
	 */
	public static class Builder {
		private List<EquipoDTO> equipos;
		public HashMap<String, ArrayList<String>> torneosPrioritariosPorPais;
		private HashMap<String, ArrayList<String>> equiposPrioritariosPorPais;
		private Map<String,String> paisPorTraduccion;
		private Stream radio;
		private List<ConfiguracionTorneo> configuracionesPorTorneo;
		private List<String> loUltimo;
		private HashMap<String,ArrayList<String>> torneosPasesPorPais;
		private List<KeyValue> seccionesTour;
		private List<OpcionMenu> menu;
		private String instagram;
		private HashMap<String, PaisConf> paisesCompletos;
		private List<BookMaker> bookMakers;
		private HashMap<String,String> paises;
		private List<String> paisesEncuentros;
		private HashMap<String, String> noticiasConfig;
		private List<String> paisesConSolapaVideos;
		private String ua;
		private String tw;
		private String api;
		
		public Builder streaming(Stream streaming) {
			this.radio = streaming;
			return this;
		}
		
		public Builder tw(String tw) {
			this.tw = tw;
			return this;
			
		}		
		
		public Builder instagram(String instagram) {
			this.instagram = instagram;
			return this;
			
		}		
		
		public Builder api(String api) {
			this.api = api;
			return this;
			
		}		
		
		public Builder noticiasConfig(HashMap<String, String> noticiasConfig) {
			this.noticiasConfig = noticiasConfig;
			return this;
		}

		public Builder bookMakers(List<BookMaker> bookMakers) {
			this.bookMakers = bookMakers;
			return this;
		}
		
		public Builder paisesDelTour(List<KeyValue> paises) {
			this.seccionesTour = paises;
			return this;
		}		

		public Builder equipos(List<EquipoDTO> equipos) {
			this.equipos = equipos;
			return this;

		}

		public Builder configuracionesPorTorneo(List<ConfiguracionTorneo> configuracionPorTorneo) {
			this.configuracionesPorTorneo = configuracionPorTorneo;
			return this;
		}

		public Builder paisesConSolapaVideos(List<String> paisesConSolapaVideos) {
			this.paisesConSolapaVideos = paisesConSolapaVideos;
			return this;
		}

		public Builder loUlitimo(List<String> lo) {
			this.loUltimo = lo;
			return this;
		}
		
		public Builder ua(String ua) {
			this.ua = ua;
			return this;
		}
		
		public Builder menu(List<OpcionMenu> menu) {
			this.menu = menu;
			return this;

		}
		
		public Builder paisPorTraduccion(Map<String, String> paisPorTraduccion) {
			this.paisPorTraduccion = paisPorTraduccion;
			return this;
		} 
		

		
		public Builder torneosPrioritariosPorPais(HashMap<String, ArrayList<String>> torneosPrioritariosPorPais) {
			this.torneosPrioritariosPorPais = torneosPrioritariosPorPais;
			return this;

		}
		
		public Builder equiposPrioritariosPorPais(HashMap<String, ArrayList<String>> equiposPrioritariosPorPais) {
			this.equiposPrioritariosPorPais = equiposPrioritariosPorPais;
			return this;
		}
		
		public Builder paises(HashMap<String, String> paises) {
			this.paises = paises;
			return this;
		}
		
		public Builder paisesEncuentros(List<String> paisesEncuentros) {
			this.paisesEncuentros = paisesEncuentros;
			return this;
		}
		
		public Builder paisesCompletos(HashMap<String, PaisConf> paisesCompletos) {
			this.paisesCompletos = paisesCompletos;
			return this;
		}
		
		public Builder torneosPases(HashMap<String, ArrayList<String>> torneosPasesPorPais) {
			this.torneosPasesPorPais=torneosPasesPorPais;
			return this;
		}
		
		public Configuracion build() {
			return new Configuracion(this);
		}

	}

	/**
	 * Reads the torneo field directly and lists the names in configuration order, keeping
	 * duplicates.
	 */
	public List<String> torneos() {
		List<String> torneos = new ArrayList<String>();
		for(ConfiguracionTorneo t:this.configuracionTorneo){
			torneos.add(t.torneo);
		}
		return torneos;
	}

	/**
	 * A bookmaker with a non-empty URL for the province wins. Otherwise the first one whose
	 * mostrarEnPais accepts the upper-cased ciudad is returned, or null if none does. ciudad must
	 * be non-null when the fallback loop runs, as toUpperCase is called on it.
	 */
	public BookMaker getBookMaker(String ciudad, int idProvincia) {
		BookMaker book = findBookMakerPorProvincia(ciudad, idProvincia);
		if(book != null)
		{
			return book;
		}

		if(this.bookMakers != null && this.bookMakers.size() > 0) {
			for (BookMaker bookMaker : this.bookMakers) {
				if (bookMaker.mostrarEnPais(ciudad.toUpperCase())) {
					return bookMaker;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first bookmaker in list order whose per-province URL is non-null and non-empty,
	 * or null when bookMakers is null or none matches.
	 */
	private BookMaker findBookMakerPorProvincia(String processedCityName, int idProvincia) {
		if(this.bookMakers == null) {
			return null;
		}
		for(BookMaker bookMaker : this.bookMakers){
			String url = bookMaker.getApuesteURLPorProvincia(processedCityName, idProvincia);
			if(url != null && url.length() > 0)
			{
				return bookMaker;
			}
		}
		return null;
	}
}
