/*
 * Fetches match listings, fixtures, single matches, previews and squads from the server and parses
 * them into DTOs. Each public method builds a URL from the server base plus a path constant and an
 * id or country, sends it through OkHttpServer.INSTANCE.request, and hands a non-empty body to one
 * of the private jsonA* parsers. All parsers share the same date pattern. The day-relative
 * listings differ only in their path constant and all go through getProximosPartidos. Null or
 * empty bodies yield null, and malformed JSON raises a RuntimeException carrying the body.
 */
package ar.com.norravex.http;

import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.PartidosPorDiaPorFecha;
import ar.com.norravex.servicios.dto.ResultadoPlantel;
import ar.com.norravex.servicios.dto.ResultadoVivo;
import ar.com.norravex.servicios.dto.previa.Previa;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One stop place for all requests to server.
 */

public enum FixtureRequests
{
	INSTANCE;
	/**
	 * Path constants are concatenated directly after urlServer, and an id follows them, for
	 * example "team/squad/" plus "42" gives "team/squad/42".
	 */
	public static final String PLANTEL_REST ="team/squad/";
	public static final String PARTIDOS_REST = "match/";
	public static final String CAMPANIA_REST = "team/schedules/";
	/**
	 * These end in "?pais=" so the appended country becomes the query value, for example
	 * ENCUENTROS_HOY plus "ar" gives "games/hoy?pais=ar".
	 */
	public static final String ENCUENTROS_AYER = "games/ayer?pais=";
	public static final String ENCUENTROS_HOY = "games/hoy?pais=";
	public static final String ENCUENTROS_PROXIMOS = "games/proximos?pais=";
	public static final String ENCUENTROS_MAS_DOS = "games/masdos?pais=";
	public static final String ENCUENTROS_MAS_TRES = "games/mastres?pais=";
	public static final String ENCUENTROS_MAS_CUATRO = "games/mascuatro?pais=";
	public static final String ENCUENTROS_MAS_CINCO = "games/mascinco?pais=";
	public static final String ENCUENTROS_MAS = "games/mas?pais=";
	/**
	 * Only used after PARTIDOS_REST, giving "match/previa/" followed by the match id.
	 */
	public static final String PREVIA_REST = "previa/";


	/**
	 * Built locally without any request: an empty day list together with 10 and "PRIMERA_A".
	 */
	public ResultadoVivo getPartidosVacio(String urlServer) throws Exception {
		return new ResultadoVivo( new ArrayList<PartidosPorDiaPorFecha>(), 10, "PRIMERA_A" );
	}

	/**
	 * Each day getter only picks a different path constant and shares the same fetch-and-parse
	 * path.
	 */
	public ResultadoVivo getPartidosHoy(String urlServer,String pais ) throws Exception {
		return getProximosPartidos(urlServer+ENCUENTROS_HOY+pais);
	}

    public ResultadoVivo getPartidosAyer(String urlServer, String pais) throws Exception {
        return getProximosPartidos(urlServer+ENCUENTROS_AYER+pais);
    }

	public ResultadoVivo getPartidosManiana(String urlServer, String pais) throws Exception {
		return getProximosPartidos(urlServer+ENCUENTROS_PROXIMOS+pais);
	}

	public ResultadoVivo getPartidosMasDos(String urlServer, String pais) throws Exception {
		return getProximosPartidos(urlServer+ENCUENTROS_MAS_DOS+pais);
	}
	public ResultadoVivo getPartidosMasTres(String urlServer, String pais) throws Exception {
		return getProximosPartidos(urlServer+ENCUENTROS_MAS_TRES+pais);
	}
	public ResultadoVivo getPartidosMasCuatro(String urlServer, String pais) throws Exception {
		return getProximosPartidos(urlServer+ENCUENTROS_MAS_CUATRO+pais);
	}
	public ResultadoVivo getPartidosMasCinco(String urlServer, String pais) throws Exception {
		return getProximosPartidos(urlServer+ENCUENTROS_MAS_CINCO+pais);
	}
	public ResultadoVivo getPartidosMas(String urlServer, String pais) throws Exception {
		return getProximosPartidos(urlServer+ENCUENTROS_MAS+pais);
	}
	/**
	 * Expects a fully built URL including the country; returns null for a null or empty body
	 * instead of parsing it.
	 */
	private ResultadoVivo getProximosPartidos(String fullUrl) throws Exception {
		String json = OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().url( fullUrl ).build());
		return ( responseNotEmpty(json) )? jsonAResultadoVivo( json) : null;
	}



    public void recargarTorneo(String registro)
			throws Exception
	{
		// The registro value is joined into the query as given, and the reply is ignored, so only
		// an exception signals failure.
		OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().url("http://admin.example:8291/gestion?req=RECARGA_DATAFACTORY&torneo="+registro).build());
	}

	public ResultadoVivo getFixturePorTorneoYFecha(String torneo, int fecha,String urlServer) throws Exception {
		Map<String,String> map = new HashMap<>();
		// Goes to the shared "api" servlet, where "req" selects the live fixture action.
		map.put("req","VIVO");
		if(torneo != null) {
			map.put("torneo",torneo);
		}
		// A fecha of zero or below is left out, so only the tournament is sent; fecha 3 is sent as
		// "3".
		if(fecha > 0 ) {
			map.put("fecha",String.valueOf(fecha));
		}
		String json = OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().url(urlServer+ AdminRequest.DEFAULT_POST_SERVLET).parametros(map).build());
		return responseNotEmpty( json ) ? jsonAResultadoVivo( json) : null;
	}




	public ResultadoVivo getFixtureEquipo(String equipoId,String urlServer) throws Exception {
		String url = urlServer + CAMPANIA_REST + equipoId;
		String response = OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().url(url ).build());
		return (responseNotEmpty(response))? jsonAResultadoVivo( response ) : null;
	}

	public Partido getPartido(Integer partidoID,String urlServer) throws Exception {
		// The Integer id is appended as its decimal text, so 1234 gives "match/1234".
		String url = urlServer+ PARTIDOS_REST+partidoID;
		String response = OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().url(url).build());
		return (responseNotEmpty(response))?jsonAPartido(response):null;
	}

	public Previa getPreviaPartido(Integer idProximo, String urlServer) throws Exception {
		String response = OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().url(
				urlServer+PARTIDOS_REST+PREVIA_REST+idProximo )
				.build());
		return (responseNotEmpty(response))?jsonAPrevia(response):null;
	}

	public ResultadoPlantel getPlantel(String equipoPlantelID,String urlServer) throws Exception {
		String response = OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().url(
				urlServer +PLANTEL_REST+ equipoPlantelID )
				.build());
		return (responseNotEmpty(response))?jsonAResultadoPlantel(response):null;
	}


	//Privados============================================

	private ResultadoVivo jsonAResultadoVivo(String json) {
		try {
			// Each parser builds its own Gson with the date pattern and wraps any failure in an
			// unchecked exception whose message contains the body.
			return new GsonBuilder().setDateFormat("yyyyMMdd HH:mmZ").create().fromJson(json,ResultadoVivo.class);
		} catch (Exception e) {
			throw new RuntimeException("json: "+json,e);
		}
	}

	private Partido jsonAPartido(String json) {
		try {
			return new GsonBuilder().setDateFormat("yyyyMMdd HH:mmZ").create().fromJson(json,Partido.class);
		} catch (Exception e) {
			throw new RuntimeException("json: "+json,e);
		}
	}

	private ResultadoPlantel jsonAResultadoPlantel(String json) {
		try {
			return new GsonBuilder().setDateFormat("yyyyMMdd HH:mmZ").create().fromJson(json,ResultadoPlantel.class);
		} catch (Exception e) {
			throw new RuntimeException("json: "+json,e);
		}
	}
	
	private Previa jsonAPrevia(String json) {
		try {
			return new GsonBuilder().setDateFormat("yyyyMMdd HH:mmZ").create().fromJson(json,Previa.class);
		} catch (Exception e) {
			throw new RuntimeException("json: "+json,e);
		}
	}

	/**
	 * This is the same rule as AdminRequest.notEmpty, so every fetch treats null and "" alike as
	 * no data.
	 */
	private boolean responseNotEmpty(String response) {
		return response != null && response.length()>0;
	}
}
