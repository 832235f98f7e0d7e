/*
 * Shows the DESCENSOS table of team averages for the current tournament, split into groups, under
 * a header whose three column labels come from the response. createViewTemplate builds the base
 * layout and keeps the three label views. obtenerDatos and obtenerCache fetch the same
 * ResultadoPromedio, the second through HTTPService's cache variant, and each posts cargarLabels
 * to the UI thread at most once. transformarDatos flattens the teams into typed items: type 0 for
 * plain rows, a type 2, 5 and 1 sequence where a group starts, a closing type 2, and type-10
 * legend items. crearAdapter passes the list and headerLayout to DescensoAdapter.
 */
package ar.com.norravex.activities.tablas;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.DescensoAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.EquipoPromedio;
import ar.com.norravex.servicios.dto.ItemLeyenda;
import ar.com.norravex.servicios.dto.LeyendaTabla;
import ar.com.norravex.servicios.dto.ResultadoPromedio;

import java.util.ArrayList;
import java.util.List;

public class DescensoFragment extends FragmentBase<ResultadoPromedio, ViewType<EquipoPromedio>> {

  LinearLayout headerLayout;
  /**
   * Filled from getLabels indexes 0, 1 and 2; each is hidden when its label is missing.
   */
  TextView antepenultimo, anteultimo, ultimo;

  /**
   * Separate flags let labels load once from obtenerDatos and once from obtenerCache; whichever
   * source posts later overwrites the other's text.
   */
  boolean cargaLabels = false;
  boolean cargaLabelsCache = false;

  @Override
  public String getClassName() {
    return "DescensoFragment";
  }

  @Override
  public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_list_header_card_padding, container, false);
    headerLayout = view.findViewById(R.id.header);

    View headerView = inflater.inflate(R.layout.header_descenso, container, false);

    antepenultimo = headerView.findViewById(R.id.promedios_antepenultimo);
    anteultimo = headerView.findViewById(R.id.promedios_anteultimo);
    ultimo = headerView.findViewById(R.id.promedios_ultimo);

    headerLayout.addView(headerView);
    return view;
  }

  @Override
  public ResultadoPromedio obtenerDatos(Integer page) {
    ResultadoPromedio promedio = (ResultadoPromedio) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipo(Liga.getInstance().getTorneo(), RequestsLiga.DESCENSOS);

    // The flag is set only after labels were posted, so a null response or missing activity lets a
    // later call try again.
    if (promedio != null && promedio.getLabels() != null && !cargaLabels && getActivity() != null) {
      cargarLabels(promedio);
      cargaLabels = true;
    }

    return promedio;
  }

  private void cargarLabels(ResultadoPromedio promedio) {
    // runOnUiThread is used so the TextViews are changed on the UI thread, whichever thread calls
    // cargarLabels.
    getActivity().runOnUiThread(() -> {

      if (promedio != null && promedio.getLabels() != null) {
        // Example: a two-entry label array sets the first two texts and hides ultimo; only index 0
        // also needs a non-null entry.
        if (antepenultimo != null && promedio.getLabels().length > 0 && promedio.getLabels()[0] != null) {
          antepenultimo.setText(promedio.getLabels()[0]);
          Log.d("LABEL", promedio.getLabels()[0]);
        } else {
          antepenultimo.setVisibility(View.GONE);
        }

        if (anteultimo != null && promedio.getLabels().length > 1) {
          anteultimo.setText(promedio.getLabels()[1]);
          Log.d("LABEL", promedio.getLabels()[1]);
        } else {
          anteultimo.setVisibility(View.GONE);
        }

        if (ultimo != null && promedio.getLabels().length > 2) {
          ultimo.setText(promedio.getLabels()[2]);
          Log.d("LABEL", promedio.getLabels()[2]);
        } else {
          ultimo.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override
  public ResultadoPromedio obtenerCache(Integer page) {
    ResultadoPromedio promedio = (ResultadoPromedio) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipoCache(Liga.getInstance().getTorneo(), RequestsLiga.DESCENSOS);

    if (promedio != null && promedio.getLabels() != null && !cargaLabelsCache && getActivity() != null) {
      cargarLabels(promedio);
      cargaLabelsCache = true;
    }

    return promedio;
  }

  @Override
  public ArrayList<ViewType<EquipoPromedio>> transformarDatos(ResultadoPromedio datos) {
    ArrayList<ViewType<EquipoPromedio>> datosTransformados = new ArrayList<ViewType<EquipoPromedio>>();

    // contador is the 1-based count of rows seen; grupos starts at 1 because the first group gets
    // no title, so the next group is titled 2.
    long contador = 1;
    int grupos = 1;

    for (EquipoPromedio fila : datos.getEquiposTabla()) {
      // A position-1 row after the first row starts a new group. Example: positions 1,2,1,2 give
      // types 0,0,2,5,1,0, because the very first row is plain type 0.
      if (fila.getPosicion() == 1 && contador > 1) {
        if (contador > 1) {

          datosTransformados.add(new ViewType.Builder<EquipoPromedio>(2).build());

          // descenso_grupo is formatted with the group number after it is incremented.
          String titulo = Liga.getInstance().getContext().getString(R.string.descenso_grupo, ++grupos);

          datosTransformados.add(new ViewType.Builder<EquipoPromedio>(5).titulo(titulo).build());
          datosTransformados.add(new ViewType.Builder<EquipoPromedio>(1).objeto(fila).build());
        }
      } else {
        datosTransformados.add(new ViewType.Builder<EquipoPromedio>(0).objeto(fila).build());
      }
      contador++;
    }

    // The closing break and the legend are added only when at least one team row exists.
    if (datosTransformados.size() > 0) {
      datosTransformados.add(new ViewType.Builder<EquipoPromedio>(2).build());

      LeyendaTabla leyenda = datos.getLeyendaTabla();

      if (leyenda != null && leyenda.tieneItems()) {

        for (ItemLeyenda row : leyenda.getItems()) {
          // Legend entries are wrapped in EquipoPromedio so they fit the list's item type.
          datosTransformados.add(new ViewType.Builder<EquipoPromedio>(10).objeto(new EquipoPromedio(row)).build());
        }
        datosTransformados.add(new ViewType.Builder<EquipoPromedio>(2).build());
      }
    }

    return datosTransformados;
  }

  @Override
  public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<EquipoPromedio>> datosList) {
    return new DescensoAdapter(datosList, headerLayout);
  }
}
