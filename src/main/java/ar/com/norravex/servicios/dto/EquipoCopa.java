/*
 * Mutable standings row holding a position, a team, and played and points counts in three groups:
 * AnteUltimo, Ultimo and Total. The constructor fills every field except the pre-qualified flag,
 * which starts false and changes only through setPreCalificado. toString prints every field except
 * that flag on one line.
 */
package ar.com.norravex.servicios.dto;

public class EquipoCopa {

    private Long posicion;
    private String equipo;
    private Long partidosJugadosAnteUltimo;
    private Long puntosAnteUltimo;
    private Long partidosJugadosUltimo;
    private Long puntosUltimo;
    private Long partidosJugadosTotal;
    private Long puntosTotal;
    /**
     * Starts as false. The constructor does not take it and toString leaves it out, so it must be
     * set separately after construction.
     */
    private boolean isPreCalificado = false;


    /**
     * Values are stored as given. Nothing checks that the Total counts match the other two groups,
     * and any argument may be null.
     */
    public EquipoCopa(Long posicion,
                      String equipo,
                      Long partidosJugadosAnteUltimo,
                      Long puntosAnteUltimo,
                      Long partidosJugadosUltimo,
                      Long puntosUltimo,
                      Long partidosJugadosTotal,
                      Long puntosTotal) {

        this.posicion = posicion;
        this.equipo = equipo;
        this.partidosJugadosAnteUltimo = partidosJugadosAnteUltimo;
        this.puntosAnteUltimo = puntosAnteUltimo;
        this.partidosJugadosUltimo = partidosJugadosUltimo;
        this.puntosUltimo = puntosUltimo;
        this.partidosJugadosTotal = partidosJugadosTotal;
        this.puntosTotal  = puntosTotal;
    }

    public Long getPosicion() {
        return posicion;
    }

    public void setPosicion(Long posicion) {
        this.posicion = posicion;
    }

    public String getEquipo() {
        return equipo;
    }

    public void setEquipo(String equipo) {
        this.equipo = equipo;
    }

    public Long getPartidosJugadosAnteUltimo() {
        return partidosJugadosAnteUltimo;
    }

    public void setPartidosJugadosAnteUltimo(Long partidosJugadosAnteUltimo) {
        this.partidosJugadosAnteUltimo = partidosJugadosAnteUltimo;
    }

    public Long getPuntosAnteUltimo() {
        return puntosAnteUltimo;
    }

    public void setPuntosAnteUltimo(Long puntosAnteUltimo) {
        this.puntosAnteUltimo = puntosAnteUltimo;
    }

    public Long getPartidosJugadosUltimo() {
        return partidosJugadosUltimo;
    }

    public void setPartidosJugadosUltimo(Long partidosJugadosUltimo) {
        this.partidosJugadosUltimo = partidosJugadosUltimo;
    }

    public Long getPuntosUltimo() {
        return puntosUltimo;
    }

    public void setPuntosUltimo(Long puntosUltimo) {
        this.puntosUltimo = puntosUltimo;
    }

    public Long getPartidosJugadosTotal() {
        return partidosJugadosTotal;
    }

    public void setPartidosJugadosTotal(Long partidosJugadosTotal) {
        this.partidosJugadosTotal = partidosJugadosTotal;
    }

    public Long getPuntosTotal() {
        return puntosTotal;
    }

    public void setPuntosTotal(Long puntosTotal) {
        this.puntosTotal = puntosTotal;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null through string concatenation. Output has the form
        // posicion 1 | equipo x | partidosJugadosAnteUltimo 10 | ... | puntosTotal 40.
        return  "posicion " + posicion +
                " | equipo " + equipo +
                " | partidosJugadosAnteUltimo " + partidosJugadosAnteUltimo +
                " | puntosAnteUltimo " + puntosAnteUltimo +
                " | partidosJugadosUltimo " + partidosJugadosUltimo +
                " | puntosUltimo " + puntosUltimo+
                " | partidosJugadosTotal " + partidosJugadosTotal +
                " | puntosTotal "+puntosTotal;
    }

    /**
     * The getter is named isPreCalificado and the setter setPreCalificado, which fits the
     * JavaBeans pattern for a boolean property preCalificado.
     */
    public boolean isPreCalificado() {
        return isPreCalificado;
    }

    public void setPreCalificado(boolean preCalificado) {
        isPreCalificado = preCalificado;
    }
}
