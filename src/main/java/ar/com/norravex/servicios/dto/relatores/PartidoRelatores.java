/*
 * Converts a Partido into the compact per-match entry used in relatores fixtures. The factory
 * turns the status text into a short label and merges goals and cards into one reversed incidence
 * list. It takes the stream URL only when a radio is present, and parses scores leniently so that
 * non-numeric results become null.
 */
package ar.com.norravex.servicios.dto.relatores;

import ar.com.norravex.servicios.dto.Incidencia;
import ar.com.norravex.servicios.dto.Partido;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.math.NumberUtils;

public class PartidoRelatores {
    @SerializedName("l")
    String local;
    @SerializedName("v")
    String visitante;
    @SerializedName("d")
    Date date;
    @SerializedName("df")
    String descripcionFecha;
    @SerializedName("rl")
    Integer resLocal;
    @SerializedName("rv")
    Integer resVisitante;
    @SerializedName("de")
    String detalle;
    @SerializedName("e")
    String estadio;
    @SerializedName("i")
    List<IncidenciaRelatores> incidencias = new ArrayList<>();
    @SerializedName("s")
    String urlStreaming;
    @SerializedName("cl")
    public String codigoLocal;
    @SerializedName("cv")
    public String codigoVisitante;

    public static PartidoRelatores newInstance(Partido p, String descripcionFecha) {
        PartidoRelatores game = new PartidoRelatores();


        game.detalle = tratarDetalle(p.getDetalle());
        game.incidencias = tratarIncidencias(p);
        game.urlStreaming = p.getRadio() != null ? p.getRadio().getUrl() : null;
        game.estadio = p.getEstadio();
        game.codigoLocal = p.getEquipoLocal();
        game.codigoVisitante = p.getEquipoVisitante();
        // A non-numeric score, such as an empty string, becomes null instead of throwing; "2"
        // gives 2.
        game.resLocal = NumberUtils.isNumber(p.getResultadoLocal()) ? Integer.decode(p.getResultadoLocal()) : null;
        game.resVisitante = NumberUtils.isNumber(p.getResultadoVisitante()) ? Integer.decode(p.getResultadoVisitante()) : null;
        game.date = p.getDate();
        game.descripcionFecha = descripcionFecha;
        return game;
    }

    /**
     * Maps raw status text to a label by the first check that matches, so order matters. Any text
     * with a colon counts as a kick-off time, and "post" or "susp" in any letter case wins over
     * the F check.
     */
    private static String tratarDetalle(String d) {
        try {
            if (d.contains(":")) {
                return "HORA";
            }
            if (d.contains("vs.")) {
                return "vs.";
            }
            if (d.toLowerCase().contains("susp") || d.toLowerCase().contains("post")) {
                return "Post.";
            }
            if (d.contains("F")) {
                return "Final";
            }
            if (d.equals("ET")) {
                return "ET";
            }
            if (d.contains("PT")) {
                // The token after the first space is taken as the minute, so "PT 23" gives "23'".
                // Text with no space throws ArrayIndexOutOfBoundsException, which the catch turns
                // into "vs.".
                return d.split(" ")[1] + "'";
            }
            if (d.contains("ST")) {
                return d.split(" ")[1] + "'";
            }
        } catch (Exception e) {
            // Any failure, including a null detail, is printed and answered with "vs.".
            System.out.println(e);
            return "vs.";
        }
        // Text that matches none of the checks yields null.
        return null;
    }

    private static List<IncidenciaRelatores> tratarIncidencias(Partido p) {
        List<Incidencia> incidencias = new ArrayList<>();
        incidencias.addAll(p.findGoles());
        incidencias.addAll(p.findTarjetas());
        // Goals and cards are merged and sorted by Incidencia's natural order, then mapped one to
        // one.
        Collections.sort(incidencias);

        List<IncidenciaRelatores> listita = incidencias.stream().map(i -> IncidenciaRelatores.newInstance(i)).collect(Collectors.toList());

        if (p.findTarjetas() == null) {
            return new ArrayList<>();
        }
        // The reversal leaves the list in the opposite of that natural order.
        Collections.reverse(listita);
        return listita;
    }
}
