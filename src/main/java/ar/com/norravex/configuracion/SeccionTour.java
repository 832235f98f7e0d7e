/*
 * Holds a section's code, its list of data strings and a collapsed flag that starts true.
 */
package ar.com.norravex.configuracion;

import java.util.ArrayList;
import java.util.List;

public class SeccionTour {

    public String codigo;
    public List<String> datos = new ArrayList<>();
    public boolean collapsed = true;

    /**
     * Stores the given list itself, replacing the default empty list, and leaves collapsed at
     * true.
     */
    public static SeccionTour newInstance(String codigo, List<String> datos) {
        SeccionTour seccionTour = new SeccionTour();
        seccionTour.codigo = codigo;
        seccionTour.datos = datos;
        return seccionTour;
    }
}
