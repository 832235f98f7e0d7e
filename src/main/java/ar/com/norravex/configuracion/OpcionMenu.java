/*
 * Describes one menu option by a code and an optional new marker, built through the nested
 * Builder, which takes the code in its constructor. The constants are string codes that can be
 * given as that code. The class is Serializable, so options can go through Java serialization.
 */
package ar.com.norravex.configuracion;

import java.io.Serializable;

public class OpcionMenu implements Serializable {

    public static final String MERCADO_PASES = "MERCADO_PASES";
    public static final String NOTICIAS = "NOTICIAS";
    public static final String ENCUENTROS = "ENCUENTROS";
    public static final String HUMOR = "HUMOR";
    public static final String VIDEOS = "VIDEOS";
    public static final String RELATORES = "RELATORES";
    public static final String INSTAGRAM = "INSTAGRAM";
    private String codigo;
    private Boolean nuevo;

    public String getCodigo() {
        return codigo;
    }


    /**
     * Returns the Boolean as stored, so it is null when the builder's nuevo() was never called.
     */
    public Boolean isNuevo() {
        return nuevo;
    }

    public OpcionMenu(Builder builder) {
        this.codigo = builder.codigo;
        this.nuevo = builder.nuevo;
    }

    public static class Builder {
        private String codigo;
        private Boolean nuevo;

        public Builder(String codigo) {
            this.codigo = codigo;
        }

        public Builder nuevo(Boolean nuevo) {
            this.nuevo = nuevo;
            return this;
        }

        public OpcionMenu build() {
            return new OpcionMenu(this);
        }


    }
}
