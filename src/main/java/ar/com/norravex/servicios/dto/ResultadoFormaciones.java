/*
 * Carries the home and away Formacion of one match; only setters are shown, so it is filled here
 * and read elsewhere.
 */
package ar.com.norravex.servicios.dto;

/**
 * Both line-ups of a match.
 */
public class ResultadoFormaciones {

	private Formacion local;
	private Formacion visitante;

	public void setLocal(Formacion local) {
		this.local = local;
	}

	public void setVisitante(Formacion visitante) {
		this.visitante = visitante;
	}
}
