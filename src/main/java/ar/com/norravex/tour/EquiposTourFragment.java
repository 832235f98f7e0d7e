/*
 * Tour page that lists teams, grouped by section, for a chosen country and lets the user mark them
 * as notificable or favourite. The fragment acts as the EquiposConfigInterface for its
 * EquiposAdapterTour and keeps the picks in two in-memory sets, which callers can read through the
 * getters. actualizarEquipos builds the rows off the UI thread and then swaps them into the list
 * the adapter holds. onAttach must run before onCreateView, because the adapter and layout manager
 * take the host activity as their context.
 */
package ar.com.norravex.tour;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class EquiposTourFragment extends Fragment implements EquiposConfigInterface {
    RecyclerView listaEquipos;

    EquiposAdapter adapter;

    private TourActivity actividad;

    int layoutResId = R.layout.tour_page_four_layout;
    /**
     * This same list object is handed to the adapter, which also inserts and removes rows in it
     * when sections expand or collapse. It is cleared and refilled, never replaced, so the
     * fragment and adapter always share one reference.
     */
    List<TourViewType<SeccionTour>> equipos = new ArrayList<>();


    /**
     * Picks made on this page, layered over the flags already stored in Liga (see isNotificable
     * and isFavorite).
     */
    Set<String> notificables = new HashSet<>();
    Set<String> favoritos = new HashSet<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);

        listaEquipos = view.findViewById(R.id.list);

        adapter = new EquiposAdapterTour(actividad, this, equipos);

        listaEquipos.setLayoutManager(new LinearLayoutManager(actividad));
        listaEquipos.setAdapter(adapter);

        return view;
    }

    /**
     * The list is rebuilt on a pool thread. Copying it into the shared list and the adapter
     * notification are posted to the UI thread.
     */
    public void actualizarEquipos(String codigoPais, TourActivity tourActivity) {
        // Filled only on the pool thread. equipos is not touched until the UI-thread swap, so the
        // visible list never holds a half-built set of rows.
        final List<TourViewType<SeccionTour>> nuevos = new ArrayList<>();

        AsyncCallBack callback = new AsyncCallBack() {
            @Override
            public void onComplete(ar.com.norravex.http.Result result) {
                // Rows are published only for a Success result, and only when an activity was
                // given to post to; otherwise the built rows are dropped.
                if (result instanceof Result.Success) {
                    try {
                        if (tourActivity != null) {
                            tourActivity.runOnUiThread(() -> {
                                equipos.clear();
                                equipos.addAll(nuevos);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        };
        Liga.getInstance().getThreadPoolExecutor().execute(() -> {
            try {
                //desde config
                Log.d("TOUR", "actualizandoequipos pre clear. "+equipos.size());
                List<SeccionTour> secciones = Config.INSTANCE.getEquiposPorPais(codigoPais);
                // Every section gets a header row, but only the 'top' section is marked expanded
                // and has its team rows added. Other sections keep whatever collapsed flag their
                // SeccionTour object already has.
                for (SeccionTour s: secciones) {

                    nuevos.add(new TourViewType(1, s));
                    if ("top".equals(s.codigo)) {
                        s.collapsed = false;
                        int x = 0;
                        for (String c : s.datos) {
                            nuevos.add(new TourViewType(0, s, c));

                            // When isUpgrade is true, the flags stored in Liga are copied into the
                            // local sets. Otherwise the first team of the top section is
                            // preselected as both favourite and notificable, unless the country
                            // code is 'xx'; the x counter limits this to one team per top section.
                            if(Liga.getInstance().isUpgrade()){
                                if (Liga.getInstance().isEquipoNotificable(c)) {
                                    addNotificable(c);
                                }

                                if (Liga.getInstance().isEquipoFavorito(c)) {
                                    addFavorite(c);
                                }
                            }
                            else {
                                if(x==0 && !"xx".equals(codigoPais)){
                                    addFavorite(c);
                                    addNotificable(c);
                                    x++;
                                }
                            }
                        }
                    }
                }

                Log.d("TOUR", "actualizandoequipos pre callbacl.");
                // Called directly on the pool thread; the callback moves the list swap onto the UI
                // thread.
                callback.onComplete(new ar.com.norravex.http.Result.Success<>(true));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a TourActivity; any other context fails this cast.
        actividad = (TourActivity)context;
    }

    public EquiposAdapter getAdapter() {
        return adapter;
    }

    public Set<String> getNotificables() {
        return notificables;
    }

    public Set<String> getFavoritos() {
        return favoritos;
    }

    @Override
    public boolean isNotificable(String c) {
        // A team counts as notificable if it was picked here or is already stored in Liga.
        // removeNotificable clears only the local pick, so a team with a stored flag still reads
        // as true.
        return (notificables.contains(c)) || (Liga.getInstance().isEquipoNotificable(c));
    }

    @Override
    public boolean isFavorite(String c) {
        // Same rule as isNotificable, applied to favourites.
        return (favoritos.contains(c)) || (Liga.getInstance().isEquipoFavorito(c));
    }

    @Override
    public void addNotificable(String c) {
        notificables.add(c);
    }

    @Override
    public void removeNotificable(String c) {
        notificables.remove(c);
    }

    @Override
    public void addFavorite(String c) {
        favoritos.add(c);
    }

    @Override
    public void removeFavorite(String c) {
        favoritos.remove(c);
    }

}
