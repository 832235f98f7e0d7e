/*
 * Wraps a page of Instagram posts for paged loading. hayMasRegistros starts true, and a caller
 * marks the last page with setearFlagUltimosVideos.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.interfaces.Paginable;

import java.util.ArrayList;

public class ResultadoInstagram implements Resultado, Paginable {

	private ArrayList<PublicacionInstagram> publicaciones;
	/**
	 * Only setearFlagUltimosVideos changes this, and only to false. Nothing here sets it back to
	 * true.
	 */
	private boolean hayMasRegistros = true;

	public ResultadoInstagram(ArrayList<PublicacionInstagram> publicaciones) {
		this.publicaciones = publicaciones;
	}

	public ArrayList<PublicacionInstagram> getPublicaciones() {
		return publicaciones;
	}

	public void setPublicaciones(ArrayList<PublicacionInstagram> publicaciones) {
		this.publicaciones = publicaciones;
	}

	@Override
	public boolean hayMasRegistros() {
		return hayMasRegistros;
	}
	
	/**
	 * Returns this, so the flag can be set in the same expression that builds or returns the
	 * result.
	 */
	public ResultadoInstagram setearFlagUltimosVideos() {
		this.hayMasRegistros = false;
		return this;
	}
	
	public boolean tienePublicaciones() {
		// Gives false for both a null list and an empty one.
		return this.publicaciones != null && this.publicaciones.size() > 0;
	}
	
	@Override
	public String toString() {
		// Calls size() directly, so unlike tienePublicaciones it needs a non-null list.
		return "\n"+" Publicaciones: "+publicaciones.size()+publicaciones;
	}

}
