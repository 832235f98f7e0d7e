/*
 * Holds one match event as display text plus a team, under the Gson keys d and e, built either
 * from raw values or from an Incidencia.
 */
package ar.com.norravex.servicios.dto.relatores;

import ar.com.norravex.servicios.dto.Incidencia;

import com.google.gson.annotations.SerializedName;

public class IncidenciaRelatores {
    @SerializedName("d")
    public String descripcion;
    @SerializedName("e")
    public String equipo;

    public static IncidenciaRelatores newInstance(String descripcion, String equipo) {
        IncidenciaRelatores relatores = new IncidenciaRelatores();
        relatores.descripcion = descripcion;
        relatores.equipo = equipo;
        return relatores;
    }

    public static IncidenciaRelatores newInstance(Incidencia i) {
        IncidenciaRelatores relatores = new IncidenciaRelatores();

        // The checks run goal, then red card, then yellow card, so the first true flag decides the
        // text, for example minute 23 with author A gives "23' Gol A". An event with none of the
        // three flags keeps descripcion null.
        if (i.isGol()) {
            relatores.descripcion = i.getMinuto() + "' Gol " + i.getAutor();
        } else if (i.isRoja()) {
            relatores.descripcion = i.getMinuto() + "' Roja " + i.getAutor();
        } else if (i.isAmarilla()) {
            relatores.descripcion = i.getMinuto() + "' Amarilla " + i.getAutor();
        }

        relatores.equipo = i.getEquipo();
        return relatores;
    }

}
