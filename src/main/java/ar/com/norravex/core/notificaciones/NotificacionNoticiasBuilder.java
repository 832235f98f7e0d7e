/*
 * Builds the text for a news item: a description that falls back to a localized label, a short
 * ticker line, and a share message that adds the item's URL and a store link. The enum singleton
 * holds no state, so each result depends only on the Noticia and Context passed in.
 */
package ar.com.norravex.core.notificaciones;

import android.content.Context;

import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.util.StringUtils;

public enum NotificacionNoticiasBuilder {

	INSTANCE;

	public String crearDescripcionNoticiaMessage(Noticia noticia, Context context){
		final String descripcion;
		// When StringUtils reports the description as empty, the localized "see note" label is
		// returned, so callers get a non-empty string whenever that resource is non-empty.
		if(StringUtils.isEmpty(noticia.getDescripcion())){
			descripcion = context.getString(R.string.vernota_label);
		} else {
			descripcion = noticia.getDescripcion();
		}
		return descripcion;
	}

	public String crearTickerNoticia(Noticia noticia){
		StringBuilder shareMessageBuilder = new StringBuilder();
		// Result is the date label, a space, the title in double quotes, then a period and space;
		// for label L and title T it yields L "T". with a trailing space.
		shareMessageBuilder.append(noticia.getEtiquetaFechaConBarraSeparadora())
				.append(" \"").append(noticia.getTitulo()).append("\". ");
		return shareMessageBuilder.toString();
	}

	public String crearNoticiaShareMessage(Noticia noticia, Context context){
		StringBuilder shareMessageBuilder = new StringBuilder();
		shareMessageBuilder.append(noticia.getEtiquetaFechaConBarraSeparadora())
				.append(" - ").append(context.getString(R.string.noticias_share_mensaje3))
				.append(" \"").append(noticia.getTitulo()).append("\". ").append(noticia.getUrl()).append(". ")
				.append(context.getString(R.string.noticias_share_mensaje2))
				.append(" https://play.google.com/store/apps/details?id=ar.com.norravex.ligaargentina");
		return shareMessageBuilder.toString();
	}
}
