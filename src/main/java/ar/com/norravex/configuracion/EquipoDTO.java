/*
 * Carries one team's data: a code, a description with three further description strings, a top
 * flag and several string fields. Gson maps the annotated fields to short JSON keys. Code builds
 * instances through the nested Builder, whose build() passes itself to the public constructor,
 * which copies every field. The top flag is stored as a nullable Integer and exposed as a boolean.
 */
package ar.com.norravex.configuracion;

import com.google.gson.annotations.SerializedName;

public class EquipoDTO {

    @SerializedName("c")
    private String codigo;
    @SerializedName("d")
    private String descripcion;
    public volatile String descripcionPt;
    public volatile String descripcionEn;
    public volatile String descripcionFr;

    @SerializedName("q")
    private String q;
    /**
     * Nullable Integer; isTop() reads both null and 0 as false and any other number as true.
     */
    @SerializedName("z")
    private Integer isTop;
    @SerializedName("st")
    private String seleccionPaisTop;

    @SerializedName("tV1")
    private String twitter;
    @SerializedName("tt")
    private String timeLineTwitter;
    @SerializedName("p")
    private String pais;

    public String getDescripcion() {
        return descripcion;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getQ() {
        return q;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getTimeLineTwitter() {
        return timeLineTwitter;
    }

    public void setTimeLineTwitter(String timeLineTwitter) {
        this.timeLineTwitter = timeLineTwitter;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getPais() {
        return pais;
    }

    /**
     * For example, a JSON value of 1 or 2 yields true, while 0 or a missing z key yields false.
     */
    public boolean isTop() {
        return isTop != null && isTop != 0;
    }

    public String getSeleccionPaisTop() {
        return seleccionPaisTop;
    }

    @Override
    public String toString() {
        // Starts with a newline and shows only codigo in parentheses followed by descripcion.
        return "\n "
                + " (" + codigo + ") - " + descripcion;
    }

    /**
     * Public, so an instance can also be made from any Builder without calling build(); every
     * field is copied as is.
     */
    public EquipoDTO(Builder builder) {
        this.codigo = builder.codigo;
        this.descripcion = builder.descripcion;
        this.descripcionPt = builder.descripcionPt;
        this.descripcionEn = builder.descripcionEn;
        this.descripcionFr = builder.descripcionFr;
        this.q = builder.q;
        this.isTop = builder.isTop;
        this.seleccionPaisTop = builder.seleccionPaisTop;
        this.twitter = builder.twitter;
        this.timeLineTwitter = builder.timeLineTwitter;
        this.pais = builder.pais;
    }

    public static class Builder {
        private String codigo;
        private String descripcion;
        private String descripcionPt;
        private String descripcionEn;
        private String descripcionFr;
        private String q;
        private Integer isTop;
        private String seleccionPaisTop;
        private String twitter;
        private String timeLineTwitter;
        private String pais;

        public Builder() {

        }

        public Builder codigo(String cod) {
            this.codigo = cod;
            return this;
        }

        public Builder descripcion(String desc) {
            this.descripcion = desc;
            return this;
        }

        /**
         * True stores 1, while false and null both clear the value to null, so in either case the
         * built team reports isTop() as false.
         */
        public Builder isTop(Boolean top) {
            if (top != null && !Boolean.FALSE.equals(top)) {
                this.isTop = 1;
            } else {
                this.isTop = null;
            }
            return this;
        }

        public Builder descripcionPt(String descripcionPt) {
            this.descripcionPt = descripcionPt;
            return this;
        }

        /**
         * An empty string is ignored and leaves the earlier value, which is null by default; null
         * itself is not equal to "" and is stored.
         */
        public Builder seleccionPaisTop(String seleccionPaisTop) {
            if (!"".equals(seleccionPaisTop)) {
                this.seleccionPaisTop = seleccionPaisTop;
            }
            return this;
        }

        public Builder descripcionEn(String descripcionEn) {
            this.descripcionEn = descripcionEn;
            return this;
        }

        public Builder descripcionFr(String descripcionFr) {
            this.descripcionFr = descripcionFr;
            return this;
        }

        public Builder q(String q) {
            this.q = q;
            return this;
        }

        public Builder twitter(String twitter) {
            this.twitter = twitter;
            return this;
        }

        public Builder timeLineTwitter(String timeLineTwitter) {
            this.timeLineTwitter = timeLineTwitter;
            return this;
        }

        public Builder pais(String pais) {
            this.pais = pais;
            return this;
        }

        public EquipoDTO build() {
            return new EquipoDTO(this);
        }

    }


}
