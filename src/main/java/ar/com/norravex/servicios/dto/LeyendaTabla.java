/*
 * Wraps a list of legend items created through newInstance. The list is kept by reference, and
 * tieneItems is false both for a null list and for an empty one.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class LeyendaTabla implements Serializable
{

	private static final long serialVersionUID = 1L;

	private LeyendaTabla( ArrayList<ItemLeyenda> items )
	{
		super();
		this.items = items;
	}

	ArrayList<ItemLeyenda> items;

	public static LeyendaTabla newInstance( ArrayList<ItemLeyenda> items )
	{
		return new LeyendaTabla( items );
	}

	public ArrayList<ItemLeyenda> getItems()
	{
		return items;
	}

	public boolean tieneItems()
	{
		return items != null && items.size() > 0;
	}
}
