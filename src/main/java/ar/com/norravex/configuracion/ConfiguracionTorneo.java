/*
 * Holds one tournament's configuration, which Gson reads or writes under short JSON keys or code
 * assembles through the nested Builder. Getters expose the stored values. isNuevo and
 * tieneAsistencias turn a missing Boolean into false, and totalFechas adds any extra match days to
 * the regular count. Instances sort by orden through compareTo. The Builder gathers values in its
 * own fields, and build() hands itself to the private constructor, which copies them across.
 */
package ar.com.norravex.configuracion;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfiguracionTorneo implements Comparable<ConfiguracionTorneo> {

    //id
    @SerializedName("t")
    String torneo = null;
    /**
     * Defaults to an empty list, so a Gson read without the tb key still yields a usable list;
     * that read goes through the no-arg constructor, which runs the field initializers.
     */
    @SerializedName("tb")
    List<Tab> tabs = new ArrayList<>();
    @SerializedName("z")
    List<Zona> zonas = new ArrayList<>();
    /**
     * Left null when the n key is absent; isNuevo reads null as false.
     */
    @SerializedName("n")
    Boolean nuevo = null;
    /**
     * Starts false, but setTorneoMujeres can store null, and getTorneoMujeres returns the value
     * unchanged.
     */
    @SerializedName("m")
    Boolean torneoMujeres = false;
    //nombre torneo
    @SerializedName("d")
    String descripcionTorneo;
    @SerializedName("tf")
    int totalFechasRegulares;

    /**
     * Optional; null means there are no match days beyond the regular ones.
     */
    @SerializedName("ex")
    List<String> extraFechas;
    //equipos
    @SerializedName("e")
    List<String> equipos;
    @SerializedName("v")
    boolean tieneVideos;
    @SerializedName("zi")
    String zonasInfo;
    @SerializedName("p")
    String pais;
    @SerializedName("o")
    int orden;
    @SerializedName("ta")
    Boolean tieneAsistencias;

    public int orden() {
        return orden;
    }

    public String getTorneo() {
        return torneo;
    }

    public String getPais() {
        return pais;
    }

    public boolean tieneVideos() {
        return tieneVideos;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    /**
     * Null counts as false, so a configuration without the ta key reports false.
     */
    public Boolean tieneAsistencias() {
        return tieneAsistencias != null && tieneAsistencias;
    }

    public List<String> getEquipos() {
        return equipos;
    }

    public String getDescripcionTorneo() {
        return descripcionTorneo;
    }

    public String getZonasInfo() {
        return zonasInfo;
    }

    /**
     * Returns the same list as getEquipos, not a separate list.
     */
    public List<String> getCodigos() {
        return equipos;
    }

    public List<Zona> getZonas() {
        return zonas;
    }

    public void setZonas(List<Zona> zonas) {
        this.zonas = zonas;
    }


    public void setDescripcionTorneo(String descripcionTorneo) {
        this.descripcionTorneo = descripcionTorneo;
    }

    public int getTotalFechasRegulares() {
        return totalFechasRegulares;
    }

    /**
     * Adds the size of extraFechas to the regular count, for example 19 regular days plus 2 extra
     * entries gives 21. When extraFechas is null, the regular count is returned alone.
     */
    public int totalFechas() {
        if (extraFechas != null) {
            return totalFechasRegulares + extraFechas.size();
        } else {
            return totalFechasRegulares;
        }
    }

    public List<String> getExtraFechas() {
        return extraFechas;
    }

    public boolean isTieneVideos() {
        return tieneVideos;
    }

    public int getOrden() {
        return this.orden;
    }

    /**
     * Orders by orden ascending by subtraction, the same rule as compareTo; it is an ordinary
     * method and does not implement Comparator.
     */
    public int compare(ConfiguracionTorneo torneo1, ConfiguracionTorneo torneo2) {
        return torneo1.orden() - torneo2.orden();
    }

    public Boolean isNuevo() {
        return nuevo != null && nuevo;
    }


    @Override
    public int compareTo(ConfiguracionTorneo o) {
        return this.orden() - o.orden();
    }

    @Override
    public String toString() {
        // Builds a multi-line text of the id, description, tabs, zones and zone info only, and the
        // lists print through their own toString.
        return "\n"
                + "* Configuracion Torneo " + torneo + "\n"
                + "   Descipcion Torneo - " + this.descripcionTorneo + "\n"
                + "   Solapas - " + this.tabs + "\n"
                + "   Zonas - " + this.zonas + "\n"
                + "   ZonaInfo - " + this.zonasInfo;
    }

    public Boolean getTorneoMujeres() {
        return torneoMujeres;
    }

    public void setTorneoMujeres(Boolean torneoMujeres) {
        this.torneoMujeres = torneoMujeres;
    }

    /**
     * Used by Gson and by code that fills fields directly; the field initializers supply the
     * defaults for tabs, zonas and torneoMujeres.
     */
    public ConfiguracionTorneo() {
        super();
    }

    /**
     * Lists are assigned by reference, so changing a builder's list after build() also changes the
     * built configuration; femenino lands in torneoMujeres.
     */
    private ConfiguracionTorneo(Builder builder) {
        this.torneo = builder.torneo;
        this.descripcionTorneo = builder.descripcionTorneo;
        this.totalFechasRegulares = builder.totalFechasRegulares;
        this.extraFechas = builder.extraFechas;
        this.equipos = builder.equipos;
        this.tabs = builder.tabs;
        this.tieneVideos = builder.tieneVideos;
        this.nuevo = builder.nuevo;
        this.zonas = builder.zonas;
        this.zonasInfo = builder.zonasInfo;
        this.pais = builder.pais;
        this.orden = builder.orden;
        this.torneoMujeres = builder.femenino;
        this.tieneAsistencias = builder.tieneAsistencias;
    }


    /**
     * Starts from an empty description, empty team, tab and zone lists, pais "xx", and null nuevo
     * and tieneAsistencias, which the built object's getters read as false. Each setter returns
     * the builder so calls can be chained.
     */
    public static class Builder {
        String torneo = null;
        String descripcionTorneo = "";
        List<String> descripcionFechas = new ArrayList<>();
        public List<String> extraFechas;
        public int totalFechasRegulares;
        List<String> equipos = new ArrayList<>();
        List<Tab> tabs = new ArrayList<>();
        List<Tab> tabsGrupos = new ArrayList<>();
        boolean tieneVideos = false;
        Boolean nuevo = null;
        Boolean tieneAsistencias = null;
        List<Zona> zonas = new ArrayList<>();
        String zonasInfo;
        String pais = "xx";
        int orden;
        boolean femenino = false;

        public Builder torneo(String torneo) {
            this.torneo = torneo;
            return this;
        }

        public Builder tieneVideos(boolean tieneVideos) {
            this.tieneVideos = tieneVideos;
            return this;
        }

        /**
         * Once this is called, nuevo is no longer null, so isNuevo on the built object returns
         * exactly the given value.
         */
        public Builder esNuevo(boolean nuevo) {
            this.nuevo = nuevo;
            return this;
        }

        public Builder tieneAsistencias(boolean tieneAsistencias) {
            this.tieneAsistencias = tieneAsistencias;
            return this;
        }

        public Builder tabs(List<Tab> tabs) {
            this.tabs = tabs;
            return this;
        }

        public Builder descripcionTorneo(String descripcionTorneo) {
            this.descripcionTorneo = descripcionTorneo;
            return this;
        }

        public Builder descripcionGrupos(List<String> grupos) {
            return this;
        }

        public Builder descripcionFechas(List<String> descripcionFechas) {
            this.descripcionFechas = descripcionFechas;
            return this;
        }

        public Builder extraFechas(List<String> extraFechas) {
            this.extraFechas = extraFechas;
            return this;
        }

        public Builder totalFechasRegulares(int totalFechasRegulares) {
            this.totalFechasRegulares = totalFechasRegulares;
            return this;
        }

        public Builder equipos(List<String> equipos) {
            this.equipos = equipos;
            return this;
        }

        public Builder zonas(List<Zona> zonas) {
            this.zonas = zonas;
            return this;
        }

        public Builder zonasInfo(String zonasInfo) {
            this.zonasInfo = zonasInfo;
            return this;
        }

        public Builder pais(String pais) {
            this.pais = pais;
            return this;
        }

        public Builder orden(int orden) {
            this.orden = orden;
            return this;
        }

        public Builder femenino(boolean femenino) {
            this.femenino = femenino;
            return this;
        }

        /**
         * Can be called more than once, and each call makes a new configuration that shares the
         * builder's lists.
         */
        public ConfiguracionTorneo build() {
            return new ConfiguracionTorneo(this);
        }

    }
}
