/*
 * Fetches league data from the server whose base URL comes from the Liga balancer: fixtures by day
 * range or round, tables, videos, news, transfers, squads, team campaigns, in-house ads,
 * configuration and setup. Most fetch methods store a Gson-serialized copy through DBHelper, and
 * each has a matching cache method that reads that JSON back and deserializes it, so screens can
 * show cached data first and refresh it later. Most failures are reported to Crashlytics and turn
 * into a null result rather than an exception. Fixture writes run on a new thread, so a cache read
 * made right after a fetch may still see the older copy.
 */
package ar.com.norravex.http;

import ads.HouseAd;

import android.os.Build;
import android.util.Log;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.activities.fixture.ResultadoVivoFilter;
import ar.com.norravex.configuracion.Configuracion;
import ar.com.norravex.core.AsyncCallBack;
import ar.com.norravex.core.AsyncExecution;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoNoticias;
import ar.com.norravex.servicios.dto.ResultadoPlantel;
import ar.com.norravex.servicios.dto.ResultadoVideos;
import ar.com.norravex.servicios.dto.ResultadoVivo;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.servicios.dto.mercadopases.ResultadoPases;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.EOFException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum HTTPService {

	/**
	 * The enum's single constant is the only instance, so every caller shares the same service.
	 */
	INSTANCE;
	private static final String LOG_TAG = HTTPService.class.getSimpleName();

	/**
	 * The filter is applied to whatever the fetch returns, including null when the fetch failed or
	 * the range key is not recognized.
	 */
	public ResultadoVivo obtenerProximosPartidos(String rango, ResultadoVivoFilter filter) {
		
		if (filter != null) {
			return filter.filter(obtenerProximosPartidos(rango));
		}
		
		return obtenerProximosPartidos(rango);
	}
	
	/**
	 * Each recognized range key maps to one FixtureRequests call; any other key makes no request
	 * and returns null. A non-null result is cached under the same key, so
	 * obtenerProximosPartidosCache must be given that key to find it.
	 */
	public ResultadoVivo obtenerProximosPartidos(String rango) {
		ResultadoVivo rvivo = null;
		try{
			if ("ENCUENTROS_HOY".equals(rango)){
				rvivo = FixtureRequests.INSTANCE.getPartidosHoy( Liga.getInstance().getBalancer(),
						Liga.getInstance().getUserCountry());	
			}else
			if ("ENCUENTROS_PROXIMOS".equals(rango)){
				rvivo = FixtureRequests.INSTANCE.getPartidosManiana( Liga.getInstance().getBalancer(),
						Liga.getInstance().getUserCountry());
			}else
			if ("ENCUENTROS_AYER".equals(rango)){
				rvivo = FixtureRequests.INSTANCE.getPartidosAyer( Liga.getInstance().getBalancer(),
						Liga.getInstance().getUserCountry());
			}else
			if ("ENCUENTROS_2".equals(rango)){
				rvivo = FixtureRequests.INSTANCE.getPartidosMasDos( Liga.getInstance().getBalancer(),
						Liga.getInstance().getUserCountry());
			}else
			if ("ENCUENTROS_3".equals(rango)){
				rvivo = FixtureRequests.INSTANCE.getPartidosMasTres( Liga.getInstance().getBalancer(),
						Liga.getInstance().getUserCountry());
			}else
			if ("ENCUENTROS_4".equals(rango)){
				rvivo = FixtureRequests.INSTANCE.getPartidosMasCuatro( Liga.getInstance().getBalancer(),
						Liga.getInstance().getUserCountry());
			}else
			if ("ENCUENTROS_5".equals(rango)){
				rvivo = FixtureRequests.INSTANCE.getPartidosMasCinco( Liga.getInstance().getBalancer(),
						Liga.getInstance().getUserCountry());
			}
			if (rvivo != null){
				final ResultadoVivo r = rvivo;
				// The cache write runs off the calling thread, so this method returns before the
				// stored copy exists.
				new Thread( () -> {
					final String	serialized = GsonUtils.newInstance().toJson(r);
					DBHelper.INSTANCE.setEncuentros(rango,serialized);
				}).start();
			}
		} catch (Exception e) {			
			// If the request threw, rvivo was never assigned and the caller gets null.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return rvivo;
	}
	/**
	 * Returns null when the cached copy fails the day check in checkObsoleto, so the caller knows
	 * it must fetch.
	 */
	public ResultadoVivo obtenerProximosPartidosCacheNoVencido(String rango, ResultadoVivoFilter filter ) {
		return obtenerProximosPartidosCache( rango,  filter, false );
	}
	
	/**
	 * Skips only the day check; copies with an obsolete match are still dropped by
	 * obtenerProximosPartidosCache.
	 */
	public ResultadoVivo obtenerProximosPartidosCacheForzado(String rango, ResultadoVivoFilter filter ) {
		return obtenerProximosPartidosCache( rango,  filter, true );
	}
	private ResultadoVivo obtenerProximosPartidosCache(String tipo, ResultadoVivoFilter filter, boolean forzado ) {
		final ResultadoVivo resultadoVivo = obtenerProximosPartidosCache( tipo);
		// A null cache result is not obsolete, so the filter may still be called with null.
		if( !forzado && checkObsoleto( tipo,  resultadoVivo ) ) { return null; }
		if (filter != null) {
			return filter.filter(resultadoVivo);
		}
		return resultadoVivo;
	}
	
	/**
	 * Moves the first match's date back to the day the range was requested, then compares its day
	 * of year with today. Example: a cached ENCUENTROS_PROXIMOS whose first match is on day 101
	 * becomes day 100; read on day 100 it is current, read on day 101 it is obsolete. Null or
	 * empty results count as current, and an unknown key is always obsolete.
	 */
	private boolean	checkObsoleto( String tipo, ResultadoVivo resultadoVivo ) {
		boolean obsoleto = false;
		if ( resultadoVivo != null && resultadoVivo.getPartidos().size()>0){
			// Only the first match is checked, so the whole result is judged by that one date.
			final Partido p0 = (Partido) resultadoVivo.getPartidos().get(0);
			final Calendar cal = Calendar.getInstance();
			cal.setTime( new Date() );
			final Calendar calPartido0 = Calendar.getInstance();
			calPartido0.setTime( p0.getDate() );
			//
			// hoy(0)
	        // proximos(-) 
	        // ayer(+)	        
	        // 2(-) 
	        // 3(-)
	        // 4(-)
	        // 5(-)
			
			if (!"ENCUENTROS_HOY".equals(tipo)){
				// Each offset undoes the day shift of its range: future ranges subtract days,
				// ENCUENTROS_AYER adds one.
				if ("ENCUENTROS_PROXIMOS".equals(tipo)){
					calPartido0.add(Calendar.DAY_OF_YEAR, -1);
				}else
				if ("ENCUENTROS_AYER".equals(tipo)){
					calPartido0.add(Calendar.DAY_OF_YEAR, 1);
				}else
				if ("ENCUENTROS_2".equals(tipo)){
					calPartido0.add(Calendar.DAY_OF_YEAR, -2);
				} else					
				if ("ENCUENTROS_3".equals(tipo)){
					calPartido0.add(Calendar.DAY_OF_YEAR, -3);
				} else					
				if ("ENCUENTROS_4".equals(tipo)){
					calPartido0.add(Calendar.DAY_OF_YEAR, -4);
				} else
				if ("ENCUENTROS_5".equals(tipo)){
					calPartido0.add(Calendar.DAY_OF_YEAR, -5);
				} else {
					return true;
				}
			}
			obsoleto = ( (cal.get(Calendar.DAY_OF_YEAR) != calPartido0.get(Calendar.DAY_OF_YEAR)) );
		}
		return obsoleto;
	}
	
	/**
	 * Any stored copy with a match flagged by tieneAlgunPartidoObsoleto is discarded and null
	 * returned; parse or database errors are reported and also give null.
	 */
	public ResultadoVivo obtenerProximosPartidosCache(String tipo){
		
		ResultadoVivo resultadoVivo = null;
		
		try{
			final String rcache = DBHelper.INSTANCE.getEncuentros(tipo);
			if (rcache != null){
				resultadoVivo = (ResultadoVivo) jsonAResultado(rcache, ResultadoVivo.class);
				if( resultadoVivo.tieneAlgunPartidoObsoleto() ){
					resultadoVivo = null;
				}
			}
	
		} catch (Exception e) {			
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return resultadoVivo;
	}
	
	/**
	 * Round 0 stands for the current round: its response's round number becomes Liga's current
	 * round and is saved per tournament before the JSON is cached.
	 */
	public ResultadoVivo obtenerResultadosFecha(final String torneo, final int fecha){		
		String balancer = Liga.getInstance().getBalancer();

		ResultadoVivo resultadoVivo = null;
		
		try{
			resultadoVivo = FixtureRequests.INSTANCE.getFixturePorTorneoYFecha(torneo,fecha, balancer);
			
			if (resultadoVivo != null){
				final ResultadoVivo r 	= resultadoVivo;
				
				new Thread( () ->{
					if (fecha==0){
						final int numeroFecha = r.getFechaTorneo();
						Liga.getInstance().setFechaActual(numeroFecha);
						DBHelper.INSTANCE.setOrUpdateNumeroFechaActual( torneo, numeroFecha );
					}
					// The JSON is stored under the requested round, so a later cache lookup with 0
					// finds the current-round copy.
					DBHelper.INSTANCE.actualizarFecha( GsonUtils.newInstance().toJson(r), torneo, fecha);
				}).start();
					
			}
		} catch (Exception e) {			
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return resultadoVivo;
	}
	
	/**
	 * For round 0 a cached hit also restores Liga's current round, the same side effect the
	 * network fetch produces.
	 */
	public ResultadoVivo obtenerResultadosFechaCache(final String torneo, final int fecha){
			
		ResultadoVivo resultadoVivo = null;
		
		try{

			final String rcache = DBHelper.INSTANCE.getResultadoFixture(fecha, torneo);
			if (rcache != null){
				resultadoVivo = (ResultadoVivo) jsonAResultado(rcache, ResultadoVivo.class);
				if( resultadoVivo != null && resultadoVivo.tieneAlgunPartidoObsoleto() ){
					resultadoVivo = null;
				} else if (resultadoVivo != null) {
					if (fecha==0) {
						Liga.getInstance().setFechaActual(resultadoVivo.getFechaTorneo());
					}
				}
			}
		} catch (Exception e) {			
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return resultadoVivo;
	}
			
	/**
	 * An EOFException from the table request becomes NoResultsException, which is unchecked and
	 * reaches the caller; other errors are reported and give null. Unlike the fixture methods, the
	 * cache write here happens on the calling thread.
	 */
	public Resultado obtenerResultadoPorTorneoYTipo(final String torneo,final RequestsLiga request) throws NoResultsException{
		String balancer = Liga.getInstance().getBalancer();
		Resultado resultado = null;
		try{
			resultado = TablasRequest.INSTANCE.obtenerResultadoPorTorneoYTipo(torneo, request, balancer);
			
			if (resultado != null){
				DBHelper.INSTANCE.setOrUpdateResultadoPorTorneoYtipoRequest( torneo, request, GsonUtils.newInstance().toJson(resultado));
			}
		} catch (EOFException e) {
			throw new NoResultsException("Sin Resultados");
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return resultado;
	}
	
	public Resultado obtenerResultadoPorTorneoYTipoCache(final String torneo,final RequestsLiga request){
		Resultado resultado = null;
		
		try{		
			final String cache = DBHelper.INSTANCE.getResultadoPorTorneoYTipoRequest(torneo, request);
			if (StringUtils.isNotEmpty(cache)){
				// The RequestsLiga value selects the container class used to parse the JSON.
				resultado = jsonAResultado(cache, request);
			}
	
		} catch (Exception e) {			
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return resultado;
	}
	
	/**
	 * A null or empty tipo falls back to ULTIMOS. Example: tipo null, offset 20 requests balancer
	 * + "videos/ULTIMOS/20/<country>/<language>". The cache is keyed by tipo alone, so each page
	 * fetched overwrites the previous one.
	 */
	public Resultado obtenerVideos(String tipo, final int offset){


		String balancer = Liga.getInstance().getBalancer();
		Resultado resultado = null;

		try {
			
			if (StringUtils.isEmpty(tipo)){
				tipo = "ULTIMOS";
			}
			
			final StringBuilder urlStringBld = new StringBuilder();
			urlStringBld.append(balancer);
			urlStringBld.append("videos/").append(tipo).append("/").append(offset).append("/").append( Liga.getInstance().getUserCountry() ).append("/").append(Liga.getInstance().getIdioma());
			
			String dbg = urlStringBld.toString();
			
			Log.d("VIDEOS GET - " , dbg);
			
			final String json =	OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().
					url(urlStringBld.toString()).build());			
			
			if (json!=null && json.length()>0){
				resultado =	jsonAResultado(json, RequestsLiga.VIDEOS);
			}

			if (resultado != null){
				DBHelper.INSTANCE.setOrUpdateVideos( tipo, GsonUtils.newInstance().toJson(resultado));
			}
			
		} catch (Exception e) {			
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return resultado;
	}

	/**
	 * Reads the copy stored by obtenerVideos under the same tipo; an empty string counts as no
	 * cache.
	 */
	public Resultado obtenerVideosCache(final String tipo){
		Resultado resultado = null;
		
		try{
				final String cache = DBHelper.INSTANCE.getVideos(tipo);
				if (StringUtils.isNotEmpty(cache)){
					resultado = jsonAResultado(cache, RequestsLiga.VIDEOS);
				}
	
		} catch (Exception e) {			
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return resultado;
	}
	
	/**
	 * News type codes double as cache keys: 1 is general news with no filter, 3 is a team's news,
	 * 2 is favorites and 4 is transfer news.
	 */
	public ResultadoNoticias obtenerNoticias() {
		return obtenerNoticias(1, null);
	}

	public ResultadoNoticias obtenerNoticiasCache() {
		return obtenerNoticiasCache(1, null);
	}

	public ResultadoNoticias obtenerNoticiasEquipo(final String idEquipo) {
		return obtenerNoticias(3, idEquipo);
	}

	public ResultadoNoticias obtenerNoticiasEquipoCache(final String idEquipo) {
		return obtenerNoticiasCache(3, idEquipo);
	}
	
	/**
	 * The favorites string is both the request filter and the cache key, so the cache method must
	 * receive that same string to hit.
	 */
	public ResultadoNoticias obtenerNoticiasFavoritos() {
		final String filter = DBHelper.INSTANCE.getEquiposFavoritosString();
		return obtenerNoticias(2, filter);
	}
	
	public ResultadoNoticias obtenerNoticiasFavoritosCache(String equipos) {
		return obtenerNoticiasCache(2, equipos);
	}

	/**
	 * Collects every source whose preference is off into a comma-terminated list: with sources A
	 * and B and only B turned off, fuentes is "B,". HashMap order decides the order of the list.
	 */
	private ResultadoNoticias obtenerNoticias(final int type, final String filtro) {
		final HashMap<String, String> noticias = Config.INSTANCE.getFuenteNoticias();
		String fuentes = "";
		if (noticias != null && noticias.size() > 0) {
			for (Map.Entry<String, String> n : noticias.entrySet()) {
				if (!Liga.getInstance().getBooleanPreferenceDefaultTrue(n.getKey())) {
					fuentes += n.getKey().concat(",");
				}
			}
		}
		ResultadoNoticias resultado = null;
		try {
			final String idioma = Liga.getInstance().getIdioma();

			final int version = android.os.Build.VERSION.SDK_INT;

			resultado = NoticiasRequest.INSTANCE.getNoticias(filtro, Liga.getInstance().getBalancer(),
					Liga.getInstance().getUserCountry(), version, idioma, fuentes);

			// Only a non-empty list is cached, so an empty response leaves the previous copy in
			// place.
			if (resultado != null && resultado.getNoticias().size() > 0)
				DBHelper.INSTANCE.setNews(GsonUtils.newInstance().toJson(resultado), type, filtro);
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return resultado;
	}

	/**
	 * News JSON is parsed with a fixed date format instead of GsonUtils.
	 */
	private ResultadoNoticias obtenerNoticiasCache(final int type, final String filtro) {
		ResultadoNoticias resultado = null;

		try {
			final String cache = DBHelper.INSTANCE.getNews(type, filtro);

			if (cache != null)
				resultado = jsonAResultadoNoticias(cache);

		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return resultado;
	}

	/**
	 * Transfer news is cached under type 4 with no filter, the slot getNoticiasPasesCache reads.
	 */
	public ResultadoNoticias getNoticiasPases() {
		ResultadoNoticias resultado = null;
		try {
			String idioma = Liga.getInstance().getIdioma();

			int version = Build.VERSION.SDK_INT;

			resultado = NoticiasRequest.INSTANCE.getNoticiasPases(Liga.getInstance().getBalancer(),
					version, idioma, Liga.getInstance().getUserCountry());

			if (resultado != null && resultado.getNoticias().size() > 0)
				DBHelper.INSTANCE.setNews(GsonUtils.newInstance().toJson(resultado), 4, null);
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return resultado;
	}

	public ResultadoNoticias getNoticiasPasesCache() {
		ResultadoNoticias resultado = null;

		try {
			final String cache = DBHelper.INSTANCE.getNews(4, null);

			if (cache != null)
				resultado = jsonAResultadoNoticias(cache);

		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return resultado;
	}

	/**
	 * Only reads the stored match; an empty string counts as no cache.
	 */
	public Resultado obtenerPartidoCache(Integer idPartido){
		Log.d(LOG_TAG, "obtenerPartidoCache " + idPartido);
		Resultado resultado = null;
		try{

			final String cache = DBHelper.INSTANCE.getPartido(idPartido);
			if (StringUtils.isNotEmpty(cache)){
				resultado = jsonAResultado(cache, Partido.class);
			}

		} catch (Exception e) {			
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return resultado;
	}
	
	/**
	 * The team's fixture campaign is cached under the team id on the calling thread.
	 */
	public ResultadoVivo obtenerCampaniaEquipo( final String idEquipo ){
		Log.d(LOG_TAG, "obtenerCampaniaEquipo(" + idEquipo +")");
		ResultadoVivo resultado = null;
		try {
			String balancer = Liga.getInstance().getBalancer();

			resultado = FixtureRequests.INSTANCE.getFixtureEquipo(idEquipo, balancer);
			
			if( resultado != null ){
				DBHelper.INSTANCE.setOrUpdateCampania(idEquipo, GsonUtils.newInstance().toJson(resultado));
			}			
		}catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return resultado;
	}
	
	
	public ResultadoVivo obtenerCampaniaEquipoCache( String idEquipo ){
		Log.d(LOG_TAG, "obtenerCampaniaEquipoCache(" + idEquipo +")");
		ResultadoVivo resultado = null;		
		try{
			
			final String cache = DBHelper.INSTANCE.getCampania(idEquipo);
			if (StringUtils.isNotEmpty(cache)){
				resultado = (ResultadoVivo) jsonAResultado(cache,ResultadoVivo.class);
			}
	
		} catch (Exception e) {			
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return resultado;
	}

	/**
	 * The squad is cached under the team id only when the request returns one.
	 */
	public ResultadoPlantel obtenerPlantelEquipo( String idEquipo ){
		ResultadoPlantel plantel= null;
		try {
			String balancer = Liga.getInstance().getBalancer();
			plantel = FixtureRequests.INSTANCE.getPlantel(idEquipo, balancer);
			if( plantel != null ){
				DBHelper.INSTANCE.setPlantel(idEquipo, GsonUtils.newInstance().toJson(plantel));
			}
			
		}catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return plantel;
	}
	
	public ResultadoPlantel obtenerPlantelEquipoCache( String idEquipo ){
		ResultadoPlantel plantel = null;
		try {
			final String cache = DBHelper.INSTANCE.getPlantel(idEquipo);
			if (StringUtils.isNotEmpty(cache)){
				plantel = (ResultadoPlantel) jsonAResultado(cache,ResultadoPlantel.class);
			}
		}catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return plantel;
	
	}
	/**
	 * Team videos go into the same videos store as obtenerVideos, keyed by team id instead of
	 * tipo.
	 */
	public Resultado obtenerVideosEquipo( final String idEquipo ){
		Log.d(LOG_TAG, "obtenerVideosEquipo(" + idEquipo +")");
		final String balancer = Liga.getInstance().getBalancer();
		ResultadoVideos resultado = null;
		try {
			resultado = NoticiasRequest.INSTANCE.getVideos(idEquipo, balancer);
			if( resultado != null ){
				DBHelper.INSTANCE.setOrUpdateVideos(idEquipo, GsonUtils.newInstance().toJson(resultado));
			}
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return resultado;
	}
	
	
	/**
	 * The cast to ResultadoVideos is done after the try block, so a ClassCastException there is
	 * not caught.
	 */
	public ResultadoVideos obtenerVideosEquipoCache( final String idEquipo ){
		Log.d(LOG_TAG, "obtenerVideosEquipo(" + idEquipo +")");
		 Resultado		resultado = null;
		try {
			final String cache = DBHelper.INSTANCE.getVideos(idEquipo);
			if (StringUtils.isNotEmpty(cache)){
				resultado = jsonAResultado(cache, RequestsLiga.VIDEOS);
			}
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return (ResultadoVideos)resultado;
	}
	
	
	/**
	 * Unlike the other fetches, failures here are not reported to Crashlytics.
	 */
	public ResultadoPases obtenerPases(){

		ResultadoPases resultado = null;
		try{
			String balancer = Liga.getInstance().getBalancer();

			resultado = NoticiasRequest.INSTANCE.getMercadoDePases(balancer);

			if (resultado != null){
				DBHelper.INSTANCE.setPases( GsonUtils.newInstance().toJson(resultado) );
			}
		} catch (Exception e) {
			// errors are ignored; the caller receives null
		}
		return resultado;
	}
	
	public ResultadoPases obtenerPasesCache(){
		ResultadoPases resultado = null;
		
		try{		
			final String cache = DBHelper.INSTANCE.getPases();
		
			if (cache != null){
				// The PASES container class decides the parsed type, which is then cast to
				// ResultadoPases.
				resultado = (ResultadoPases) jsonAResultado(cache, RequestsLiga.PASES);
			}
		} catch (Exception e) {	
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return resultado;
	}
	
	
	/**
	 * Builds the device string "subject - MANUFACTURER[MODEL]" and, when the SDK version is
	 * positive, appends " - v.<app version> (<sdk>) <USER_ID>". Returns false if posting fails.
	 */
	public boolean enviarFeedback( String text, String subject )
	{
		int sdkVersion = AppUtils.getAndroidSDKVersion();
		final StringBuilder builder = new StringBuilder();
		builder.append( subject ).append( " - " ).append( Build.MANUFACTURER ).append( "[").append( Build.MODEL ).append("]");
		if( sdkVersion > 0){
			builder.append( " - " ).append( "v.").append( Liga.getInstance().getAppVersion() ).append( " (" ).append( sdkVersion ).append( ") ").
				append( Liga.getInstance().getStringPreference("USER_ID", "") );
		}
		String sdk = builder.toString();
		boolean response = false;
		try{
			final String balancer = Liga.getInstance().getBalancer();
			response = AdminRequest.INSTANCE.postFeedback(text, sdk, balancer, Liga.getInstance().getIdioma());
		} catch(Exception e ){
			FirebaseCrashlytics.getInstance().recordException(e);

		}
		return response;
	}
	
	/**
	 * Requests balancer + "ads/house/type/torneo/tag/section/275". An empty response or any error
	 * gives null; errors are only logged, not reported.
	 */
	public HouseAd getHouseCampaign( final String type, final String torneo, final String tag, final String section )
	{
		HouseAd ad 		= null;
		try {
			final StringBuilder builder =  new StringBuilder();
			builder.append( Liga.getInstance().getBalancer() );
			builder.append("ads/house/").append(type).append("/").
				append(torneo).append("/").append(tag).append("/").
				append(section).append("/").append("275");
			
			final String response = OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().
					url( builder.toString() ).build());
			
			if( StringUtils.isNotEmpty(response)){
				ad = GsonUtils.newInstance().fromJson(response, HouseAd.class);
			}
		} catch( Exception e ){

			Log.e("popo", String.valueOf(e.getMessage()));
		}
		return ad;	
	}
	
	/**
	 * Returns null if the request throws.
	 */
	public Configuracion getConfiguracion(){
		final String balancer = Liga.getInstance().getBalancer();
		Configuracion config = null;
		try{
			config = AdminRequest.INSTANCE.getConfiguracion(balancer,Liga.getInstance().getIdioma());
		} catch(Exception e ){
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return config;
	}
	/**
	 * Threading and delivery of the Setup to the callback are left to AsyncExecution; this only
	 * supplies getSetup as the work.
	 */
	public void	getSetupAsync( AsyncCallBack callback ){
		final AsyncExecution<Setup> ejecucion = new AsyncExecution<Setup>( callback ) {
			@Override
			public Setup execute(){
				return getSetup();
			}
		};
		ejecucion.run();
	}

	/**
	 * Each call creates a new single-thread executor, and the callback runs on that thread. A null
	 * list makes no callback at all; only success with a list or an exception reaches onComplete.
	 */
	public void	getTorneosOrden( AsyncCallBack callback ){
		final ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.execute( () -> {
			try {
				final List<String> torneos = AdminRequest.INSTANCE.geTorneosOrden(Liga.getInstance().getBalancer(), Liga.getInstance().getUserCountry());
				if (torneos != null) {
					callback.onComplete(new Result.Success<List<String>>(torneos));
				}
			} catch (Exception e) {
				callback.onComplete(new Result.Error<List<String>>(e));
			}
		});
	}
	
	
	/**
	 * Sends the stored FCM_ID preference, or an empty string if none is set, and returns null on
	 * failure.
	 */
	public Setup getSetup() {
		try {
			return AdminRequest.INSTANCE.getComunicacion(Liga.getInstance().getBalancer(), Liga.getInstance().getStringPreference("FCM_ID", ""));
		} catch(Exception e ){
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return null;
	}

	/**
	 * The container class comes from the RequestsLiga value, so one parser serves tables, videos
	 * and transfers.
	 */
	private Resultado jsonAResultado(final String json, final RequestsLiga liga) {
		
		return (Resultado) GsonUtils.newInstance().fromJson(json, liga.getClaseContenedor());
		
	}
	
	/**
	 * The caller must pass a class that extends Resultado, or the cast throws.
	 */
	private Resultado jsonAResultado(final String json, final Class<?> clase) {
		return (Resultado) GsonUtils.newInstance().fromJson(json, clase);
	}
	
	/**
	 * A new Gson is built on every call with the server's date format for news dates.
	 */
	private ResultadoNoticias jsonAResultadoNoticias(final String json) {
		final Gson gson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		return gson.fromJson(json, ResultadoNoticias.class);
	}
}
