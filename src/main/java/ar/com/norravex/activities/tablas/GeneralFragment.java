/*
 * Reuses PosicionesFragment's header, list building and scroll behaviour for a different table:
 * both fetches ask HTTPService for TABLA_GRAL of the current tournament, the second through its
 * cache variant.
 */
package ar.com.norravex.activities.tablas;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.servicios.dto.ResultadoTabla;

public class GeneralFragment extends PosicionesFragment {

  @Override
  public ResultadoTabla obtenerDatos(Integer page) {
    return (ResultadoTabla) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipo(Liga.getInstance().getTorneo(), RequestsLiga.TABLA_GRAL);
  }

  @Override
  public ResultadoTabla obtenerCache(Integer page) {
    return (ResultadoTabla) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipoCache(Liga.getInstance().getTorneo(), RequestsLiga.TABLA_GRAL);
  }
}
