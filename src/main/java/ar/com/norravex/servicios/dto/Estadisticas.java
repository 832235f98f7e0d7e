/*
 * Wraps a growing list of EstadisticaValue entries. values returns the internal list itself, so
 * changes made through it affect this object.
 */
package ar.com.norravex.servicios.dto;

import java.util.ArrayList;

public class Estadisticas {

    ArrayList<EstadisticaValue> estadisticas;

    public Estadisticas() {
        estadisticas = new ArrayList<>();
    }

    public void agregarEstadistica(EstadisticaValue est) {
        estadisticas.add(est);
    }

    public ArrayList<EstadisticaValue> values() {
        return estadisticas;
    }
}
