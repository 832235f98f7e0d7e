/*
 * Plain holder of three integers that Gson reads and writes under the one-letter keys i, c and d,
 * with a factory that sets all three.
 */
package ar.com.norravex.servicios.dto;

import com.google.gson.annotations.SerializedName;

public class DetalleE2 {

    @SerializedName("i")
    public Integer id;

    @SerializedName("c")
    public Integer competitionId;

    @SerializedName("d")
    public Integer matchDay;

    public static DetalleE2 newInstance(Integer id, Integer competitionId, Integer matchDay) {
        final DetalleE2 detalle = new DetalleE2();
        detalle.competitionId = competitionId;
        detalle.id = id;
        detalle.matchDay = matchDay;
        return detalle;
    }
}
