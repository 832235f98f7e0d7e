/*
 * Pairs a color string with a legend text. The constructor is private, so other classes create
 * items through newItemLeyenda, and only getters are offered.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;

public class ItemLeyenda implements Serializable
{

	private static final long serialVersionUID = 1L;

	private ItemLeyenda( String color, String leyenda )
	{
		super();
		this.color = color;
		this.leyenda = leyenda;
	}

	String color;
	String leyenda;

	public static ItemLeyenda newItemLeyenda( String color, String leyenda )
	{
		return new ItemLeyenda( color, leyenda );
	}

	public String getLeyenda()
	{
		return leyenda;
	}

	public String getColor()
	{
		return color;
	}

}
