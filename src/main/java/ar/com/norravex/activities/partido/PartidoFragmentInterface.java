/*
 * Contract for match fragments: names and refresh from a match.
 */
package ar.com.norravex.activities.partido;

import ar.com.norravex.servicios.dto.Partido;

public interface PartidoFragmentInterface {
    String getName();

    String getClassName();

    void actualizar(Partido partido);
}
