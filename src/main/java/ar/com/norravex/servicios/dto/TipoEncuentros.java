/*
 * Declares four constants with no fields or behaviour of their own.
 */
package ar.com.norravex.servicios.dto;

public enum TipoEncuentros {
	MIS_EQUIPOS,
	MIS_TORNEOS,
	OTROS_TORNEOS,
	MIS_PARTIDOS;
}
