/*
 * Row of an average table that keeps a team's three point counts (AntePenultimo, Penultimo,
 * UltimoCampeonato), their total, matches played and the average as a string. The second
 * constructor builds a row that carries only a legend item, with every data field null.
 * recalcularPromedio derives the total and the average from the three point fields, overwriting
 * the values the first constructor stored.
 */
package ar.com.norravex.servicios.dto;

public class EquipoPromedio {

    private Long posicion;
    private String equipo;
    private Integer puntosAntePenultimo;
    private Integer puntosPenultimo;
    private Integer puntosUltimoCampeonato;
    private Integer puntosTotal;
    private Integer partidosJugados;
    private String promedio;
    /**
     * Neither constructor sets this field; it is filled only through setColorLeyenda.
     */
    private String colorLeyenda;
    private ItemLeyenda leyenda;

    /**
     * The total and promedio arguments are stored as passed and are not checked against the point
     * fields; recalcularPromedio derives them.
     */
    public EquipoPromedio(Long posicion,
                          String equipo,
                          Integer puntosAntePenultimo,
                          Integer puntosPenultimo,
                          Integer puntosUltimoCampeonato,
                          Integer puntosTotal,
                          Integer partidosJugados,
                          String promedio) {

        this.posicion = posicion;
        this.equipo = equipo;
        this.puntosAntePenultimo = puntosAntePenultimo;
        this.puntosPenultimo = puntosPenultimo;
        this.puntosUltimoCampeonato = puntosUltimoCampeonato;
        this.puntosTotal = puntosTotal;
        this.partidosJugados = partidosJugados;
        this.promedio = promedio;
    }

    /**
     * Legend-only row: every data field is null, so calling recalcularPromedio on such a row
     * throws a NullPointerException while unboxing.
     */
    public EquipoPromedio(ItemLeyenda leyenda) {
        this.posicion = null;
        this.equipo = null;
        this.puntosAntePenultimo = null;
        this.puntosPenultimo = null;
        this.puntosUltimoCampeonato = null;
        this.puntosTotal = null;
        this.partidosJugados = null;
        this.promedio = null;
        this.colorLeyenda = null;
        this.leyenda = leyenda;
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

    public Integer getPuntosAntePenultimo() {
        return puntosAntePenultimo;
    }

    public void setPuntosAntePenultimo(Integer puntosAntePenultimo) {
        this.puntosAntePenultimo = puntosAntePenultimo;
    }

    public Integer getPuntosPenultimo() {
        return puntosPenultimo;
    }

    public void setPuntosPenultimo(Integer puntosPenultimo) {
        this.puntosPenultimo = puntosPenultimo;
    }

    public Integer getPuntosUltimoCampeonato() {
        return puntosUltimoCampeonato;
    }

    public void setPuntosUltimoCampeonato(Integer puntosUltimoCampeonato) {
        this.puntosUltimoCampeonato = puntosUltimoCampeonato;
    }

    public Integer getPuntosTotal() {
        return puntosTotal;
    }

    public void setPuntosTotal(Integer puntosTotal) {
        this.puntosTotal = puntosTotal;
    }

    public Integer getPartidosJugados() {
        return partidosJugados;
    }

    public void setPartidosJugados(Integer partidosJugados) {
        this.partidosJugados = partidosJugados;
    }

    public String getPromedio() {
        return promedio;
    }

    public void setPromedio(String promedio) {
        this.promedio = promedio;
    }

    @Override
    public String toString() {
        return "EquipoPromedio [posicion=" + this.posicion + ", equipo=" + this.equipo + ", puntosAntePenultimo="
                + this.puntosAntePenultimo + ", puntosPenultimo=" + this.puntosPenultimo + ", puntosUltimoCampeonato="
                + this.puntosUltimoCampeonato + ", puntosTotal=" + this.puntosTotal + ", partidosJugados="
                + this.partidosJugados + ", promedio=" + this.promedio + "]";
    }

    public String getColorLeyenda() {
        return colorLeyenda;
    }

    public ItemLeyenda getLeyenda() {
        return leyenda;
    }

    public void setColorLeyenda(String colorLeyenda) {
        this.colorLeyenda = colorLeyenda;
    }

    /**
     * The three point fields and partidosJugados must be non-null because they are unboxed.
     * Example: 100, 110 and 91 points give a total of 301; over 150 matches, 301000 / 150 =
     * 2006.67, floored to 2006, divided back to 2.006, stored as "2.006". The division is done in
     * double, so zero matches gives "Infinity", or "NaN" when the total is also zero. A whole
     * result prints with one decimal, as "2.0".
     */
    public void recalcularPromedio() {
        puntosTotal = puntosAntePenultimo + puntosPenultimo + puntosUltimoCampeonato;
        // truncated to three decimals
        double promedioCalculado = Math.floor(puntosTotal * 1000.0 / partidosJugados) / 1000.0;
        this.setPromedio(String.valueOf(promedioCalculado));
    }


}
