/*
 * A serializable value holding a video's link, description and image link, plus an optional date,
 * tournament, and home and away team names. Identity rests on the link alone: equals and hashCode
 * both use only it, so two videos with the same link count as one in sets and maps whatever their
 * other fields hold. isVivo flags live videos from the description text, and newInstance makes a
 * partial copy.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.utils.NorravexUtils;

import java.io.Serializable;
import java.util.Date;

public class VideoYoutube implements Serializable{
	private static final long serialVersionUID = 1L;

	private String local;
	private String visitante;

	/**
	 * Stays null unless the Date constructor or setDate supplies it.
	 */
	private Date date = null;
	private String link;
	private String descripcion;
	private String linkImagen;
	private String torneo;

	public VideoYoutube(){}

	public VideoYoutube(String link, String descripcion, String linkImagen) {
		this.link = link;
		this.descripcion = descripcion;
		this.linkImagen = linkImagen;
	}

	public VideoYoutube(String link, String descripcion, String linkImagen,
			String torneo) {
		this.link = link;
		this.descripcion = descripcion;
		this.linkImagen = linkImagen;
		this.torneo = torneo;
	}

	/**
	 * Description must pass NorravexUtils.isNotBlank before the case-sensitive "VIVO" check.
	 */
	public boolean isVivo(){
		return NorravexUtils.isNotBlank(descripcion) && descripcion.contains("VIVO");
	}
	
	public VideoYoutube(String link, String descripcion, String linkImagen, Date date) {
		this.link = link;
		this.descripcion = descripcion;
		this.linkImagen = linkImagen;
		this.date = date;
	}

	public String getTorneo() {
		return torneo;
	}

	public void setTorneo(String torneo) {
		this.torneo = torneo;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getLinkImagen() {
		return linkImagen;
	}

	public void setLinkImagen(String linkImagen) {
		this.linkImagen = linkImagen;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * The copy carries only the link, description and image link. Its date, tournament and team
	 * names are left unset, and a null argument gives null.
	 */
	public static VideoYoutube newInstance(VideoYoutube youtube) {
		if(youtube !=null){
			return new VideoYoutube(youtube.link, youtube.descripcion, youtube.linkImagen);
		}else{
			return null;
		}
		
	}
	
	/**
	 * Equality looks only at link, which keeps it consistent with hashCode.
	 */
	@Override
	public boolean equals(Object o){
		if(o == null)
			return false;
		return  ((VideoYoutube)o).link.equals(link);
	}
	
	public int hashCode(){
		return link.hashCode();
	}
	
	/**
	 * The leading newline puts each video on its own line when a list is printed.
	 */
	@Override
	public String toString(){
		return "\n[" + link +  " - " + descripcion + "]";
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getVisitante() {
		return visitante;
	}

	public void setVisitante(String visitante) {
		this.visitante = visitante;
	}
}
