/*
 * A fixture card together with its copy factories. Every copy goes through newInstanceSinPartidos,
 * which carries over the service's header fields and a tipo into a fresh empty list. newInstance
 * and newInstanceSinDetalles then add favorito and a copy of every match; they differ only in
 * which Partido copy they use. The is methods read tipoCard without regard to case and tipo by
 * enum equality.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The matches of one tournament on one day of a round: a card of the fixture. The service sends
 * torneo, fecha (the day's label), fechaOrden (the round), fechaCard (the round to show on the
 * card, when it differs), titulo, tipoCard ("llave", "grupo" or "zona") with valorCard, and the
 * partidos. favorito and tipo are set on the client while filtering.
 */
public class PartidosPorDiaPorFecha implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String LLAVE = "llave";
	public static final String GRUPO = "grupo";
	public static final String ZONA = "zona";

	private String torneo;
	private String fecha;
	private int fechaOrden;
	/**
	 * Boxed, so null means no separate round was sent; fechaOrden is a plain int and reads 0 when
	 * unset.
	 */
	private Integer fechaCard;
	private String titulo;
	private String tipoCard;
	private String valorCard;
	private ArrayList<Partido> partidos = new ArrayList<Partido>();

	private boolean favorito;
	private TipoEncuentros tipo;

	/**
	 * Same header and flags; every match copied with Partido.newInstance.
	 */
	public static PartidosPorDiaPorFecha newInstance(PartidosPorDiaPorFecha original) {
		// Header and tipo come from newInstanceSinPartidos; favorito is copied here because that
		// method leaves it false.
		PartidosPorDiaPorFecha res = newInstanceSinPartidos(original);
		res.favorito = original.favorito;
		for (Partido partido : original.partidos) {
			res.partidos.add(Partido.newInstance(partido));
		}
		return res;
	}

	/**
	 * Same header and flags; every match copied with Partido.newInstanceSinDetalle.
	 */
	public static PartidosPorDiaPorFecha newInstanceSinDetalles(PartidosPorDiaPorFecha original) {
		PartidosPorDiaPorFecha res = newInstanceSinPartidos(original);
		res.favorito = original.favorito;
		for (Partido partido : original.partidos) {
			res.partidos.add(Partido.newInstanceSinDetalle(partido));
		}
		return res;
	}

	/**
	 * Same header and tipo with an empty match list. favorito starts false.
	 */
	public static PartidosPorDiaPorFecha newInstanceSinPartidos(PartidosPorDiaPorFecha original) {
		// Keeps the original's tipo; the two-argument form lets a card be split by kind of match.
		return newInstanceSinPartidos(original, original.tipo);
	}

	/**
	 * Same header with an empty match list, for the group of matches of the given kind.
	 */
	public static PartidosPorDiaPorFecha newInstanceSinPartidos(PartidosPorDiaPorFecha original, TipoEncuentros tipo) {
		// A new card with its own empty list, so adding matches never touches the original's list.
		PartidosPorDiaPorFecha res = new PartidosPorDiaPorFecha();
		res.torneo = original.torneo;
		res.fecha = original.fecha;
		res.fechaOrden = original.fechaOrden;
		res.fechaCard = original.fechaCard;
		res.titulo = original.titulo;
		res.tipoCard = original.tipoCard;
		res.valorCard = original.valorCard;
		res.tipo = tipo;
		return res;
	}

	public String getTorneo() {
		return torneo;
	}

	public String getFecha() {
		return fecha;
	}

	/**
	 * The day of this card: the date of its first match that has one, or null.
	 */
	public Date fecha() {
		// Null matches and matches without a date are skipped; e.g. if the first match has no
		// date, the second's date is returned, and an empty list gives null.
		for (Partido partido : partidos) {
			if (partido != null && partido.getDate() != null) {
				return partido.getDate();
			}
		}
		return null;
	}

	public int getFechaOrden() {
		return fechaOrden;
	}

	public Integer getFechaCard() {
		return fechaCard;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getTipoCard() {
		return tipoCard;
	}

	public String getValorCard() {
		return valorCard;
	}

	public boolean isLlave() {
		// equalsIgnoreCase makes both "LLAVE" and "llave" match, and a null tipoCard gives false
		// instead of throwing.
		return LLAVE.equalsIgnoreCase(tipoCard);
	}

	public boolean isGrupo() {
		return GRUPO.equalsIgnoreCase(tipoCard);
	}

	public boolean isZona() {
		return ZONA.equalsIgnoreCase(tipoCard);
	}

	public ArrayList<Partido> getPartidos() {
		return partidos;
	}

	/**
	 * False for both a null and an empty list.
	 */
	public boolean tienePartidos() {
		return partidos != null && partidos.size() > 0;
	}

	public boolean isFavorito() {
		return favorito;
	}

	public void setFavorito(boolean favorito) {
		this.favorito = favorito;
	}

	public boolean isMisEquipos() {
		// Comparing from the constant's side means a null tipo returns false instead of throwing.
		return TipoEncuentros.MIS_EQUIPOS.equals(tipo);
	}

	public boolean isMisTorneos() {
		return TipoEncuentros.MIS_TORNEOS.equals(tipo);
	}

	public boolean isOtrosTorneos() {
		return TipoEncuentros.OTROS_TORNEOS.equals(tipo);
	}

	public boolean isMisPartidos() {
		return TipoEncuentros.MIS_PARTIDOS.equals(tipo);
	}
}
