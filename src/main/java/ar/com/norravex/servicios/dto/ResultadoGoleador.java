/*
 * Holds the scorers table of a torneo as a list that starts empty. The transient httpError flag
 * travels with the object in memory but is never serialized with it.
 */
package ar.com.norravex.servicios.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Scorers table of a torneo, in the order the service sends it.
 */
public class ResultadoGoleador implements Resultado {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty rather than null, and the getter hands out this same list, so callers fill or
	 * read it in place.
	 */
	private List<GoleadorTabla> goleadoresTabla = new ArrayList<GoleadorTabla>();

	/**
	 * Set when the request failed and this result comes from the stored copy. Not part of the JSON.
	 */
	private transient boolean httpError;

	public List<GoleadorTabla> getGoleadoresTabla() {
		return goleadoresTabla;
	}

	public void setHttpError(boolean httpError) {
		this.httpError = httpError;
	}
}
