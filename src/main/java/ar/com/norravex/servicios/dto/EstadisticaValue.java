/*
 * Pairs a description with a local and a visitante integer value; addEstadisticaValue adds another
 * instance's values into this one.
 */
package ar.com.norravex.servicios.dto;

public class EstadisticaValue {

    String descripcion;
    int valorLocal;
    int valorVisitante;

    public EstadisticaValue(String descripcion, int valorLocal, int valorVisitante) {
        this.descripcion = descripcion;
        this.valorLocal = valorLocal;
        this.valorVisitante = valorVisitante;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getValorLocal() {
        return valorLocal;
    }

    public void setValorLocal(int valorLocal) {
        this.valorLocal = valorLocal;
    }

    public int getValorVisitante() {
        return valorVisitante;
    }

    public void setValorVisitante(int valorVisitante) {
        this.valorVisitante = valorVisitante;
    }

    /**
     * Adds both counters of est into this instance and leaves est and the description unchanged:
     * 3/5 plus 1/2 becomes 4/7. A null est throws NullPointerException.
     */
    public void addEstadisticaValue(EstadisticaValue est) {
        this.valorLocal += est.valorLocal;
        this.valorVisitante += est.valorVisitante;
    }
}
