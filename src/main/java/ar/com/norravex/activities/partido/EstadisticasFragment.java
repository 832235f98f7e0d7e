/*
 * Supplies the match statistics list by overriding PartidoFragment's hooks: crearAdapter wraps the
 * rows in an EstadisticaPartidoAdapter, and transformarDatos builds them from a Partido. Before
 * each view is created, setInternacionalizado loads a translated label for each statistic type
 * into textosInter. That map is passed to Partido.getEstadisticas so the returned values can carry
 * their labels. Each returned value becomes one list row.
 */
package ar.com.norravex.activities.partido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.core.PartidoFragment;
import ar.com.norravex.activities.core.adapter.EstadisticaPartidoAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.EstadisticaValue;
import ar.com.norravex.servicios.dto.Estadisticas;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.TipoEtadistica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EstadisticasFragment extends PartidoFragment<ViewType<EstadisticaValue>> {

    /**
     * Keyed by statistic type, so refilling it on every view creation overwrites the same fourteen
     * entries instead of growing the map.
     */
    private Map<TipoEtadistica, String> textosInter = new HashMap<>();

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<EstadisticaValue>> datos) {
        return new EstadisticaPartidoAdapter(datos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before super.onCreateView, so textosInter is filled before the superclass builds
        // the view, and the labels are looked up again each time the view is recreated.
        setInternacionalizado();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public List<ViewType<EstadisticaValue>> transformarDatos(Partido datos) {
        // A null match or null statistics give an empty list rather than null. Every row uses view
        // type 0, and rows follow the order of aux.values().
        List<ViewType<EstadisticaValue>> estadsticas = new ArrayList<>();
        if (datos != null) {
            Estadisticas aux = datos.getEstadisticas(textosInter);
            if (aux != null) {
                for (EstadisticaValue estadistica : aux.values()) {
                    estadsticas.add(new ViewType.Builder<EstadisticaValue>(0).objeto(estadistica).build());
                }
            }
        }
        return estadsticas;
    }

    /**
     * Each of the fourteen types gets its label from Liga.getStringTranslated. A type left out
     * here has no entry in the map given to getEstadisticas.
     */
    private void setInternacionalizado() {
        textosInter.put(TipoEtadistica.AMARILLAS, Liga.getInstance().getStringTranslated(R.string.amarillas_incidencia));
        textosInter.put(TipoEtadistica.GOLES, Liga.getInstance().getStringTranslated(R.string.goles_incidencia));
        textosInter.put(TipoEtadistica.ATAJADAS, Liga.getInstance().getStringTranslated(R.string.disparos_atajados_incidencia));
        textosInter.put(TipoEtadistica.DISPAROS_AFUERA, Liga.getInstance().getStringTranslated(R.string.disparos_afuera_incidencia));
        textosInter.put(TipoEtadistica.DISPAROS_ARCO, Liga.getInstance().getStringTranslated(R.string.disparos_al_arco_incidencia));
        textosInter.put(TipoEtadistica.DISPAROS_PALO, Liga.getInstance().getStringTranslated(R.string.disparos_al_palo_incidencia));
        textosInter.put(TipoEtadistica.FALTAS_COMETIDA, Liga.getInstance().getStringTranslated(R.string.faltas_cometidas_incidencia));
        textosInter.put(TipoEtadistica.OFFSIDES, Liga.getInstance().getStringTranslated(R.string.offsides_incidencia));
        textosInter.put(TipoEtadistica.POSESION, Liga.getInstance().getStringTranslated(R.string.posesion_incidencia));
        textosInter.put(TipoEtadistica.ROJAS, Liga.getInstance().getStringTranslated(R.string.rojas_incidencia));
        textosInter.put(TipoEtadistica.REMATES, Liga.getInstance().getStringTranslated(R.string.remates_incidencia));
        textosInter.put(TipoEtadistica.TIROS_ESQUINA, Liga.getInstance().getStringTranslated(R.string.corners_incidencia));
        textosInter.put(TipoEtadistica.TOTAL_PASES, Liga.getInstance().getStringTranslated(R.string.total_pases));
        textosInter.put(TipoEtadistica.EFECTIVIDAD_PASES, Liga.getInstance().getStringTranslated(R.string.efec_pases));
    }

    @Override
    public String getClassName() {
        return "ESTADISTICASFRAGMENT";
    }
}
