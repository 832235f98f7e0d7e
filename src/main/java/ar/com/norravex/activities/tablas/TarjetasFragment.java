/*
 * Shows the current tournament's card table as a list. createViewTemplate inflates the list
 * layout, then fills its header container with a column header. The table comes from HTTPService,
 * either freshly or from cache. transformarDatos turns each player into a type 0 row and ends with
 * one type 2 row. crearAdapter hands both the rows and the header container to TarjetasAdapter, so
 * createViewTemplate must run before crearAdapter.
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
import ar.com.norravex.activities.core.adapter.TarjetasAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.JugadorTarjeta;
import ar.com.norravex.servicios.dto.ResultadoTarjeta;

import java.util.ArrayList;
import java.util.List;

public class TarjetasFragment extends FragmentBase<ResultadoTarjeta, ViewType<JugadorTarjeta>> {

    /**
     * Set in createViewTemplate and passed to the adapter in crearAdapter, so it is null until the
     * view has been created.
     */
    LinearLayout headerLayout;

    @Override
    public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_header_card_padding, container, false);
        headerLayout = view.findViewById(R.id.header);
        // Inflated with attachToRoot false so it can be added to headerLayout by hand below
        // instead of to container.
        View headerView = inflater.inflate(R.layout.header_tarjetas, container, false);
        if(headerView!= null) {
            TextView pos = headerView.findViewById(R.id.jugador_label);
            ConfiguracionTorneo configuracionTorneo = Config.INSTANCE.getConfiguracionTorneo(Liga.getInstance().getTorneo());

            // Only a tournament whose configuration marks it as a women's tournament gets the
            // translated "jugadora" label; a missing configuration or label view keeps the
            // layout's default text.
            if (pos != null && configuracionTorneo != null && configuracionTorneo.getTorneoMujeres()) {
                pos.setText(Liga.getInstance().getStringTranslated(R.string.jugadora_label));
            }
        }
        headerLayout.addView(headerView);
        return view;
    }

    @Override
    public ResultadoTarjeta obtenerDatos(Integer indice) {
        // indice is ignored: the whole table for the current tournament is fetched in one request,
        // and the cast assumes the TARJETAS request returns a ResultadoTarjeta.
        return (ResultadoTarjeta) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipo(Liga.getInstance().getTorneo(), RequestsLiga.TARJETAS);
    }

    @Override
    public ResultadoTarjeta obtenerCache(Integer indice) {
        return (ResultadoTarjeta) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipoCache(Liga.getInstance().getTorneo(), RequestsLiga.TARJETAS);
    }

    @Override
    public ArrayList<ViewType<JugadorTarjeta>> transformarDatos(ResultadoTarjeta data) {
        ArrayList<ViewType<JugadorTarjeta>> items = new ArrayList<>();

        // A null table gives an empty list with no footer row.
        if(data.getTarjetasTabla()!=null){
            for(JugadorTarjeta jugador: data.getTarjetasTabla()){
                ViewType<JugadorTarjeta> viewType = new ViewType.Builder<JugadorTarjeta>(0).objeto(jugador).build();
                items.add(viewType);
            }

            // closing footer row after the players
            if(items.size()>0){
                // Added only when there is at least one player, so three players give four rows:
                // three of type 0 and one of type 2.
                ViewType<JugadorTarjeta> viewType = new ViewType.Builder<JugadorTarjeta>(2).build();
                items.add(viewType);
            }
        }

        return items;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<JugadorTarjeta>> items) {
        return new TarjetasAdapter(items, headerLayout);
    }

    @Override
    public String getClassName() {
        return "TARJETASFRAGMENT";
    }
}
