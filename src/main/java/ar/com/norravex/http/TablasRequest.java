package ar.com.norravex.http;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.servicios.dto.Resultado;

import com.google.gson.GsonBuilder;

import java.io.EOFException;
import java.util.HashMap;

/**
  * Requests para los datos recuperados por los servicios
**/

public enum TablasRequest {

    INSTANCE;

    /**
     * req must be non-null whenever a body comes back, because its container class chooses the
     * parse type. A null id_grupo just leaves out "torneo".
     */
    public Resultado obtenerResultadoPorTorneoYTipo(String id_grupo, RequestsLiga req, String url) throws Exception {

        HashMap<String, String> valores = new HashMap<>();
        if (req != null) {
            valores.put("req", req.toString());
        }

        if (id_grupo != null) {
            valores.put("torneo", id_grupo);
        }

        // The base url must end with a separator, since "api" is appended directly.
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(url + "api")
                .parametros(valores)
                .build();

        String jsonResponse = OkHttpServer.INSTANCE.request(request);

        // An empty body is the service's "no results": HTTPService turns the EOFException into
        // NoResultsException, which shows the "no data" message.
        if (!responseNotEmpty(jsonResponse)) {
            throw new EOFException("Sin Resultados");
        }
        return jsonAResultado(jsonResponse, req);
    }

    /**
     * Gson errors are not caught here, unlike in NoticiasRequest, so they reach the caller as they
     * are.
     */
    private Resultado jsonAResultado(String rawJson, RequestsLiga req) {

        return (Resultado) new GsonBuilder().setDateFormat("yyyyMMdd HH:mmZ").create().fromJson(rawJson, req.getClaseContenedor());
    }

    private boolean responseNotEmpty(String json) {
        return json != null && json.length() > 0;
    }
}
