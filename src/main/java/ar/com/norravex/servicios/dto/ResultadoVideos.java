/*
 * Wraps a page of YouTube videos for paged loading. hayMasRegistros starts true until
 * setearFlagUltimosVideos marks the last page.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.interfaces.Paginable;

import java.util.ArrayList;

public class ResultadoVideos implements Resultado, Paginable {
	
	private static final long serialVersionUID = 1265475380286564863L;

	private ArrayList<VideoYoutube> videos;
	/**
	 * Only setearFlagUltimosVideos changes this, and it only ever sets it to false.
	 */
	private boolean hayMasRegistros = true;
	
	public ResultadoVideos(ArrayList<VideoYoutube> videos) {
		this.videos = videos;
	}

	public ArrayList<VideoYoutube> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<VideoYoutube> videos) {
		this.videos = videos;
	}

	@Override
	public boolean hayMasRegistros() {
		return hayMasRegistros;
	}
	
	/**
	 * Returns this so the call can be chained.
	 */
	public ResultadoVideos setearFlagUltimosVideos() {
		this.hayMasRegistros = false;
		return this;
	}
	
	/**
	 * Null and empty lists both give false.
	 */
	public boolean tieneVideos() {
		return this.videos != null && this.videos.size() > 0;
	}
	
	@Override
	public String toString() {
		// Unlike tieneVideos, this needs a non-null list because it calls size().
		return "\n"+" Videos: "+videos.size()+videos;
	}

}
