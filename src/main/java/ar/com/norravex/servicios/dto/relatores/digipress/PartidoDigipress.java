/*
 * Public-field holder for one match: two sides suffixed L and V, each with a description, image
 * and score, plus a detail string and a Date.
 */
package ar.com.norravex.servicios.dto.relatores.digipress;

import java.util.Date;

public class PartidoDigipress {

	
	public String desL;
	public String desV;
	public String detalle;
	public Date fecha;
	public String imgL;
	public String imgV;
	public int resL;
	public int resV;
	/**
	 * Penalty counts are boxed Integers, so unlike the int scores they can be null.
	 */
	public Integer penalL;
	public Integer penalV;
	
	
	
}
