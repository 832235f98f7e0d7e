/*
 * Holds one football match as a mutable data object that is copied, compared and merged as new
 * feeds arrive. The status text in `detalle` drives most queries: live, finished, suspended,
 * pending, the minute label and which of two copies is more up to date. Factory methods build
 * copies with different amounts of data, and only `newInstance(Partido)` rebuilds incidents and
 * line-ups as new objects. `tieneUnaDiferenciaCon`, `tieneMenosDetalleDeVideosQue`,
 * `mergearVideos` and `pisarVideos` compare a stored match with a newer one and pull goal videos
 * across by pairing sorted goals by index. Identity rests only on the home and away team names,
 * which `equals` and `hashCode` both use.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.Canal;
import ar.com.norravex.configuracion.KeyValue;
import ar.com.norravex.configuracion.Stream;
import ar.com.norravex.servicios.dto.mercadopases.EstadisticaSinDescripcion;
import ar.com.norravex.servicios.dto.previa.PartidoPrevia;
import ar.com.norravex.servicios.dto.previa.Previa;
import ar.com.norravex.servicios.dto.previa.Pronostico;
import ar.com.norravex.utils.NorravexUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class Partido implements Resultado {

	/**
	 * Any `detalle` that contains this letter counts as finished in `isFinalizado`, unless it also
	 * mentions "suplemento".
	 */
	public final static String ESTADO_FINALIZADO = "F";
	public final static String ESTADO_SUSPENDIDO = "Susp.";

	private static final long serialVersionUID = -5849325473935730149L;
	private Integer id;

	private String equipoLocal;
	private String equipoVisitante;
	/**
	 * Free-form status text such as "vs.", "ST 70" or "ADIC(Suplemento)". Most status methods
	 * assume it is non-null; only `isVivo` checks for null.
	 */
	private String detalle;
	private String estadio;
	private DetalleE2 e2;
	private FichaPartido fichaPartido;
	private String arbitro;
	private Date date = null;
	private boolean tieneFormaciones = false;
	private ArrayList<Incidencia> incidencias;
	private ArrayList<VideoYoutube> videos;
	private String detallePar;
	private String streaming;
	private Apuesta apuesta;
	private Partido proxPartidoLocal;
	private Partido proxPartidoVisitante;
	private String tv;
	private List<KeyValue> canales;

	private String resultadoLocal;
	private String resultadoVisitante;
	/**
	 * The fields ending in Par hold the other leg of a two-leg tie and are filled by
	 * `setearVuelta`.
	 */
	private Date datePar;
	private Integer idPar;
	private Integer resultadoLocalPar;
	private Integer resultadoVisitantePar;
	private String linkYoutube;
	private Formacion formacionLocal;
	private Formacion formacionVisitante;
	private String torneo = null;
	private Stream radio;
	private String penalesLocal;
	private String penalesVisitante;
	private Canal canal = null;
	private String imgVideo;
	/**
	 * Crest image URLs sent by the service.
	 */
	private String pathEscudoLocal;
	private String pathEscudoVisitante;

	/**
	 * Round number. It is copied by `newInstanceSinDetalle` and `newInstanceParaCampania` but not
	 * by `newInstance(Partido)`.
	 */
	private Integer fecha = null;

	private int version;

	private Integer posesionLocal = null;
	private Integer posesionVisitante = null;

	private Integer pasesL;

	private Integer pasesV;

	private Integer efectPasesL;

	private Integer efectPasesV;

	private String tL;

	private String tV;

	/**
	 * Starts as an empty list, so any copy whose factory does not set it keeps an empty list
	 * rather than null.
	 */
	private ArrayList<EstadisticaSinDescripcion> estadisticasSinDescripcion = new ArrayList<EstadisticaSinDescripcion>();

	/**
	 * Gson reads and writes this field under the JSON key "tt". Null is kept apart from false, and
	 * `isTieneTabla` maps null to false.
	 */
	@SerializedName("tt")
	private Boolean tieneTabla = null;

	private Previa previa;

	public Partido(String equipoLocal, String equipoVisitante, String detalle, String resultadoLocal,
		String resultadoVisitante, ArrayList<Incidencia> incidencias) {
		super();
		this.equipoLocal = equipoLocal;
		this.equipoVisitante = equipoVisitante;
		this.detalle = detalle;
		this.resultadoLocal = resultadoLocal;
		this.resultadoVisitante = resultadoVisitante;
		this.incidencias = incidencias;
	}

	public static Partido newInstance(String local, String visitante) {
		// The "vs." detail makes a new match count as pending in `isPendienteDeEmpezar`, and both
		// scores start at "0".
		return new Partido(local, visitante, "vs.", "0", "0", null);
	}

	/**
	 * Fullest copy. Incidents are rebuilt one by one with `Incidencia.newInstance`, so editing the
	 * copy's goals (for example their videos) leaves the source alone. Canales, videos,
	 * statistics, bet and next matches are the same list or object instances as in the source.
	 * Line-ups are rebuilt only when both sides are present, and `fecha` is not copied.
	 */
	public static Partido newInstance(Partido partido) {
		ArrayList<Incidencia> incidenciasNew = new ArrayList<Incidencia>();
		if (partido.incidencias != null) {

			for (Incidencia incidencia : partido.incidencias) {
				incidenciasNew.add(Incidencia.newInstance(incidencia));
			}
		}

		Partido res = new Partido(partido.equipoLocal, partido.equipoVisitante, partido.detalle, partido.resultadoLocal,
			partido.resultadoVisitante, incidenciasNew);

		res.setPenalesLocal(partido.penalesLocal);
		res.setPenalesVisitante(partido.penalesVisitante);
		res.setArbitro(partido.arbitro);
		res.setTv(partido.tv);
		res.setCanales(partido.canales);
		res.setApuesta(partido.apuesta);
		res.setProxPartidoLocal(partido.proxPartidoLocal);
		res.setProxPartidoVisitante(partido.proxPartidoVisitante);
		res.setEstadio(partido.estadio);
		res.setCanal(partido.canal);
		res.setRadio(partido.radio);
		res.tieneTabla(partido.tieneTabla);
		// If only one side has a line-up, the copy gets neither, which keeps both sides
		// consistent.
		if (partido.formacionLocal != null && partido.formacionVisitante != null) {
			res.setFormacionLocal(Formacion.newInstance(partido.formacionLocal));
			res.setFormacionVisitante(Formacion.newInstance(partido.formacionVisitante));
		}
		res.tieneFormaciones = partido.tieneFormaciones;
		res.setLinkYoutube(partido.linkYoutube);
		res.setVersion(partido.getVersion());
		res.date = partido.date;
		res.torneo = partido.torneo;
		res.streaming = partido.streaming;
		res.radio = partido.radio;
		res.posesionLocal = partido.posesionLocal;
		res.posesionVisitante = partido.posesionVisitante;
		res.videos = partido.videos;
		res.estadisticasSinDescripcion = partido.estadisticasSinDescripcion;
		res.setId(partido.getId());
		return res;
	}

	/**
	 * Builds the light copy, then adds back, as fresh instances, only the incidents whose
	 * `isNotSamsung()` is true. `agregarIncidenciasSamsung` takes the opposite subset.
	 */
	public static Partido newInstanceConIncidenciasBasicas(Partido partido) {
		Partido res = newInstanceSinDetalle(partido);
		ArrayList<Incidencia> incidenciasNew = new ArrayList<Incidencia>();
		if (partido.incidencias != null) {

			for (Incidencia incidencia : partido.incidencias) {
				if (!incidencia.isNotSamsung())
					continue;
				incidenciasNew.add(Incidencia.newInstance(incidencia));

			}
		}
		res.setIncidencias(incidenciasNew);
		return res;
	}

	/**
	 * Copies teams, score, status, TV, penalties, flags, radio, version, date, table flag,
	 * tournament, highlight link, channel, round and id. The copy starts with an empty incident
	 * list and no referee, stadium, line-ups, videos, streaming or bet. Any exception is printed
	 * and the method returns null, so callers must handle null.
	 */
	public static Partido newInstanceSinDetalle(Partido partido) {

		try {
			Partido res = new Partido(partido.equipoLocal, partido.equipoVisitante, partido.detalle,
				partido.resultadoLocal, partido.resultadoVisitante, new ArrayList<Incidencia>());
			res.setTv(partido.tv);
			res.setCanales(partido.canales);
			res.setPenalesLocal(partido.penalesLocal);
			res.setPenalesVisitante(partido.penalesVisitante);
			res.tieneFormaciones = partido.tieneFormaciones;
			res.radio = partido.radio;
			res.setVersion(partido.getVersion());
			res.date = partido.date;
			res.tieneTabla(partido.tieneTabla);
			res.torneo = partido.torneo;
			res.setLinkYoutube(partido.linkYoutube);
			res.canal = partido.canal;
			res.fecha = partido.fecha;
			res.setId(partido.getId());
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Starts from the light copy and then blanks the score, incidents, statistics and table flag,
	 * so the result carries mostly the bet and the next matches. If the light copy comes back
	 * null, the first field write throws, the catch runs and null is returned.
	 */
	public static Partido newInstanceConApuesta(Partido partido) {

		try {
			Partido res = newInstanceSinDetalle(partido);
			res.tieneTabla = null;
			res.resultadoLocal = null;
			res.resultadoVisitante = null;
			res.incidencias = null;
			res.estadisticasSinDescripcion = null;
			res.setApuesta(partido.apuesta);
			res.setProxPartidoLocal(partido.proxPartidoLocal);
			res.setProxPartidoVisitante(partido.proxPartidoVisitante);
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Like `newInstanceSinDetalle`, but the tournament comes from the argument and radio, version
	 * and highlight link are not copied. Failures are rethrown unchecked instead of turned into
	 * null.
	 */
	public static Partido newInstanceParaCampania(Partido partido, String torneo) {

		try {
			Partido res = new Partido(partido.equipoLocal, partido.equipoVisitante, partido.detalle,
				partido.resultadoLocal, partido.resultadoVisitante, new ArrayList<Incidencia>());
			res.setTv(partido.tv);
			res.setCanales(partido.canales);
			res.setPenalesLocal(partido.penalesLocal);
			res.setPenalesVisitante(partido.penalesVisitante);
			res.tieneFormaciones = partido.tieneFormaciones;
			res.date = partido.date;
			res.torneo = torneo;
			res.canal = partido.canal;
			res.tieneTabla(partido.tieneTabla);

			res.fecha = partido.fecha;
			res.setId(partido.getId());
			return res;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Joins round, home and away with dashes, e.g. (Local, Visitante, 5) gives
	 * "5-Local-Visitante".
	 */
	public static String generarteKeyPartido(String local, String visitante, int fecha) {
		return fecha + "-" + local + "-" + visitante;
	}

	public Canal getCanal() {
		return canal;
	}

	public void setCanal(Canal canal) {
		this.canal = canal;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * True once the start date lies before now. The date must be non-null, because
	 * `Date.compareTo(null)` throws.
	 */
	public boolean isFechaPrincipioEnElPasado() {
		Date ahora = new Date();
		return ahora.compareTo(date) > 0;
	}

	/**
	 * The two score strings are compared as text, so "1" and "01" would not count as equal. Any
	 * non-blank penalty value rules out a draw.
	 */
	public boolean isEmpatado() {
		return resultadoLocal.equals(resultadoVisitante) && NorravexUtils.isBlank(penalesLocal)
			&& NorravexUtils.isBlank(penalesVisitante);
	}

	/**
	 * Compares the decoded regular score first, and on a tie the penalty scores. For 2-2 with
	 * penalties "4" and "3" the home team is returned. Level penalties or a tie without penalties
	 * return null. Both penalty strings must decode once `penalesLocal` is non-null.
	 */
	public String findGanador() {
		if (NorravexUtils.isBlank(resultadoLocal) || NorravexUtils.isBlank(resultadoVisitante)) {
			return null;
		}

		if (Integer.decode(resultadoLocal) > Integer.decode(resultadoVisitante)) {
			return equipoLocal;
		} else if (Integer.decode(resultadoLocal) < Integer.decode(resultadoVisitante)) {
			return equipoVisitante;
		} else {
			if (penalesLocal != null) {
				if (Integer.decode(penalesLocal) > Integer.decode(penalesVisitante)) {
					return equipoLocal;
				} else if (Integer.decode(penalesVisitante) > Integer.decode(penalesLocal)) {
					return equipoVisitante;
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * False on a draw, because `findGanador` then returns null.
	 */
	public boolean isLocalGanador() {
		return equipoLocal != null && equipoLocal.equals(findGanador());
	}

	public String getPathEscudoLocal() {
		return pathEscudoLocal;
	}

	public String getPathEscudoVisitante() {
		return pathEscudoVisitante;
	}

	public String getLinkYoutube() {
		return linkYoutube;
	}

	public void setLinkYoutube(String linkYoutube) {
		this.linkYoutube = linkYoutube;
	}

	public String getResultadoLocal() {
		return resultadoLocal;
	}

	public void setResultadoLocal(String resultadoLocal) {
		this.resultadoLocal = resultadoLocal;
	}

	public String getResultadoVisitante() {
		return resultadoVisitante;
	}

	public void setResultadoVisitante(String resultadoVisitante) {
		this.resultadoVisitante = resultadoVisitante;
	}

	public String getEquipoLocal() {
		return equipoLocal;
	}

	public void setEquipoLocal(String equipoLocal) {
		this.equipoLocal = equipoLocal;
	}

	public String getEquipoVisitante() {
		return equipoVisitante;
	}

	public void setEquipoVisitante(String equipoVisitante) {
		this.equipoVisitante = equipoVisitante;
	}

	public String getDetalle() {
		return detalle;
	}

	public void setDetalle(String minutoEstado) {
		this.detalle = minutoEstado;
	}

	public DetalleE2 getE2() {
		return e2;
	}

	public void setE2(DetalleE2 e2) {
		this.e2 = e2;
	}

	/**
	 * Counts as live when the detail names the first half (PT), an "ET" stage, the second half
	 * (ST), added time (ADIC) or an extension. Null detail returns false.
	 */
	public boolean isVivo() {

		return detalle != null
			&& (detalle.contains("PT") || detalle.contains("ET") || detalle.contains("ST")
				|| detalle.toUpperCase(Locale.getDefault()).contains("ADIC") || detalle.toLowerCase().contains("suplemento"));
	}

	/**
	 * Finished means an "F" anywhere in the detail without "suplemento". For example
	 * "FPENALES(Suplemento)" is not finished.
	 */
	public boolean isFinalizado() {
		return detalle.contains(Partido.ESTADO_FINALIZADO) && !detalle.toLowerCase().contains("suplemento");
	}

	public boolean isSuspendido() {
		return detalle.toLowerCase(Locale.getDefault()).contains("susp");
	}

	/**
	 * True for any state past kick-off. Pending and postponed details fall through to false unless
	 * they happen to contain one of the live or finished markers.
	 */
	public boolean isIniciado() {
		return isVivo() || isFinalizado() || isSuspendido();
	}

	public FichaPartido getFichaPartido() {
		return fichaPartido;
	}

	public void setFichaPartido(FichaPartido fichaPartido) {
		this.fichaPartido = fichaPartido;
	}

	public ArrayList<Incidencia> getIncidencias() {
		return incidencias;
	}

	public void setIncidencias(ArrayList<Incidencia> incidencias) {
		this.incidencias = incidencias;
	}

	public String getEstadio() {
		return estadio;
	}

	public void setEstadio(String estadio) {
		this.estadio = estadio;
	}

	public String getArbitro() {
		return arbitro;
	}

	public void setArbitro(String arbitro) {
		this.arbitro = arbitro;
	}

	public boolean isSuplemento() {
		return detalle.contains("(Suplemento)");
	}

	/**
	 * Turns the detail into a minute label. "ST 70" gives tiempo 70, which is over 46, so the
	 * result is "25'  ST". "PT 30" gives "30'  PT". "ST 100" is capped at 95 and gives "50'  ST".
	 * "PT 52" gets no minute and gives "PT". A second word that is not an integer makes
	 * `Integer.valueOf` throw.
	 */
	public String getTiempo() {

		if (isSuplemento()) {
			return tratarSuplemento();
		}

		String partes[] = detalle.split(" ");
		String correccion = "";
		int tiempo = 0;
		if (partes.length > 1 && partes[1] != null) {
			tiempo = Integer.valueOf(partes[1].trim());
		}
		if (partes.length > 0 && partes[0] != null) {
			if (partes[0].contains("PT")) {

				if (tiempo < 50) {
					if (tiempo > 48) {
						String.valueOf(48);
					}
					correccion = String.valueOf(tiempo) + "'  ";
				}
			} else if (partes[0].contains("ST")) {
				if (tiempo > 46) {
					if (tiempo > 95) {
						tiempo = 95;
					}
					correccion = String.valueOf(tiempo - 45) + "'  ";
				}
			} else if (partes[0].toUpperCase(Locale.getDefault()).contains("ADIC")) {
				// Added-time details skip the minute parsing result and always return this fixed
				// label.
				return 45 + " (T. Adicional)";
			}
		}

		return correccion + partes[0].trim();
	}

	public ArrayList<VideoYoutube> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<VideoYoutube> videos) {
		this.videos = videos;
	}

	/**
	 * Maps extension details to short labels. The PT and ST branches keep the text up to and
	 * including the first apostrophe, so "30' PT(Suplemento)" gives "30' PT Sup.". The exact
	 * matches for ADIC, ET and FPENALES are checked in this order, and anything else gives
	 * "Suplemento".
	 */
	private String tratarSuplemento() {
		if ("ADIC(Suplemento)".equals(detalle)) {
			return "A Suplemento";
		} else if (detalle.contains("PT")) {
			String tituloTiempo = "";
			if (detalle.indexOf("'") != -1) {
				tituloTiempo = detalle.substring(0, detalle.indexOf("'") + 1);
			}
			return tituloTiempo + " PT Sup.";
		} else if (detalle.equals("ET(Suplemento)")) {
			return "ET Sup.";
		} else if (detalle.contains("ST")) {
			String tituloTiempo = "";
			if (detalle.indexOf("'") != -1) {
				tituloTiempo = detalle.substring(0, detalle.indexOf("'") + 1);
			}
			return tituloTiempo + " ST Sup.";
		} else if (detalle.equals("FPENALES(Suplemento)")) {
			return "Def. Penales";
		}
		return "Suplemento";
	}

	/**
	 * Compares home and away names only. A null home or away name on this object makes the call
	 * throw.
	 */
	public boolean isMismoPartido(Partido partido) {
		if (partido == null) {
			return false;
		}
		if (equipoLocal.equals(partido.getEquipoLocal()) && equipoVisitante.equals(partido.getEquipoVisitante())) {
			return true;
		} else
			return false;
	}

	/**
	 * Null arguments give false. Otherwise both names must match in the same home/away order.
	 */
	public boolean isPartidoCon(String local, String visitante) {

		if (local == null || visitante == null)
			return false;
		if (local.equals(equipoLocal) && visitante.equals(equipoVisitante)) {
			return true;
		}
		return false;
	}

	/**
	 * Si no tiene ':' es porque ya ha comenzado
	 */
	public boolean isPendienteDeEmpezar() {

		// A kick-off time such as "20:30" or the "vs." placeholder both mean not started.
		return getDetalle().contains(":") || getDetalle().contains("vs");
	}

	public boolean isPostergado() {
		return getDetalle().contains("Post");
	}

	/**
	 * Detalle es importante para conocer en que tiempo del partido estamos cual es
	 * el estado actual
	 */
	public boolean tieneDetalleMasActualizadoQue(Partido par) {
		if (par.getDetalle().contains(":") && (!this.getDetalle().contains(":"))) {
			return true;
		}
		if (!par.tieneFormaciones && this.tieneFormaciones) {
			return true;
		}
		if (par.getDetalle().contains("PT") && (this.getDetalle().contains("ET") || this.getDetalle().contains("ST") || this.getDetalle().contains("F"))) {
			return true;
		}
		if (par.getDetalle().contains("ET") && (this.getDetalle().contains("ST") || this.getDetalle().contains("F"))) {
			return true;
		}
		if (par.getDetalle().contains("ST") && (this.getDetalle().contains("F"))) {
			return true;
		}
		return false;

	}

	public ArrayList<Incidencia> findGolesLocales() {
		return findGoles(true);
	}

	public ArrayList<Incidencia> findGolesVisitantes() {
		return findGoles(false);
	}

	/**
	 * Matches goals to a side by team name. The incident list and each goal's team must be
	 * non-null. Unlike `findGoles()`, it does not skip null entries.
	 */
	ArrayList<Incidencia> findGoles(boolean local) {
		ArrayList<Incidencia> res = new ArrayList<Incidencia>();
		String equipo;
		if (local) {
			equipo = getEquipoLocal();
		} else {
			equipo = getEquipoVisitante();
		}
		for (Incidencia i : incidencias) {

			if (i.isGol() && i.getEquipo().equals(equipo)) {
				res.add(i);
			}
		}

		return res;
	}

	public Formacion getFormacionLocal() {
		return formacionLocal;
	}

	public void setFormacionLocal(Formacion formacionLocal) {
		this.formacionLocal = formacionLocal;
	}

	public Formacion getFormacionVisitante() {
		return formacionVisitante;
	}

	public void setFormacionVisitante(Formacion formacionVisitante) {
		this.formacionVisitante = formacionVisitante;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getTv() {
		return tv;
	}

	public void setTv(String tv) {
		this.tv = tv;
	}

	/**
	 * Sets `tv` even when blank, but only a non-blank value replaces `canales` with a single-entry
	 * list keyed by country code. A blank code becomes "ar".
	 */
	public void agregarTvsDefault(String codLetra, String tv) {
		if (NorravexUtils.isBlank(codLetra)) {
			codLetra = "ar";
		}
		this.tv = tv;
		if (NorravexUtils.isNotBlank(tv)) {
			List<KeyValue> tvs = new ArrayList<KeyValue>();
			tvs.add(KeyValue.newInstance(codLetra, tv));
			setCanales(tvs);
		}
	}

	/**
	 * Adds a channel only if no entry with that code exists yet, so the first channel per code
	 * wins. Blank arguments do nothing.
	 */
	public void agregarTvs(String codLetra, String tv) {
		if (StringUtils.isBlank(codLetra) || StringUtils.isBlank(tv)) {
			return;
		}
		if (canales == null) {
			canales = new ArrayList<KeyValue>();
		}
		for (KeyValue k : canales) {
			if (k.getKey().equals(codLetra))
				return;

		}
		canales.add(KeyValue.newInstance(codLetra, tv));
	}

	public void agregarTvsDefault(String tv) {
		agregarTvsDefault("ar", tv);
	}

	/**
	 * Reports whether a newer copy brings anything to store. That means a changed detail or score,
	 * a referee or stadium that appears, radio added or removed, line-ups that appear, or new
	 * non-null penalties that differ. A referee or stadium vanishing in the new copy is not a
	 * difference. Both scores and this detail must be non-null.
	 */
	boolean tieneUnaDiferenciaCon(Partido partidoNuevo) {

		if (!this.getDetalle().equals(partidoNuevo.getDetalle()))
			return true;

		if (NorravexUtils.isBlank(this.getArbitro()) && NorravexUtils.isNotBlank(partidoNuevo.getArbitro())) {
			return true;
		}

		if ((this.getRadio() != null && partidoNuevo.getRadio() == null) || (this.getRadio() == null && partidoNuevo.getRadio() != null)) {
			return true;
		}

		if (NorravexUtils.isBlank(this.getEstadio()) && NorravexUtils.isNotBlank(partidoNuevo.getEstadio())) {
			return true;
		}

		if (!this.getResultadoLocal().equals(partidoNuevo.getResultadoLocal())
			|| !this.getResultadoVisitante().equals(partidoNuevo.getResultadoVisitante())) {
			return true;
		}

		if (!tieneFormaciones && partidoNuevo.tieneformaciones()) {
			return true;
		}
		if (partidoNuevo.getPenalesLocal() != null) {
			if (!partidoNuevo.getPenalesLocal().equals(penalesLocal)) {
				return true;
			}
		}
		if (partidoNuevo.getPenalesVisitante() != null) {
			if (!partidoNuevo.getPenalesVisitante().equals(penalesVisitante)) {
				return true;
			}
		}

		return false;

	}

	private int totalIncidencias() {
		if (getIncidencias() == null)
			return 0;
		return getIncidencias().size();
	}

	/**
	 * True if the newer copy adds a highlight link, a streaming link, a goal video in a slot where
	 * this copy has none, or a longer video list.
	 */
	public boolean tieneMenosDetalleDeVideosQue(Partido partidoNuevo) {

		if (NorravexUtils.isNotBlank(partidoNuevo.getLinkYoutube()) && NorravexUtils.isBlank(getLinkYoutube())) {
			return true;
		}

		if (NorravexUtils.isNotBlank(partidoNuevo.getStreaming()) && NorravexUtils.isBlank(getStreaming())) {
			return true;
		}

		if (tieneMenosVideosDeGolesQue(partidoNuevo) != null) {
			return true;
		}

		if (partidoNuevo.getNumeroVideos() > getNumeroVideos())
			return true;

		return false;
	}

	/**
	 * Encuentra el primer video que no teniamos en partido actual y el compare
	 * actual se lo tiene
	 */

	public String getUrlVideoMenosQue(Partido otroPartido) {
		if (NorravexUtils.isNotBlank(otroPartido.getLinkYoutube()) && NorravexUtils.isBlank(getLinkYoutube())) {
			return otroPartido.getLinkYoutube();
		}

		VideoYoutube vid = tieneMenosVideosDeGolesQue(otroPartido);

		if (vid != null && NorravexUtils.isNotBlank(vid.getLink())) {
			return vid.getLink();
		}

		return null;
	}

	/**
	 * Sorts both goal lists by `Incidencia`'s natural order and pairs them by index. It returns
	 * the first newer video whose paired goal here has none, or null. Only the shorter list's
	 * length is compared, so extra goals on either side are ignored. The lists are fresh, so the
	 * stored incident order is unchanged.
	 */
	public VideoYoutube tieneMenosVideosDeGolesQue(Partido partidoNuevo) {
		List<Incidencia> goles = findGoles();
		Collections.sort(goles);
		List<Incidencia> golesNuevo = partidoNuevo.findGoles();
		Collections.sort(golesNuevo);
		for (int i = 0; i < golesNuevo.size() && i < goles.size(); i++) {
			if (goles.get(i).getVideoYouTube() == null && golesNuevo.get(i).getVideoYouTube() != null) {
				return golesNuevo.get(i).getVideoYouTube();
			}
		}
		return null;
	}

	public int getNumeroVideos() {
		if (videos == null)
			return 0;

		return videos.size();
	}

	/**
	 * Adds fresh copies of the newer match's incidents whose `isNotSamsung()` is false, then sorts
	 * the whole list. Existing entries are not checked for duplicates, and this incident list must
	 * be non-null.
	 */
	public void agregarIncidenciasSamsung(Partido partidoNuevo) {

		if (partidoNuevo.incidencias != null) {

			for (Incidencia incidencia : partidoNuevo.incidencias) {
				if (incidencia.isNotSamsung())
					continue;
				incidencias.add(Incidencia.newInstance(incidencia));
			}
			Collections.sort(incidencias);
		}
	}

	public void ordenarIncidenciasDesc() {

		if (incidencias != null) {
			Collections.sort(incidencias);
		}
	}

	/**
	 * Por cada gol que encontramos diferente lo agregamos
	 */
	public void mergearVideos(Partido partidoNuevo) {

		// Only fills gaps: the highlight link when missing and each goal video where this goal has
		// none. The video list is replaced only when the new one is longer. Streaming is replaced
		// whenever the new value is non-blank.
		if (partidoNuevo == null)
			return;

		if (NorravexUtils.isNotBlank(partidoNuevo.getLinkYoutube()) && NorravexUtils.isBlank(getLinkYoutube())) {
			setLinkYoutube(partidoNuevo.getLinkYoutube());
		}

		// Goals are sorted and then reversed on both sides so that index pairing matches the same
		// goals. The `Incidencia` objects are shared with `incidencias`, so setting a video here
		// changes the stored incident.
		List<Incidencia> goles = findGoles();
		Collections.sort(goles);
		Collections.reverse(goles);
		List<Incidencia> golesNuevo = partidoNuevo.findGoles();
		Collections.sort(golesNuevo);
		Collections.reverse(golesNuevo);
		for (int i = 0; i < golesNuevo.size() && i < goles.size(); i++) {
			if (goles.get(i).getVideoYouTube() == null && golesNuevo.get(i).getVideoYouTube() != null) {
				goles.get(i).setVideoYouTube(golesNuevo.get(i).getVideoYouTube());
			}
		}

		if (partidoNuevo.getNumeroVideos() > getNumeroVideos())
			videos = partidoNuevo.videos;

		if (NorravexUtils.isNotBlank(partidoNuevo.streaming))
			streaming = partidoNuevo.streaming;

	}

	/**
	 * Pisa los videos de cada gol, el resumen y el streaming con los del partido nuevo
	 */
	public void pisarVideos(Partido partidoNuevo) {

		// Unlike `mergearVideos`, this copies every value across, including nulls. It can
		// therefore remove a highlight link, goal videos, the video list or streaming that this
		// copy had.
		if (partidoNuevo == null)
			return;
		setLinkYoutube(partidoNuevo.getLinkYoutube());
		List<Incidencia> goles = findGoles();
		Collections.sort(goles);
		Collections.reverse(goles);
		List<Incidencia> golesNuevo = partidoNuevo.findGoles();
		Collections.sort(golesNuevo);
		Collections.reverse(golesNuevo);
		for (int i = 0; i < golesNuevo.size() && i < goles.size(); i++) {

			goles.get(i).setVideoYouTube(golesNuevo.get(i).getVideoYouTube());

		}

		videos = partidoNuevo.videos;

		streaming = partidoNuevo.streaming;

	}

	/**
	 * Null-tolerant: a null list gives an empty result and null entries are skipped. The returned
	 * list is new, but its elements are the stored incidents.
	 */
	public List<Incidencia> findGoles() {

		List<Incidencia> res = new ArrayList<Incidencia>();
		if (incidencias == null)
			return res;

		for (Incidencia i : incidencias) {
			if (i == null)
				continue;
			if (i.isGol()) {

				res.add(i);
			}
		}

		return res;
	}

	public ResultadoFormaciones getResultadoFormaciones() {
		ResultadoFormaciones resultado = new ResultadoFormaciones();
		resultado.setLocal(formacionLocal);
		resultado.setVisitante(formacionVisitante);
		return resultado;
	}

	@Override
	public String toString() {
		return " Partido [" + equipoLocal + " - " + equipoVisitante + " " + getDate() + " - " + apuesta + " ";

	}

	public String toStringConVideos() {
		int videos = getTotalGolesConVideo();

		return "Partido [" + equipoLocal + " - " + equipoVisitante + " " + videos + " videos | "
			+ (this.getLinkYoutube() != null ? "con" : "sin") + " resumen] " + getDate() + " ";
	}

	public int getTotalGolesConVideo() {
		int videos = 0;
		List<Incidencia> goles = findGoles();

		if (goles != null) {
			for (Incidencia g : goles) {
				if (g.getVideoYouTube() != null) {
					videos++;
				}
			}
		}

		return videos;
	}

	/**
	 * Equality uses only team names and the home/away order, which matches `hashCode`. Date,
	 * tournament and score are ignored, so two different fixtures between the same teams in the
	 * same order are equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Partido)) {
			return false;
		}

		if (((Partido) obj).isPartidoCon(equipoLocal, equipoVisitante)) {
			return true;
		}
		return false;
	}

	/**
	 * When this bet is null the other bet is not checked at all. The next matches are compared
	 * null-safely through `sonIguales`, which uses team-name equality.
	 */
	public boolean esApuestaYProxIguales(Partido partido) {

		if (partido == null)
			return false;

		// comparamos apuestas
		if (this.apuesta != null) {
			if (!this.apuesta.equals(partido.getApuesta()))
				return false;
		}

		// comparamos proximos partidos
		if (!sonIguales((this.getProxPartidoLocal()), partido.getProxPartidoLocal())) {
			return false;
		}
		if (!sonIguales((this.getProxPartidoVisitante()), partido.getProxPartidoVisitante())) {
			return false;
		}

		return true;
	}

	public void suprimirProximos() {
		this.proxPartidoLocal = null;
		this.proxPartidoVisitante = null;
	}

	/**
	 * Both null counts as equal and one null as different. Any exception from `equals` is printed
	 * and treated as different.
	 */
	private boolean sonIguales(Partido pL, Partido p) {
		if (pL == null && p == null)
			return true;
		else if (pL != null && p == null)
			return false;
		else if (p != null && pL == null)
			return false;

		else {
			try {
				return pL.equals(p);
			} catch (Exception e) {
				System.out.println(e);
				return false;
			}
		}
	}

	/**
	 * Sets the flag only when both line-ups have at least one player. It never clears a flag that
	 * is already set.
	 */
	public void setearFlagFormaciones() {

		if (formacionLocal == null || formacionLocal.getJugadores().size() == 0)
			return;
		if (formacionVisitante == null || formacionVisitante.getJugadores().size() == 0)
			return;
		tieneFormaciones = true;

	}

	/**
	 * Hashes the concatenated names, so equal matches always share a hash. Pairs such as "AB"+"C"
	 * and "A"+"BC" also collide, which is allowed.
	 */
	public int hashCode() {
		return (equipoLocal + equipoVisitante).hashCode();
	}

	/**
	 * Clears goal videos and the highlight link but keeps the general video list and streaming.
	 */
	public void suprimirTodosLosVideos() {
		if (incidencias == null)
			return;

		for (Incidencia incidencia : incidencias) {
			if (incidencia.isGol()) {

				incidencia.setVideoYouTube(null);
			}
		}
		this.linkYoutube = null;
	}

	public boolean tieneVideoPrincipal() {
		return NorravexUtils.isNotBlank(linkYoutube);
	}

	/**
	 * A match with no goals returns true. Each goal needs a video object with a non-blank link.
	 */
	public boolean tieneTodosLosVideosDeGoles() {
		List<Incidencia> goles = findGoles();

		for (Incidencia g : goles) {

			if (g.getVideoYouTube() == null || NorravexUtils.isBlank(g.getVideoYouTube().getLink())) {
				return false;
			}

		}

		return true;
	}

	/**
	 * Returns the first goal in the current list order, so the result depends on how the list was
	 * last sorted. The list must be non-null.
	 */
	public Incidencia retrieveUltimaIncidenciaGol() {
		for (Incidencia incidencia : incidencias) {

			if (incidencia.isGol()) {
				return incidencia;
			}
		}
		return null;
	}

	public boolean tieneformaciones() {
		return tieneFormaciones;
	}

	public String getStreaming() {
		return streaming;
	}

	public void setStreaming(String streaming) {
		this.streaming = streaming;
	}

	public Stream getRadio() {
		return radio;
	}

	public void setRadio(Stream radio) {
		this.radio = radio;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public ArrayList<Incidencia> findTarjetas() {

		ArrayList<Incidencia> res = new ArrayList<Incidencia>();
		if (incidencias == null) {
			return res;
		}

		for (Incidencia incidencia : incidencias) {

			if (incidencia.isAmarilla() || incidencia.isRoja()) {
				res.add(incidencia);
			}

		}
		return res;
	}

	public String getTorneo() {
		return torneo;
	}

	public void setTorneo(String liga) {
		this.torneo = liga;
	}

	public String getPenalesLocal() {
		return penalesLocal;
	}

	public void setPenalesLocal(String penalesLocal) {
		this.penalesLocal = penalesLocal;
	}

	public String getPenalesVisitante() {
		return penalesVisitante;
	}

	public void setPenalesVisitante(String penalesVisitante) {
		this.penalesVisitante = penalesVisitante;
	}

	/**
	 * Home penalties go before the score and away penalties after it, e.g. "(4)1" and "1(3)", so
	 * the two sides read symmetrically around the score.
	 */
	public String printResultadoLocal() {
		if (NorravexUtils.isNotBlank(penalesLocal)) {
			return "(" + penalesLocal + ")" + resultadoLocal;
		} else
			return resultadoLocal;
	}

	public String printResultadoVisitante() {

		if (NorravexUtils.isNotBlank(penalesVisitante)) {
			return resultadoVisitante + "(" + penalesVisitante + ")";
		} else
			return resultadoVisitante;

	}

	public boolean tienePenales() {

		return NorravexUtils.isNotBlank(penalesLocal) && NorravexUtils.isNotBlank(penalesVisitante);
	}

	public boolean tieneIncidenciasExtendidas() {
		if (incidencias != null) {
			for (Incidencia incidencia : incidencias) {
				if (incidencia.isIncidenciaExtendida()) {
					return true;
				}
			}
		}
		return false;
	}

	public Integer getFecha() {
		return fecha;
	}

	public void setFecha(Integer fecha) {
		this.fecha = fecha;
	}

	public Integer getPosesionLocal() {
		return posesionLocal;
	}

	public void setPosesionLocal(Integer posesionLocal) {
		this.posesionLocal = posesionLocal;
	}

	public boolean tieneEquipo(String equipo) {
		return equipoLocal.equals(equipo) || equipoVisitante.equals(equipo);
	}

	public Integer getPosesionVisitante() {
		return posesionVisitante;
	}

	public void setPosesionVisitante(Integer posesionVisitante) {
		this.posesionVisitante = posesionVisitante;
	}

	public boolean tieneVideos() {
		return videos != null && videos.size() > 0;
	}

	public boolean tieneIncidencias() {
		return incidencias != null && incidencias.size() > 0;
	}

	/**
	 * True with provider statistics or with at least one extended incident.
	 */
	public boolean tieneEstadisticas() {
		return (estadisticasSinDescripcion != null && estadisticasSinDescripcion.size() > 0)
			|| tieneIncidenciasExtendidas();
	}

	/**
	 * Picks one of two sources. Extended incidents are counted into goals, shots, saves, posts,
	 * wide shots, fouls, cards, offsides and corners. Otherwise the provider's statistics are used
	 * in their given order. Labels come from the map, and a missing key gives a null label.
	 */
	public Estadisticas getEstadisticas(Map<TipoEtadistica, String> etiquetas) {

		Estadisticas res = new Estadisticas();

		if (!tieneEstadisticas()) {
			return res;
		}

		if (tieneIncidenciasExtendidas()) {

			// Possession is shown only when both sides are non-null and non-zero.
			if (getPosesionLocal() != null && getPosesionLocal() != 0 && getPosesionVisitante() != null
				&& getPosesionVisitante() != 0) {
				res.agregarEstadistica(
					new EstadisticaValue(etiquetas.get(TipoEtadistica.POSESION), getPosesionLocal(), getPosesionVisitante()));
			}

			res.agregarEstadistica(generateEstadistica(Incidencia.GOL, etiquetas.get(TipoEtadistica.GOLES)));

			// The shots entry starts from the decoded score, and the on-target, wide and post
			// counts are then passed into it. Both score strings must be numeric.
			EstadisticaValue remates = new EstadisticaValue(etiquetas.get(TipoEtadistica.REMATES), Integer.decode(getResultadoLocal()),
				Integer.decode(getResultadoVisitante()));

			EstadisticaValue atajadas = generateEstadistica(Incidencia.DISPARO_ARCO, etiquetas.get(TipoEtadistica.ATAJADAS));
			remates.addEstadisticaValue(atajadas);
			EstadisticaValue afuera = generateEstadistica(Incidencia.DISPARO_AFUERA, etiquetas.get(TipoEtadistica.DISPAROS_AFUERA));
			remates.addEstadisticaValue(afuera);
			EstadisticaValue palos = generateEstadistica(Incidencia.DISPARO_PALO, etiquetas.get(TipoEtadistica.DISPAROS_PALO));
			remates.addEstadisticaValue(palos);
			res.agregarEstadistica(remates);
			res.agregarEstadistica(atajadas);
			res.agregarEstadistica(palos);
			res.agregarEstadistica(afuera);
			res.agregarEstadistica(generateEstadistica(Incidencia.FALTA_COMETIDA, etiquetas.get(TipoEtadistica.FALTAS_COMETIDA)));
			res.agregarEstadistica(generateEstadistica(Incidencia.AMARILLA, etiquetas.get(TipoEtadistica.AMARILLAS)));
			res.agregarEstadistica(generateEstadistica(Incidencia.ROJA, etiquetas.get(TipoEtadistica.ROJAS)));
			res.agregarEstadistica(generateEstadistica(Incidencia.OFFSIDE, etiquetas.get(TipoEtadistica.OFFSIDES)));
			res.agregarEstadistica(generateEstadistica(Incidencia.TIRO_ESQUINA, etiquetas.get(TipoEtadistica.TIROS_ESQUINA)));

		} else {
			if (estadisticasSinDescripcion != null)
				for (EstadisticaSinDescripcion e : estadisticasSinDescripcion) {
					res.agregarEstadistica(new EstadisticaValue(etiquetas.get(e.tipo), e.valorLocal, e.valorVisitante));
				}
		}

		return res;
	}

	/**
	 * Counts incidents of one type per side. Incidents without a team are skipped, and any team
	 * name other than the home team counts for the away side. It is only reached after
	 * `tieneIncidenciasExtendidas`, which guarantees a non-null list.
	 */
	private EstadisticaValue generateEstadistica(String tipo, String descripcion) {

		int valLocal = 0;
		int valVisitante = 0;
		for (Incidencia incidencia : this.getIncidencias()) {

			if (incidencia.getTipo().equals(tipo)) {
				if (incidencia.getEquipo() != null) {

					if (incidencia.getEquipo().equals(this.getEquipoLocal())) {
						valLocal++;
					} else {
						valVisitante++;
					}

				}
			}

		}

		return new EstadisticaValue(descripcion, valLocal, valVisitante);
	}

	public void setEstadisticas(ArrayList<EstadisticaSinDescripcion> estadisticas) {
		this.estadisticasSinDescripcion = estadisticas;
	}

	public ArrayList<EstadisticaSinDescripcion> getEstadisticaSinDescripcion() {
		return estadisticasSinDescripcion;
	}

	public Pronostico getPronostico() {
		return pronostico;
	}

	public void setPronostico(Pronostico pronostico) {
		this.pronostico = pronostico;
	}

	private Pronostico pronostico;

	public List<KeyValue> getCanales() {
		return canales;
	}

	public void setCanales(List<KeyValue> canales) {
		this.canales = canales;
	}

	/**
	 * Returns the channel for the exact country code. Otherwise it falls back to a "df" entry, but
	 * only if no entry for that code exists. With [("df","X"),("uy","Y")], "uy" gives "Y" and "cl"
	 * gives "X". No match, or null input, gives an empty string.
	 */
	public String getCanalPais(String codPais) {
		if (canales == null || codPais == null)
			return "";
		for (KeyValue keyValue : canales) {
			if (codPais.equals(keyValue.getKey()))
				return keyValue.getValue();

			if ("df".equals(keyValue.getKey()) && canales.stream().noneMatch(kv -> codPais.equals(kv.getKey()))) {
				return keyValue.getValue();
			}
		}

		return "";
	}

	public Integer getIdPar() {
		return idPar;
	}

	public void setIdPar(Integer id) {
		this.idPar = id;
	}

	public Date getDatePar() {
		return datePar;
	}

	public void setDatePar(Date date) {
		this.datePar = date;
	}

	public Integer getResultadoLocalPar() {
		return resultadoLocalPar;
	}

	public void setResultadoLocalPar(Integer resultadoLocal) {
		this.resultadoLocalPar = resultadoLocal;
	}

	public Integer getResultadoVisitantePar() {
		return resultadoVisitantePar;
	}

	public void setResultadoVisitantePar(Integer resultadoVisitante) {
		this.resultadoVisitantePar = resultadoVisitante;
	}

	/**
	 * Copies the other leg's id, date, detail and scores. Both score strings must decode as
	 * integers, and a null argument leaves the fields unchanged.
	 */
	public void setearVuelta(Partido vuelta) {

		if (vuelta != null) {
			this.idPar = vuelta.getId();
			this.datePar = vuelta.getDate();
			this.resultadoLocalPar = Integer.decode(vuelta.getResultadoLocal());
			this.resultadoVisitantePar = Integer.decode(vuelta.getResultadoVisitante());
			this.detallePar = vuelta.getDetalle();

		}
	}

	/**
	 * Gives 'E' when the score strings are equal, 'G' when the given team won and 'P' otherwise.
	 * With "2"-"1" and the home team passed in, the result is 'G'. A team that played in neither
	 * slot gets 'P' unless the scores are equal.
	 */
	public PartidoPrevia transformarAPrevia(String equipo) {

		if (resultadoLocal.equals(resultadoVisitante)) {
			return PartidoPrevia.newInstance(id, 'E');
		} else if ((equipoLocal.equals(equipo) && Integer.decode(resultadoLocal) > Integer.decode(resultadoVisitante))
			|| (equipoVisitante.equals(equipo) && Integer.decode(resultadoVisitante) > Integer.decode(resultadoLocal))) {

			return PartidoPrevia.newInstance(id, 'G');
		} else {
			return PartidoPrevia.newInstance(id, 'P');
		}

	}

	public Previa getPrevia() {
		return previa;
	}

	public void setPrevia(Previa previa) {
		this.previa = previa;
	}

	public String getDetallePar() {
		return detallePar;
	}

	public void setDetallePar(String detallePar) {
		this.detallePar = detallePar;
	}

	/**
	 * Only finished matches have a winner. Regular time is checked first, and penalties only
	 * matter when both are present: for 1-1 with penalties "3" and "4" the away team wins. A draw
	 * without penalties gives null.
	 */
	public String vencedor() {
		if (isFinalizado()) {
			if (Integer.decode(getResultadoLocal()) > Integer.decode(getResultadoVisitante())
				|| (getPenalesLocal() != null && getPenalesVisitante() != null
					&& Integer.decode(getPenalesLocal()) > Integer.decode(getPenalesVisitante()))) {

				return equipoLocal;
			} else if (Integer.decode(getResultadoLocal()) < Integer.decode(getResultadoVisitante())
				|| (getPenalesLocal() != null && getPenalesVisitante() != null
					&& Integer.decode(getPenalesLocal()) < Integer.decode(getPenalesVisitante()))) {
				return equipoVisitante;
			}

		}
		return null;
	}

	public Apuesta getApuesta() {
		return apuesta;
	}

	public void setApuesta(Apuesta apuesta) {
		this.apuesta = apuesta;
	}

	public Partido getProxPartidoLocal() {
		return proxPartidoLocal;
	}

	public void setProxPartidoLocal(Partido proxPartidoLocal) {
		this.proxPartidoLocal = proxPartidoLocal;
	}

	public Partido getProxPartidoVisitante() {
		return proxPartidoVisitante;
	}

	public void setProxPartidoVisitante(Partido proxPartidoVisitante) {
		this.proxPartidoVisitante = proxPartidoVisitante;
	}

	/**
	 * Streaming is preferred only while the match is live, and otherwise the highlight link is
	 * used. Empty strings count as absent.
	 */
	public String getLinkVideo() {

		if (isVivo() && getStreaming() != null && getStreaming().length() > 0) {
			return getStreaming();
		} else if (getLinkYoutube() != null && getLinkYoutube().length() > 0) {
			return getLinkYoutube();
		} else {
			return null;
		}

	}

	public String getImgVideo() {
		return imgVideo;
	}

	public void setImgVideo(String imgVideo) {
		this.imgVideo = imgVideo;
	}

	public void tieneTabla(Boolean tieneTabla) {
		this.tieneTabla = tieneTabla;
	}

	public boolean isTieneTabla() {
		if (tieneTabla != null) {
			return tieneTabla;
		}
		return false;
	}

}
