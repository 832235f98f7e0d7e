/*
 * Holds three values named local, empate and visitante, a link for each, a call-to-action link, a
 * bookmaker name and a list of parameters. No setters exist, so instances are filled only through
 * the static factories. Two instances are equal when their three values and bookmaker match.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.configuracion.KeyValue;

import java.io.Serializable;
import java.util.List;

public class Apuesta implements Serializable {
    private String local;
    private String empate;
    private String visitante;
    private String localURL;
    private String empateURL;
    private String visitanteURL;
    private String ctaURL;

    private String bookmaker;

    private List<KeyValue> parametros;

    public String getLocal() {
        return this.local;
    }

    public String getEmpate() {
        return this.empate;
    }

    public String getVisitante() {
        return this.visitante;
    }

    public String getBookmaker() {
        return this.bookmaker;
    }

    public List<KeyValue> getParametros() {
        return this.parametros;
    }

    public String getLocalURL() {
        return this.localURL;
    }
    public String getVisitanteURL() {
        return this.visitanteURL;
    }
    public String getEmpateURL() {
        return this.empateURL;
    }

    public String getCtaURL() {
        return this.ctaURL;
    }

    /**
     * All arguments are positional Strings of the same type, so callers must keep the order local,
     * empate, visitante; nothing detects swapped arguments.
     */
    public static Apuesta newInstance(String local, String empate, String visitante, String localURL, String empateURL, String visitanteURL, String ctaURL, String bookmaker) {
        final Apuesta apuesta = new Apuesta();
        apuesta.local = local;
        apuesta.visitante = visitante;
        apuesta.empate = empate;
        apuesta.localURL = localURL;
        apuesta.empateURL = empateURL;
        apuesta.visitanteURL = visitanteURL;
        apuesta.ctaURL = ctaURL;
        apuesta.bookmaker = bookmaker;
        return apuesta;
    }

    /**
     * Delegates with all four links null, so the URL getters return null for instances built this
     * way.
     */
    public static Apuesta newInstance(String local, String empate, String visitante, String bookmaker) {
        final Apuesta apuesta = newInstance(local, empate, visitante, null, null, null, null, bookmaker);
        return apuesta;
    }

    /**
     * Uses the same comparison as equals, but is typed to Apuesta and returns false for null.
     * Links and parametros are not compared, so two instances that differ only there count as
     * equal.
     */
    public boolean esIgual(Apuesta apuesta) {
        return apuesta != null && (this.local.equals(apuesta.local) && this.visitante.equals(apuesta.visitante) && this.empate.equals(apuesta.empate) && this.bookmaker.equals(apuesta.bookmaker));
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof Apuesta) == false) return false;

        Apuesta apuesta = (Apuesta) obj;
        if (apuesta == null) return false;

        return (this.local.equals(apuesta.local) && this.visitante.equals(apuesta.visitante) && this.empate.equals(apuesta.empate) && this.bookmaker.equals(apuesta.bookmaker));
    }

    @Override
    public String toString() {
        // Only the bookmaker name is returned, so a list of these renders as a list of bookmaker
        // names.
        return this.bookmaker;
    }
}
