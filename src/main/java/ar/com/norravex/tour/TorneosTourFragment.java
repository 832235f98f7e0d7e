/*
 * Tour-screen fragment that owns a grouped tournament list and the sets of selected and notifiable
 * codes, and implements the callbacks its adapter uses to read and toggle them. onAttach has to
 * run before onCreateView, because the adapter and layout manager are built with the attached
 * TourActivity. actualizarTorneos rebuilds the list on a worker thread from Config, swaps the
 * result into the shared list and selection set on the main thread, then triggers a refresh. The
 * adapter shares the same torneos list, so it sees the new entries without being recreated.
 */
package ar.com.norravex.tour;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.configuracion.SeccionTour;
import ar.com.norravex.core.AsyncCallBack;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.Result;
import ar.com.norravex.ligaargentina.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TorneosTourFragment extends Fragment implements TorneosConfigInterface {

    RecyclerView listaTorneos;
    TorneosAdapter adapter;
    int layoutResId = R.layout.tour_page_three_layout;
    /**
     * Shared by reference with the adapter, which inserts and removes entries as sections expand
     * or collapse; its contents are replaced with clear and addAll so the adapter keeps seeing the
     * same list.
     */
    List<TourViewType<SeccionTour>> torneos = new ArrayList<>();
    /**
     * Codes currently marked as favourites; getTorneosSeleccionados hands out this live set, not a
     * copy.
     */
    Set<String> torneosSeleccionados = new HashSet<>();
    /**
     * Codes turned on for notification from this screen; isNotificable also asks Liga, so this set
     * is not the only source.
     */
    Set<String> notificables = new HashSet<>();

    private TourActivity actividad;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View row = inflater.inflate(layoutResId, container, false);
        listaTorneos = (RecyclerView) row.findViewById(R.id.list);
        // The tour variant of the adapter is used, so analytics report tour actions and rows have
        // no card background.
        adapter = new TorneosAdapterTour(actividad, this, torneos);
        listaTorneos.setLayoutManager(new LinearLayoutManager(actividad));
        listaTorneos.setAdapter(adapter);
        Log.d("TOUR_TORNEOS", "Fin onCreateView");
        return row;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity; onCreateView needs
        // this field to be set.
        actividad = (TourActivity) context;
    }

    public TorneosAdapter getAdapter() {
        return adapter;
    }

    public Set<String> getTorneosSeleccionados() {
        return torneosSeleccionados;
    }

    /**
     * Builds one header entry per section. Only "top", "xx" and the section whose code equals
     * codigoPais are marked expanded and get one row per code. A code in those sections is
     * preselected when isUpgrade() holds and getBooleanPreferenceDefaultTrue(code) returns true;
     * otherwise it is preselected only if it belongs to "top".
     */
    public void actualizarTorneos(final String codigoPais, TourActivity activity) {

        AsyncCallBack callBack = new AsyncCallBack<Boolean>() {
            @Override
            public void onComplete(Result<Boolean> result) {
                if (result instanceof Result.Success) {
                    try {
                        if (activity != null && torneos != null && adapter != null) {
                            // Called from the worker thread, so the refresh is posted to the UI
                            // thread; any exception is recorded in Crashlytics instead of being
                            // thrown.
                            activity.runOnUiThread(() -> adapter.notifyDataSetChanged());
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        };

        // The Config lookup runs on Liga's thread pool; an exception is sent to Crashlytics, the
        // callback is not called, and the list stays unchanged.
        Liga.getInstance().getThreadPoolExecutor().execute(() -> {
            try {
                List<SeccionTour> secciones = Config.INSTANCE.getTorneosPorPais(codigoPais);
                // A null result skips the swap but still reports success, which refreshes the old
                // contents.
                if (secciones != null) {
                    final List<TourViewType<SeccionTour>> nuevos = new ArrayList<>();
                    final Set<String> seleccion = new HashSet<>();
                    for (SeccionTour tour : secciones) {
                        nuevos.add(new TourViewType<>(1, tour));
                        if ("top".equals(tour.codigo) || codigoPais.equals(tour.codigo) || "xx".equals(tour.codigo))
                        {
                            tour.collapsed = false;
                            for (String codigoTorneo : tour.datos) {
                                nuevos.add(new TourViewType<>(0, tour, codigoTorneo));
                                if (Liga.getInstance().isUpgrade() && Liga.getInstance().getBooleanPreferenceDefaultTrue(codigoTorneo)) {
                                    seleccion.add(codigoTorneo);
                                } else if ("top".equals(tour.codigo)) {
                                    seleccion.add(codigoTorneo);
                                }
                            }
                        }
                        // Runs once per section, so the removal is repeated but has the same
                        // effect each time; only country code "mx" keeps the two CONCACAF codes.
                        if (!"mx".equals(codigoPais)) {
                            seleccion.remove("CONCACAF_CAMPEONES");
                            seleccion.remove("CONCACAF_ELIMINATORIAS");
                        }
                    }
                    // The new entries and selection are built in local copies and swapped in on
                    // the main thread, so the adapter never binds from a half-built list.
                    Liga.getInstance().getMainThreadHandler().post(() -> {
                        torneos.clear();
                        torneos.addAll(nuevos);
                        getTorneosSeleccionados().clear();
                        getTorneosSeleccionados().addAll(seleccion);
                    });
                }
                // Runs on the worker thread right after the swap is posted; onComplete then moves
                // the refresh onto the UI thread itself.
                callBack.onComplete(new Result.Success<>(true));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    public Set<String> getNotificables() {
        return notificables;
    }

    @Override
    public void addNotificable(String codigo) {
        notificables.add(codigo);
    }

    @Override
    public void removeNotificable(String codigo) {
        notificables.remove(codigo);
    }

    @Override
    public void addTorneo(String codigo) {
        torneosSeleccionados.add(codigo);
    }

    @Override
    public boolean isTorneoSelected(String codigo) {
        return torneosSeleccionados.contains(codigo);
    }

    @Override
    public boolean isNotificable(String codigo) {
        // True if the code was toggled on here or if Liga reports it as notifiable;
        // removeNotificable clears only the local set, so a code Liga reports stays notifiable.
        return notificables.contains(codigo) || Liga.getInstance().isTorneoNotificable(codigo);
    }

    @Override
    public void removeTorneo(String codigo) {
        torneosSeleccionados.remove(codigo);
    }
}
