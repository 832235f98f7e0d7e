/*
 * Serializable holder of two lists of scorer names, one for the home side and one for the away
 * side. The constructor and setters keep the given lists by reference, so a caller that later
 * changes a list also changes what this object returns.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class FichaPartido implements Serializable
{

    private static final long serialVersionUID = 1L;
    /**
     * The empty starting list is replaced by whatever the constructor receives, null included.
     */
    ArrayList<String>         goleadoresLocales = new ArrayList<String>();

    public FichaPartido(ArrayList<String> goleadoresLocales, ArrayList<String> goleadoresVisitantes)
    {
        super();
        this.goleadoresLocales = goleadoresLocales;
        this.goleadoresVisitantes = goleadoresVisitantes;
    }

    ArrayList<String>         goleadoresVisitantes;

    public ArrayList<String> getGoleadoresLocales()
    {
        return goleadoresLocales;
    }

    public void setGoleadoresLocales( ArrayList<String> goleadoresLocales )
    {
        this.goleadoresLocales = goleadoresLocales;
    }

    public ArrayList<String> getGoleadoresVisitantes()
    {
        return goleadoresVisitantes;
    }

    public void setGoleadoresVisitantes( ArrayList<String> goleadoresVisitantes )
    {
        this.goleadoresVisitantes = goleadoresVisitantes;
    }

}
