/*
 * Holds one raw match statistic: its TipoEtadistica and the home and away counts. It has public
 * fields and no behaviour.
 */
package ar.com.norravex.servicios.dto.mercadopases;

import ar.com.norravex.servicios.dto.TipoEtadistica;

import java.io.Serializable;

/**
 * A match statistic as the service sends it: its kind and both values. Partido gives it the
 * translated description. Serializable because Partido travels in Intents.
 */
public class EstadisticaSinDescripcion implements Serializable {

	/**
	 * Fixed at 1, so an instance written by this class reads back while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public TipoEtadistica tipo;
	public int valorLocal;
	public int valorVisitante;
}
