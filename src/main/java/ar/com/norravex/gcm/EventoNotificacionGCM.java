/*
 * Holds one match event received through messaging: teams, score, scorer, minute, group, match id,
 * tournament, link, stream and notification type. Instances come only from the nested Builder,
 * whose defaults the constructor copies over: empty strings for teams, scores and type, and null
 * author, team and tournament. The topic flags are not part of the builder, so callers set them
 * afterwards with setTopic or setTopicV2. userToken is transient, so serializers that honour the
 * modifier leave it out.
 */
package ar.com.norravex.gcm;

import ar.com.norravex.configuracion.Stream;
import ar.com.norravex.servicios.dto.Partido;

public class EventoNotificacionGCM {

    /**
     * The constructor overwrites all of these initial values with the builder's. autor and
     * equipoNovedad therefore end up null unless the builder sets them.
     */
    String equipoNovedad = "";
    String local = "";
    String visitante = "";
    String resLocal = "";
    String resVisitante = "";
    int grupo;
    String autor = "";
    String minuto;
    /**
     * Stays 0 when the builder never received a non-null id.
     */
    int partidoId;

    Partido partido;

    String tipoNotificacion;
    /**
     * Not copied from the builder, so both start false until the setters are called.
     */
    boolean topic;
    boolean topicV2;
    transient String userToken;

    Stream streaming;

    String link;

    String torneo;

    public String getLocal() {
        return local;
    }

    public String getVisitante() {
        return visitante;
    }

    public String getResLocal() {
        return resLocal;
    }

    public String getResVisitante() {
        return resVisitante;
    }

    public String getAutor() {
        return autor;
    }

    public int getGrupo() {
        return grupo;
    }

    public String getEquipoNovedad() {
        return equipoNovedad;
    }

    public String getMinuto() {
        return minuto;
    }

    public String getTorneo() {
        return torneo;
    }

    public String getLink() {
        return link;
    }

    public int getPartidoId() {
        return partidoId;
    }
    /**
     * Returns the same field as getTipoNotificacion.
     */
    public String getNotificacion() {
        return tipoNotificacion;
    }
    public Partido getPartido() {
        return partido;
    }

    public Stream getStreaming() {
        return streaming;
    }

    public boolean isTopic() {
        return topic;
    }

    public boolean isTopicV2() {
        return topicV2;
    }

    public void setTopic(boolean topic) {
        this.topic = topic;
    }

    public void setTopicV2(boolean topicV2) {
        this.topicV2 = topicV2;
    }

    public String getTipoNotificacion() {
        return tipoNotificacion;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Lets callers replace the team after the event is built, since the builder value is only
     * copied once.
     */
    public void setEquipoNovedad(String equipoNovedad) {
        this.equipoNovedad = equipoNovedad;
    }

    /**
     * Copies every builder field except the topic flags. Partido and Stream are assigned by
     * reference, so the event and the builder share those objects.
     */
    public EventoNotificacionGCM(Builder builder) {
        this.torneo = builder.torneo;
        this.local = builder.local;
        this.visitante = builder.visitante;
        this.grupo = builder.grupo;
        this.partidoId = builder.partidoId;
        this.link = builder.link;
        this.equipoNovedad = builder.equipoNovedad;
        this.resLocal = builder.resLocal;
        this.resVisitante = builder.resVisitante;
        this.autor = builder.autor;
        this.minuto = builder.minuto;
        this.tipoNotificacion = builder.notificacion;
        this.partido = builder.partido;
        this.streaming = builder.streaming;
        this.userToken = builder.userToken;
    }

    public static class Builder {
        private int grupo;
        private int partidoId;
        private String link;
        private String minuto;
        /**
         * Defaults to the empty string, so the built type is non-null unless notificacion(null) is
         * called.
         */
        private String notificacion ="";
        private Partido partido;
        private Stream streaming;
        private String userToken;
        private String local = "";
        private String visitante = "";
        private String resLocal = "";
        private String resVisitante = "";
        /**
         * These three default to null, unlike the empty-string defaults above.
         */
        private String autor = null;
        private String equipoNovedad = null;
        private String torneo = null;

        public Builder() {
        }

        public Builder torneo(String torneo) {
            this.torneo = torneo;
            return this;
        }
        public Builder local(String local) {
            this.local = local;
            return this;
        }
        public Builder visitante(String visitante) {
            this.visitante = visitante;
            return this;
        }
        public Builder grupo(int grupo) {
            this.grupo = grupo;
            return this;
        }
        /**
         * Takes a boxed Integer and ignores null, keeping the earlier value (0 by default).
         * partidoId(null) therefore yields 0 instead of failing on unboxing.
         */
        public Builder partidoId(Integer partidoId) {
            if (partidoId != null){
                this.partidoId = partidoId;
            }
            return this;
        }
        public Builder resLocal(String resLocal) {
            this.resLocal = resLocal;
            return this;
        }
        public Builder resVisitante(String resVisitante) {
            this.resVisitante = resVisitante;
            return this;
        }
        public Builder notificacion(String notificacion) {
            this.notificacion = notificacion;
            return this;
        }
        public Builder autor(String autor) {
            this.autor = autor;
            return this;
        }
        public Builder link(String link) {
            this.link = link;
            return this;
        }
        public Builder equipoNovedad(String equipoNovedad) {
            this.equipoNovedad = equipoNovedad;
            return this;
        }
        public Builder minuto(String minuto) {
            this.minuto = minuto;
            return this;
        }
        public Builder partido(Partido partido) {
            this.partido = partido;
            return this;
        }
        public Builder streaming(Stream streaming) {
            this.streaming = streaming;
            return this;
        }
        public Builder userToken(String userToken) {
            this.userToken = userToken;
            return this;
        }

        /**
         * Each call makes a new event from the builder's current values, so one builder can
         * produce several events.
         */
        public EventoNotificacionGCM build() {
            return new EventoNotificacionGCM(this);
        }
    }
}
