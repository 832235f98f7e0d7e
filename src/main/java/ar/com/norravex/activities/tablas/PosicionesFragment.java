/*
 * Shows the POSICIONES standings of the current tournament, grouped by zone when the tournament
 * config lists zones, and can scroll to the row of one of two team names passed as arguments.
 * createViewTemplate adds the header, reads the LOCAL and VISITA arguments and builds a smooth
 * scroller that snaps its target to the top. transformarDatos flattens the rows into typed items
 * and sets the scroller's target from the first row naming either team; afterPostExecute then
 * starts that scroll once. crearAdapter passes both names to PosicionesAdapter only when local is
 * non-empty. Subclasses such as GeneralFragment swap the fetched table but keep this flow.
 */
package ar.com.norravex.activities.tablas;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.PosicionesAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.configuracion.Zona;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.EquipoTabla;
import ar.com.norravex.servicios.dto.ItemLeyenda;
import ar.com.norravex.servicios.dto.LeyendaTabla;
import ar.com.norravex.servicios.dto.ResultadoTabla;
import ar.com.norravex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PosicionesFragment extends FragmentBase<ResultadoTabla, ViewType<EquipoTabla>> {
  private LinearLayout headerLayout;

  View headerView;

  /**
   * Argument keys under which callers pass the two team names.
   */
  public static String LOCAL = "LOCAL";
  public static String VISITA = "VISITA";
  private String local;
  private String visita;
  /**
   * Makes the scroll run at most once per fragment; a local variable of the same name in
   * transformarDatos is separate.
   */
  private boolean scrolled = false;

  private RecyclerView.SmoothScroller smoothScroller;

  public String getClassName() {
    return "POSICIONESFRAGMENT";
  }

  @Override
  public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View base = inflater.inflate(R.layout.fragment_list_header_card_padding, container, false);
    headerLayout = base.findViewById(R.id.header);

    headerView = inflater.inflate(R.layout.header_posiciones, container, false);
    headerLayout.addView(headerView);

    // getArguments must be non-null, so the fragment needs a Bundle even without these keys;
    // absent keys leave the names null, which turns the scroll off.
    local = getArguments().getString(LOCAL);
    visita = getArguments().getString(VISITA);
    Log.d("POSICIONES", "Local: " + local + " Visita: " + visita);

    // SNAP_TO_START brings the target row to the top of the visible list.
    smoothScroller = new LinearSmoothScroller(getActivity()) {
      @Override protected int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
      }
    };

    return base;
  }

  public ResultadoTabla obtenerDatos(Integer page) {
    return (ResultadoTabla) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipo(Liga.getInstance().getTorneo(), RequestsLiga.POSICIONES);
  }

  @Override
  protected void afterPostExecute() {
    super.afterPostExecute();

    // Scrolls only once, only with both names present, and only with a target above 0. It is
    // posted to the list so it runs after the current work; list and llm come from FragmentBase.
    if (!scrolled && smoothScroller != null && StringUtils.isNotEmpty(local) && StringUtils.isNotEmpty(visita) && smoothScroller.getTargetPosition() > 0) {

      list.post(() -> {
        llm.startSmoothScroll(smoothScroller);
      });
      scrolled = true;
    }
  }

  public ResultadoTabla obtenerCache(Integer page) {
    return (ResultadoTabla) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipoCache(Liga.getInstance().getTorneo(), RequestsLiga.POSICIONES);
  }

  public ArrayList<ViewType<EquipoTabla>> transformarDatos(ResultadoTabla datos) {
    ArrayList<ViewType<EquipoTabla>> datosTransformados = new ArrayList<ViewType<EquipoTabla>>();

    ConfiguracionTorneo configuracionTorneo = Config.INSTANCE.getConfiguracionTorneo(Liga.getInstance().getTorneo());
    // Stays null unless the config has a non-empty zone list; null means no zone titles and leader
    // rows become type 4.
    List<Zona> zonas = null;

    if (configuracionTorneo != null && configuracionTorneo.getZonas() != null && configuracionTorneo.getZonas().size() > 0) {
      zonas = configuracionTorneo.getZonas();
    }

    // posicion counts rows that are not first in a zone and come before the match; zona is the
    // number of titles added plus one.
    int posicion = 0;
    int zona = 1;
    boolean scrolled = false;

    for (EquipoTabla fila : datos.getEquiposTabla()) {

      // A position-1 row starts a zone. The break before it needs zona above 1, and zona only
      // grows when zones exist, so a table without zones gets no breaks.
      if (fila.getPosicion() == 1) {
        if (zona > 1) {
          datosTransformados.add(new ViewType.Builder<EquipoTabla>(2).build());
        }

        if (zonas != null && zonas.size() > 0) {
          String titulo;
          // Falls back to posiciones_zona with the zone number when there are fewer names than
          // zones or the name is empty; for example, the third zone with two configured names uses
          // 3.
          if (zonas.size() < zona) {
            titulo = Liga.getInstance().getContext().getString(R.string.posiciones_zona, zona);
          } else {
            if (!StringUtils.isEmpty(zonas.get(zona - 1).getNombre())) {
              titulo = zonas.get(zona - 1).getNombre();
            } else {
              titulo = Liga.getInstance().getContext().getString(R.string.posiciones_zona, zona);
            }
          }

          datosTransformados.add(new ViewType.Builder<EquipoTabla>(5).titulo(titulo).build());

          zona++;
        }

        if (zonas != null && zonas.size() > 0) {
          // configuracionTorneo is non-null here because zonas is only set from it.
          if ("xx".equals(configuracionTorneo.getPais())) {
            fila.setPais(Config.INSTANCE.getEquipoPais(fila.getNombreEquipo()));
          }
          datosTransformados.add(new ViewType.Builder<EquipoTabla>(1).objeto(fila).build());
        } else {
          // Without zones the type-4 leader rows can be scroll targets; type-1 leaders under zones
          // are never checked.
          datosTransformados.add(new ViewType.Builder<EquipoTabla>(4).objeto(fila).build());

          scrolled = isPoscionSeteada(posicion, zona, scrolled, fila);
        }
      } else {
        if (configuracionTorneo != null && "xx".equals(configuracionTorneo.getPais())) {
          fila.setPais(Config.INSTANCE.getEquipoPais(fila.getNombreEquipo()));
        }
        datosTransformados.add(new ViewType.Builder<EquipoTabla>(0).objeto(fila).build());
        // posicion stops growing once the target is set. Example with zones: title, leader, row A,
        // then local gives a target of 1 + 2 = 3, the local row's list index.
        scrolled = isPoscionSeteada(posicion, zona, scrolled, fila);
        if (!scrolled) {
          posicion++;
        }
      }
    }

    // The closing break and the legend are added only when at least one item exists; legend
    // entries are wrapped as EquipoTabla.
    if (datosTransformados.size() > 0) {
      datosTransformados.add(new ViewType.Builder<EquipoTabla>(2).build());

      LeyendaTabla leyenda = datos.getLeyendaTabla();

      if (leyenda != null && leyenda.tieneItems()) {

        for (ItemLeyenda row : leyenda.getItems()) {
          datosTransformados.add(new ViewType.Builder<EquipoTabla>(10).objeto(new EquipoTabla(row)).build());
        }
        datosTransformados.add(new ViewType.Builder<EquipoTabla>(2).build());
      }
    }

    return datosTransformados;
  }

  /**
   * Uses exact name matches against local and visita, so getNombreEquipo must be non-null. Returns
   * true if the target was set earlier or is set now as posicion + zona.
   */
  private boolean isPoscionSeteada(int posicion, int zona, boolean scrolled, EquipoTabla equipoTabla) {
    if ((equipoTabla.getNombreEquipo().equals(local) || equipoTabla.getNombreEquipo().equals(visita)) && smoothScroller != null && !scrolled) {
      Log.d("SCROLL", "posicionseteada en " + posicion + " " + zona);
      smoothScroller.setTargetPosition(posicion + zona);
      scrolled = true;
    }
    return scrolled;
  }

  /**
   * The two-name constructor is used only when local is non-empty; visita may still be null then.
   */
  public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<EquipoTabla>> datosList) {
    if (StringUtils.isEmpty(local)) {
      return new PosicionesAdapter(getActivity(), datosList, headerLayout);
    } else {
      return new PosicionesAdapter(getActivity(), datosList, headerLayout, local, visita);
    }
  }
}
