/*
 * Gathers the data sent to register or update a device's notification subscription: user and
 * messaging ids, email, followed and favourite teams, tournaments and enabled tournaments, news
 * interval, app version, country, language, the iab string and a mobile field. It has only getters
 * and is filled through the nested Builder, several of whose method names differ from the fields.
 * The lists are stored and returned by reference, so changes to a list after it was passed to the
 * builder are visible here. It implements Serializable, so the lists must be serializable whenever
 * it is written that way.
 */
package ar.com.norravex.gcm;

import java.io.Serializable;
import java.util.List;

public class MensajeSuscripcion implements Serializable {

	private Integer userId;
	private String fcmId;
	private String email;
	private Integer newsMin;
	private List<String> equipos;
	private List<String> favoritos;
	private List<String> torneos;
	private List<String> habilitados;
	private Integer version;
	private String pais;
	private String idioma;
	private String iabData;
	private String mobile;

	/**
	 * Copies every builder field; anything never set stays null, including the boxed Integer
	 * fields.
	 */
	public MensajeSuscripcion(Builder builder) {
		userId = builder.userId;
		fcmId = builder.fcmId;
		email = builder.email;
		equipos = builder.equipos;
		favoritos = builder.favoritos;
		torneos = builder.torneos;
		habilitados = builder.habilitados;
		newsMin = builder.newsMin;
		version = builder.version;
		mobile = builder.mobile;
		pais = builder.pais;
		idioma = builder.idioma;
		iabData = builder.iabData;

	}

	public Integer getUserId() {
		return userId;
	}

	public String getFcmId() {
		return fcmId;
	}

	public String getEmail() {
		return email;
	}

	public Integer getNewsMin() {
		return newsMin;
	}

	public List<String> getEquipos() {
		return equipos;
	}

	public Integer getVersion() {
		return version;
	}

	public String getIabData() {
		return iabData;
	}

	public String getPais() {
		return pais;
	}

    public List<String> getTorneos() {
        return torneos;
    }

	public List<String> getFavoritos() {
		return favoritos;
	}

	public String getIdioma() {
		return idioma;
	}

	public String getMobile() {
		return mobile;
	}

	public List<String> getHabilitados() {
		return habilitados;
	}

	public static class Builder {
		private Integer userId;
		private String fcmId;
		private String email;
		private Integer newsMin;
		private List<String> equipos;
		private List<String> favoritos;
		private List<String> torneos;
		private List<String> habilitados;
		private Integer version;
		private String pais;
		private String idioma;
		private String iabData;
		private String mobile;

		public Builder userId(Integer userId) {
			this.userId = userId;
			return this;
		}

		public Builder fcmId(String fcmId) {
			this.fcmId = fcmId;
			return this;
		}

		public Builder email(String email) {
			this.email = email;
			return this;
		}

		/**
		 * Keeps the caller's list itself, not a copy; the same holds for favoritos, torneos and
		 * torneosHabilitados.
		 */
		public Builder equipos(List<String> equipos) {
			this.equipos = equipos;
			return this;
		}

		public Builder favoritos(List<String> favoritos) {
            this.favoritos = favoritos;
            return this;
        }

		public Builder torneos(List<String> torneos) {
            this.torneos = torneos;
            return this;
        }
		/**
		 * Fills the habilitados field, read back with getHabilitados.
		 */
		public Builder torneosHabilitados(List<String> habilitados) {
			this.habilitados = habilitados;
			return this;
		}

        /**
         * Fills newsMin, read back with getNewsMin.
         */
        public Builder newsEachMin(Integer newsMin) {
            this.newsMin = newsMin;
            return this;
        }

        /**
         * Fills version, read back with getVersion.
         */
        public Builder appVersion(Integer version) {
            this.version = version;
            return this;
        }

		public Builder pais(String pais) {
			this.pais = pais;
			return this;
		}

		public Builder idioma(String idioma) {
			this.idioma = idioma;
			return this;
		}

		/**
		 * Fills iabData, read back with getIabData.
		 */
		public Builder iab(String iabData) {
			this.iabData = iabData;
			return this;
		}

		public Builder mobile(String mobile) {
			this.mobile = mobile;
			return this;
		}

		/**
		 * Creates a new instance on each call from the builder's current values.
		 */
		public MensajeSuscripcion build() {
			return new MensajeSuscripcion(this);
		}
	}
}
