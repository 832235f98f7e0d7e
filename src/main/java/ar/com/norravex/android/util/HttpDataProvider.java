/*
 * Fetches football league data (match dates, standings, scorers, averages, news and live matches)
 * from the server through HttpHelper POST requests, each selected by a "req" parameter. Gson turns
 * the JSON into DTOs, and the raw JSON is cached in DBHelper. The table, news and live methods
 * read the cache first and go to the network only when online is requested or nothing is cached.
 * The date methods send a stored per-tournament version id. When the current date is fetched,
 * chequearNovedades and procesarNovedades compare it with the stored state, send a notification
 * for the first change, and rewrite the stored current date and version.
 */
package ar.com.norravex.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import ar.com.norravex.android.sql.DBHelper;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.services.LigaApplication;
import ar.com.norravex.servicios.dto.Novedad;
import ar.com.norravex.servicios.dto.ResultadoGoleador;
import ar.com.norravex.servicios.dto.ResultadoNoticias;
import ar.com.norravex.servicios.dto.ResultadoPorTorneo;
import ar.com.norravex.servicios.dto.ResultadoPromedio;
import ar.com.norravex.servicios.dto.ResultadoTabla;
import ar.com.norravex.servicios.dto.ResultadoVivo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * Obtiene datos del servidor
 *
 */
public class HttpDataProvider {

	
	
	/**
	 * Tries the network first and the cache second, so it returns null only when neither the
	 * request nor the stored JSON for the requested date yields a parsable result.
	 */
	public static ResultadoVivo obtenerFechaPorTorneo(String torneo, String fecha){
        ResultadoVivo resultado = obtenerResultadosFecha(torneo, fecha);


        // The network result is null after an exception, an empty response, or a failed request
        // for a specific date or with no cached current date. The cached JSON for the requested
        // date is then used and marked actualizado.
        if (resultado == null){
            String fechaJSON = DBHelper.getFecha(fecha, torneo);
            // jsonAResultadoVivo logs malformed JSON and returns null, and Gson returns null for a
            // null string, so a missing cache entry leaves the result null instead of throwing.
            resultado = jsonAResultadoVivo(fechaJSON);
            if(resultado != null){
                resultado.setActualizado(true);
            }
        }
        
        return resultado;

	}
	
	/**
	 * This wrapper and the two below it only choose the tournament code that is sent as "torneo"
	 * and used as the cache key.
	 */
	public static ResultadoVivo obtenerFechaPrimeraA(String fecha){
        return obtenerFechaPorTorneo("PRIMERA_A", fecha);
	}
	
	public static ResultadoVivo obtenerFechaPrimeraB(String fecha){
        return obtenerFechaPorTorneo("B_NACIONAL", fecha);
	}

	public static ResultadoVivo obtenerFechaPrimeraBM(String fecha){
		return obtenerFechaPorTorneo("B_METROPOLITANO", fecha);
	}

    /**
     * Reads only the cached current date and makes no request, so the result is null when nothing
     * is stored or the stored JSON does not parse.
     */
    public static ResultadoVivo getFechaActual(String TORNEO){
        String fechaJSON = DBHelper.getFechaActual(TORNEO);
        ResultadoVivo resultado = jsonAResultadoVivo(fechaJSON);
        return resultado;

    }

	/**
	 * Si le paso fecha es porque quiero esa fecha.
	 * Si no le paso fecha es porque quiero la actual.
	 */
	private static ResultadoVivo obtenerResultadosFecha(String TORNEO,String fecha){
			HashMap<String,String> postParams = new HashMap<String,String>();
			postParams.put("req", "vivoAndroidGzip");

            // The version id is read even when a specific date is requested; in that case it
            // appears only in the log line, because the request carries the date instead.
            String versionId = obtenerVersionId(TORNEO);

			postParams.put("torneo", TORNEO);
			// With no date, the server receives the stored version id (or the debug user id, see
			// obtenerVersionId) and no fecha parameter; with a date it receives fecha and no
			// version.
			if (fecha == null){
                postParams.put("version", versionId);
			}else{
				postParams.put("fecha", fecha);

			}

			ResultadoVivo result = null;
			try {

				String jsonString = HttpHelper.getInstance().performPost(postParams);
                Log.d("Mytag", "obtenerResultadosFecha torneo: " + TORNEO + ", version: " +
                        versionId + ", fecha: "+fecha+" - postResponse: <<" + jsonString + ">>");

                // A null response means the request failed. When the current date was asked for,
                // the result falls back to the cached current date and is flagged httpError.
                if(jsonString == null){
                    if(fecha == null){
                        result = jsonAResultadoVivo(DBHelper.getFechaActual(TORNEO));
                    }
                    // When a specific date was requested, result is still null here, so
                    // obtenerFechaPorTorneo falls back to that date's cached JSON.
                    if(result != null){
                        result.setActualizado(false);
                        result.setHttpError(true);
                    }
                }else if(jsonString.length() > 0) {
                    result = jsonAResultadoVivo(jsonString);
                    // A specific date's raw JSON is stored under that date and its flags are kept
                    // as parsed; no change detection runs for a requested date.
                    if(fecha != null){
                        DBHelper.actualizarFecha(jsonString, TORNEO, fecha);
                    }else{
                        // The flag is cleared first so that only chequearNovedades can mark the
                        // result as changed; when the version and date number match the stored
                        // ones, it stays false.
                        result.setActualizado(false);

                        // Si hay novedades seteo el resultado correspondiente.
                        chequearNovedades(TORNEO, result);

                        // Only a changed result is pushed into the application-wide holders, and
                        // only for PRIMERA_A and B_NACIONAL; B_METROPOLITANO results are returned
                        // but not stored there.
                        if(result.isActualizado()){
                            if("PRIMERA_A".equals(TORNEO)){
                                LigaApplication.getInstance().setResultadoA(result);
                            }else{
                                if("B_NACIONAL".equals(TORNEO)){
                                    LigaApplication.getInstance().setResultadoB(result);
                                }
                            }
                        }
                    }
                }
			}catch (Exception e) {
				// result was assigned before change detection ran, so an exception thrown later,
				// for instance inside chequearNovedades, still returns the parsed result rather
				// than null.
				Log.e("Mytag", "Error en obtenerResultadosFecha",e);
			}

            return result;

    }

    /*
    * Obtiene todas las fechas
    * */
    public static ArrayList<ResultadoVivo> obtenerFechas(boolean forzarDescarga) {

        // The returned list holds Primera A at index 0 and B Nacional at index 1, with null in any
        // slot the response did not fill.
        ArrayList<ResultadoVivo> fechas = new ArrayList<ResultadoVivo>();
        HashMap<String, String> postParams = new HashMap<String, String>();

        postParams.put("req", "vivoAndroidCompletoGzip");
        String versionIdA = obtenerVersionId("PRIMERA_A");
        String versionIdB = obtenerVersionId("B_NACIONAL");

        // A forced download sends version "0" for both tournaments instead of their stored ids.
        if (!forzarDescarga) {
            postParams.put("versiona", versionIdA);
            postParams.put("versionb", versionIdB);
        } else {
            postParams.put("versiona", "0");
            postParams.put("versionb", "0");
        }

        try {

            ArrayList<ResultadoVivo> result = null;

            String jsonString = HttpHelper.getInstance().performPost(postParams);
            Log.d("Mytag", "obtenerFechas vivoCompletoGzip - versionA: " + versionIdA + ", versionB: " +
                    versionIdB + " - postResponse: <<" + jsonString + ">>");
            // A failed request leaves result null, and the two branches below then produce [null,
            // null].
            if (jsonString != null)
                result = jsonArrayDeResultados(jsonString);

            // For example, a response array with one element yields [A, null]; each element that
            // is present also runs change detection against its own tournament's stored state.
            if (result != null && result.size() > 0 && result.get(0) != null) {
                chequearNovedades("PRIMERA_A", result.get(0));
                fechas.add(result.get(0));
            }else{
                fechas.add(null);
            }

            if(result != null && result.size() > 1 && result.get(1) != null){
                chequearNovedades("B_NACIONAL", result.get(1));
                fechas.add(result.get(1));
            }else{
                fechas.add(null);
            }
        } catch (Exception e) {
            // An exception after the list has started filling, for example inside
            // chequearNovedades, returns a list with fewer than two entries, so callers cannot
            // rely on its size being 2.
            Log.e("Mytag", "Error en obtenerFechas", e);
        }

        return fechas;
    }

	
	/**
	 * Obtiene la tabla primera A
	 */
	public static ResultadoTabla obtenerTablaPosicionesA(boolean online){
		
		// Passing online as true forces a request even when a cached table exists.
		return obtenerTablaPosiciones("PRIMERA_A", online);
	}
	
	/**
	 * Obtiene la tabla primera B
	 */
	public static ResultadoTabla obtenerTablaPosicionesB(boolean online){
		
		return obtenerTablaPosiciones("B_NACIONAL", online);
	}


    /**
     * Obtiene la tabla primera B Metropolitano
     */
    public static ResultadoTabla obtenerTablaPosicionesBM(boolean online){

        return obtenerTablaPosiciones("B_METROPOLITANO", online);
    }
	
	/**
	 * Obtiene la tabla de posiciones
	 */
	private static ResultadoTabla obtenerTablaPosiciones(String TORNEO, boolean online){
        // The stored table is parsed first, and the network is used only when online is true or
        // nothing usable is cached, meaning null or the literal text "null".
        ResultadoTabla resultado = null;
		String tablaJSON = "";
		
			HashMap<String,String> postParams = new HashMap<String,String>();
			postParams.put("req", "tablaAndroidGzip");
			postParams.put("torneo", TORNEO);
			
			try {

                tablaJSON = DBHelper.getTabla(TORNEO);
                // jsonAResultadoTabla does not catch parse errors, so malformed cached JSON jumps
                // to the catch below and null is returned without trying the network.
                resultado = jsonAResultadoTabla(tablaJSON);

                if(online || tablaJSON == null || "null".equals(tablaJSON)){

                    String jsonString = HttpHelper.getInstance().performPost(postParams);
                    Log.d("Mytag", "obtenerTablaPosiciones torneo: "+TORNEO+" - postResponse: <<" + jsonString + ">>");

                    if(jsonString == null){
                        // A failed request keeps the cached table and marks it httpError; when
                        // there is no cache, the method returns null.
                        if(tablaJSON != null && resultado != null){
                            resultado.setHttpError(true);
                        }
                    }else{
                        // The raw response is cached before it is parsed; if parsing then throws,
                        // the stored JSON remains and the earlier cached result is returned.
                        DBHelper.agregarTabla(TORNEO,jsonString);
                        resultado = jsonAResultadoTabla(jsonString);
                    }
                }
			}catch (Exception e) {
				Log.e("Mytag", "Error en obtenerTablaPosiciones",e);
			}
		
		return resultado;
	}
	
	
	public static ResultadoGoleador obtenerTablaGoleadoresA(boolean online){
	   // These wrappers pick the tournament; online forces a request over the cached scorers.
	   return obtenerTablaGoleadores("PRIMERA_A", online);
	}

    public static ResultadoGoleador obtenerTablaGoleadoresB(boolean online){
        return obtenerTablaGoleadores("B_NACIONAL", online);
    }

    public static ResultadoGoleador obtenerTablaGoleadoresBM(boolean online){
        return obtenerTablaGoleadores("B_METROPOLITANO", online);
    }
        /**
         * Obtiene la tabla de Goleadores
         */
    private static ResultadoGoleador obtenerTablaGoleadores(String TORNEO, boolean online){

        // Follows the same cache-first flow as obtenerTablaPosiciones, but over the scorers cache
        // and its agregarGoleadores write.
        ResultadoGoleador resultado = null;
        String tablaJSON = "";

        HashMap<String,String> postParams = new HashMap<String,String>();
        postParams.put("req", "tablaGoleadorGzip");
        postParams.put("torneo", TORNEO);


        try {

            tablaJSON = DBHelper.getGoleadores(TORNEO);
            resultado = jsonAResultadoGoleador(tablaJSON);

            if(online || tablaJSON == null || "null".equals(tablaJSON)){

                String jsonString = HttpHelper.getInstance().performPost(postParams);
                Log.d("Mytag", "obtenerTablaGoleadores torneo: "+TORNEO+" - postResponse: <<" + jsonString + ">>");

                if(jsonString == null){
                    if (tablaJSON != null && resultado != null){
                        resultado.setHttpError(true);
                    }
                }else{
                    DBHelper.agregarGoleadores(TORNEO, jsonString);
                    resultado = jsonAResultadoGoleador(jsonString);
                }
            }

        }catch (Exception e) {
            Log.e("Mytag", "Error en obtenerTablaGoleadores",e);
        }

        return resultado;
    }

    public static ResultadoPromedio obtenerTablaPromediosA(boolean online){

        return obtenerTablaPromedios("PRIMERA_A", online);
    }

    public static ResultadoPromedio obtenerTablaPromediosB(boolean online){
        return obtenerTablaPromedios("B_NACIONAL", online);
    }

    public static ResultadoPromedio obtenerTablaPromediosBM(boolean online){
        return obtenerTablaPromedios("B_METROPOLITANO", online);
    }

    private static ResultadoPromedio obtenerTablaPromedios(String TORNEO, boolean online){
        // Follows the same cache-first flow again, over the descensos cache that holds the
        // averages table.
        ResultadoPromedio resultado = null;
        String tablaJSON = "";

        HashMap<String,String> postParams = new HashMap<String,String>();
        postParams.put("req", "tablaPromedioGzip");
        postParams.put("torneo", TORNEO);

        try {

            tablaJSON = DBHelper.getDescensos(TORNEO);
            resultado = jsonAResultadoPromedio(tablaJSON);

            if(online || tablaJSON == null || "null".equals(tablaJSON)){

                String jsonString = HttpHelper.getInstance().performPost(postParams);
                Log.d("Mytag", "obtenerTablaGoleadores torneo: "+TORNEO+" - postResponse: <<" + jsonString + ">>");

                if(jsonString == null){
                    if (tablaJSON != null && resultado != null){
                        resultado.setHttpError(true);
                    }
                }else{
                    DBHelper.agregarDescensos(TORNEO, jsonString);
                    resultado = jsonAResultadoPromedio(jsonString);
                }
            }

        }catch (Exception e) {
            Log.e("Mytag", "Error en obtenerTablaPromedios",e);
        }

        return resultado;
    }


	public static ResultadoNoticias obtenerNoticias(boolean online, boolean novedad){
				
        // Default mode asks for 25 items, with a blank last-update marker and an empty team
        // filter.
        String equipos = "";

		HashMap<String,String> postParams = new HashMap<String,String>();
		postParams.put("req", "noticiasGzip");
		postParams.put("cantidadNoticias", "25");
        postParams.put("ultimaActualizacion", " ");

        // Novedad mode overrides those values to ask for one item newer than the stored last news
        // time, filtered by the teams LigaApplication supplies, and it never reads the cache.
        if(novedad){
            postParams.put("cantidadNoticias", "1");
            postParams.put("ultimaActualizacion", DBHelper.getLastTimeNews());
            equipos = LigaApplication.getInstance().equiposNews();
        }
        postParams.put("equiposParaNoticias", equipos);

        ResultadoNoticias resultado = null;
        String jsonString = null;
        try {

            if(!novedad){
                jsonString = DBHelper.getNews();
                resultado = jsonAResultadoNoticias(jsonString);
            }

            // In novedad mode jsonString is never filled from the cache, so a failed request there
            // returns null and sets no httpError flag.
            if(novedad || online || jsonString == null || "null".equals(jsonString)){
                String postResponse = HttpHelper.getInstance().performPost(postParams);
                Log.d("Mytag", "obtenerNoticias equipos: "+equipos+", lastUpdate: "+DBHelper.getLastTimeNews()+" - postResponse: <<" + postResponse + ">>");
                Log.d("Mytag", "lastUpdate: "+DBHelper.getLastTimeNews());
                Log.d("Mytag", "postResponse: <<" + postResponse + ">>");


                if(postResponse == null){
                    if (jsonString != null && resultado != null){
                        resultado.setHttpError(true);
                    }
                }else{
                    resultado = jsonAResultadoNoticias(postResponse);
                    // In both modes, the first item's date becomes the stored last news time that
                    // later novedad requests send.
                    if (resultado != null && resultado.getNoticias().size() > 0){
                        DBHelper.setLastTimeNews(resultado.getNoticias().get(0).getFecha());
                    }
                    // Only the full list is cached, so a single novedad item never replaces the
                    // stored news.
                    if(!novedad){
                        DBHelper.setNews(postResponse);
                    }
                }
            }
        }catch (Exception e) {
            Log.e("Mytag", "Error en obtenerNoticias",e);
        }
		
		return resultado;
	}

    /**
     * Asks for at most one league-wide item newer than the stored league timestamp; the response
     * itself is not cached, and only its first item's date is kept as the new timestamp.
     */
    public static ResultadoNoticias obtenerNoticiasLiga(){

        HashMap<String,String> postParams = new HashMap<String,String>();
        postParams.put("req", "noticiasGzip");
        postParams.put("cantidadNoticias", "1");
        postParams.put("ultimaActualizacion", DBHelper.getLastTimeNewsLiga());
        postParams.put("equiposParaNoticias", "NOTICIA_LIGA");

        ResultadoNoticias resultado = null;
        String jsonString = null;
        try {

            if(StringUtils.isEmpty(jsonString)){
                jsonString = HttpHelper.getInstance().performPost(postParams);
                Log.d("Mytag", "obtenerNoticiasLiga "+DBHelper.getLastTimeNewsLiga()+" - postResponse: <<" + jsonString + ">>");
                Log.d("Mytag", "lastUpdate: "+DBHelper.getLastTimeNewsLiga());
                Log.d("Mytag", "postResponse: <<" + jsonString + ">>");


                // A null response leaves resultado null and keeps the stored timestamp unchanged.
                if(jsonString != null){
                    resultado = jsonAResultadoNoticias(jsonString);
                    if (resultado != null && resultado.getNoticias() != null &&
                            resultado.getNoticias().size() > 0 && resultado.getNoticias().get(0) !=null){
                        DBHelper.setLastTimeNewsLiga(resultado.getNoticias().get(0).getFecha());
                    }
                }
            }
        }catch (Exception e) {
            Log.e("Mytag", "Error en obtenerNoticiasLiga",e);
        }

        return resultado;
    }

    /**
     * Obtiene los partidos en vivo
     */
    public static ResultadoPorTorneo obtenerVivos( boolean online) {

        // Uses the same cache-first flow as the tables, but it also sends the stored live version,
        // and on a failed or empty response it returns the cached result without setting
        // httpError.
        ResultadoPorTorneo resultado = null;
        String jsonString = "";
        HashMap<String,String> postParams = new HashMap<String,String>();

        postParams.put("req", "vivoPorTorneoGzip");

        String version = DBHelper.getVersionVivos();
        postParams.put("version", version);

        try {

            jsonString = DBHelper.getVivos();
            resultado = jsonAResultadoPorTorneo(jsonString);

            if(online || jsonString == null || "null".equals(jsonString)){

                String postString = HttpHelper.getInstance().performPost(postParams);
                Log.d("Mytag", "obtenerVIVOS - postResponse: <<" + postString + ">>");

                if(StringUtils.isNotEmpty(postString)){
                    resultado = jsonAResultadoPorTorneo(postString);
                    DBHelper.setVivos(postString);
                    // Storing the new response's version means the next request sends it as
                    // "version".
                    DBHelper.setVersionVivos(resultado.getVersion());
                }
            }

        }catch (Exception e) {
            Log.e("Mytag", "Error en obtenerVivos",e);
        }

        return resultado;
    }
	




    /**
     * Serializes the merged current date so that procesarNovedades can store it as the
     * tournament's current-date JSON.
     */
    private static String resultadoVivoAJson(ResultadoVivo resultadoVivo){

        Type jsonObjectType = new TypeToken<ResultadoVivo>(){}.getType();
        String resultadoVivoJson = new Gson().toJson(resultadoVivo, jsonObjectType);

        return resultadoVivoJson;
    }

    /**
     * This is the only parser here that catches its own exceptions: malformed JSON is logged and
     * null is returned, which the fallbacks in the date methods depend on.
     */
    private static ResultadoVivo jsonAResultadoVivo(String jsonString){

        Type collectionType = new TypeToken<ResultadoVivo>(){}.getType();
        ResultadoVivo resultadoVivo = null;

        try {
            resultadoVivo =  new Gson().fromJson(jsonString, collectionType);
        } catch(Exception e) {
            Log.e("Mytag", e.getMessage());
        }
        return resultadoVivo;
    }

    /**
     * This parser, like the scorer, average, live and list parsers, lets Gson exceptions propagate
     * to the caller's catch block.
     */
    private static ResultadoTabla jsonAResultadoTabla(String jsonString){

        Type collectionType = new TypeToken<ResultadoTabla>(){}.getType();
        ResultadoTabla resultadoTabla =  new Gson().fromJson(jsonString, collectionType);
        return resultadoTabla;
    }

    private static ArrayList<ResultadoVivo> jsonArrayDeResultados(String jsonString) {

        Type collectionType = new TypeToken<ArrayList<ResultadoVivo>>(){}.getType();
        ArrayList<ResultadoVivo> resultados =  new Gson().fromJson(jsonString, collectionType);
        return resultados;
    }

    private static ResultadoGoleador jsonAResultadoGoleador(String jsonString){

        Type collectionType = new TypeToken<ResultadoGoleador>(){}.getType();
        ResultadoGoleador resultadoGoleador = new Gson().fromJson(jsonString, collectionType);

        return resultadoGoleador;
    }

    private static ResultadoPorTorneo jsonAResultadoPorTorneo(String jsonString){

        Type collectionType = new TypeToken<ResultadoPorTorneo>(){}.getType();
        ResultadoPorTorneo resultado =  new Gson().fromJson(jsonString, collectionType);
        return resultado;
    }

    private static ResultadoPromedio jsonAResultadoPromedio(String jsonString){

        Type collectionType = new TypeToken<ResultadoPromedio>(){}.getType();
        ResultadoPromedio resultadoGoleador = new Gson().fromJson(jsonString, collectionType);

        return resultadoGoleador;
    }

    private static ResultadoNoticias jsonAResultadoNoticias(String jsonString){
        // Date fields in news are read with the pattern yyyy-MM-dd HH:mm:ss, while the other
        // parsers use Gson's defaults.
        Gson gson2 = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        ResultadoNoticias resultadoNoticias = gson2.fromJson(jsonString, ResultadoNoticias.class);
        return resultadoNoticias;
    }

    /**
     * A change is detected when the stored version id or stored date number differs from the
     * response's; B_METROPOLITANO is always treated as changed. For example, stored version "7"
     * and date "12" against a response with version "8" and date 12 differ on version, so the
     * result is processed and flagged actualizado.
     */
    private static void chequearNovedades(String TORNEO, ResultadoVivo resultadoVivo) {


        // In debug builds this can be the debug user id rather than the stored version; see
        // obtenerVersionId.
        String versionTorneo = obtenerVersionId(TORNEO);
        String fechaTorneo = DBHelper.getNumeroFecha(TORNEO);

        if("B_METROPOLITANO".equals(TORNEO) ||!versionTorneo.equals(resultadoVivo.getVersion()) || !fechaTorneo.equals(resultadoVivo.getFechaTorneo().toString())) {
            procesarNovedades(resultadoVivo, TORNEO);
            resultadoVivo.setActualizado(true);
        }
    }

    /**
     * Diffs the new result against the stored current date, builds notification text, notifies
     * once, and then stores the new result as the current date together with its version.
     */
    private static void procesarNovedades(ResultadoVivo resultadoVivo, String TORNEO) {
        // The previous JSON must be read here, before actualizarFecha at the end of this method
        // replaces the stored current date.
        String responseAnterior = DBHelper.getFechaActual(TORNEO);
        ResultadoVivo resultadoAnterior = jsonAResultadoVivo(responseAnterior);

        boolean nueva = false;

        if(resultadoAnterior != null){
            ArrayList<Novedad> novedades = null;

            // A failing diff is logged and treated as having no changes, so the storage steps
            // below still run.
            try{
                novedades = resultadoVivo.getNovedades(resultadoAnterior);
            }catch(Exception e){
                Log.e("Fallo en el get novedades de ResultadoVivo", e.getMessage());
            }

            if(novedades != null && novedades.size() > 0) {
                // Only the first change that is not NUEVA_FECHA is notified per call; later
                // changes get their detalle text but no notification.
                boolean novedadNotificada = false;
                for(Novedad novedad : novedades) {

                    // NUEVA_FECHA produces no text and no notification; it only triggers the date
                    // switch below.
                    if (novedad.getTipo().equals(Novedad.NUEVA_FECHA)) {
                        nueva = true;
                    } else {
                        String detalle = "";

                        String equiposDetalle = " "+EquiposHelper.getInstance().getNombrePorCodigo(novedad.getEquipoLocal()) + " - " + EquiposHelper.getInstance().getNombrePorCodigo(novedad.getEquipoVisitante());
                        if (Novedad.GOL.equals(novedad.getTipo())) {
                            // The goal text is the goal string plus the scoring team, followed by
                            // local, then the incoming detalle, then visitor, so the detail
                            // already on the novedad ends up between the team names.
                            detalle = LigaApplication.getInstance().getApplicationContext().getString(R.string.goal_notification) + " " + EquiposHelper.getInstance().getNombrePorCodigo(novedad.getEquipoNovedad()) + ". " + EquiposHelper.getInstance().getNombrePorCodigo(novedad.getEquipoLocal()) + " " + novedad.getDetalle() + " " + EquiposHelper.getInstance().getNombrePorCodigo(novedad.getEquipoVisitante());
                        } else {
                            if (Novedad.INICIO_PARTIDO.equals(novedad.getTipo())) {
                                detalle = LigaApplication.getInstance().getApplicationContext().getString(R.string.start_game_notification) + " " + equiposDetalle;
                            } else {
                                if (Novedad.ENTRETIEMPO.equals(novedad.getTipo())) {
                                    detalle = LigaApplication.getInstance().getApplicationContext().getString(R.string.half_time_notification) + " " + equiposDetalle;
                                } else if (Novedad.INICIO_SEGUNDO_TIEMPO.equals(novedad.getTipo())) {
                                    detalle = LigaApplication.getInstance().getApplicationContext().getString(R.string.second_half_notification) + " " + equiposDetalle;
                                } else if (Novedad.FIN_PARTIDO.equals(novedad.getTipo())) {
                                    // A type that matches none of these branches leaves detalle
                                    // empty, which overwrites whatever detail the novedad carried.
                                    detalle = LigaApplication.getInstance().getApplicationContext().getString(R.string.game_finished_notification) + " " + equiposDetalle;
                                }
                            }
                        }
                        novedad.setDetalle(detalle);
                        if (!novedadNotificada) {
                            NotificationHelper.getInstance().notificar(novedad, TORNEO);
                            novedadNotificada = true;
                        }
                    }

                    // Once nueva is set, this runs on every remaining iteration and rewrites the
                    // same date number and version "1"; that version is then replaced by the
                    // response version at the end of this method.
                    if(nueva) {
                        Log.d("Mytag", "Actualizo la fecha actual por ser nueva fecha: "+resultadoVivo.getFechaTorneo());
                        DBHelper.setOrUpdateFechaActual(TORNEO, resultadoVivo.getFechaTorneo().toString());
                        DBHelper.setVersionTorneo(TORNEO, "1");
                    }
                }
            }

        }else {
            // With no stored current date there is nothing to diff, so no notification is sent and
            // the date number is taken straight from the response.
            Log.d("Mytag", "Actualizo la fecha actual por no tener anterior fecha: "+resultadoVivo.getFechaTorneo());
            DBHelper.setOrUpdateFechaActual(TORNEO, resultadoVivo.getFechaTorneo().toString());
        }

        Log.d("Mytag", "Actualizo el json de la fecha: "+resultadoVivo.getFechaTorneo()+" torneo:" +TORNEO);
        // Unlike the date-specific write in obtenerResultadosFecha, this stores the JSON with a
        // null date; the version written next is what chequearNovedades compares against on the
        // following request.
        DBHelper.actualizarFecha(resultadoVivoAJson(resultadoVivo), TORNEO, null);
        DBHelper.setVersionTorneo(TORNEO, resultadoVivo.getVersion());
    }


    /**
     * In debug builds with a non-empty debug_user_id string resource, that value is returned for
     * every tournament; otherwise the per-tournament version stored by procesarNovedades is
     * returned.
     */
    private static String obtenerVersionId(String TORNEO){
        String versionId = null;
        Context ctx = LigaApplication.getInstance().getApplicationContext();
        Resources r = ctx.getResources();
        boolean isDebug = r.getBoolean(R.bool.debug);

        if(isDebug && r.getString(R.string.debug_user_id).length() > 0){
            versionId = r.getString(R.string.debug_user_id); //obtiene el user id en modo debug
        }else{
            versionId = DBHelper.getVersionTorneo(TORNEO);
        }
        return versionId ;
    }


}
