/*
 * Builds the fixture payload for one tournament round: each Partido becomes a PartidoRelatores
 * that shares the same round description. The tournament key is replaced by the text that
 * RelatoresUtil returns for it.
 */
package ar.com.norravex.servicios.dto.relatores;

import ar.com.norravex.servicios.dto.Partido;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FixtureRelatores {
    @SerializedName("t")
    String torneo;

    @SerializedName("g")
    public List<PartidoRelatores> games = new ArrayList<>();

    public static FixtureRelatores newInstance(String torneo, List<Partido> partidos, String descripcionFecha) {
        FixtureRelatores f = new FixtureRelatores();
        for (Partido partido : partidos) {
            f.games.add(PartidoRelatores.newInstance(partido, descripcionFecha));
        }
        f.torneo = RelatoresUtil.INSTANCE.descripcionTorneo(torneo);
        return f;
    }

}
