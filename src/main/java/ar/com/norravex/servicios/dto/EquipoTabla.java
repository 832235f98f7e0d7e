/*
 * Row of a league table holding a team's position, name, won, drawn and lost counts, matches
 * played, goals for and against, goal difference as a string, points, a legend colour, a live flag
 * and a country. Rows come from four constructors: explicit Long values, explicit int counts, a
 * legend-only row, or the nested Builder. The Builder accumulates one team's results match by
 * match through addPartido, then passes itself to the constructor in build. On that path, matches
 * played, goal difference and the live flag are derived instead of passed in.
 */
package ar.com.norravex.servicios.dto;

public class EquipoTabla {
    private Long posicion;
    private String equipo;
    private Long partidosGanados;
    private Long partidosEmpatados;
    private Long partidosPerdidos;
    private Long partidosJugados;
    private Long golesAFavor;
    private Long golesEnContra;
    private String diferenciaGol;
    private Long puntos;
    private String colorLeyenda;
    /**
     * Stays null unless a Builder saw a live match or setVivo is called; the Builder path never
     * stores false.
     */
    private Boolean vivo;
    /**
     * Marked transient, so Java serialization and any serializer that honours the modifier leave
     * it out. No constructor sets it.
     */
    private transient String pais;

    private ItemLeyenda leyenda;

    /**
     * Position is always set to 1 here; any other position must be set afterwards through
     * setPosicion. Matches played is ganados + empatados + perdidos, and the difference is the
     * signed integer as text. Example: 5 wins, 2 draws and 1 loss give 8 played, and 12 scored
     * with 15 conceded gives "-3".
     */
    public EquipoTabla(Builder builder) {
        this.posicion = null;
        this.equipo = null;
        this.partidosGanados = null;
        this.partidosEmpatados = null;
        this.partidosPerdidos = null;
        this.partidosJugados = null;
        this.golesAFavor = null;
        this.golesEnContra = null;
        this.diferenciaGol = null;
        this.puntos = null;
        this.colorLeyenda = null;

        this.posicion = 1l;
        this.equipo = builder.equipo;
        this.partidosGanados = (long)builder.ganados;
        this.partidosEmpatados = (long)builder.empatados;
        this.partidosPerdidos = (long)builder.perdidos;
        this.partidosJugados = (long) (builder.ganados + builder.empatados + builder.perdidos);
        this.golesAFavor = (long)builder.golesFavor;
        this.golesEnContra = (long)builder.golesContra;
        this.diferenciaGol = String.valueOf(builder.golesFavor - builder.golesContra);

        this.puntos = (long)builder.puntos;
        if (builder.isVivo) {
            this.vivo = new Boolean(true);
        }
    }

    /**
     * Every value is stored as given. diferenciaGol is not derived from the goal counts, and
     * colorLeyenda, vivo and leyenda stay null.
     */
    public EquipoTabla(Long posicion,
                       String equipo,
                       Long partidosGanados,
                       Long partidosEmpatados,
                       Long partidosPerdidos,
                       Long partidosJugados,
                       Long golesAFavor,
                       Long golesEnContra,
                       String diferenciaGol,
                       Long puntos) {

        this.posicion = posicion;
        this.equipo = equipo;
        this.partidosGanados = partidosGanados;
        this.partidosEmpatados = partidosEmpatados;
        this.partidosPerdidos = partidosPerdidos;
        this.partidosJugados = partidosJugados;
        this.golesAFavor = golesAFavor;
        this.golesEnContra = golesEnContra;
        this.diferenciaGol = diferenciaGol;
        this.puntos = puntos;
    }

    /**
     * Legend-only row: every data field is null and only leyenda is set.
     */
    public EquipoTabla(ItemLeyenda leyenda) {
        this.posicion = null;
        this.equipo = null;
        this.partidosGanados = null;
        this.partidosEmpatados = null;
        this.partidosPerdidos = null;
        this.partidosJugados = null;
        this.golesAFavor = null;
        this.golesEnContra = null;
        this.diferenciaGol = null;
        this.puntos = null;
        this.colorLeyenda = null;
        this.leyenda = leyenda;
    }

    /**
     * jugados is taken as given rather than summed from the three counts. The goal difference is
     * computed as golesFavor - golesContra, so 10 and 4 give "6".
     */
    public EquipoTabla(String equipo, int posicion, int ganados, int empatados, int perdidos, int jugados, int golesFavor, int golesContra, int puntos) {
        this.posicion = null;
        this.equipo = null;
        this.partidosGanados = null;
        this.partidosEmpatados = null;
        this.partidosPerdidos = null;
        this.partidosJugados = null;
        this.golesAFavor = null;
        this.golesEnContra = null;
        this.diferenciaGol = null;
        this.puntos = null;
        this.colorLeyenda = null;

        this.posicion = (long)posicion;
        this.equipo = equipo;
        this.partidosGanados = (long)ganados;
        this.partidosEmpatados = (long)empatados;
        this.partidosPerdidos = (long)perdidos;
        this.partidosJugados = (long) jugados;
        this.golesAFavor = (long)golesFavor;
        this.golesEnContra = (long)golesContra;
        this.diferenciaGol = String.valueOf(golesFavor - golesContra);
        this.puntos = (long)puntos;
    }

    public ItemLeyenda getLeyenda() {
        return leyenda;
    }

    public Long getPosicion() {
        return posicion;
    }

    public void setPosicion(Long posicion) {
        this.posicion = posicion;
    }

    /**
     * Accessor names differ from the field names (getNombreEquipo for equipo, getDiferenciaGoles
     * for diferenciaGol), so bean-based tools see the properties nombreEquipo and diferenciaGoles.
     */
    public String getNombreEquipo() {
        return equipo;
    }

    public void setNombreEquipo(String equipo) {
        this.equipo = equipo;
    }

    public Long getPartidosGanados() {
        return partidosGanados;
    }

    public void setPartidosGanados(Long partidosGanados) {
        this.partidosGanados = partidosGanados;
    }

    public Long getPartidosEmpatados() {
        return partidosEmpatados;
    }

    public void setPartidosEmpatados(Long partidosEmpatados) {
        this.partidosEmpatados = partidosEmpatados;
    }

    public Long getPartidosPerdidos() {
        return partidosPerdidos;
    }

    public void setPartidosPerdidos(Long partidosPerdidos) {
        this.partidosPerdidos = partidosPerdidos;
    }

    public Long getPartidosJugados() {
        return partidosJugados;
    }

    public void setPartidosJugados(Long partidosJugados) {
        this.partidosJugados = partidosJugados;
    }

    public String getDiferenciaGoles() {
        return diferenciaGol;
    }

    public void setDiferenciaGoles(String diferenciaGoles) {
        this.diferenciaGol = diferenciaGoles;
    }

    public Long getPuntos() {
        return puntos;
    }

    public void setPuntos(Long puntos) {
        this.puntos = puntos;
    }

    public Long getGolesAFavor() {
        return golesAFavor;
    }

    public void setGolesAFavor(Long golesAFavor) {
        this.golesAFavor = golesAFavor;
    }

    public Long getGolesEnContra() {
        return golesEnContra;
    }

    public void setGolesEnContra(Long golesEnContra) {
        this.golesEnContra = golesEnContra;
    }

    public Boolean getVivo() {
        return vivo;
    }

    public void setVivo(Boolean vivo) {
        this.vivo = vivo;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    @Override
    public String toString() {
        // The leading newline and two tabs make rows in a concatenated list print one per indented
        // line, e.g. 3° x - j:8 | g:5 | e:2 | p:1 | gf/c:12/7 - p:17.
        return "\n\t\t"+posicion+"° "+equipo+" - j:"+partidosJugados+" | g:"+partidosGanados+" | e:"+partidosEmpatados+" | p:"+partidosPerdidos+" | gf/c:"+golesAFavor+"/"+golesEnContra+" - p:"+puntos;
    }

    public String getColorLeyenda() {
        return colorLeyenda;
    }

    public void setColorLeyenda(String colorLeyenda) {
        this.colorLeyenda = colorLeyenda;
    }

    /**
     * Accumulates one team's totals across matches. The counters start at 0 and only grow, so
     * passing the same Partido twice counts it twice.
     */
    public static class Builder {

        /**
         * Each match's home and away team names are compared against this with equals, so it must
         * be exactly the same string as in Partido.
         */
        String equipo;
        int ganados;
        int empatados;
        int perdidos;
        int puntos;
        int golesFavor;
        int golesContra;
        boolean isVivo = false;

        public Builder(String equipo) {
            this.equipo = equipo;
        }

        public void addPartido(Partido partido) {
            // skip matches not yet played, suspended or postponed
            if (
                    !partido.getDetalle().contains("vs.") &&
                    !partido.getDetalle().contains(":") &&
                    !partido.isSuspendido() &&
                    !partido.isPostergado()
            ) {
                // The live flag is set before checking whether this team plays in the match, so
                // any live match passed in marks the row live.
                if (partido.isVivo()) {
                    isVivo = true;
                }
                Integer diferenciaGoles = null;
                // Scores are parsed with Integer.decode, so a non-numeric score throws
                // NumberFormatException. As the home side, a 2-1 result adds 2 for and 1 against
                // with a difference of 1; as the away side the values are mirrored. A match that
                // involves neither team leaves diferenciaGoles null and changes no counter.
                if (partido.getEquipoLocal().equals(equipo)) {
                    golesFavor += Integer.decode(partido.getResultadoLocal());
                    golesContra += Integer.decode(partido.getResultadoVisitante());
                    diferenciaGoles = Integer.decode(partido.getResultadoLocal()) - Integer.decode(partido.getResultadoVisitante());
                }
                else if (partido.getEquipoVisitante().equals(equipo)) {
                    golesFavor += Integer.decode(partido.getResultadoVisitante());
                    golesContra += Integer.decode(partido.getResultadoLocal());
                    diferenciaGoles = Integer.decode(partido.getResultadoVisitante()) - Integer.decode(partido.getResultadoLocal());
                }
                if (diferenciaGoles != null) {
                    // Points are 3 for a win, 1 for a draw and 0 for a loss. The println calls
                    // write a trace to standard output for one hard-coded team key only.
                    if (diferenciaGoles == 0) {
                        if (equipo.equals("schalke")) System.out.println("EMPATADO " + partido.getFecha());
                        empatados++;
                        puntos++;
                    } else if (diferenciaGoles > 0) {
                        if (equipo.equals("schalke")) System.out.println("GANADO " + partido.getFecha());
                        ganados++;
                        puntos += 3;
                    } else {
                        if (equipo.equals("schalke")) System.out.println("PERDIDO " + partido.getFecha());
                        perdidos++;
                        puntos += 0;
                    }
                }
                equipo.equals("inter_miami");
            }
        }

        public EquipoTabla build() {
            return new EquipoTabla(this);
        }

    }
}
