/*
 * Shows the table HTTPService returns for RequestsLiga.GOLEADORES in the league's current
 * tournament, in a list under a fixed column header. createViewTemplate inflates the base layout,
 * keeps its header container in headerLayout and adds the goleadores header, replacing the player
 * label with jugadora_label when the tournament config's getTorneoMujeres is true. obtenerDatos
 * and obtenerCache return the same ResultadoGoleador, the second through HTTPService's cache
 * variant. transformarDatos turns each row into a type-0 item followed by one type-2 item, and
 * crearAdapter passes that list and headerLayout to GoleadoresAdapter.
 */
package ar.com.norravex.activities.tablas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.GoleadoresAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.GoleadorTabla;
import ar.com.norravex.servicios.dto.ResultadoGoleador;

import java.util.ArrayList;
import java.util.List;

public class GoleadoresFragment extends FragmentBase<ResultadoGoleador, ViewType<GoleadorTabla>> {

  /**
   * Assigned in createViewTemplate and read by crearAdapter, so the view must be created before
   * the adapter.
   */
  LinearLayout headerLayout;

  @Override
  public String getClassName() {
    return "GOLEADORESFRAGMENT";
  }

  @Override
  public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View base = inflater.inflate(R.layout.fragment_list_header_card_padding, container, false);
    headerLayout = base.findViewById(R.id.header);

    View header = inflater.inflate(R.layout.header_goleadores, container, false);

    if (header != null) {
      TextView jugadorLabel = header.findViewById(R.id.jugador_label);
      // A null config or a missing label view leaves the label as the layout defines it.
      ConfiguracionTorneo configuracionTorneo = Config.INSTANCE.getConfiguracionTorneo(Liga.getInstance().getTorneo());

      if (jugadorLabel != null && configuracionTorneo != null && configuracionTorneo.getTorneoMujeres()) {
        jugadorLabel.setText(Liga.getInstance().getStringTranslated(R.string.jugadora_label));
      }
    }

    headerLayout.addView(header);

    return base;
  }

  @Override
  public ResultadoGoleador obtenerDatos(Integer page) {
    // Casts the generic result; another result type throws ClassCastException, and null passes
    // through.
    return (ResultadoGoleador) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipo(Liga.getInstance().getTorneo(), RequestsLiga.GOLEADORES);
  }

  @Override
  public ResultadoGoleador obtenerCache(Integer page) {
    return (ResultadoGoleador) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipoCache(Liga.getInstance().getTorneo(), RequestsLiga.GOLEADORES);
  }

  @Override
  public ArrayList<ViewType<GoleadorTabla>> transformarDatos(ResultadoGoleador datos) {
    ArrayList<ViewType<GoleadorTabla>> datosTransformados = new ArrayList<ViewType<GoleadorTabla>>();

    // Requires a non-null datos with a non-null getGoleadoresTabla list.
    for (GoleadorTabla goleadorTabla : datos.getGoleadoresTabla()) {
      datosTransformados.add(new ViewType.Builder<GoleadorTabla>(0).objeto(goleadorTabla).build());
    }

    // Only non-empty lists get the trailing type-2 item; for example, 5 scorers give 6 items and
    // none give an empty list.
    if (datosTransformados.size() > 0) {
      datosTransformados.add(new ViewType.Builder<GoleadorTabla>(2).build());
    }

    return datosTransformados;
  }

  @Override
  public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<GoleadorTabla>> datosList) {
    return new GoleadoresAdapter(datosList, headerLayout);
  }
}
