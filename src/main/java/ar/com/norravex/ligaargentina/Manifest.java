/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package ar.com.norravex.ligaargentina;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ar.com.norravex.ligaargentina.permission.C2D_MESSAGE";
    }
}
