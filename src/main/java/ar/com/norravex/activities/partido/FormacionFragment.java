/*
 * Builds the lineup list for one side of a match, chosen by the FORMACION_LOCAL argument. Rows go
 * in a fixed order: an optional pitch row, the coach, the starters, a label row, then the
 * substitutes, all rendered by FormacionPartidoAdapter.
 */
package ar.com.norravex.activities.partido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.PosicionFormacion;
import ar.com.norravex.activities.core.PartidoFragment;
import ar.com.norravex.activities.core.adapter.FormacionPartidoAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Formacion;
import ar.com.norravex.servicios.dto.Jugador;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FormacionFragment extends PartidoFragment<ViewType<Jugador>> {
    /**
     * Argument key; true selects the home lineup, while false or absent selects the away one.
     */
    public static final String FORMACION_LOCAL = "FORMACION_LOCAL";

    private String equipo;
    private boolean local;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must be non-null here; when the key is missing, local keeps its default of
        // false.
        if (getArguments().containsKey(FORMACION_LOCAL)) {
            local = getArguments().getBoolean(FORMACION_LOCAL);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Jugador>> formacion) {
        return new FormacionPartidoAdapter(getActividad(), formacion);
    }


    @Override
    public List<ViewType<Jugador>> transformarDatos(Partido partido) {
        List<ViewType<Jugador>> formacion = new ArrayList<>();

        if (partido != null) {
            Formacion equipoFormacion = getFormacion(partido);
            if (equipoFormacion != null) {
                // Type 3 is the pitch row and carries no player; it comes first when the lineup
                // enables it.
                if (equipoFormacion.isCanchitaEnabled()) {
                    formacion.add(new ViewType.Builder<Jugador>(3).build());
                }
                Jugador jugador;
                // The coach is only a name, so a Jugador is built with the DT position to fit the
                // player row type.
                if (StringUtils.isNotEmpty(equipoFormacion.getDT())) {
                    jugador = new Jugador.Builder(equipoFormacion.getDT())
                            .position(PosicionFormacion.DT)
                            .build();
                    formacion.add(new ViewType.Builder<Jugador>(0)
                            .objeto(jugador)
                            .build());
                }

                // Both lists are used without null checks and must be non-null.
                ArrayList<Jugador> titulares = equipoFormacion.getJugadoresTitulares();
                ArrayList<Jugador> suplentes = equipoFormacion.getJugadoresSuplentes();
                if (titulares.size() > 0) {
                    for (Jugador op : titulares) {

                        formacion.add(new ViewType.Builder<Jugador>(0)
                                .objeto(op)
                                .build());
                    }
                }
                // A Jugador holding only the translated substitutes label serves as a header.
                // Example: pitch enabled, coach set, 11 starters and 7 substitutes give 1 + 1 + 11
                // + 1 + 7 = 21 rows; with no substitutes the header is left out.
                if (suplentes.size() > 0) {
                    jugador = new Jugador.Builder(Liga.getInstance().getStringTranslated(R.string.suplentes_label)).build();
                    formacion.add(new ViewType.Builder<Jugador>(0)
                            .objeto(jugador)
                            .build());
                    for (Jugador op : suplentes) {
                        formacion.add(new ViewType.Builder<Jugador>(0)
                                .objeto(op)
                                .build());
                    }

                }
            }
        }

        return formacion;
    }

    /**
     * Also records the selected team's name in equipo.
     */
    private Formacion getFormacion(Partido partido) {
        if (local) {
            equipo = partido.getEquipoLocal();
            return partido.getFormacionLocal();
        }

        equipo = partido.getEquipoVisitante();
        return partido.getFormacionVisitante();
    }

    @Override
    public String getClassName() {
        return "FORMACIONFRAGMENT";
    }
}
