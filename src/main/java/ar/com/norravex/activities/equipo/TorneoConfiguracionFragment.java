/*
 * Lists tournaments grouped into sections so the user can select them and mark them for
 * notifications. It loads the sections for the user's country, and a cache read simply repeats
 * that load. transformarDatos flattens the sections into rows: one header per section, plus one
 * row per tournament for the "top" section and for the section whose code matches the user's
 * country. A TorneosAdapter renders the rows and calls back into the interface methods, which read
 * state from Liga and write through Liga or DBHelper. Removing a tournament can show a dismissable
 * alert, and each pause calls FCMClient.pending().
 */
package ar.com.norravex.activities.equipo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.configuracion.SeccionTour;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.tour.TorneosAdapter;
import ar.com.norravex.tour.TorneosConfigInterface;
import ar.com.norravex.tour.TourViewType;

import java.util.ArrayList;
import java.util.List;

public class TorneoConfiguracionFragment extends FragmentBase<List<SeccionTour>, TourViewType<SeccionTour>> implements TorneosConfigInterface {

    @Override
    public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.torneos_equipos_config, container, false);
    }

    @Override
    public List<SeccionTour> obtenerDatos(Integer delay) throws Exception {
        return Config.INSTANCE.getTorneosPorPais(Liga.getInstance().getUserCountry());
    }
    @Override
    public List<SeccionTour> obtenerCache(Integer delay) throws Exception{
        return obtenerDatos(delay);
    }

    @Override
    public ArrayList<TourViewType<SeccionTour>> transformarDatos(List<SeccionTour> datos) {
        ArrayList<TourViewType<SeccionTour>> listaDatos = new ArrayList<>();
        for (SeccionTour seccionTour : datos) {
            // 1: header, 0: dato
            TourViewType<SeccionTour> header = new TourViewType<>(1, seccionTour);
            listaDatos.add(header);
            // If the user's country code equals a section's codigo, that section and "top" are
            // expanded with all their tournament rows. Every other section contributes only its
            // header row and keeps whatever collapsed value it already had.
            if ("top".equals(seccionTour.codigo) || Liga.getInstance().getUserCountry().equals(seccionTour.codigo)) {
                // lo dejamos abierto
                seccionTour.collapsed = false;
                for (String torneo : seccionTour.datos) {
                    TourViewType<SeccionTour> item = new TourViewType<>(0, seccionTour, torneo);
                    listaDatos.add(item);
                }
            }
        }
        return listaDatos;
    }

    @Override
    protected int getTiempoTimerInMillis() {
        // 100,000,000 ms is about 27.8 hours.
        return 100000000;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<TourViewType<SeccionTour>> datos) {
        return new TorneosAdapter(getActivity(), this, datos);
    }

    @Override
    public boolean isTorneoSelected(String codigo) {
        // Selection is stored as a boolean preference keyed by the tournament code itself, and it
        // reads as false when it was never set.
        return Liga.getInstance().getBooleanPreferenceDefaultFalse(codigo);
    }

    @Override
    public boolean isNotificable(String codigo) {
        return Liga.getInstance().isTorneoNotificable(codigo);
    }

    @Override
    public void addTorneo(String codigo) {
        Liga.getInstance().addTorneo(codigo);
    }

    @Override
    public void removeTorneo(String codigo) {
        Liga.getInstance().removeTorneo(codigo);

        // The preference defaults to true, so the alert appears on every removal until the user
        // ticks the skip box and presses accept.
        if (Liga.getInstance().getBooleanPreferenceDefaultTrue("SHOW_TORNEO_ALERT")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.torneos_alert_title);
            builder.setView(R.layout.alert_checkbox);
            builder.setMessage(R.string.torneos_alert_text);
            builder.setPositiveButton(R.string.accion_aceptar, (dialog, which) -> {
                // The checkbox comes from the alert_checkbox layout set as the dialog's view, and
                // the lookup is null-checked before the cast.
                View checkBoxView = ((AlertDialog) dialog).findViewById(R.id.skip);
                if (checkBoxView != null && ((AppCompatCheckBox) checkBoxView).isChecked()) {
                    Liga.getInstance().setBooleanPreference("SHOW_TORNEO_ALERT", false);
                }
            });
            builder.show();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, including for the team subclass that inherits it, rather than after
        // each notification toggle made here.
        FCMClient.INSTANCE.pending();
    }

    @Override
    public void addNotificable(String codigo) {
        DBHelper.INSTANCE.setTorneoNotificacion(codigo);
    }

    @Override
    public void removeNotificable(String codigo) {
        DBHelper.INSTANCE.removeTorneoNotificacion(codigo);
    }

    @Override
    public String getClassName() {
        return "TORNEOCONFIGURACIONFRAGMENT";
    }
}
