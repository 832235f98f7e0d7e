/*
 * Lists YouTube videos for one source and pages through them as the user scrolls. onAttach picks
 * the source from the fragment arguments: a team, the match held by the host PartidoActivity, or a
 * tournament. obtenerDatos and obtenerCache fetch videos from that source. transformarDatos makes
 * each video a type 0 row and adds a trailing type 9 row. loading and loaded switch that last row
 * between 9 and 8 during a fetch. At the bottom edge, bottomCall asks for the next page when the
 * last fetch reported more records, and otherwise shows a snackbar.
 */
package ar.com.norravex.activities.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.core.EdgesScrollCallback;
import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.activities.partido.VideoAdapter;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.ResultadoVideos;
import ar.com.norravex.servicios.dto.VideoYoutube;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.videos.TipoVideo;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends FragmentBase<ResultadoVideos, ViewType<VideoYoutube>> implements EdgesScrollCallback {

    /**
     * Argument keys; onAttach tests them in the order VIDEO_TIPO, EQUIPO, TORNEO, PARTIDO and
     * keeps only the first one present.
     */
    public final static String TORNEO_BUNDLE = "TORNEO_BUNDLE";
    public final static String VIDEO_TIPO_BUNDLE = "VIDEO_TIPO_BUNDLE";
    public final static String EQUIPO_BUNDLE = "EQUIPO_BUNDLE";
    public final static String PARTIDO_BUNDLE = "PARTIDO_BUNDLE";
    private TipoVideo mTipoVideo;
    private String mTorneo;
    private String mEquipo;
    private boolean mPartido;
    /**
     * Page number, starting at 1. getIndice and getIndicePaginado return it, and bottomCall raises
     * it before loading more.
     */
    private int pagina = 1;
    /**
     * Recomputed after every obtenerDatos from the result's hayMasRegistros (false for a null
     * result); bottomCall uses it to choose between loading more and the snackbar.
     */
    private boolean hayMas = false;

    /**
     * onStart runs each time the fragment starts, so this flag keeps the edge scroll listener from
     * being registered more than once.
     */
    boolean init = false;

    @Override
    public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.fragment_list_bottomnav, container, false);
    }

    @Override
    public void topCall() {

    }

    @Override
    public void trackFragment(){
        // Only the tournament source logs a screen view, named "VIDEOS_" plus the tournament.
        if(mTorneo!=null) {
            Bundle bundle = new Bundle();
            bundle.putString("page", "VIDEOS_" + mTorneo);
            FirebaseAnalytics mFirebase = FirebaseAnalytics.getInstance(Liga.getInstance());
            mFirebase.logEvent("SCREENVIEW", bundle);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments that carry none of the keys fall back to ULTIMOS, while no arguments at all
        // leave every source unset; valueOf throws IllegalArgumentException for a name that is not
        // a TipoVideo constant.
        if (getArguments() != null) {
            if(getArguments().containsKey(VIDEO_TIPO_BUNDLE)){
                mTipoVideo = TipoVideo.valueOf(getArguments().getString(VIDEO_TIPO_BUNDLE));
            }else if(getArguments().containsKey(EQUIPO_BUNDLE)){
                mEquipo = getArguments().getString(EQUIPO_BUNDLE);
            }else if(getArguments().containsKey(TORNEO_BUNDLE)){
                mTorneo = getArguments().getString(TORNEO_BUNDLE);
            }else if(getArguments().containsKey(PARTIDO_BUNDLE)){
                mPartido = true;
            }else{
                mTipoVideo = TipoVideo.ULTIMOS;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!init) {
            setEdgesScrollListener(this);
            init = true;
        }
    }

    @Override
    public ResultadoVideos obtenerDatos(Integer indice) {
        ResultadoVideos resultado;
        // Priority is team, then match, then tournament; when only mTipoVideo is set, the
        // tournament branch runs with mTorneo still null.
        if(StringUtils.isNotEmpty(mEquipo)){
            resultado = (ResultadoVideos) HTTPService.INSTANCE.obtenerVideosEquipo(mEquipo);
        }else if(mPartido){
            // The match source casts the host activity to PartidoActivity, which throws
            // ClassCastException under any other activity.
            resultado = new ResultadoVideos(((PartidoActivity) callBackActivity).getPartido().getVideos());
        }else{
            resultado = (ResultadoVideos) HTTPService.INSTANCE.obtenerVideos(mTorneo, indice);
        }
        // Because this is reset on every fetch, the last page turns off further bottom loads.
        hayMas = resultado != null && resultado.hayMasRegistros();
        return resultado;
    }

    @Override
    public ResultadoVideos obtenerCache(Integer indice) {
        // The cache lookup checks the video type first and uses its enum name as the key for the
        // team video cache.
        if(mTipoVideo!=null){
            return HTTPService.INSTANCE.obtenerVideosEquipoCache(mTipoVideo.toString());
        }
        if(StringUtils.isNotEmpty(mEquipo)){
            return HTTPService.INSTANCE.obtenerVideosEquipoCache(mEquipo);
        }else if(mPartido){
            return new ResultadoVideos(((PartidoActivity) callBackActivity).getPartidoCache().getVideos());
        }else if(StringUtils.isNotEmpty(mTorneo)){
            return (ResultadoVideos) HTTPService.INSTANCE.obtenerVideosCache(mTorneo);
        }
        // No source set means no cached data.
        return null;
    }

    @Override
    public ArrayList<ViewType<VideoYoutube>> transformarDatos(ResultadoVideos data) {
        ArrayList<ViewType<VideoYoutube>> items = new ArrayList<>();

        // A null video list gives an empty list, and then no trailing row is added below.
        if(data.getVideos()!=null){
            for(VideoYoutube video:data.getVideos()){
                ViewType<VideoYoutube> viewType = new ViewType.Builder<VideoYoutube>(0).objeto(video).build();
                items.add(viewType);
            }
        }

        // trailing "load more" row
        if(items.size()>0){
            // Type 9 is the marker that loading() and loaded() look for in the last position.
            ViewType viewType = new ViewType.Builder(9).build();
            items.add(viewType);
        }

        return items;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<VideoYoutube>> items) {
        // There is no adapter until a callback activity is available.
        if(callBackActivity!=null){
            return new VideoAdapter(items,callBackActivity);
        }
        return null;
    }

    @Override
    protected int getIndicePaginado() {
        return pagina;
    }
    @Override
    protected int getIndice(){
        return pagina;
    }

    @Override
    protected boolean isPaginado() {
        return true;
    }

    // switches the trailing "load more" row (9) to a progress row (8)
    @Override
    protected void loading(ArrayList<ViewType<VideoYoutube>> items) {
        // A size above 1 means at least one video plus the trailing row; a single-row list is left
        // unchanged.
        if(items!=null && items.size()>1){
            ViewType viewType = items.get(items.size()-1);

            if(9==viewType.getType()){
                viewType.setType(8);
            }
        }
    }

    // switches the trailing progress row (8) back to "load more" (9)
    @Override
    protected void loaded(ArrayList<ViewType<VideoYoutube>> items) {
        // Mirrors loading(): only a trailing 8 is turned back into 9, so calling this with no
        // fetch in progress changes nothing.
        if(items!=null && items.size()>1){
            ViewType viewType = items.get(items.size()-1);

            if(8==viewType.getType()){
                viewType.setType(9);
            }
        }
    }

    @Override
    public void bottomCall() {

        // Example: if page 1 reported more records, pagina becomes 2 and agregarResultados(true)
        // fetches and appends page 2.
        if(hayMas){
            pagina++;
            agregarResultados(true);
        }else{
            Snackbar snackbar = Snackbar.make(getView(), R.string.snack_vios_load_fail, Snackbar.LENGTH_LONG);
            // The snackbar background follows the dark or light theme setting.
            if(Liga.getInstance().isDark()){
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.header_dark));
            }else{
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_row_selected));
            }
            snackbar.setAction(R.string.snack_ok, view -> snackbar.dismiss()).show();
        }
    }

    @Override
    public String getClassName() {
        return "VIDEOSFRAGMENT";
    }
}
