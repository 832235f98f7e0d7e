/*
 * Holds one round (fechaTorneo) of a tournament's live results as a list of day groups, each
 * holding matches. From that list it works out what changed between readings, whether the data is
 * stale, and filtered copies. Most queries flatten the groups through getPartidos or nested loops,
 * so match order is day order, then position within the day. getNovedades and tieneMenosDetalleQue
 * compare two readings of the same tournament. reemplazarPartido and copiarVideosDesde change
 * matches in place, while newInstance, newInstanceSinDetalles and filtrarPartidos build new
 * instances. The getter returns the day list itself, so changes made through it affect this
 * instance.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.utils.NorravexUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ResultadoVivo implements Resultado{

	private static final long serialVersionUID = 9129308296126268054L;
	
	public Integer id;
	public String linkGoles;
	public String version;
	/**
	 * Starts as an empty list, but both constructors replace it with the caller's list, which is
	 * stored as given.
	 */
	public ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFecha = new ArrayList<PartidosPorDiaPorFecha>();
	public Integer fechaTorneo;
	public String codigoTorneo;


	
	/**
	 * These flags are set only through the six-argument constructor; isFiltered exposes filtered,
	 * and live and tv have no accessor in this class.
	 */
	public volatile boolean filtered;
	public volatile boolean live;
	public volatile boolean tv;

	/**
	 * Older screens: a message for the users, shown once per id (ComunicacionUsuario).
	 */
	private ComunicacionUsuario comunicacionPlus;

	/**
	 * Client-side flags of the older screens, not part of the JSON: actualizado marks a reading with news to show,
	 * httpError one that comes from the stored copy because the request failed.
	 */
	private transient boolean actualizado;
	private transient boolean httpError;
	
	public ResultadoVivo(ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFecha,
			Integer fecha, String codigoTorneo) {
		super();
		this.partidosPorDiaPorFecha = partidosPorDiaPorFecha;
		this.fechaTorneo = fecha;
		this.codigoTorneo = codigoTorneo;
	}

	public ResultadoVivo(ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFecha,
			Integer fecha, String codigoTorneo, boolean filtered, boolean live,
			boolean tv) {
		this(partidosPorDiaPorFecha, fecha, codigoTorneo);
		this.filtered = filtered;
		this.live = live;
		this.tv = tv;
	}

	public Integer getFechaTorneo() {
		return fechaTorneo;
	}
	public void setFechaTorneo(Integer fechaTorneo) {
		this.fechaTorneo = fechaTorneo;
	}

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * Parses version as a decimal integer and gives 1 when version is null; "3" yields 3, and a
	 * non-numeric string throws NumberFormatException.
	 */
	public Integer obtenerVersionInteger(){
		Integer versionInt=1;
		if(getVersion()!=null){
			versionInt=Integer.valueOf(getVersion());
		}
		return versionInt;
	}

	public ArrayList<PartidosPorDiaPorFecha> getPartidosPorDiaPorFecha() {
		return partidosPorDiaPorFecha;
	}
	public void setPartidosPorDiaPorFecha(
			ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFecha) {
		this.partidosPorDiaPorFecha = partidosPorDiaPorFecha;
	}

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}

	public String getCodigoTorneo() {
		return codigoTorneo;
	}
	public void setCodigoTorneo(String codigoTorneo) {
		this.codigoTorneo = codigoTorneo;
	}

	public boolean isFiltered() {
		return filtered;
	}

	public ComunicacionUsuario getComunicacionPlus() {
		return comunicacionPlus;
	}

	public boolean isActualizado() {
		return actualizado;
	}

	public void setActualizado(boolean actualizado) {
		this.actualizado = actualizado;
	}

	public void setHttpError(boolean httpError) {
		this.httpError = httpError;
	}
	
	/**
	 * Builds a new list on each call by joining every day's matches in order; the Partido objects
	 * in it are the same ones held by the days.
	 */
	public ArrayList<Partido> getPartidos(){
		ArrayList<Partido> partidos = new ArrayList<Partido>();
		for (PartidosPorDiaPorFecha ppdpf : this.partidosPorDiaPorFecha) {
			partidos.addAll(ppdpf.getPartidos());
		}
		return partidos;
	}

	public String getLinkGoles() {
		return linkGoles;
	}

	public void setLinkGoles(String linkGoles) {
		this.linkGoles = linkGoles;
	}
	
	/**
	 * Lists the events between the reading rv and this one. Both must share the tournament code or
	 * an IllegalArgumentException is thrown. A change of round gives a single NUEVA_FECHA.
	 * Otherwise days are paired by position and matches by index within each day, so both readings
	 * must list them in the same order.
	 */
	public ArrayList<Novedad> getNovedades(ResultadoVivo rv){
		
		ArrayList<Novedad> novedades = new ArrayList<Novedad>();
		if(!this.codigoTorneo.equals(rv.getCodigoTorneo()))
			throw new IllegalArgumentException("No coincide con el mismo torneo.");
		
		if(!this.fechaTorneo.equals(rv.fechaTorneo)){
			novedades.add(new Novedad(Novedad.NUEVA_FECHA,"",null,null,null));
			return novedades;
		}
		else{		

			ArrayList<PartidosPorDiaPorFecha> pdpf = this.getPartidosPorDiaPorFecha();
			ArrayList<PartidosPorDiaPorFecha> otropdpf = rv.getPartidosPorDiaPorFecha();
			ArrayList<Partido> partidos = null;
			Partido partido = null;
			Partido opartido = null;
			ArrayList<Partido> opartidos = null;

			for(PartidosPorDiaPorFecha dpf:pdpf){

				partidos = dpf.getPartidos();
				// indexOf gives the position of the first day equal to dpf, and rv's day at that
				// position is used as its counterpart.
				opartidos = otropdpf.get(pdpf.indexOf(dpf)).getPartidos();

				for (int i = 0; i < partidos.size(); i++) {
					
					partido = partidos.get(i);
					// Stops this day's matches once rv holds fewer matches for that day.
					if(opartidos!=null && opartidos.size()<i+1)
						break;
					opartido = opartidos.get(i);
					
					// Matches that are live in neither reading produce no events.
					if(!partido.isVivo() && !opartido.isVivo()) continue;

					if(!partido.getDetalle().equals(opartido.getDetalle())){
						
						// A status event is added only when this detail reached a stage that rv's
						// detail had not, checked as substrings in the order PT, ET, ST, F. For
						// example, rv "PT" to this "ET" gives ENTRE_TIEMPO with the current score,
						// while rv "ST" to this "ET" gives nothing.
						if(partido.getDetalle().contains("PT")&& ! (opartido.getDetalle().contains("PT")  || opartido.getDetalle().contains("ET") || opartido.getDetalle().contains("ST") || opartido.getDetalle().contains("F")))
							novedades.add(new Novedad(Novedad.PRINCIPIO_PT,"",partido.getEquipoLocal(),partido.getEquipoVisitante(),null));
						else if(partido.getDetalle().contains("ET")&& ! (opartido.getDetalle().contains("ST")|| opartido.getDetalle().contains("F")))
							novedades.add(new Novedad(Novedad.ENTRE_TIEMPO,partido.getResultadoLocal()+ " - " + partido.getResultadoVisitante(),partido.getEquipoLocal(),partido.getEquipoVisitante(),null));
						else if(partido.getDetalle().contains("ST")&& !  (opartido.getDetalle().contains("ST") || opartido.getDetalle().contains("F")))
							novedades.add(new Novedad(Novedad.PRINCIPIO_ST,partido.getResultadoLocal()+ " - " + partido.getResultadoVisitante(),partido.getEquipoLocal(),partido.getEquipoVisitante(),null));			
						else if(partido.getDetalle().contains("F"))
							novedades.add(new Novedad(Novedad.FINAL,partido.getResultadoLocal()+ " - " + partido.getResultadoVisitante(),partido.getEquipoLocal(),partido.getEquipoVisitante(),null));
					}	
					
					// Scores are parsed as integers, so a non-numeric result throws
					// NumberFormatException.
					int goles1L = Integer.valueOf(partido.getResultadoLocal());
					int goles1V = Integer.valueOf(partido.getResultadoVisitante());
					int goles2L = Integer.valueOf(opartido.getResultadoLocal());
					int goles2V = Integer.valueOf(opartido.getResultadoVisitante());

					// A goal is reported when either side's count rose; for example, rv 1 - 1 to
					// this 2 - 1 gives GOL with "2 - 1", credited to the local team. If both
					// counts rose, one event is added and credited to the visitor.
					if(goles1L>goles2L || goles1V>goles2V){
						String player = "", time = "";
						// Scorer and minute come from the last goal incident; without one, the
						// player stays empty and the match time is used instead.
						Incidencia g = partido.retrieveUltimaIncidenciaGol();
						if(g!=null){
							player = g.getAutor();
							time = g.getMinuto();
						}
						else{
							time = partido.getTiempo();
						}
						String marcador = goles1L + " - " + goles1V ;
						Novedad goal = Novedad.newInstanceConJugadorYTiempo(Novedad.GOL,marcador,partido.getEquipoLocal(),partido.getEquipoVisitante(),partido.getEquipoLocal(),player, time);
						if(goles1V>goles2V)
							goal.setEquipoNovedad(partido.getEquipoVisitante());
						novedades.add(goal);
					}

				}
				
			}
			
			return novedades;
		

		}

	}
	
	/**
	 * Dice si hay algun partido en vivo que no es del mismo dia que hace tres horas
	 * o que empezo antes de hace tres horas.
	 */
	public boolean tieneAlgunPartidoObsoleto(){
		// Only live matches with a date are checked. A match passes when its start falls on the
		// same calendar day as now minus three hours and is not earlier than that instant. For
		// example, at 01:00 the threshold is 22:00 of the previous day, so a 23:00 start passes
		// and a 21:00 start makes the result true.
		for (PartidosPorDiaPorFecha pdpf : this.getPartidosPorDiaPorFecha()) {
			for (Partido p : pdpf.getPartidos()) {
				if(p==null || !p.isVivo() || p.getDate()==null)  
					continue;
				Date fechaDelPartido = p.getDate();
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.HOUR, -3);
				Date haceTresHoras = cal.getTime();
				try {
					boolean esDeHoy = isSameDayJavaPre8(fechaDelPartido,haceTresHoras);
					boolean esAnterior = fechaDelPartido.before(haceTresHoras);
					if(esDeHoy && !esAnterior){
						continue;
					}
					else{
						return true;
					}
					
				} catch (Exception e) {
					// Any exception ends the whole scan with false, whatever the remaining matches
					// hold.
					return false;
				}				
			}			
		}		
		return false;
	}
	
	/**
	 * Compara que los dias sean iguales sin tener en consideracion ninguna hora 
	 */
	private boolean isSameDayJavaPre8(Date date1, Date date2) {
		// Comparing yyyyMMdd strings in the default time zone ignores the time of day; a new
		// formatter per call means no SimpleDateFormat is shared between threads.
		SimpleDateFormat sdt = new SimpleDateFormat("yyyyMMdd");
		return sdt.format(date1).equals(sdt.format(date2));

	}

	/**
	 * Returns true only if every dated match fits the given day; matches without a date are
	 * skipped, and an empty list gives true.
	 */
	public boolean isMatchesOfDay(Calendar calendar) {
		for (PartidosPorDiaPorFecha pdpf : getPartidosPorDiaPorFecha()) {
			for (Partido p : pdpf.getPartidos()) {
				if(p==null || p.getDate()==null)  continue;
				Date date = p.getDate();
				// A live match fails once two hours have passed since its start; otherwise it is
				// accepted without the day check.
				if(p.isVivo()){
					Calendar cal = Calendar.getInstance();
					cal.setTime(p.getDate());
					cal.add(Calendar.HOUR, 2);
					if(cal.getTime().before(new Date())){						
						return false;
					}
					else{
						continue;
					}
				}
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);	
				// Accepts the same year with the same day of year, or a start from 00:00 to 03:59
				// whose day of month is one after the calendar's; for example, a calendar on the
				// 14th accepts a match on the 15th at 02:30.
				boolean mismoDia = 
						calendar.get(Calendar.YEAR)==(cal.get(Calendar.YEAR))
						&& 
						(calendar.get(Calendar.DAY_OF_YEAR)==cal.get(Calendar.DAY_OF_YEAR) || 
						(calendar.get(Calendar.DAY_OF_MONTH)==cal.get(Calendar.DAY_OF_MONTH)-1 && cal.get(Calendar.HOUR_OF_DAY)<=3));
				if(!mismoDia){
					return false;
				}
			}
		}
		return true;
	}
	
	public boolean tienePorLoMenosUnVivo(){
		for (PartidosPorDiaPorFecha pdpf : this.getPartidosPorDiaPorFecha()) {
			for (Partido p : pdpf.getPartidos()) {
				if(p!=null && p.isVivo()){
					return true;
				}
			}
		}
		return false;
	}

	@Deprecated
	public boolean tieneUnPartidoJugado(){
		for (Partido p : getPartidos()) {
			if(p!=null && NorravexUtils.isNotBlank(p.getDetalle())&& !p.getDetalle().contains("vs") && !p.getDetalle().contains(":")&& !p.getDetalle().toLowerCase().contains("susp")&& !p.getDetalle().toLowerCase().contains("pos")){
				return true;
			}
		}
		return false;
	}
	
	public boolean tieneUnPartidoFinalizado(){
		for (Partido p : getPartidos()) {
			if(p!=null && p.isFinalizado()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Null matches are skipped, so an empty or all-null list gives true.
	 */
	public boolean tieneTodosLosPartidosFinalizado(){
		for (Partido p : getPartidos()) {
			if(p!=null && !p.isFinalizado()){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * True when some finished match has a blank YouTube link; matches that are not finished are
	 * ignored.
	 */
	public boolean faltaVideos(){
		for (Partido p : getPartidos()) {
			if(p!=null && p.isFinalizado()){
				if(NorravexUtils.isBlank(p.getLinkYoutube())){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Walks the day groups directly; with no days or no matches it returns true.
	 */
	public boolean isFechaFinalizada() {
		for (PartidosPorDiaPorFecha pdpf : this.getPartidosPorDiaPorFecha()) {
			for (Partido p : pdpf.getPartidos()) {
				if(!p.isFinalizado())
					return false;
			}
		}
		return true;
	}

	public boolean reemplazarPartido(Partido p) {
		return reemplazarPartido(p, null,null);
	}

	/**
	 * Replaces only the first match for which isMismoPartido holds and whose day passes the
	 * filters: a blank torneo matches any tournament and a null fechaOrden matches any order. The
	 * stored id is copied onto p before p itself is put in the list. Returns false for a null p or
	 * when no match qualifies.
	 */
	public boolean reemplazarPartido(Partido p, String torneo, Integer fechaOrden) {
		
		if(p == null)
			return false;
		
		for (PartidosPorDiaPorFecha pdpf : getPartidosPorDiaPorFecha()) {
			ArrayList<Partido> partidos = pdpf.getPartidos();	
			for (int i = 0; i < partidos.size(); i++) {
				if(partidos.get(i).isMismoPartido(p)){
					if((!StringUtils.isNotBlank(torneo) || torneo.equals(pdpf.getTorneo()))){
						if(fechaOrden==null || pdpf.getFechaOrden() == fechaOrden.intValue())
						{
							if(partidos.get(i).getId()!=null)
								p.setId(partidos.get(i).getId());
							partidos.set(i, p);
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Each match is replaced on its own; matches with no counterpart are left out without any
	 * signal.
	 */
	public void reemplazarPartidos(Collection<Partido> partidos) {
		for (Partido partido : partidos) {
			reemplazarPartido(partido);
		}
	}

    /**
     * Builds a new instance whose days pass through PartidosPorDiaPorFecha.newInstance. Only
     * round, tournament code and version are carried over, so id, linkGoles and the flags keep
     * their defaults.
     */
    public static ResultadoVivo newInstance(ResultadoVivo original) {
        ArrayList<PartidosPorDiaPorFecha> roundsCopy = new ArrayList<>();
        for (PartidosPorDiaPorFecha round : original.partidosPorDiaPorFecha) {
            roundsCopy.add(PartidosPorDiaPorFecha.newInstance(round));
        }

        ResultadoVivo rv = new ResultadoVivo(roundsCopy, Integer.valueOf(original.fechaTorneo.intValue()), original.codigoTorneo);
        rv.setVersion(original.version);
        return rv;
    }

    /**
     * Works like newInstance, except each day passes through newInstanceSinDetalles.
     */
    public static ResultadoVivo newInstanceSinDetalles(ResultadoVivo original) {
        ArrayList<PartidosPorDiaPorFecha> roundsCopy = new ArrayList<>();
        for (PartidosPorDiaPorFecha round : original.partidosPorDiaPorFecha) {
            roundsCopy.add(PartidosPorDiaPorFecha.newInstanceSinDetalles(round));
        }

        ResultadoVivo rv = new ResultadoVivo(roundsCopy, Integer.valueOf(original.fechaTorneo.intValue()), original.codigoTorneo);
        rv.setVersion(original.version);
        return rv;
    }

    /**
     * Returns the first match for which isPartidoCon holds, or null when none does.
     */
    public Partido retrievePartido(String local, String visitante) {
		for (PartidosPorDiaPorFecha partidos : this.partidosPorDiaPorFecha) {
			for (Partido p : partidos.getPartidos()) {
				if(p.isPartidoCon(local,visitante))
					return p;
			}
		}
		return null;
	}

	/**
	 * Copia los videos desde rv
	 */
	public void copiarVideosDesde( ResultadoVivo rv) {
		Partido p;
		// Each own match merges videos from rv's match with the same local and visiting teams; the
		// lookup result is passed on as found, including null.
		for (Partido pac : getPartidos()) {
			p = rv.retrievePartido(pac.getEquipoLocal(), pac.getEquipoVisitante());
			pac.mergearVideos(p);						
		}
	}
	
	/**
	 * busca los partidos del otro RV que tienen alguna diferencia con los de este
	 */
	public List<Partido> retrievePartidosMasViejosQue( ResultadoVivo rv) {
		List<Partido> partidosMasNuevos= new ArrayList<Partido>();
		Partido p;
		// Returns rv's matches, not this one's, for each own match that differs from its
		// counterpart; own matches with no counterpart in rv are left out.
		for (Partido pac : getPartidos()) {
			p = rv.retrievePartido(pac.getEquipoLocal(), pac.getEquipoVisitante());
			if(p!=null && pac.tieneUnaDiferenciaCon(p))
				partidosMasNuevos.add(p);			
		}
		return partidosMasNuevos;
	}
	
	/**
	 * retorna los partidos del otro resultado vivo que tienen mas detalle de videos que este..
	 */
	public List<Partido> buscarPartidosConMenosVideosQue(ResultadoVivo otro) {
		List<Partido> partidosConMasVideosQue = new ArrayList<Partido>();
		Partido p;
		// Collects otro's version of each match where this one has less video detail.
		for (Partido pac : getPartidos()) {
			p = otro.retrievePartido(pac.getEquipoLocal(), pac.getEquipoVisitante());
			if(p!=null && pac.tieneMenosDetalleDeVideosQue(p))
				partidosConMasVideosQue.add(p);			
		}
		return partidosConMasVideosQue;
	}
	
	/**
	 * A different round counts as less detail at once. Otherwise it returns true as soon as one of
	 * otro's matches is more up to date than this one's counterpart. Matches of otro missing here
	 * are ignored, and a null match in otro throws IllegalArgumentException naming its tournament.
	 */
	public boolean tieneMenosDetalleQue(ResultadoVivo otro) {
		if(otro.getFechaTorneo().intValue() != this.getFechaTorneo().intValue())
			return true;
		Partido pa;
		for (PartidosPorDiaPorFecha pppf : otro.getPartidosPorDiaPorFecha()) {
			for (Partido p : pppf.getPartidos()) {
				if(p==null)
					throw new IllegalArgumentException("vino un partido null en el parseo de "+otro.getCodigoTorneo());
				pa = retrievePartido(p.getEquipoLocal(), p.getEquipoVisitante());
				if(pa!=null && p.tieneDetalleMasActualizadoQue(pa))
					return true;			
			}			
		}
		return false;
	}

	public void ordernarIncidenciasDescendientes() {
		for (Partido p : getPartidos()) {
			p.ordenarIncidenciasDesc();
		}
	}

	/**
	 * Finds the first match in which equipo plays as either local or visitor.
	 */
	public Partido findPartido(String equipo) {
		for (Partido p : getPartidos()) {
			if(p.getEquipoLocal().equals(equipo) || p.getEquipoVisitante().equals(equipo))
				return p;
		}
		return null;
	}
	
	/**
	 * Both teams must match in the same roles, so a fixture with the teams reversed is not found.
	 */
	public Partido findPartido(Partido partido) {
		for (Partido p : getPartidos()) {
			if(p.getEquipoLocal().equals(partido.getEquipoLocal()) &&  p.getEquipoVisitante().equals(partido.getEquipoVisitante()))
				return p;
		}
		return null;
	}

	public void suprimirTodosLosVideos() {
		for (Partido p : getPartidos()) {
			p.suprimirTodosLosVideos();
		}
		
	}

	/**
	 * True when any day holds a null entry in place of a match.
	 */
	public boolean isFechaIncompleta() {
		for (PartidosPorDiaPorFecha pppf : this.partidosPorDiaPorFecha) {
			for (Partido p : pppf.getPartidos()) {
					if(p == null)
						return true;
			}
		}
		return false;
	}

	public void setearFlagFormaciones() {
			for (Partido  p: this.getPartidos()) {
				p.setearFlagFormaciones();
			}
	}

	/**
	 * Uses Partido.equals over the flattened list.
	 */
	public boolean tienePartido(Partido p) {
		for (Partido partido : this.getPartidos()) {
			if(partido.equals(p))
				return true;
		}		
		return false;
	}

	@Override
	public String toString(){
		return "   Fecha: "+fechaTorneo
		+"\n   Torneo: "+codigoTorneo
		+"\n   PartidosPorDia"+partidosPorDiaPorFecha;
	}
	
	public ResultadoVivo filtrarEquipos(List<String> arrayEquipos) {
		return filtrarPartidos(arrayEquipos, null);
	}
    
	/**
	 * Returns this same instance when both lists are null. arrayTorneos lists tournaments to leave
	 * out and arrayEquipos lists teams to keep, with null keeping all. A day copy is made through
	 * newInstanceSinPartidos only when a match survives, so days left empty are dropped. For
	 * example, teams [A] over a day with A-B and C-D yields that day with only A-B. Matches are
	 * shared with this instance, and only round, code and version reach the result.
	 */
	public ResultadoVivo filtrarPartidos(List<String> arrayEquipos, List<String> arrayTorneos) {
		ArrayList<PartidosPorDiaPorFecha> dias = new ArrayList<>();
		if(arrayEquipos==null && arrayTorneos==null)
			return this;
        for (PartidosPorDiaPorFecha pppf : getPartidosPorDiaPorFecha()) {
        	if((arrayTorneos!=null && arrayTorneos.contains(pppf.getTorneo()))){
        		continue;
        	}
        	PartidosPorDiaPorFecha pppfFiltrado=null;
            for (Partido p : pppf.getPartidos()) {
                if (arrayEquipos == null || arrayEquipos.contains(p.getEquipoLocal()) || arrayEquipos.contains(p.getEquipoVisitante())) {
                	
                    if(pppfFiltrado==null){
                            pppfFiltrado = PartidosPorDiaPorFecha.newInstanceSinPartidos(pppf);
                    }
                    
                    pppfFiltrado.getPartidos().add(p);
                }
            }
            if(pppfFiltrado!=null){
            	dias.add(pppfFiltrado);
            }
        }
        ResultadoVivo r = new ResultadoVivo(dias , Integer.valueOf(fechaTorneo.intValue()), codigoTorneo);
        r.setVersion(version);
        return r;
	}

	/**
	 * Gives the distinct tournament codes of the days in first-seen order, minus those in
	 * codigosGenerales, and an empty list when there are no days.
	 */
	public ArrayList<String> getTorneos(List<String> codigosGenerales) {
		ArrayList<String> torneos = new ArrayList<String>();
		if(getPartidosPorDiaPorFecha()!=null){
			for (PartidosPorDiaPorFecha dpf : getPartidosPorDiaPorFecha()) {
				if(!codigosGenerales.contains(dpf.getTorneo()) && !torneos.contains(dpf.getTorneo())){
					torneos.add(dpf.getTorneo());
				}
			}
		}
		return torneos;
	}

	/**
	 * The comparison depends on order: the flattened lists must be the same size and equal
	 * position by position.
	 */
	public boolean tieneMismosPartidos(ResultadoVivo otro) {
		ArrayList<Partido> partidos1 = getPartidos();
		ArrayList<Partido> partidos2 = otro.getPartidos();
		if(partidos1.size()!=partidos2.size()){
			return false;
		}
		for (int i = 0; i < partidos1.size(); i++) {
			if(!(partidos1.get(i).equals(partidos2.get(i)))){
				return false;
			}
		}
		return true;
	}
	
}
