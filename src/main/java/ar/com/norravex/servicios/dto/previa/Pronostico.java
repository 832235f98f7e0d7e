/*
 * Tallies prediction votes for a match as home, away and draw counters, plus a count of
 * consultations and an optional vote. Instances come from the nested Builder; after that, the add
 * methods and consulta increment the counters in place.
 */
package ar.com.norravex.servicios.dto.previa;

import java.io.Serializable;

public class Pronostico implements Serializable{
    private Integer voto;
    private Integer local;
    private Integer visitante;
    private Integer empate;
    private Integer consultas;

    /**
     * Copies the four counts from the builder; voto is not part of the builder and stays null
     * until setVoto is called.
     */
    public Pronostico(Builder builder) {
        this.local = builder.local;
        this.visitante = builder.visitante;
        this.empate = builder.empate;
        this.consultas = builder.consultas;
    }

    public Integer getLocal() {
        return local;
    }

    public Integer getVisitante() {
        return visitante;
    }

    public Integer getEmpate() {
        return empate;
    }

    public Integer getConsultas() {        return consultas;    }

    /**
     * The increment unboxes the counter, so it must have been given a non-null value in the
     * builder or a NullPointerException is thrown; the same holds for the other add methods and
     * consulta.
     */
    public void addLocal(){
        this.local++;
    }

    public void addVisitante(){
        this.visitante++;
    }

    public void addEmpate(){
        this.empate++;
    }

    public void consulta() {        this.consultas++;    }

    @Override
    public String toString() {
        return "Pronostico{" +
                "local=" + local +
                ", visitante=" + visitante +
                ", empate=" + empate +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Pronostico that = (Pronostico) o;

        // Equality covers only local, visitante and empate, so two forecasts that differ only in
        // voto or consultas compare equal.
        return local.equals(that.local) && visitante.equals(that.visitante) && empate.equals(that.empate);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with multiplier 31, for example local 1,
        // visitante 2, empate 3 gives (1*31+2)*31+3 = 1026.
        int result = local.hashCode();
        result = 31 * result + visitante.hashCode();
        result = 31 * result + empate.hashCode();
        return result;
    }

    public Integer getVoto() {
        return voto;
    }

    public void setVoto(Integer voto) {
        this.voto = voto;
    }

    /**
     * Each setter returns the builder for chaining, and any count left unset reaches Pronostico as
     * null.
     */
    public static class Builder {
        private Integer local;
        private Integer visitante;
        private Integer empate;
        private Integer consultas;

        public Builder local(Integer local) {
            this.local = local;
            return this;
        }

        public Builder visitante(Integer visitante) {
            this.visitante = visitante;
            return this;
        }

        public Builder empate(Integer empate) {
            this.empate = empate;
            return this;
        }

        public Builder consultas(Integer consultas) {
            this.consultas = consultas;
            return this;
        }

        public Pronostico build() {
            return new Pronostico(this);
        }

    }
}
