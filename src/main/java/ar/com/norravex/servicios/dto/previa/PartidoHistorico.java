/*
 * Flattens a Partido into a compact past-match record for a match preview, tagged with a
 * tournament name. Gson writes the fields under one- or two-letter keys. The factory copies the
 * team codes and both scores, and cuts the match date down to month and year.
 */
package ar.com.norravex.servicios.dto.previa;

import ar.com.norravex.servicios.dto.Partido;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class PartidoHistorico implements Serializable{
    @SerializedName("l")
    String local = "";
    @SerializedName("dv")
    String visitante = "";
    @SerializedName("f")
    String fecha = "";
    @SerializedName("rl")
    int resLocal = 0;
    @SerializedName("rv")
    int resVisitante = 0;
    @SerializedName("t")
    String torneo = "";

    public static PartidoHistorico newInstance(Partido partido, String torneo){
        PartidoHistorico historico = new PartidoHistorico();
        historico.local = partido.getEquipoLocal();
        historico.visitante = partido.getEquipoVisitante();
        // When the match has no date, fecha keeps its empty-string default rather than becoming
        // null.
        if(partido.getDate() != null) {
            // The pattern keeps only a two-digit month and a four-digit year, so all matches in
            // the same month get equal fecha strings.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");
            historico.fecha = sdf.format(partido.getDate());
        }
        // parseInt throws NumberFormatException on a blank or non-numeric score, so only matches
        // with numeric results on both sides can be converted.
        historico.resLocal = Integer.parseInt(partido.getResultadoLocal());
        historico.resVisitante = Integer.parseInt(partido.getResultadoVisitante());
        historico.torneo = torneo;
        return historico;
    }

    public String getLocal() {
        return local;
    }

    public String getVisitante() {
        return visitante;
    }

    public String getFecha() {
        return fecha;
    }

    public int getResLocal() {
        return resLocal;
    }

    public int getResVisitante() {
        return resVisitante;
    }

    public String getTorneo() {
        return torneo;
    }
}
