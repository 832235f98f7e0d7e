/*
 * Singleton that fetches news, video, humor and transfer-market data from a remote service and
 * turns the JSON replies into Resultado objects. Each public method puts the request fields in a
 * map and wraps them with a base url in an OkHttpRequest. It sends that request through
 * OkHttpServer.INSTANCE and hands a non-empty reply to jsonAResultado for Gson parsing. Methods
 * that add form fields go out as POST, while getVideos and getVideosHumor add none and go out as
 * GET.
 */
package ar.com.norravex.http;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoInstagram;
import ar.com.norravex.servicios.dto.ResultadoNoticias;
import ar.com.norravex.servicios.dto.ResultadoVideos;
import ar.com.norravex.servicios.dto.mercadopases.ResultadoPases;
import ar.com.norravex.videos.TipoVideo;

import com.google.gson.GsonBuilder;

import java.util.HashMap;

public enum NoticiasRequest {

    INSTANCE;

    /**
     * These paths are joined directly after the caller's base url. This one starts with a slash
     * while the two below do not, so for the video paths the base must end in a slash, e.g. base
     * "x/" gives "x/team/videos/7".
     */
    public static final String NOTICIAS = "/news/";
    public static final String VIDEOS_EQUIPO_REST = "team/videos/";
    public static final String VIDEOS_HUMOR_REST = "humor/posts";

    public Resultado getVideosPorTipo(TipoVideo tipo, int cantidad, String url, String pais, String idioma) throws Exception {
        // Forwards with a null tournament, so no torneo field is sent.
        return getVideosPorTipoYTorneo(null, tipo, cantidad, url, pais, idioma);
    }

    public Resultado getVideosPorTipoYTorneo(String torneo, TipoVideo tipo, int cantidad, String url, String pais, String idioma) throws Exception {

        HashMap<String, String> valores = new HashMap<>();
        valores.put("req", RequestsLiga.VIDEOS.toString());

        if (torneo != null) {
            valores.put("torneo", torneo);
        }

        if (tipo != null) {
            valores.put("tipo_video", tipo.toString());
        }

        // Zero or a negative count leaves paginado out of the request.
        if (cantidad > 0) {
            valores.put("paginado", String.valueOf(cantidad));
        }

        if (pais != null) {
            valores.put("pais", pais);
        }

        if (idioma != null) {
            valores.put("lang", idioma);
        }

        // Sent to the base url plus "api"; since the map always holds req, this is always a POST.
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(url + "api")
                .parametros(valores)
                .build();

        String jsonResponse = OkHttpServer.INSTANCE.request(request);
        // An empty or null reply yields null; the container class comes from the VIDEOS entry, so
        // the result is returned as plain Resultado.
        return notEmpty(jsonResponse) ? jsonAResultado(jsonResponse, RequestsLiga.VIDEOS.getClaseContenedor()) : null;

    }

    public ResultadoNoticias getNoticias(String equipos, String url, String pais, int version_app, String idioma, String sin_fuente) throws Exception {

        // Zero is forwarded and still sent as cantidadNoticias=0.
        return getNoticias(equipos, 0, url, pais, version_app, idioma, sin_fuente);
    }

    public ResultadoNoticias getNoticias(String equipos, String url, String pais, int version_app, String idioma) throws Exception {
        return getNoticias(equipos, 0, url, pais, version_app, idioma, null);
    }

    public ResultadoNoticias getNoticias(String equipos, int cantNoticias, String url, String pais, int version_app, String idioma, String sin_fuente) throws Exception {

        HashMap<String, String> valores = new HashMap<>();
        valores.put("req", RequestsLiga.NOTICIAS.toString());
        // pais is put even when null; OkHttpServer drops null values, so a null country just omits
        // the field.
        valores.put("pais", pais);
        valores.put("cantidadNoticias", String.valueOf(cantNoticias));
        valores.put("api", String.valueOf(version_app));

        if (notEmpty(equipos)) {
            valores.put("equiposParaNoticias", equipos);
        }

        if (idioma != null) {
            valores.put("lang", idioma);
        }

        if (notEmpty(sin_fuente)) {
            valores.put("sinFuente", sin_fuente);
        }

        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(url + NOTICIAS)
                .parametros(valores)
                .build();

        String jsonResponse = OkHttpServer.INSTANCE.request(request);
        // Only null is checked here, so an empty reply still reaches the parser, unlike the
        // notEmpty checks in the other methods.
        return jsonResponse != null ? (ResultadoNoticias) jsonAResultado(jsonResponse, ResultadoNoticias.class) : null;
    }

    public ResultadoNoticias getNoticiasPases(String url, int version_app, String idioma, String pais) throws Exception {

        HashMap<String, String> valores = new HashMap<>();
        valores.put("req", RequestsLiga.NOTICIAS.toString());
        valores.put("tipoNoticias", "PASES");
        valores.put("api", String.valueOf(version_app));

        if (idioma != null) {
            valores.put("lang", idioma);
        }

        if (pais != null) {
            valores.put("pais", pais);
        }

        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(url + NOTICIAS)
                .parametros(valores)
                .build();

        String jsonResponse = OkHttpServer.INSTANCE.request(request);
        return jsonResponse != null ? (ResultadoNoticias) jsonAResultado(jsonResponse, ResultadoNoticias.class) : null;
    }

    public ResultadoVideos getVideos(String idEquipo, String url) throws Exception {

        // No parameters are set, so the builder's empty map makes OkHttpServer send a GET.
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(url + VIDEOS_EQUIPO_REST + idEquipo)
                .build();
        String jsonResponse = OkHttpServer.INSTANCE.request(request);

        return notEmpty(jsonResponse) ? (ResultadoVideos) jsonAResultado(jsonResponse, ResultadoVideos.class) : null;
    }

    public ResultadoPases getMercadoDePases(String url) throws Exception {

        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(url + NOTICIAS)
                .parametro("req", RequestsLiga.PASES.toString())
                .build();
        String jsonResponse = OkHttpServer.INSTANCE.request(request);

        return notEmpty(jsonResponse) ? (ResultadoPases) jsonAResultado(jsonResponse, RequestsLiga.PASES.getClaseContenedor()) : null;
    }

    /**
     * Builds a new Gson per call with the service's date pattern (eight-digit date, space,
     * hours:minutes, zone offset). Any parse failure is wrapped in a RuntimeException whose
     * message carries the raw JSON.
     */
    private Resultado jsonAResultado(String json, Class clase) {
        try {
            return (Resultado) new GsonBuilder().setDateFormat("yyyyMMdd HH:mmZ").create().fromJson(json, clase);
        } catch (Exception e) {
            throw new RuntimeException("json: " + json, e);
        }
    }

    public ResultadoInstagram getVideosHumor(String url) throws Exception {

        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(url + VIDEOS_HUMOR_REST)
                .build();
        String jsonResponse = OkHttpServer.INSTANCE.request(request);

        return notEmpty(jsonResponse) ? (ResultadoInstagram) jsonAResultado(jsonResponse, ResultadoInstagram.class) : null;
    }

    /**
     * True only for a non-null string with at least one character.
     */
    private boolean notEmpty(String json){
        return json != null && json.length() > 0;
    }

}
