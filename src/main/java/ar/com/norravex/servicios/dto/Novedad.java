/*
 * Value object for one detected event. tipo holds one of the string constants, the team fields say
 * which match and which side it concerns, and detalle holds free text. The plain constructor
 * leaves player and time null, and newInstanceConJugadorYTiempo fills them.
 */
package ar.com.norravex.servicios.dto;

/**
 * An event found by comparing two readings of a round (ResultadoVivo.getNovedades): a goal, a
 * stage of a match, or a new round. The older names (INICIO_PARTIDO, ENTRETIEMPO,
 * INICIO_SEGUNDO_TIEMPO, FIN_PARTIDO) hold the same values as the newer ones, so either set can
 * be compared with getTipo().
 */
public class Novedad {

	public static final String GOL = "GOL";
	public static final String PRINCIPIO_PT = "PRINCIPIO_PT";
	public static final String ENTRE_TIEMPO = "ENTRE_TIEMPO";
	public static final String PRINCIPIO_ST = "PRINCIPIO_ST";
	public static final String FINAL = "FINAL";
	public static final String NUEVA_FECHA = "NUEVA_FECHA";

	/**
	 * The aliases point to the very same String objects, so both == and equals treat old and new
	 * names alike.
	 */
	public static final String INICIO_PARTIDO = PRINCIPIO_PT;
	public static final String ENTRETIEMPO = ENTRE_TIEMPO;
	public static final String INICIO_SEGUNDO_TIEMPO = PRINCIPIO_ST;
	public static final String FIN_PARTIDO = FINAL;

	/**
	 * tipo has no setter, so an event's kind is fixed at construction.
	 */
	private String tipo;
	private String detalle;
	private String equipoLocal;
	private String equipoVisitante;
	private String equipoNovedad;
	private String jugador;
	private String tiempo;

	/**
	 * jugador and tiempo stay null here; the factory sets them.
	 */
	public Novedad(String tipo, String detalle, String equipoLocal, String equipoVisitante, String equipoNovedad) {
		this.tipo = tipo;
		this.detalle = detalle;
		this.equipoLocal = equipoLocal;
		this.equipoVisitante = equipoVisitante;
		this.equipoNovedad = equipoNovedad;
	}

	public static Novedad newInstanceConJugadorYTiempo(String tipo, String detalle, String equipoLocal, String equipoVisitante,
			String equipoNovedad, String jugador, String tiempo) {
		Novedad novedad = new Novedad(tipo, detalle, equipoLocal, equipoVisitante, equipoNovedad);
		novedad.jugador = jugador;
		novedad.tiempo = tiempo;
		return novedad;
	}

	public String getTipo() {
		return tipo;
	}

	public String getDetalle() {
		return detalle;
	}

	/**
	 * detalle and equipoNovedad can be changed after creation; the other fields are fixed once
	 * built.
	 */
	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}

	public String getEquipoLocal() {
		return equipoLocal;
	}

	public String getEquipoVisitante() {
		return equipoVisitante;
	}

	public String getEquipoNovedad() {
		return equipoNovedad;
	}

	public void setEquipoNovedad(String equipoNovedad) {
		this.equipoNovedad = equipoNovedad;
	}
}
