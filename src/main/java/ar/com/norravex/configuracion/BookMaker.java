/*
 * Describes a betting operator, parsed by Gson from short JSON keys or built through newInstance,
 * and decides in which countries it appears and which betting URL to open. mostrarEnPais combines
 * an allow list, where null means every country, with a block list. getApuesteURL first tries a
 * per-province URL from the finder, then the fixed apuesteURL, and otherwise falls back to the
 * per-country table joined to urlBase.
 */
package ar.com.norravex.configuracion;

import ads.OddPorProvinciasFinder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookMaker {

    @SerializedName("of")
    private OddPorProvinciasFinder oddPorProvinciasFinder;

    @SerializedName("id")
    private String code;

    @SerializedName("bc")
    private List<String> paisesBloqueados;

    @SerializedName("ph")
    private List<String> paisesHabilitados;

    @SerializedName("ub")
    private String urlBase;

    @SerializedName("uc")
    private List<KeyValue> urlPorPais;

    @SerializedName("lu")
    private String logoURL;

    @SerializedName("bn")
    private Boolean apuesteAhora;

    @SerializedName("bu")
    private String apuesteURL;


    /**
     * The lists are stored as passed, so later changes to them by the caller show through this
     * object.
     */
    public static BookMaker newInstance(String code,
                                        List<String> paisesBloqueados,
                                        List<String> paisesHabilitados,
                                        String urlBase,
                                        List<KeyValue> urlPorPais,
                                        OddPorProvinciasFinder oddPorProvinciasFinder,
                                        String logoURL,
                                        Boolean apuesteAhora,
                                        String apuesteURL) {
        BookMaker bookmaker = new BookMaker();

        bookmaker.code = code;
        bookmaker.paisesBloqueados = paisesBloqueados;
        bookmaker.paisesHabilitados = paisesHabilitados;
        bookmaker.urlBase = urlBase;
        bookmaker.urlPorPais = urlPorPais;
        bookmaker.oddPorProvinciasFinder = oddPorProvinciasFinder;
        bookmaker.logoURL = logoURL;
        bookmaker.apuesteAhora = apuesteAhora;
        bookmaker.apuesteURL = apuesteURL;

        return bookmaker;
    }

    public String getCode() {
        return code;
    }

    public List<String> getPaisesBloqueados() {
        return paisesBloqueados;
    }

    public List<String> getPaisesHabilitados() {
        return paisesHabilitados;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public List<KeyValue> getUrlPorPais() {
        return urlPorPais;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public Boolean getApuesteAhora() {
        return apuesteAhora;
    }

    public String getApuesteURL(String country, int idProvincia) {
        String url = getApuesteURLPorProvincia(country, idProvincia);
        // The province or fixed URL wins; only when both are absent is the per-country table
        // consulted.
        return (url != null) ? url : getApuestaUrlPorPais(country);
    }

    /**
     * The finder's result takes precedence over apuesteURL; null comes back only when the finder
     * gives nothing and apuesteURL is null or empty.
     */
    String getApuesteURLPorProvincia(String country, int idProvincia) {
        if (oddPorProvinciasFinder != null) {
            String url = oddPorProvinciasFinder.getUrl(country, idProvincia);
            if (url != null) {
                return url;
            }
        }
        return (apuesteURL != null && apuesteURL.length() > 0) ? apuesteURL : null;
    }

    /**
     * Returns at the first key equal to the upper-cased country, prefixing urlBase when it is
     * non-empty; "XX" entries seen before that supply the default. With urlBase "B" and entries XX
     * to "/d" and AR to "/ar", "ar" gives "B/ar" and "cl" gives "B/d"; with no match and no XX the
     * result is urlBase alone or "".
     */
    String getApuestaUrlPorPais(String country) {

        String urlBase = getUrlBase();
        String urlPorDefecto = "";

        for (KeyValue kvp : urlPorPais) {
            // Only the country is upper-cased, so table keys must already be upper case to match.
            if (kvp.getKey().equals(country.toUpperCase())) {
                return (urlBase != null && urlBase.length() > 0) ? urlBase + kvp.getValue() : kvp.getValue();
            }
            if ("XX".equals(kvp.getKey())) {
                urlPorDefecto = kvp.getValue(); // Este es el valor por defecto si no encuentro el pais.
            }
        }

        return (urlBase != null && urlBase.length() > 0) ? urlBase + urlPorDefecto : urlPorDefecto;
    }

    public boolean mostrarEnPais(String country) {
        return esPaisHablitado(country) && !esPaisBloqueado(country);
    }

    private boolean esPaisHablitado(String country) {
        // Unlike the URL table, this lookup is case-sensitive.
        return paisesHabilitados == null || paisesHabilitados.contains(country);
    }

    private boolean esPaisBloqueado(String country) {
        // A null block list blocks no country.
        return paisesBloqueados != null && paisesBloqueados.contains(country);
    }

}
