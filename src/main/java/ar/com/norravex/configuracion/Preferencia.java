/*
 * Pairs a key with a boolean value, made only through the nested Builder because the constructor
 * is private.
 */
package ar.com.norravex.configuracion;

public class Preferencia {

    private String key;
    private boolean valor;

    private Preferencia (Builder builder) {
        this.key = builder.key;
        this.valor = builder.valor;
    }


    /**
     * As a non-static inner class, a Builder can only be created from an existing Preferencia
     * instance.
     */
    class Builder {
        String key;
        boolean valor;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder valor(boolean valor) {
            this.valor = valor;
            return this;
        }

        public Preferencia build() {
            return new Preferencia(this);
        }
    }

}
