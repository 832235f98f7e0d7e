/*
 * Holds the narrators' live-video and radio streams with a flag telling whether each is available.
 * The Builder derives each flag from whether its stream has a non-blank URL, and the constructor
 * copies flags and streams as built.
 */
package ar.com.norravex.configuracion;

import ar.com.norravex.utils.NorravexUtils;

import java.io.Serializable;

public class ConfiguracionRelatores implements Serializable {

	private boolean vivo = false;
	private boolean radio = false;
	private Stream vivoStream;
	private Stream radioStream;

	ConfiguracionRelatores(Builder builder) {
		this.vivo = builder.vivo;
		this.radio = builder.radio;
		this.vivoStream = builder.vivoStream;
		this.radioStream = builder.radioStream;
	}

	public boolean isVivo() {
		return vivo;
	}

	public boolean isRadio() {
		return radio;
	}

	public Stream getVivoStream() {
		return vivoStream;
	}

	public Stream getRadioStream() {
		return radioStream;
	}

	public static class Builder {
		public boolean vivo;
		public Stream vivoStream;
		public Stream radioStream;
		private boolean radio;

		/**
		 * Sets vivo to true only when the stream has a non-blank URL and never resets it, so a
		 * later call with a null or blank stream leaves vivo as an earlier call set it.
		 */
		public Builder vivoStream(Stream vivoStream) {
			this.vivoStream = vivoStream;
			if (vivoStream != null && NorravexUtils.isNotBlank(vivoStream.getUrl())) {
				this.vivo = true;
			}
			return this;
		}

		/**
		 * Unlike vivoStream, this recomputes radio on every call, so the last stream given decides
		 * the flag.
		 */
		public Builder radioStream(Stream radioStream) {
			this.radioStream = radioStream;
			if (radioStream != null && NorravexUtils.isNotBlank(radioStream.getUrl())) {
				this.radio = true;
			} else {
				this.radio = false;
			}
			return this;
		}

		public ConfiguracionRelatores build() {
			return new ConfiguracionRelatores(this);
		}

	}
}
