/*
 * Holds a country code, a selection code and a description, which Gson reads from the keys c, s
 * and d, or which newInstance sets.
 */
package ar.com.norravex.configuracion;

import com.google.gson.annotations.SerializedName;

public class PaisConf {

    @SerializedName("c")
    String codigoPais;
    @SerializedName("s")
    String codigoSeleccion;
    @SerializedName("d")
    String descripcion;

    /**
     * The argument order differs from the field order: country code, then description, then
     * selection code.
     */
    public static PaisConf newInstance(String codigoPais, String descripcion, String codigoSeleccion){
        PaisConf paisConf = new PaisConf();
        paisConf.codigoPais = codigoPais;
        paisConf.descripcion = descripcion;
        paisConf.codigoSeleccion = codigoSeleccion;
        return paisConf;
    }

    public String getCodigoPais() {
        return codigoPais;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getCodigoSeleccion() {
        return codigoSeleccion;
    }
}
