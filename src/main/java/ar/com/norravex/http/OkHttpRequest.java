/*
 * Holds a target url and a map of form fields, filled through the nested Builder and read by
 * OkHttpServer, which posts the fields or sends a GET when there are none.
 */
package ar.com.norravex.http;

import java.util.HashMap;
import java.util.Map;

public class OkHttpRequest {

    private String url;
    private Map<String, String> parametros;

    public OkHttpRequest(Builder builder) {
        this.url = builder.url;
        // The builder's map is taken by reference, not copied.
        this.parametros = builder.parametros;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParametros() {
        return parametros;
    }

    public static class Builder {

        private String url;
        private Map<String, String> parametros = new HashMap<>();

        public Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder parametro(String key, String value) {
            if(key != null && value != null){
                this.parametros.put(key, value);
            }
            return this;
        }

        public Builder parametros(Map<String, String> parametros) {
            // Replaces the whole map rather than merging, so fields added earlier with parametro
            // are lost.
            this.parametros = parametros;
            return this;
        }

        public OkHttpRequest build() {
            return new OkHttpRequest(this);
        }

    }
}
