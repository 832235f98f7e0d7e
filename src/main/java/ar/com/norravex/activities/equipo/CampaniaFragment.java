/*
 * Shows one team's season as a fixture page. The team code comes from the "EQUIPO_BUNDLE" argument
 * and the season is fetched from HTTPService, either from the network or from its cache. When the
 * host EquipoActivity has a tournament chosen, the result is first narrowed with FiltroCampauf1a,
 * and the superclass then turns it into rows for FixtureAdapterCampania. After each transformation
 * the tournament list is pushed to the activity's dropdown, and the activity calls back into this
 * fragment when the selection changes.
 */
package ar.com.norravex.activities.equipo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.core.adapter.FixtureAdapterCampania;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.fixture.FiltroCampauf1a;
import ar.com.norravex.activities.fixture.FixtureFragment;
import ar.com.norravex.core.Config;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.PartidosPorDiaPorFecha;
import ar.com.norravex.servicios.dto.ResultadoVivo;
import ar.com.norravex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CampaniaFragment extends FixtureFragment {

    /**
     * Team code, null until createViewTemplate or one of the fetch methods reads it from the
     * arguments.
     */
    String equipo;


    private EquipoActivity actividad;

    @Override
    public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the superclass call so that call already sees the campaign type.
        tipo = "CAMPANIA";
        View retorno = super.createViewTemplate(inflater, container, savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("EQUIPO_BUNDLE")) {
            equipo = getArguments().getString("EQUIPO_BUNDLE");
        }

        return retorno;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException under any other host, so this fragment must only be
        // placed in an EquipoActivity.
        actividad = (EquipoActivity) context;
    }

    @Override
    public ArrayList<ViewType<Partido>> transformarDatos(ResultadoVivo guardar) throws Exception {
        ArrayList<ViewType<Partido>> viewType = (ArrayList<ViewType<Partido>>) super.transformarDatos(guardar);

        // Null before onAttach; torneos is superclass state filled during the transformation, and
        // only the first push changes the activity's dropdown.
        if (this.actividad != null) {
            this.actividad.actualizarDropDown(torneos);
        }

        return viewType;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Partido>> guardar) {
        return new FixtureAdapterCampania(getActivity(), guardar);
    }

    @Override
    public ResultadoVivo obtenerDatos(Integer page) {
        // Re-reads the team code in case a fetch runs before createViewTemplate; unlike there,
        // getArguments() is not null-checked.
        if (StringUtils.isEmpty(equipo) && getArguments().containsKey("EQUIPO_BUNDLE")) {
            equipo = getArguments().getString("EQUIPO_BUNDLE");
        }
        if (StringUtils.isNotEmpty(equipo)) {
            // With a non-empty tournament chosen in the activity's spinner, the whole season is
            // fetched and then filtered, otherwise it is returned unfiltered; with no team code
            // the result is null.
            if(actividad != null && StringUtils.isNotEmpty(actividad.getTorneoElegido())) {
                return new FiltroCampauf1a(actividad.getTorneoElegido())
                        .filter(HTTPService.INSTANCE.obtenerCampaniaEquipo(equipo));
            }
            return HTTPService.INSTANCE.obtenerCampaniaEquipo(equipo);
        }
        return null;
    }

    @Override
    public ResultadoVivo obtenerCache(Integer page) {
        // Same steps as obtenerDatos, but reading the cached season instead of the network.
        if (StringUtils.isEmpty(equipo) && getArguments().containsKey("EQUIPO_BUNDLE")) {
            equipo = getArguments().getString("EQUIPO_BUNDLE");
        }

        if (StringUtils.isNotEmpty(equipo)) {
            if(actividad != null && StringUtils.isNotEmpty(actividad.getTorneoElegido())) {
                return new FiltroCampauf1a(actividad.getTorneoElegido())
                        .filter(HTTPService.INSTANCE.obtenerCampaniaEquipoCache(equipo));
            }
            return HTTPService.INSTANCE.obtenerCampaniaEquipoCache(equipo);
        }
        return null;
    }

    @Override
    protected String getHeaderDerecha(PartidosPorDiaPorFecha partidos, Integer index) {
        // The header text depends only on the tournament and fechaOrden; index is not used.
        return Config.INSTANCE.getDescripcionFecha(partidos.getTorneo(), partidos.getFechaOrden());
    }

    @Override
    protected String getHeaderIzquierda(PartidosPorDiaPorFecha partidos) {
        return Config.INSTANCE.getDescripcionTorneo(partidos.getTorneo());
    }


}
