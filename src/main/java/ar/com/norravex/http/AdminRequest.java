/*
 * Sends configuration, feedback, survey and status requests to the server and turns the answers
 * into objects or plain strings. Each method builds an OkHttpRequest from a base URL plus either a
 * path or the shared "api" servlet with a "req" parameter, passes it to
 * OkHttpServer.INSTANCE.request, and then returns the raw body or parses it with Gson. Parsing
 * methods return null when the body is null or empty. They wrap any parse failure in a
 * RuntimeException that carries the body. The enum holds no state besides its constant, so calls
 * can come in any order.
 */
package ar.com.norravex.http;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.configuracion.Configuracion;
import ar.com.norravex.gcm.MensajeSuscripcion;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.servicios.dto.previa.Pronostico;
import ar.com.norravex.utils.GsonUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One stop place for all configuration request to server.
 */

public enum AdminRequest
{
	INSTANCE;

	/**
	 * Appended straight after the base URL, so the base must already end with its separator;
	 * FixtureRequests reuses it for its "VIVO" call.
	 */
	public static final String DEFAULT_POST_SERVLET = "api";

	public boolean postFeedback( String correoUsuario,String mensaje, String urlServer, String lang ) throws Exception
	{
		// Only non-null arguments are put in the map, so a missing value sends no parameter rather
		// than an empty one.
		Map<String,String> mapa = new HashMap<>();
		mapa.put("req", RequestsLiga.CONTACTO.toString());
		if(mensaje != null)
		{
			mapa.put("comentario", mensaje);
		}
		if(correoUsuario != null)
		{
			mapa.put("emailConctacto", correoUsuario);
		}
		if(lang != null) {
			mapa.put("lang",lang);
		}
		// True whenever the server answers with any non-empty body; the body's content is not
		// inspected.
		return notEmpty(OkHttpServer.INSTANCE.request(
				new OkHttpRequest.Builder().
						url(urlServer+DEFAULT_POST_SERVLET).parametros(mapa).build()
		));
	}

	public Setup getComunicacion(String baseUrl, String uid) throws Exception
	{
		String json =OkHttpServer.INSTANCE.request(
				new OkHttpRequest.Builder().url(baseUrl + DEFAULT_POST_SERVLET)
						.parametro("req", RequestsLiga.VERSIONAPP.toString())
						.parametro("uid", uid)
						.build());
		// Parsed through the container class that VERSIONAPP names; the cast to Setup succeeds
		// only if that class is Setup or a subtype.
		return notEmpty( json )? (Setup) jsonAResultado( json , RequestsLiga.VERSIONAPP ) : null;
	}


	public List<String> geTorneosOrden(String baseUrl, String torneo) throws Exception
	{
			String json =OkHttpServer.INSTANCE.request(new
					OkHttpRequest.Builder().url( baseUrl+"settings/torneos/"+torneo)
					.build());
			if(notEmpty(json)) {
				// The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
				// LinkedList of strings instead of a raw list.
				Type itT = new TypeToken<LinkedList<String>>(){}.getType();
				return GsonUtil.newInstance().fromJson(json,itT);
			}
			return null;
	}

	public Configuracion getConfiguracion(String baseUrl,String equipo) throws Exception
	{
		String json = OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().url(baseUrl+"settings/"+equipo).build());
		return( notEmpty(json))? jsonAConfiguracion(json) : null;
	}

	public String suscribirUsuarioAGCM(MensajeSuscripcion mensajeSuscripcion,String urlServer) throws Exception
	{
		// Serialized with a default Gson and sent as one parameter; the reply is returned raw and
		// may be null or empty.
		String mensajeSuscripcionJson =  new Gson().toJson(mensajeSuscripcion);
		return OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().url(urlServer+"sync")
				.parametro("mensajeSuscripcion",mensajeSuscripcionJson).build() );
	}

	public String heartbeat(String campania,String urlServer,String callback)
			throws Exception
	{
		return OkHttpServer.INSTANCE.request(
				new OkHttpRequest.Builder()
						.url(urlServer+"alive")
						.parametro("id",campania)
						.parametro("callback",callback).build()
				);
	}

	public String nodata(String urlServer,String callback,String codigoError)
			throws Exception
	{
		OkHttpRequest.Builder builder = new OkHttpRequest.Builder()
				.url(urlServer+"nodata").parametro("id",callback);

		// The hash parameter is only sent when an error code is given.
		if(codigoError != null) {
			builder.parametro("hash",codigoError);
		}
		return OkHttpServer.INSTANCE.request(builder.build());

	}

	public Pronostico obtenerSurvey(String uuid,String hostUrl) throws Exception
	{
		String json =OkHttpServer.INSTANCE.request(
				new OkHttpRequest.Builder().url(hostUrl+"survey/results").parametro("id",uuid)
						.build());
		// Only null is checked here, so an empty body still reaches Gson.
		if(json != null) {
			return new Gson().fromJson(json,Pronostico.class);
		}
		return null;
	}

	public void votar(String uuid, Integer opcion,String hostUrl) throws Exception
	{
		// The reply is discarded, so failure shows only as an exception; a null opcion throws
		// NullPointerException before any request is sent.
		OkHttpServer.INSTANCE.request(
				new OkHttpRequest.Builder().url(hostUrl+"survey/vote").parametro("vote",uuid)
						.parametro("option",opcion.toString()).build() );
	}

	/**
	 * Falls back to "xx" when the lookup throws, and returns null when it answers with no body.
	 * The code is read from the countryCode field of the response; unknown codes keep "xx".
	 */
	public String getPais()
	{
		String pais = "xx";
		String response = null;
		try {
			response = OkHttpServer.INSTANCE.request(new OkHttpRequest.Builder().url("http://ip-api.com/json").build());
		} catch (Exception e) {
			return pais;
		}
		if(response != null) {
			String codigo = null;
			try {
				// Parsing is guarded so that a body which is not JSON leaves the code unknown
				// instead of escaping as an exception.
				JsonObject datos = new Gson().fromJson(response, JsonObject.class);
				if(datos != null && datos.has("countryCode")) {
					codigo = datos.get("countryCode").getAsString();
				}
			} catch (Exception e) {
				// not JSON: the code stays unknown
			}
			// Five codes are mapped to lowercase, for example "BR" gives "br", while "US" or a
			// missing field keeps "xx".
			if("AR".equals(codigo)) {
				pais = "ar";
			} else if ("BR".equals(codigo)) {
				pais = "br";
			} else if ("CL".equals(codigo)) {
				pais = "cl";
			} else if("MX".equals(codigo)){
				pais = "mx";
			} else if("CO".equals(codigo)){
				pais = "co";
			}
			return pais;
		}
		return response;
	}
	//Privados############################################

	private Resultado jsonAResultado(String json, RequestsLiga requestsLiga) {
		try {
			// The pattern reads dates as year, month and day digits, a space, hour:minute, then a
			// zone offset.
			return (Resultado) new GsonBuilder().setDateFormat("yyyyMMdd HH:mmZ").create()
					.fromJson(json,requestsLiga.getClaseContenedor());
		} catch (Exception e) {
			// Turns the checked failure into an unchecked one whose message includes the raw body
			// for diagnosis.
			throw new RuntimeException("json: "+json,e);
		}
	}

	private Configuracion jsonAConfiguracion(String json) {
		try {
			return new GsonBuilder().setDateFormat("yyyyMMdd HH:mmZ").create()
					.fromJson(json,Configuracion.class);
		} catch (Exception e) {
			throw new RuntimeException("json: "+json,e);
		}
	}

	/**
	 * This is the single emptiness rule behind postFeedback and the parse gates.
	 */
	private boolean notEmpty(String json) {
		return json!=null && json.length() > 0;
	}
}
