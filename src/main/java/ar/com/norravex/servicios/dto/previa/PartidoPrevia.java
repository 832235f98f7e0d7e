/*
 * Pairs a match id with a one-character outcome code, which Gson writes under the keys p and r;
 * the factory only sets both fields.
 */
package ar.com.norravex.servicios.dto.previa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PartidoPrevia implements Serializable {
    @SerializedName("p")
    Integer partidoId;
    @SerializedName("r")
    char resultado;

    public static PartidoPrevia newInstance(Integer partidoId, char resultado) {
        PartidoPrevia previo = new PartidoPrevia();
        previo.resultado = resultado;
        previo.partidoId = partidoId;
        return previo;
    }

    public char getResultado() {
        return resultado;
    }

    public Integer getPartidoId() {
        return partidoId;
    }
}
