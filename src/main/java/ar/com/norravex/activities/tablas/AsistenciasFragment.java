/*
 * Shows the table HTTPService returns for RequestsLiga.ASISTENCIAS in the league's current
 * tournament, under a fixed column header. createViewTemplate inflates the base layout, keeps its
 * header container in headerLayout and adds the header there, swapping the player label for
 * jugadora_label when the tournament config's getTorneoMujeres is true. obtenerDatos and
 * obtenerCache fetch the same ResultadoAsist, the second through HTTPService's cache variant.
 * transformarDatos wraps each row as a type-0 item and closes the list with one type-2 item, and
 * crearAdapter gives that list and headerLayout to AsistenciaAdapter.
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
import ar.com.norravex.activities.core.adapter.AsistenciaAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.AsistTabla;
import ar.com.norravex.servicios.dto.ResultadoAsist;

import java.util.ArrayList;
import java.util.List;

public class AsistenciasFragment extends FragmentBase<ResultadoAsist, ViewType<AsistTabla>> {

  /**
   * Assigned in createViewTemplate and passed to the adapter, so createViewTemplate has to run
   * before crearAdapter.
   */
  LinearLayout headerLayout;

  @Override
  public String getClassName() {
    return "ASISTENCIASFRAGMENT";
  }

  @Override
  public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View base = inflater.inflate(R.layout.fragment_list_header_card_padding, container, false);
    headerLayout = base.findViewById(R.id.header);

    View header = inflater.inflate(R.layout.header_asistencias, container, false);

    if (header != null) {
      TextView jugadorLabel = header.findViewById(R.id.jugador_label);
      // A null config, or a missing label view, keeps the label the layout defines.
      ConfiguracionTorneo configuracionTorneo = Config.INSTANCE.getConfiguracionTorneo(Liga.getInstance().getTorneo());

      if (jugadorLabel != null && configuracionTorneo != null && configuracionTorneo.getTorneoMujeres()) {
        jugadorLabel.setText(Liga.getInstance().getStringTranslated(R.string.jugadora_label));
      }
    }

    headerLayout.addView(header);
    return base;
  }

  @Override
  public ResultadoAsist obtenerDatos(Integer page) {
    // Casts the generic result; any other result type would throw ClassCastException, while null
    // passes through.
    return (ResultadoAsist) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipo(Liga.getInstance().getTorneo(), RequestsLiga.ASISTENCIAS);
  }

  @Override
  public ResultadoAsist obtenerCache(Integer page) {
    return (ResultadoAsist) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipoCache(Liga.getInstance().getTorneo(), RequestsLiga.ASISTENCIAS);
  }

  @Override
  public ArrayList<ViewType<AsistTabla>> transformarDatos(ResultadoAsist datos) {
    ArrayList<ViewType<AsistTabla>> datosTransformados = new ArrayList<ViewType<AsistTabla>>();

    // datos and its getAsistTabla list must be non-null.
    for (AsistTabla asistTabla : datos.getAsistTabla()) {
      datosTransformados.add(new ViewType.Builder<AsistTabla>(0).objeto(asistTabla).build());
    }

    // Added only when there is at least one row, so an empty table gives an empty list; for
    // example, 3 rows give 4 items.
    if (datosTransformados.size() > 0) {
      datosTransformados.add(new ViewType.Builder<AsistTabla>(2).build());
    }

    return datosTransformados;
  }

  @Override
  public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<AsistTabla>> datosList) {
    return new AsistenciaAdapter(datosList, headerLayout);
  }
}
