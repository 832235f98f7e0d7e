/*
 * Holds one batch of news as a list that starts empty. tieneNoticias lets screens tell a result
 * with no news apart before reading the list, and httpError marks a stored copy.
 */
package ar.com.norravex.servicios.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of news items, newest first as the service sends them.
 */
public class ResultadoNoticias implements Resultado {

	private static final long serialVersionUID = 1L;

	/**
	 * The getter returns this same list, so adding to it changes the result. It is only null if
	 * something else sets it so, which tieneNoticias guards against.
	 */
	private List<Noticia> noticias = new ArrayList<Noticia>();

	/**
	 * Set when the request failed and this result comes from the stored copy. Not part of the JSON.
	 */
	private transient boolean httpError;

	public List<Noticia> getNoticias() {
		return noticias;
	}

	/**
	 * False for both a null and an empty list.
	 */
	public boolean tieneNoticias() {
		return noticias != null && noticias.size() > 0;
	}

	public void setHttpError(boolean httpError) {
		this.httpError = httpError;
	}
}
