/*
 * News item whose date is held as text in yyyy-MM-dd HH:mm:ss and parsed on demand, both to build
 * labels and to order items. Equality and hashing depend on url alone, so two items with the same
 * url count as one in sets. The day-month labels share static SimpleDateFormat instances, and each
 * use of one happens inside a synchronized block on that instance. Any failure while building a
 * label turns into an empty string.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.utils.NorravexUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Noticia implements Serializable, Comparable<Noticia>
{
	public static final transient String FORMATO_FECHA_FEED_DIA_MES_CON_BARRA = "dd/MM";
	public static final transient String FORMATO_FECHA_FEED_DIA_MES = "dd-MM";
	public static final transient String FORMATO_FECHA_FEED = "yyyy-MM-dd HH:mm:ss";

	private boolean isWeb = false;
	static final long serialVersionUID = 3312186804210394886L;
	/**
	 * SimpleDateFormat keeps mutable state while formatting, which is why this shared instance is
	 * only used under a lock on itself.
	 */
	static final SimpleDateFormat SIMPLE_DATE_FORMAT_POR_DIA = new SimpleDateFormat(FORMATO_FECHA_FEED_DIA_MES);
	static final SimpleDateFormat SIMPLE_DATE_FORMAT_POR_DIA_CON_BARRA = new SimpleDateFormat(FORMATO_FECHA_FEED_DIA_MES_CON_BARRA);

	private String titulo;
	private String descripcion;
	private String url;
	private String fecha;
	private ArrayList<String> codigosEquipo;
	private String fuente;
	private String urlImagen;
	/**
	 * null means the flag was never set; isJSactivado reports it as false.
	 */
	private Boolean isJSactivado=null;
	private String ua = null;
	
	
	public String getUa()
	{
		return ua;
	}
	public void setUa( String ua )
	{
		this.ua = ua;
	}
	private boolean puedeMostrarImagenPanelTablet = true;

	/**
	 * Gson reads and writes this field under the JSON key a.
	 */
	@SerializedName( "a" )
	private Partido apuesta;

	public Noticia( String titulo, String descripcion, String url, String fecha )
	{
		super();
		this.titulo = titulo;
		this.descripcion = descripcion;
		this.url = url;
		this.fecha = fecha;
	}

	// notar que el metodo format devuelve el mes para la zona horaria del servidor
    // y no la del usuario
	private String getFechaDia() throws Exception
	{
		synchronized( SIMPLE_DATE_FORMAT_POR_DIA )
		{
			return SIMPLE_DATE_FORMAT_POR_DIA.format( getFechaAsDate() );
		}
	}

	// comparo dia contra el dia-mes actual
	private boolean isFechaDeHoy() throws Exception
	{
		// Taking the same monitor again inside getFechaDia is allowed because Java locks are
		// reentrant.
		synchronized( SIMPLE_DATE_FORMAT_POR_DIA )
		{
			return getFechaDia().equals( SIMPLE_DATE_FORMAT_POR_DIA.format( new Date() ) );
		}
	}

	/**
	 * A new formatter per call needs no lock. Blank text gives null, and text that does not match
	 * FORMATO_FECHA_FEED throws ParseException.
	 */
	public Date getFechaAsDate() throws Exception
	{
		if( NorravexUtils.isNotBlank( fecha ) )
		{
			SimpleDateFormat sdf = new SimpleDateFormat( FORMATO_FECHA_FEED );
			return sdf.parse( fecha );
		}
		else
			return null;
	}

	public String getTitulo()
	{
		return titulo;
	}

	public void setTitulo( String titulo )
	{
		this.titulo = titulo;
	}

	public String getDescripcion()
	{
		return descripcion;
	}

	public void setDescripcion( String descripcion )
	{
		this.descripcion = descripcion;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl( String url )
	{
		this.url = url;
	}

	public String getFecha()
	{
		return fecha;
	}

	public void setFecha( String fecha )
	{
		this.fecha = fecha;
	}

	public ArrayList<String> getCodigosEquipo()
	{
		return codigosEquipo;
	}

	public void setCodigosEquipo( ArrayList<String> codigosEquipo )
	{
		this.codigosEquipo = codigosEquipo;
	}

	public String getFuente()
	{
		return fuente;
	}

	public void setFuente( String fuente )
	{
		this.fuente = fuente;
	}

	/**
	 * Characters 11 to 15 of the feed format are HH:mm. A non-empty fecha shorter than 16
	 * characters throws StringIndexOutOfBoundsException, and a null or empty one gives an empty
	 * string.
	 */
	public String getHora()
	{
		return ( fecha != null && fecha.length() > 0 ) ? this.fecha.substring( 11, 16 ) : "";

	}

	// si la noticia es de hoy muestro la hora, sino muestro la fecha en dd-mm
	public String getEtiquetaFecha()
	{
        try
        {
            if( isFechaDeHoy() )
            {
                return getHora();
            }
            else
            {
                synchronized( SIMPLE_DATE_FORMAT_POR_DIA )
                {
                    return SIMPLE_DATE_FORMAT_POR_DIA.format( getFechaAsDate() );
                }
            }
        }
        catch( Exception e )
        {
            // A blank fecha makes getFechaAsDate return null, which format rejects, and bad text
            // fails to parse; both end here as an empty label.
            return "";
        }
	}
	
	public String getEtiquetaFechaConBarraSeparadora()
	{ // si la fecha es nula o invalida devuelve vacio
        try
        {
            synchronized( SIMPLE_DATE_FORMAT_POR_DIA_CON_BARRA )
            {
                return SIMPLE_DATE_FORMAT_POR_DIA_CON_BARRA.format( getFechaAsDate() );
            }
        }
        catch( Exception e )
        {
            return "";
        }

	}

	public String getUrlImagen()
	{
		return urlImagen;
	}

	public void setUrlImagen( String imagen )
	{
		this.urlImagen = imagen;
	}

	public boolean isPuedeMostrarImagenPanelTablet()
	{
		return puedeMostrarImagenPanelTablet;
	}

	public void setPuedeMostrarImagenPanelTablet( boolean mostrarImagenPanelTablet )
	{
		this.puedeMostrarImagenPanelTablet = mostrarImagenPanelTablet;
	}

	@Override
	public String toString()
	{
		return "\n" + "codigo=" + codigosEquipo + "titulo=" + titulo + ", descripcion=" + descripcion + ", url=" + url + ", fecha="
			+ fecha;
	}

	public boolean isWeb()
	{
		return isWeb;
	}

	public void setWeb( boolean isWeb )
	{
		this.isWeb = isWeb;
	}

	/**
	 * Uses only url, to match equals; a null url hashes to 31.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( url == null ) ? 0 : url.hashCode() );
		return result;
	}

	/**
	 * The other item's url must be non-null, as its equals is called. A null obj fails instanceof
	 * and gives false.
	 */
	@Override
	public boolean equals( Object obj )
	{
		if( !( obj instanceof Noticia ) )
		{
			return false;
		}
		else
		{
			if( ( (Noticia) obj ).url.equals( this.url ) )
			{
				return true;
			}
			else
				return false;
		}
	}

	/**
	 * Orders oldest first by parsed date. A blank or unparseable fecha on either item makes the
	 * comparison fail with a RuntimeException, so sorting needs every date to be valid.
	 */
	@Override
	public int compareTo( Noticia another )
	{
		try
		{
			return this.getFechaAsDate().compareTo( another.getFechaAsDate() );
		}
		catch( Exception e )
		{
			throw new RuntimeException( e );
		}
	}

	public Partido getApuesta()
	{
		return apuesta;
	}

	public void setApuesta( Partido apuesta )
	{
		this.apuesta = apuesta;
	}
    
    public boolean isJSactivado()
    {
        return (isJSactivado != null && isJSactivado) ? true : false;
    }
    
    public void setIsJSactivado(Boolean isJSactivado)
    {
        this.isJSactivado = isJSactivado;
    }

}
