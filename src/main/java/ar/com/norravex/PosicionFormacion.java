/*
 * Fixed set of line-up positions, from goalkeeper to coach, plus a value for an unplaced player.
 */
package ar.com.norravex;

/**
 * Position of a player in a line-up. Gson reads and writes the constant names.
 */
public enum PosicionFormacion {
	ARQUERO,
	DEFENSOR,
	MEDIO_CAMPO,
	ENGANCHE,
	DELANTERO,
	DT,
	SIN_POSICION
}
