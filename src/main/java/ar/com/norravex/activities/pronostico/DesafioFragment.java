/*
 * Shows the matches of the chosen round of the current tournament as a list of typed rows, loading
 * results over HTTP or from cache. transformarDatos flattens each day's group of matches into
 * header, match and footer rows, and stores in posicionScroll the row of the first live match (or,
 * in a campaign, the first pending one) through setearPosicion. After a successful load,
 * loadOKCallback calls scroll once, and posicionSeteada keeps later refreshes from jumping again.
 * A scroll listener calls mostrarFab with the stored position each time scrolling stops.
 */
package ar.com.norravex.activities.pronostico;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.FixtureAdapterTorneos;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.fixture.FragmentActionInterface;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.PartidosPorDiaPorFecha;
import ar.com.norravex.servicios.dto.ResultadoVivo;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.utils.NorravexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DesafioFragment extends FragmentBase<ResultadoVivo, ViewType<Partido>> implements FragmentActionInterface {
    /**
     * Row index of the chosen match row, or 0 when none was found; it is set by setearPosicion and
     * read by scroll and mostrarFab.
     */
    protected int posicionScroll = 0;
    /**
     * Becomes true in scroll, so the automatic scroll runs only after the first successful load.
     */
    protected boolean posicionSeteada = false;
    /**
     * When true, pending matches also count as scroll targets, and each match keeps its own torneo
     * instead of taking its group's.
     */
    protected boolean campania = false;

    protected boolean nativos = false;

    public DesafioFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only acts once scrolling has settled and a target row exists.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(posicionScroll>0) {
                        mostrarFab(posicionScroll);
                    }
                }
            }
        });

        loadFailedCallback = (ignored) -> Log.d("ErrorCARGA", "popo");

        // Each refresh calls this, but it scrolls only until scroll has run once.
        loadOKCallback = (ignored) -> {
            if (!posicionSeteada)
                scroll();
        };

        return view;
    }

    @Override
    public String getClassName() {
        return "DESAFIOFRAGMENT";
    }

    @Override
    public ResultadoVivo obtenerDatos(Integer indice) {
        // The indice argument is ignored; the tournament and the chosen round both come from the
        // Liga singleton.
        return HTTPService.INSTANCE.obtenerResultadosFecha(Liga.getInstance().getTorneo(), Liga.getInstance().getFechaElegida());
    }

    @Override
    public ResultadoVivo obtenerCache(Integer indice) {
        return HTTPService.INSTANCE.obtenerResultadosFechaCache(Liga.getInstance().getTorneo(), Liga.getInstance().getFechaElegida());
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Partido>> castedData) {
        return new FixtureAdapterTorneos(getActivity(), castedData);
    }

    @Override
    public ArrayList<ViewType<Partido>> transformarDatos(ResultadoVivo data) throws Exception {
        ArrayList<ViewType<Partido>> list = new ArrayList();

        boolean encuentrosEncontrado = false;

        List<PartidosPorDiaPorFecha> partidosPorDiaPorFecha = data.getPartidosPorDiaPorFecha();

        boolean primera=true;
        // True after the favourites title has been added, so the first match of a later
        // non-favourite group inserts the "others" title exactly once.
        boolean estoyConcatenando = false;
        for (PartidosPorDiaPorFecha pdpf : partidosPorDiaPorFecha) {
            if (pdpf.tienePartidos()){

                String titulo = getHeaderIzquierda(pdpf);

                String subtitulo = getHeaderDerecha(pdpf);

                int partidoActual = 1;

                for (Partido partido : pdpf.getPartidos()) {
                    if(estoyConcatenando && !pdpf.isFavorito()){
                        estoyConcatenando = false;
                        list.add(new ViewType.Builder<Partido>(5).titulo(Liga.getInstance().getContext().getString(R.string.encuentros_equipos_otros)).build());
                    }

                    if (!campania) {

                        partido.setTorneo(pdpf.getTorneo());

                    }
                    // The first match of a group opens it with a header row. Only the very first
                    // group with matches can start the favourites section, and it gets builder
                    // code 3 when favourite or 4 when not; later groups always get 3.
                    if (partidoActual == 1) {

                        if(primera){
                            if(pdpf.isFavorito()){
                                list.add(new ViewType.Builder<Partido>(5).titulo(Liga.getInstance().getContext().getString(R.string.encuentros_equipos_favoritos)).build());
                                list.add(new ViewType.Builder<Partido>(3).headIzq(titulo).headDer(subtitulo).torneo(pdpf.getTorneo()).build());
                                estoyConcatenando = true;
                            }else{
                                list.add(new ViewType.Builder<Partido>(4).headIzq(titulo).headDer(subtitulo).torneo(pdpf.getTorneo()).build());
                            }
                        }else{
                            list.add(new ViewType.Builder<Partido>(3).headIzq(titulo).headDer(subtitulo).torneo(pdpf.getTorneo()).build());
                        }

                        list.add(new ViewType.Builder<Partido>(0).objeto(partido).build());
                        if(!encuentrosEncontrado)
                            encuentrosEncontrado = setearPosicion(partido,list.size());
                        // A one-match group must get its footer here, because the last-match
                        // branch below is never reached for it. For example, one match gives
                        // header, match, footer, and three matches give header, match, match,
                        // match, footer.
                        if(pdpf.getPartidos().size()==1){
                            list.add(new ViewType.Builder<Partido>(2).torneo(partido.getTorneo()).fecha(pdpf.getFechaOrden()).build());
                        }
                    } else if (partidoActual == (pdpf.getPartidos().size())) {
                        list.add(new ViewType.Builder<Partido>(0).objeto(partido).build());
                        if(!encuentrosEncontrado)
                            encuentrosEncontrado = setearPosicion(partido,list.size());
                        list.add(new ViewType.Builder<Partido>(2).torneo(partido.getTorneo()).fecha(pdpf.getFechaOrden()).build());
                    } else {
                        list.add(new ViewType.Builder<Partido>(0).objeto(partido).build());
                        if(!encuentrosEncontrado)
                            encuentrosEncontrado = setearPosicion(partido,list.size());
                    }

                    partidoActual++;

                }
                // Groups without matches are skipped whole, so they never use up the first-group
                // header.
                primera = false;
            }
        }
        if (list.size() > 0) {
            addFooter(list);
        }

        // Clears any target left over from an earlier load, so scroll goes to the top.
        if(!encuentrosEncontrado){
            posicionScroll = 0;
        }


        // The button is shown only when the menu is visible and a target was found.
        if (isMenuVisible() && encuentrosEncontrado) {
            mostrarFab(posicionScroll);
        }

        return list;
    }


    // Sets the scroll position to a live match (or, in a campaign, a pending one)
    private boolean setearPosicion(Partido partido,int position){
        // position is the list size right after the match row was added, so position - 1 is that
        // row's index. Returning true makes the caller stop searching, so the first qualifying
        // match wins.
        if( partido.isVivo() && position>0)
            posicionScroll = position -1;
        else if (campania && !partido.isFinalizado() && !partido.isSuspendido() && position>0){
            posicionScroll = position -1;
        }else
            return false;

        return true;
    }

    /**
     * Hook for subclasses. It is called only when the list has rows, and it adds nothing here.
     */
    protected void addFooter(ArrayList<ViewType<Partido>> list) {

    }


    /**
     * Uses the singleton's current round rather than the group, so every header gets the same
     * right-hand text.
     */
    protected String getHeaderDerecha(PartidosPorDiaPorFecha pdpf){
        return Config.INSTANCE.getDescripcionFecha(Liga.getInstance().getTorneo(), Liga.getInstance().getFecha());
    }

    protected String getHeaderIzquierda(PartidosPorDiaPorFecha pdpf){
        // Checks in this order: an explicit title, then key, group or zone with getValorCard
        // appended, then the formatted date. It returns an empty string when none of these
        // applies.
        String titulo = "";
        if (StringUtils.isNotEmpty(pdpf.getTitulo())) {
            titulo = pdpf.getTitulo();
        }else if (pdpf.isLlave()) {
            titulo = Liga.getInstance().getContext().getString(R.string.llave) + " " + pdpf.getValorCard();
        } else if (pdpf.isGrupo()) {
            titulo = Liga.getInstance().getContext().getString(R.string.grupo) + " " + pdpf.getValorCard();
        } else if (pdpf.isZona()) {
            titulo = Liga.getInstance().getContext().getString(R.string.zona) + " " + pdpf.getValorCard();
        } else if (pdpf.fecha() != null) {
            titulo = NorravexUtils.getFechaAsString(pdpf.fecha(), Locale.getDefault());
        }

        return titulo;
    }

    public void actualizar() {
        actualizarMostrandoSwipe();
    }
    @Override
    public void scroll() {
        // Lands three rows above the target so the rows just before the match stay in view. For
        // example, target 10 scrolls to 7, while a target of 3 or less, including 0 for none,
        // scrolls to 1.
        if (posicionScroll > 3) {
            scrollTo(posicionScroll - 3);
        } else {
            scrollTo(1);
        }
        posicionSeteada = true;

    }

    @Override
    protected int getTiempoUpdate() {
        return 10;
    }

}
