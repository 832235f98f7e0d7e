package ar.com.norravex.servicios.dto.relatores.digipress;

/**
 * Only played, won and drawn counts are stored, not losses.
 */
public class EquipoDigipress {

	public String des;
	public int gc;
	public int gf;
	public String img;
	public int pe; // Partidos empatados
	public int pg; // Partidos ganados
	public int pj; // Partidos jugados
	public int pos;
	public int puntos;
	
}
