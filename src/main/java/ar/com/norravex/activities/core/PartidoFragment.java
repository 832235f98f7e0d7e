/*
 * Base fragment for one tab of a match screen: subclasses turn a Partido into rows of type T and
 * supply the RecyclerView adapter that shows them. onAttach registers the fragment with its
 * PartidoActivity and takes the current match. onCreateView builds the list and fills it at once
 * from that match. Later the activity pushes new matches through actualizar, and pull-to-refresh
 * runs the same conversion again. result() converts on the calling thread, hands the screen
 * changes to runOnUiThread, and uses the updating flag to drop overlapping calls. When conversion
 * yields nothing, a no-data or connection message replaces the list.
 */
package ar.com.norravex.activities.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.activities.partido.PartidoFragmentInterface;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Partido;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class PartidoFragment<T> extends Fragment implements PartidoFragmentInterface {

    protected RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private String name;
    /**
     * Row list handed to crearAdapter. It is refilled in place and never reassigned, so an adapter
     * keeping this reference sees the new rows after notifyDataSetChanged.
     */
    private List<T> datos = new ArrayList<>();
    private boolean logged = false;
    protected final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * True from the start of a result() pass until its UI callback ends; any result() call in that
     * window returns without doing anything.
     */
    private boolean updating=false;
    private Partido mPartido;
    /**
     * The {@link RecyclerView} that shows the data.
     */
    private RecyclerView list;
    /**
     * Counts UI callbacks. A non-null conversion resets it to 0 before the increment, leaving 1.
     * The connection message needs it above 2, so on a fresh fragment with an empty list the
     * fourth null conversion in a row shows it; after a non-null one it takes the third.
     */
    private int contador;
    private PartidoActivity actividad;
    private TextView mensaje;
    private ImageView imagenSinDatos;
    private MultiSwipeRefreshLayout mSwipeRefreshLayout;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list is rebuilt on every view creation and filled at once from the match captured in
        // onAttach, so a recreated view does not wait for the next update.
        ViewGroup listLayout = (ViewGroup)inflater.inflate(R.layout.fragment_list, container,false);
        list = (RecyclerView)listLayout.findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(Liga.getInstance());
        list.setLayoutManager(llm);
        list.getRecycledViewPool().clear();
        adapter = crearAdapter(datos);
        list.setAdapter(adapter);
        mensaje= listLayout.findViewById(R.id.mensaje_texto);
        imagenSinDatos= listLayout.findViewById(R.id.imagen_sin_datos);
        crearSwipeRefresh(listLayout);
        cargarCache();
        return listLayout;

    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a PartidoActivity, and the
        // argument lookups need a Bundle carrying both keys.
        actividad=(PartidoActivity) context;
        // Registers this fragment in the activity's map, keyed by its tab index.
        actividad.getFragments().put((Integer) this.getArguments().get("INDICE_FRAGMENT_KEY"),this);
        name = (String) this.getArguments().get("FRAGMENT_TAG");
        this.mPartido=actividad.getPartido();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void crearSwipeRefresh(View view) {
        // Retrieve the SwipeRefreshLayout instance
        mSwipeRefreshLayout =
                view.findViewById(R.id.swiperefresh);
        if(mSwipeRefreshLayout!=null) {
            // Sets the colors used in the refresh animation
            mSwipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_dark,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_purple);
            mSwipeRefreshLayout.setSwipeableChildren(R.id.list);
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                actualizarManual();
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pull-to-refresh path: the spinner is turned on here and switched off by result()'s UI
     * callback. If transformarDatos throws a RuntimeException, result() rethrows it; the spinner
     * is then cleared here and the exception is reported to Crashlytics.
     */
    protected void actualizarManual() {
        try {
            this.setSwipeRefreshRefreshing(true);
            result();

        } catch (Exception e) {
            this.setSwipeRefreshRefreshing(false);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows the list.
     */
    public void showList() {

        if(list != null) {
            list.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The message is only hidden when the list view also exists; the image is hidden whenever it
     * exists.
     */
    private void ocultarCargando(){
        if (list != null && mensaje != null) {
            if (View.GONE != mensaje.getVisibility()) {
                mensaje.setVisibility(View.GONE);
            }
        }
        if (imagenSinDatos != null) {
            if (View.GONE != imagenSinDatos.getVisibility()) {
                imagenSinDatos.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Hides the list.
     */
    public void hideList() {
        if(list != null && View.GONE != list.getVisibility())
            list.setVisibility(View.GONE);
    }

    /**
     * Posts through the root view so the change runs on the UI thread; with no view the call does
     * nothing.
     */
    private void setSwipeRefreshRefreshing(final boolean refreshing) {
        if(getView()!=null)
            getView().post(() -> {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(refreshing);
                }
            });
    }
    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<T> datos);

    /**
     * A null return counts as a load failure and an empty list as no data. This runs on whatever
     * thread calls actualizar or the refresh.
     */
    public abstract  List<T> transformarDatos(Partido pa);

    public PartidoActivity getActividad() {
        return actividad;
    }

    private void problemaDeCarga(){
        if(mensaje != null && imagenSinDatos != null) {
            hideList();
            mensaje.setText(Liga.getInstance().getStringTranslated(R.string.verifique_su_conexion));
            mensaje.setVisibility(View.VISIBLE);
            imagenSinDatos.setImageResource(R.drawable.sad_connection);
            imagenSinDatos.setVisibility(View.VISIBLE);
        }
    }

    private void sinDatos(){
        if(mensaje != null && imagenSinDatos != null) {
            hideList();
            mensaje.setText(Liga.getInstance().getStringTranslated(R.string.sin_datos));
            mensaje.setVisibility(View.VISIBLE);
            imagenSinDatos.setImageResource(R.drawable.sad);
            imagenSinDatos.setVisibility(View.VISIBLE);
        }
    }

   @Override
    public void actualizar(Partido pa) {
        // The newest match is kept even when result() skips this call, so the next view creation
        // or refresh uses it.
        this.mPartido=pa;
        result();

    }

    /**
     * Synchronous fill used by onCreateView. Unlike result(), it ignores null or empty conversions
     * and leaves the message views untouched.
     */
    private void cargarCache() {
        Partido pa=mPartido;
        if(pa!=null && adapter!=null) {
            List<T> trans = transformarDatos(pa);
            if (trans != null && trans.size()>0) {
                ocultarCargando();
                datos.clear();
                datos.addAll(trans);
                showList();
                list.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
            }
        }
    }
    private void result() {
        Partido pa=mPartido;
        if(pa!=null && !updating && actividad!=null) {
            updating=true;
            List<T> trans;
            try {
                trans = transformarDatos(pa);
            } catch (RuntimeException e) {
                updating=false;
                throw e;
            }
            actividad.runOnUiThread(() -> {
                actividad.enableIncidenciasDetalle();
                if (trans != null && datos!=null && adapter!=null) {
                    // A non-empty result replaces the rows. An empty one shows the no-data message
                    // only if nothing was displayed, so old rows stay visible.
                    if(trans.size()>0) {
                        datos.clear();
                        datos.addAll(trans);
                        ocultarCargando();
                        showList();
                        list.getRecycledViewPool().clear();
                        adapter.notifyDataSetChanged();
                    }else{
                        if(adapter.getItemCount()==0) {
                            sinDatos();
                        }
                    }
                    contador=0;
                }else if(adapter!= null && adapter.getItemCount() == 0){
                    if(contador > 2) {

                        problemaDeCarga();
                    }
                }
                contador++;
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The flag is cleared only after the UI work, so a new pass cannot start while
                // this one is still queued.
                updating=false;
            });

        }
    }


    public String getName() {
        return name;
    }
}
