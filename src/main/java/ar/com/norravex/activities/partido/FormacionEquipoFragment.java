/*
 * Shows a team's squad as a list. It fetches the squad for the team named in the EQUIPO_BUNDLE
 * argument from the network or from the cache, then turns each player into a row for
 * FormacionPartidoAdapter. The coach is not listed; its name is handed to the hosting
 * EquipoActivity instead.
 */
package ar.com.norravex.activities.partido;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.PosicionFormacion;
import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.FormacionPartidoAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.servicios.dto.Jugador;
import ar.com.norravex.servicios.dto.ResultadoPlantel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FormacionEquipoFragment extends FragmentBase<ResultadoPlantel, ViewType<Jugador>> {

    private String equipo;


    @Override
    public ResultadoPlantel obtenerDatos(Integer page) {
        // Without arguments no team is known, so both this method and obtenerCache return null.
        if (getArguments() != null) {
            equipo = getArguments().getString("EQUIPO_BUNDLE");
            return HTTPService.INSTANCE.obtenerPlantelEquipo(equipo);
        }

        return null;
    }

    @Override
    public ResultadoPlantel obtenerCache(Integer page) {
        if (getArguments() != null) {
            equipo = getArguments().getString("EQUIPO_BUNDLE");
            return HTTPService.INSTANCE.obtenerPlantelEquipoCache(equipo);
        }

        return null;
    }

    @Override
    public void onResume() {
        crearActualizador();
        super.onResume();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Jugador>> incidencias) {
        return new FormacionPartidoAdapter(getActivity(), incidencias);
    }

    @Override
    public ArrayList<ViewType<Jugador>> transformarDatos(ResultadoPlantel plantel) {
        ArrayList<ViewType<Jugador>> formacion = new ArrayList<>();

        if (plantel != null) {

            Collection<Jugador> jugadores = plantel.getJugadores();
            if (jugadores != null) {
                for (Jugador op : jugadores) {

                    // The coach row is skipped and its name is taken from plantel.getDT(); the
                    // cast means this fragment must be hosted by EquipoActivity.
                    if (PosicionFormacion.DT.equals(op.getPosition())) {
                        ((EquipoActivity) callBackActivity).setNombreDT(plantel.getDT().getNombreJugador());
                        continue;
                    }

                    // Every other player becomes a view type 0 row, in the order the squad returns
                    // them.
                    formacion.add(new ViewType.Builder<Jugador>(0)
                            .objeto(op)
                            .build());
                }
            }
        }

        return formacion;
    }

    @Override
    public String getClassName() {
        return "FORMACIONEQUIPOFRAGMENT";
    }
}
