package ar.com.norravex.servicios.dto;

//TODO : cambiar el nombre de esta clase a un mas completo como EstadisticaMatch
public enum TipoEtadistica {

	/**
	 * Kinds of per-match statistic; reordering the constants changes their ordinals.
	 */
	POSESION,
	GOLES,
	AMARILLAS,
	ROJAS,
	TIROS_ESQUINA,
	REMATES,
	DISPAROS_AFUERA, 
	DISPAROS_ARCO, 
	DISPAROS_PALO,
	FALTAS_COMETIDA,
	ATAJADAS,
	OFFSIDES,
	TOTAL_PASES,
	EFECTIVIDAD_PASES
}
