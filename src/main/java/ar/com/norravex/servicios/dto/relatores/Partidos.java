/*
 * Collects relatores match entries into one list that Gson writes under the key games. addPartidos
 * appends to the end, keeping duplicates and the existing order.
 */
package ar.com.norravex.servicios.dto.relatores;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Partidos {

    @SerializedName("games")
    public List<PartidoRelatores> partidos = new ArrayList<>();

    public void addPartidos(List<PartidoRelatores> partidos) {
        this.partidos.addAll(partidos);
    }
}
