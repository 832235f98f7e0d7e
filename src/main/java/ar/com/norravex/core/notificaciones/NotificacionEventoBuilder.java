/*
 * Builds the title, ticker, detail and share texts of a match-event push notification from an
 * EventoNotificacionGCM, choosing the wording by the event's notification type string. Each public
 * method switches on that type, fetches translated labels through Liga and team or tournament
 * descriptions through Config, and appends them into a StringBuilder. The ticker and the default
 * detail both begin with the prefix built by the private crearDetalle and then add teams, score or
 * tournament. No state is kept between calls; the methods read only the event and the shared
 * Config and Liga singletons.
 */
package ar.com.norravex.core.notificaciones;

import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.gcm.EventoNotificacionGCM;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.StringUtils;

/**
 * Single-constant enum used as a stateless singleton, reached through INSTANCE.
 */
public enum NotificacionEventoBuilder {

	INSTANCE;

	/**
	 * Crea el título de la notificacion a partir del contenido del evento
	 */
	public String crearTituloNotificacion(EventoNotificacionGCM evento) {
		StringBuilder b = new StringBuilder();

		// Team descriptions are resolved before the switch because most branches use them; a null
		// notification type makes the string switch throw NullPointerException.
		String local = Config.INSTANCE.getEquipoDescripcion(evento.getLocal());
		String visitante = Config.INSTANCE.getEquipoDescripcion(evento.getVisitante());

		switch (evento.getNotificacion()) {
		case "GOL_ANULADO":
			b.append(Liga.getInstance().getStringTranslated(R.string.gol_anlado_notificacion));
			// GOL_ANULADO names only the team the event concerns, not both teams.
			b.append(" - ").append(Config.INSTANCE.getEquipoDescripcion(evento.getEquipoNovedad()));
			break;
		case "ROJA":
			b.append(Liga.getInstance().getStringTranslated(R.string.expulsion_notificacion)).append(" ").append(Config.INSTANCE.getDescripcionTorneo(evento.getTorneo()));
			break;
		case "AMARILLA":
			b.append(Liga.getInstance().getStringTranslated(R.string.sancion_notificacion)).append(" ").append(Config.INSTANCE.getDescripcionTorneo(evento.getTorneo()));
			break;
		case "RADIO_STREAMING":
			b.append(Liga.getInstance().getStringTranslated(R.string.relato_notification)).append(" ");
			b.append(Config.INSTANCE.getEquipoDescripcion(evento.getLocal()));
			b.append(" - ").append(Config.INSTANCE.getEquipoDescripcion(evento.getVisitante()));
			break;
		case "PRINCIPIO_PT":
			b.append(local);
			b.append(" - ").append(visitante);
			break;
		case "FORMACION":
			b.append(Liga.getInstance().getStringTranslated(R.string.formacion_titulo_notif));
			break;
		case "VIDEO_GOL":
			// With a known scoring team the title reads video label, "de", team and a period, then
			// "Local - Visitante"; without one the generic video label replaces the team part.
			if (StringUtils.isNotEmpty(evento.getEquipoNovedad())) {
				b.append(Liga.getInstance().getStringTranslated(R.string.video_de_tittle)).append(" ");
				b.append(Liga.getInstance().getStringTranslated(R.string.de)).append(" ");
				b.append(Config.INSTANCE.getEquipoDescripcion(evento.getEquipoNovedad())).append(". ");
			} else {
				b.append(Liga.getInstance().getStringTranslated(R.string.video_de_tittle_generico)).append(" ");
			}
			b.append(local);
			b.append(" - ").append(visitante);
			break;
		case "VIDEO_STREAMING":
			b.append(Liga.getInstance().getStringTranslated(R.string.vivo_de_tittle));
			break;
		case "RECORDATORIO":
			b.append(Liga.getInstance().getStringTranslated(R.string.recordatorio_de_tittle)).append(" ");
			b.append(local + " - " + visitante);
			break;
		default:
			// Score line for any other type, e.g. local Boca, 2, 1, visitante River gives "Boca 2
			// - 1 River".
			b.append(local).append(" ").append(evento.getResLocal()).append(" - ").append(evento.getResVisitante()).append(" ").append(visitante);
		}

		return b.toString();
	}

	/**
	 * Crea el ticker de la notificacion a partir del contenido del evento
	 */
	public String crearTickerNotificacion(EventoNotificacionGCM evento) {
		String torneo = evento.getTorneo();
		String local = Config.INSTANCE.getEquipoDescripcion(evento.getLocal());
		String visitante = Config.INSTANCE.getEquipoDescripcion(evento.getVisitante());
		// The ticker starts from the crearDetalle prefix, so a GOL by Perez of Boca at minute 23
		// begins "<gol> <de> Boca - 23' Perez " and the default branch then adds the score line.
		StringBuilder b = crearDetalle(evento);
		b.append(" ");
		// Completo el detalle
		switch (evento.getNotificacion()) {
		// Card and FORMACION tickers add nothing after the prefix; cards already name player or
		// team there, and FORMACION gets the generic label from the prefix's default branch.
		case "AMARILLA":
			break;
		case "ROJA":
			break;
		case "PRINCIPIO_PT":
			b.append(local);
			b.append(" - ").append(visitante);
			break;
		case "FORMACION":
			break;
		case "VIDEO_GOL":
			b.append(" ").append(local);
			b.append(" - ").append(visitante);
			break;
		case "VIDEO_STREAMING":
			b.append(" ").append(local);
			b.append(" - ").append(visitante);
			break;
		case "RADIO_STREAMING":
			b.append(" ").append(local).append(" - ").append(visitante);
			break;
		case "RECORDATORIO":
			b.append(local);
			b.append(" - ").append(visitante);
			break;
		default:
			b.append(local).append(" ").append(evento.getResLocal()).append(" - ").append(evento.getResVisitante()).append(" ").append(visitante);
		}

		// Por ultimo agrego la descripcion del torneo
		if (Config.INSTANCE.getTorneos() != null && Config.INSTANCE.getTorneos().get(torneo) != null) {
			b.append(" - ").append(Config.INSTANCE.getTorneos().get(torneo).getDescripcionTorneo()).append(". ");
		} else if (StringUtils.isNotEmpty(torneo)) {
			b.append(" - ").append(torneo).append(". ");
		}

		return b.toString();
	}

	/**
	 * Crea el detalle de la notificacion a partir del contenido del evento
	 */
	public String crearDetalleNotificacion(EventoNotificacionGCM evento) {
		// Each named case starts a fresh builder; only the default branch reuses the crearDetalle
		// prefix.
		StringBuilder b = new StringBuilder();
		// Completo el detalle
		switch (evento.getNotificacion()) {
		case "AMARILLA":
			b = new StringBuilder();
			b.append(Liga.getInstance().getStringTranslated(R.string.amarilla_para_notificacion)).append(" ");
			// Player and team are each added only when non-empty, so with both empty the text is
			// just the label and a trailing space.
			if (StringUtils.isNotEmpty(evento.getAutor())) {
				b.append(evento.getAutor()).append(" ");
			}
			if (StringUtils.isNotEmpty(evento.getEquipoNovedad())) {
				b.append(Config.INSTANCE.getEquipoDescripcion(evento.getEquipoNovedad()));
			}
			break;
		case "RADIO_STREAMING":
			b = new StringBuilder();
			b.append(Liga.getInstance().getStringTranslated(R.string.radio_detalle));
			break;
		case "ROJA":
			b = new StringBuilder();
			b.append(Liga.getInstance().getStringTranslated(R.string.expulsion_para_notificacion)).append(" ");
			if (StringUtils.isNotEmpty(evento.getAutor())) {
				b.append(evento.getAutor()).append(" ");
			}
			if (StringUtils.isNotEmpty(evento.getEquipoNovedad())) {
				b.append(Config.INSTANCE.getEquipoDescripcion(evento.getEquipoNovedad()));
			}
			break;
		case "FORMACION":
			b = new StringBuilder();
			b.append(Liga.getInstance().getStringTranslated(R.string.formacion_desc_notif)).append(" ");
			b.append(Config.INSTANCE.getEquipoDescripcion(evento.getLocal()));
			b.append(" - ").append(Config.INSTANCE.getEquipoDescripcion(evento.getVisitante()));
			break;
		case "VIDEO_GOL":
			b = new StringBuilder();
			b.append(Liga.getInstance().getStringTranslated(R.string.video_detalle_generico));
			break;
		case "RECORDATORIO":
			b = new StringBuilder();
			// Shows the tournament description when both the code and its description are
			// non-empty, otherwise the reminder subtitle.
			String torneo = evento.getTorneo();
			String nombreTorneo = "";
			if (StringUtils.isNotEmpty(torneo)) {
				nombreTorneo = Config.INSTANCE.getDescripcionTorneo(torneo);
			}
			if (StringUtils.isNotEmpty(nombreTorneo)) {
				b.append(nombreTorneo);
			} else {
				b.append(Liga.getInstance().getStringTranslated(R.string.recordatorio_subtittle));
			}
			break;
		case "VIDEO_STREAMING":
			b = new StringBuilder();
			b.append(Liga.getInstance().getStringTranslated(R.string.vivo_detalle)).append(" ");
			b.append(Config.INSTANCE.getEquipoDescripcion(evento.getLocal()));
			b.append(" - ").append(Config.INSTANCE.getEquipoDescripcion(evento.getVisitante()));
			break;
		default:
			// The prefix is followed directly by the tournament description with no separator,
			// e.g. FINAL gives "<fin label> - <tournament>"; without a matching tournament only
			// the prefix remains.
			b = crearDetalle(evento);
			if (Config.INSTANCE.getTorneos() != null && Config.INSTANCE.getTorneos().get(evento.getTorneo()) != null) {
				b.append(Config.INSTANCE.getTorneos().get(evento.getTorneo()).getDescripcionTorneo());
			}
		}

		return b.toString();
	}

	/**
	 * Returns the builder rather than a String so callers keep appending; most prefixes end in " -
	 * " or a space so the caller's text joins cleanly.
	 */
	private StringBuilder crearDetalle(final EventoNotificacionGCM evento) {
		StringBuilder b = new StringBuilder();
		// Seteo el detalle
		switch (evento.getNotificacion()) {
		case "AMARILLA":
			b = new StringBuilder();
			b.append(Liga.getInstance().getStringTranslated(R.string.amarilla_para_notificacion)).append(" ");
			// With an author the text is label, author, space, team description; without one the
			// raw equipoNovedad value is appended as it is and no description follows.
			if (StringUtils.isNotEmpty(evento.getAutor())) {
				b.append(evento.getAutor()).append(" ");
			} else {
				b.append(evento.getEquipoNovedad());
			}
			if (StringUtils.isNotEmpty(evento.getAutor())) {
				b.append(Config.INSTANCE.getEquipoDescripcion(evento.getEquipoNovedad()));
			}
			break;
		case "RADIO_STREAMING":
			// The streaming title goes first only when the event carries a streaming object.
			if (evento.getStreaming() != null) {
				b.append(evento.getStreaming().getTitle() + " ");
			}
			b.append(Liga.getInstance().getStringTranslated(R.string.relato_notification)).append(" ");
			break;
		case "ROJA":
			b = new StringBuilder();
			b.append(Liga.getInstance().getStringTranslated(R.string.expulsion_para_notificacion)).append(" ");
			if (StringUtils.isNotEmpty(evento.getAutor())) {
				b.append(evento.getAutor()).append(" ");
			} else {
				b.append(evento.getEquipoNovedad());
			}
			if (StringUtils.isNotEmpty(evento.getAutor())) {
				b.append(Config.INSTANCE.getEquipoDescripcion(evento.getEquipoNovedad()));
			}
			break;
		case "VIDEO_GOL":
			// Without a scoring team the prefix ends with the "en" label and no trailing space.
			if (StringUtils.isEmpty(evento.getEquipoNovedad())) {
				b.append(Liga.getInstance().getStringTranslated(R.string.video_de_tittle)).append(" ");
				b.append(Liga.getInstance().getStringTranslated(R.string.en));
			} else {
				b.append(Liga.getInstance().getStringTranslated(R.string.video_de_tittle)).append(" ");
				b.append(Liga.getInstance().getStringTranslated(R.string.de)).append(" ");
				b.append(Config.INSTANCE.getEquipoDescripcion(evento.getEquipoNovedad())).append(". ");
			}
			break;
		case "GOL":
			b.append(Liga.getInstance().getStringTranslated(R.string.gol_notification));
			if (StringUtils.isNotEmpty(evento.getEquipoNovedad())) {
				b.append(" ").append(Liga.getInstance().getStringTranslated(R.string.gol_de_notificacion)).append(" ");
				b.append(Config.INSTANCE.getEquipoDescripcion(evento.getEquipoNovedad()));
				b.append(" - ");
			} else {
				b.append(" - ");
			}
			// The minute gets an apostrophe and a space, e.g. "23" becomes "23' "; an empty minute
			// or author adds nothing, though a final space is always appended.
			b.append(StringUtils.isNotEmpty(evento.getMinuto()) ? (evento.getMinuto() + "' ") : "");
			b.append(StringUtils.isNotEmpty(evento.getAutor()) ? (evento.getAutor()) : "").append(" ");
			break;
		case "FINAL":
			b.append(Liga.getInstance().getStringTranslated(R.string.fin_partido_notification));
			b.append(" - ");
			break;
		case "PRINCIPIO_ST":
			b.append(Liga.getInstance().getStringTranslated(R.string.inicio_st_notification));
			b.append(" - ");
			break;
		case "ENTRE_TIEMPO":
			b.append(Liga.getInstance().getStringTranslated(R.string.fin_primer_tiempo_notification));
			b.append(" - ");
			break;
		case "PRINCIPIO_PT":
			b.append(Liga.getInstance().getStringTranslated(R.string.inicio_partido_notification));
			b.append(" - ");
			break;
		case "RECORDATORIO":
			b.append(Liga.getInstance().getStringTranslated(R.string.recordatorio_de_tittle)).append(" ");
			break;
		case "VIDEO_STREAMING":
			b.append(Liga.getInstance().getStringTranslated(R.string.vivo_de_tittle)).append(" ");
			break;
		default:
			b.append(Liga.getInstance().getStringTranslated(R.string.novedad_generica_notification)).append(" ");
		}
		return b;
	}

	/**
	 * Share text is a type-specific sentence, then ", ", an optional tournament description, then
	 * the translated invitation with a fixed suffix.
	 */
	public String crearShareMessageNotificacion(EventoNotificacionGCM evento) {
		StringBuilder b = new StringBuilder();
		String local = Config.INSTANCE.getEquipoDescripcion(evento.getLocal());
		String visitante = Config.INSTANCE.getEquipoDescripcion(evento.getVisitante());
		switch (evento.getNotificacion()) {
		case "PRINCIPIO_PT":
			b.append(Liga.getInstance().getStringTranslated(R.string.inicio_partido_notification));
			b.append(" ").append(local);
			b.append(" - ").append(visitante);
			break;
		case "PRINCIPIO_ST":
			b.append(Liga.getInstance().getStringTranslated(R.string.inicio_st_notification));
			b.append(" ").append(local).append(" ").append(evento.getResLocal()).append(" - ").append(evento.getResVisitante()).append(" ").append(visitante);
			break;
		case "VIDEO_GOL":
			// This prefix is a fixed Spanish literal, not a translated resource, unlike the other
			// branches.
			b.append("Mira el video del gol de ").append(Config.INSTANCE.getEquipoDescripcion(evento.getEquipoNovedad())).append(": ");
			b.append(StringUtils.isNotEmpty(evento.getMinuto()) ? (evento.getMinuto() + "'") : "");
			b.append(" ").append(StringUtils.isNotEmpty(evento.getAutor()) ? (evento.getAutor()) : "").append(". ");
			b.append(local);
			b.append(" ").append(evento.getResLocal()).append(" - ").append(evento.getResVisitante()).append(" ").append(visitante);
			break;
		case "FINAL":
			b.append(Liga.getInstance().getStringTranslated(R.string.fin_partido_notification));
			b.append(" ").append(local);
			b.append(" ").append(evento.getResLocal()).append(" - ").append(evento.getResVisitante()).append(" ").append(visitante);
			break;
		case "ENTRE_TIEMPO":
			b.append(Liga.getInstance().getStringTranslated(R.string.fin_primer_tiempo_notification));
			b.append(" ").append(local).append(" ").append(evento.getResLocal()).append(" - ").append(evento.getResVisitante()).append(" ").append(visitante);
			break;
		case "GOL":
			// Example: team Boca, minute 23, author Perez, score 1-0 against River gives "<gol>!
			// Boca: 23' Perez. Boca 1 - 0 River".
			b.append(Liga.getInstance().getStringTranslated(R.string.gol_notification)).append("! ");
			b.append(Config.INSTANCE.getEquipoDescripcion(evento.getEquipoNovedad())).append(": ");
			b.append(StringUtils.isNotEmpty(evento.getMinuto()) ? (evento.getMinuto() + "'") : "");
			b.append(" ").append(StringUtils.isNotEmpty(evento.getAutor()) ? (evento.getAutor()) : "").append(". ");

			b.append(local).append(" ").append(evento.getResLocal()).append(" - ").append(evento.getResVisitante()).append(" ").append(visitante);
			break;
		default:
			// Any other type shares only the generic label.
			b.append(Liga.getInstance().getStringTranslated(R.string.novedad_generica_notification));
			break;
		}

		// Appended in every case, so even the generic branch reads "<label>, " before the
		// tournament and invitation.
		b.append(", ");
		// Unlike the ticker, an unknown tournament code is left out instead of being shown raw.
		if (Config.INSTANCE.getTorneos() != null && Config.INSTANCE.getTorneos().get(evento.getTorneo()) != null) {
			b.append(Config.INSTANCE.getTorneos().get(evento.getTorneo()).getDescripcionTorneo()).append(". ");
		}

		// Every share message ends with the same invitation text and suffix, whatever the type.
		b.append(Liga.getInstance().getStringTranslated(R.string.compartir_video_mensaje2) + " https://play.google.com/store/apps/details?id=ar.com.norravex.ligaargentina");

		return b.toString();
	}
}
