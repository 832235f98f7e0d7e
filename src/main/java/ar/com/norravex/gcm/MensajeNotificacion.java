/*
 * Carries the content of a displayable notification: title, body, optional link with its text,
 * image link, tournament, match id, tab, class name, language and whether to play a sound. The
 * nested Builder takes title and body up front, and fluent calls add the rest. build copies every
 * builder field into a new instance. Every field also has a public setter, so a message can still
 * change after it is built.
 */
package ar.com.norravex.gcm;

public class MensajeNotificacion {

    /**
     * All fields start null, and sonido false, unless the builder or a setter assigns them.
     * partidoId is an Integer, so an absent id stays null rather than 0.
     */
    String titulo;
    String mensaje;
    String textoLink;
    String link;
    String torneo;
    String clazz;
    Integer partidoId;
    String tab;
    String lang;
    boolean sonido;
    String imagenLink;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getTextoLink() {
        return textoLink;
    }

    public void setTextoLink(String textoLink) {
        this.textoLink = textoLink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTorneo() {
        return torneo;
    }

    public void setTorneo(String torneo) {
        this.torneo = torneo;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public Integer getPartidoId() {
        return partidoId;
    }

    public void setPartidoId(Integer partidoId) {
        this.partidoId = partidoId;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getImagenLink() {
        return imagenLink;
    }

    public void setImagenLink(String imagenLink) {
        this.imagenLink = imagenLink;
    }

    public boolean isSonido() {
        return sonido;
    }

    public void setSonido(boolean sonido) {
        this.sonido = sonido;
    }

    /**
     * Copies all eleven builder fields. Strings and the boxed id are immutable, so later builder
     * calls do not alter a built message.
     */
    public MensajeNotificacion(Builder builder) {
        titulo = builder.titulo;
        mensaje = builder.mensaje;
        textoLink = builder.textoLink;
        link = builder.link;
        torneo = builder.torneo;
        clazz = builder.clazz;
        partidoId = builder.partidoId;
        tab = builder.tab;
        lang = builder.lang;
        sonido = builder.sonido;
        imagenLink = builder.imagenLink;
    }

    public static class Builder {
        private String titulo;
        private String mensaje;
        private String textoLink;
        private String link;
        private String torneo;
        private String clazz;
        private Integer partidoId;
        private String tab;
        private String lang;
        private boolean sonido;
        private String imagenLink;

        /**
         * Title and message are required here but accept null, and titulo or mensaje can replace
         * them before build.
         */
        public Builder(String titulo, String mensaje) {
            this.titulo = titulo;
            this.mensaje = mensaje;
        }

        public Builder titulo(String titulo) {
            this.titulo = titulo;
            return this;
        }
        public Builder clazz(String clazz) {
            this.clazz = clazz;
            return this;
        }
        /**
         * Passing null clears an id set earlier, unlike EventoNotificacionGCM.Builder.partidoId,
         * which ignores null.
         */
        public Builder partidoId(Integer partidoId) {
            this.partidoId = partidoId;
            return this;
        }
        public Builder tab(String tab) {
            this.tab = tab;
            return this;
        }
        public Builder mensaje(String msg) {
            this.mensaje = msg;
            return this;
        }
        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }
        public Builder torneo(String torneo) {
            this.torneo = torneo;
            return this;
        }
        public Builder link(String link) {
            this.link = link;
            return this;
        }
        public Builder textoLink(String textoLink) {
            this.textoLink = textoLink;
            return this;
        }
        public Builder imagenLink(String imagenLink) {
            this.imagenLink = imagenLink;
            return this;
        }
        /**
         * Defaults to false when never called.
         */
        public Builder sonido(boolean sonido){
            this.sonido = sonido;
            return this;
        }

        /**
         * Returns a new message on each call, so one builder can produce several messages
         * differing only in later changes.
         */
        public MensajeNotificacion build() {
            return new MensajeNotificacion(this);
        }
    }
}
