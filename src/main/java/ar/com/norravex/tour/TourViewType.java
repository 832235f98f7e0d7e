/*
 * Holds one tour list entry: a type (DATA or TITLE), a section object of the generic type, and a
 * code that stays null with the two-argument constructor.
 */
package ar.com.norravex.tour;

public class TourViewType<SeccionTour> {
    public static final int DATA = 0;
    public static final int TITLE = 1;

    protected int type;
    protected SeccionTour seccion;
    protected String codigo;

    public TourViewType(int type, SeccionTour seccion) {
        this.type = type;
        this.seccion = seccion;
    }

    public TourViewType(int type, SeccionTour seccion, String codigo) {
        this.type = type;
        this.codigo = codigo;
        this.seccion = seccion;
    }

}
