/*
 * One match event: its type code, the minute as text, team, author, shirt number, partial score,
 * the players in and out of a substitution, the fouled player and an optional video. The static
 * code strings are what tipo is compared against, and the is* helpers sort events into groups by
 * those comparisons. compareTo puts the latest minute first. equals treats two events as the same
 * when team, author, minute and type match. newInstance builds a copy field by field.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.utils.NorravexUtils;

import java.io.Serializable;

public class Incidencia implements Comparable<Incidencia>, Serializable
{

    /**
     * tipo is compared with these codes by calling equals on the constant, so a null tipo is never
     * equal to any code.
     */
    public static String MANO = "MANO";
    public static String AMARILLA = "AMARILLA";
    public static String ROJA = "ROJA";
    public static String PENAL_MANO = "PENAL_MANO";
    public static String PENAL_FALTA = "PENAL_FALTA";
    public static String GOL = "GOL";
    public static String DEF_PENALES_GOL = "DEF_PENAL_GOL";
    public static String DISPARO_ARCO = "DISPARO_ARCO";
    public static String DISPARO_PALO = "DISPARO_PALO";
    public static String DISPARO_AFUERA = "DISPARO_AFUERA";
    public static String SAQUE_BANDA = "SAQUE_BANDA";
    public static String TIRO_ESQUINA = "TIRO_ESQUINA";
    public static String OFFSIDE = "OFFSIDE";
    public static String INICIO_PARTIDO = "INICIO_PARTIDO";
    public static String DESPEJE_CORNER = "DESPEJE_CORNER";
    public static String SAQUE_META = "SAQUE_META";
    public static String ATAJADA = "ATAJADA";
    public static String DEF_PENALES_ATAJADA = "DEF_PENAL_ATAJADA";
    public static String DEF_PENALES_PALO = "DEF_PENAL_PALO";
    public static String CAMBIO = "CAMBIO";
    public static String DESPEJE = "DESPEJE";
    public static String ASISTANCIA_GOL = "ASISTANCIA_GOL";
    public static String FALTA_COMETIDA = "FALTA_COMETIDA";
    public static String ATAJADA_PENAL = "ATAJADA_PENAL";
    public static String FALTA_PENAL_RECIBIDA = "FALTA_PENAL_RECIBIDA";

    private static final long serialVersionUID = 1L;
    private String            minuto;
    private String            descripcion;
    private String            tipo;
    private String            jugadorFauleado;
    /**
     * Only equipo, autor, minuto and tipo take part; descripcion, score, substitution players and
     * video are ignored. equals is called on this instance's four fields, so each must be non-null
     * here. A null obj fails instanceof and returns false.
     */
    @Override
    public boolean equals( Object obj )
    {

        if( !( obj instanceof Incidencia ) )
            return false;

        Incidencia aux = (Incidencia) obj;
        return equipo.equals( aux.equipo ) && autor.equals( aux.autor ) && minuto.equals( aux.minuto )
            && tipo.equals( aux.tipo );

    }

    private String resultadoParcial;
    private String equipo;
    private String jugadorEntrante;
    private String jugadorSaliente;
    private String autor;
    private String nroCamiseta;
    private VideoYoutube videoYouTube;

    public Incidencia()
    {
    }

    public Incidencia( String equipo, String autor, String nroCamiseta, String minuto, String descrip, String tipo,
        String resulParcial, String jugadorEntrante, String jugadorSaliente, VideoYoutube videoYouTube )
    {
        this.equipo = equipo;
        this.autor = autor;
        this.nroCamiseta = nroCamiseta;
        this.minuto = minuto;
        this.descripcion = descrip;
        this.tipo = tipo;
        this.resultadoParcial = resulParcial;
        this.jugadorEntrante = jugadorEntrante;
        this.jugadorSaliente = jugadorSaliente;
        this.videoYouTube = videoYouTube;
    }

    /**
     * Leaves equipo, autor and every other field null.
     */
    public Incidencia( String minuto2, String descripcion2, String tipo2 )
    {
        this.minuto = minuto2;
        this.descripcion = descripcion2;
        this.tipo = tipo2;
    }

    /**
     * True for ten codes: goals, both cards, substitutions, the three DEF_PENAL outcomes,
     * PENAL_FALTA, PENAL_MANO and ATAJADA_PENAL. Shots, corners, offsides and the rest give false.
     */
    public boolean isNotSamsung()
    {
        return GOL.equals( tipo ) || AMARILLA.equals( tipo ) || ROJA.equals( tipo ) || CAMBIO.equals( tipo )
            || DEF_PENALES_ATAJADA.equals( tipo ) || DEF_PENALES_GOL.equals( tipo ) || DEF_PENALES_PALO.equals( tipo )
            || PENAL_FALTA.equals( tipo ) || PENAL_MANO.equals( tipo ) || ATAJADA_PENAL.equals( tipo );
    }

    public String getEquipo()
    {
        return equipo;
    }

    public void setEquipo( String equipo )
    {
        this.equipo = equipo;
    }

    public String getAutor()
    {
        return autor;
    }

    public void setAutor( String autor )
    {
        this.autor = autor;
    }

    public String getMinuto()
    {
        return minuto;
    }

    public void setMinuto( String minuto )
    {
        this.minuto = minuto;
    }

    public String getDescripcion()
    {
        return descripcion;
    }

    public void setDescripcion( String descripcion )
    {
        this.descripcion = descripcion;
    }

    public String getTipo()
    {
        return tipo;
    }

    public void setTipo( String tipo )
    {
        this.tipo = tipo;
    }

    public String getResultadoParcial()
    {
        return resultadoParcial;
    }

    public void setResultadoParcial( String resultadoParcial )
    {
        this.resultadoParcial = resultadoParcial;
    }

    @Override
    public String toString()
    {
        return this.tipo + " " + this.minuto;
    }

    /**
     * Returns the text from the last space on, so the space is kept: for an author "a b" the
     * result is " b" with its leading space. A blank author gives an empty string.
     */
    public String getApellido()
    {

        if( NorravexUtils.isNotBlank( this.autor ) )
        {
            int ultimoEspacio = this.autor.lastIndexOf( " " );
            // un autor sin espacios se devuelve completo
            return ultimoEspacio >= 0 ? this.autor.substring( ultimoEspacio ) : this.autor;
        }
        else
            return "";

    }

    public String getJugadorEntrante()
    {
        return jugadorEntrante;
    }

    public void setJugadorEntrante( String jugadorEntrante )
    {
        this.jugadorEntrante = jugadorEntrante;
    }

    public String getJugadorSaliente()
    {
        return jugadorSaliente;
    }

    public void setJugadorSaliente( String jugadorSaliente )
    {
        this.jugadorSaliente = jugadorSaliente;
    }

    public String getJugadorFauleado()
    {
        return jugadorFauleado;
    }

    public void setJugadorFauleado( String jugadorFauleado )
    {
        this.jugadorFauleado = jugadorFauleado;
    }

    public VideoYoutube getVideoYouTube()
    {
        return videoYouTube;
    }

    public void setVideoYouTube( VideoYoutube videoYouTube )
    {
        this.videoYouTube = videoYouTube;
    }

    public boolean isGol()
    {
        return GOL.equals( this.tipo );
    }

    public static Incidencia newInstance( Incidencia incidencia )
    {
        Incidencia retorno = new Incidencia( incidencia.equipo, incidencia.autor, incidencia.nroCamiseta,
            incidencia.minuto, incidencia.descripcion, incidencia.tipo, incidencia.resultadoParcial,
            incidencia.jugadorEntrante, incidencia.jugadorSaliente, VideoYoutube.newInstance( incidencia.videoYouTube ) );

        // The full constructor has no parameter for the fouled player, so it is copied here. The
        // video goes through VideoYoutube.newInstance, while the strings are shared.
        retorno.jugadorFauleado = incidencia.jugadorFauleado;

        return retorno;
    }

    /**
     * Sorts the latest minute first. If this minute is 10 and the other is 45, the result is 45 -
     * 10 = 35, so this event comes after. A blank minute on this side always gives 1 and on the
     * other side gives -1, so blanks go last, and two blanks each report 1. Non-blank minutes must
     * be plain integers, as Integer.parseInt throws NumberFormatException otherwise.
     */
    @Override
    public int compareTo( Incidencia incidencia )
    {

        if( NorravexUtils.isBlank( this.minuto ) )
            return 1;
        if( NorravexUtils.isBlank( incidencia.minuto ) )
            return -1;
        return Integer.parseInt( incidencia.minuto ) - Integer.parseInt( this.minuto );

    }

    public boolean isRoja()
    {
        return ROJA.equals( this.tipo );
    }

    public boolean isAmarilla()
    {
        return AMARILLA.equals( this.tipo );

    }

    /**
     * True for every code outside cards, substitutions, goals and the three DEF_PENAL outcomes,
     * and also for a null tipo. PENAL_FALTA, PENAL_MANO and ATAJADA_PENAL are true both here and
     * in isNotSamsung.
     */
    public boolean isIncidenciaExtendida()
    {
        return !AMARILLA.equals( this.tipo ) && !ROJA.equals( this.tipo ) && !CAMBIO.equals( this.tipo )
            && !GOL.equals( this.tipo ) && !DEF_PENALES_GOL.equals( this.tipo ) && !DEF_PENALES_ATAJADA.equals( this.tipo )
            && !DEF_PENALES_PALO.equals( this.tipo );
    }

}
