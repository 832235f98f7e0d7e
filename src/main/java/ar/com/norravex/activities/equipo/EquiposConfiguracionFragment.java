/*
 * Reuses the tournament configuration fragment's list flow for teams: it loads the teams for the
 * user's country and shows them through an EquiposAdapter that calls back into this fragment. Each
 * add or remove writes the team's favourite or notification flag through DBHelper and then clears
 * the matching cached set in Liga, so later reads do not return the old state. Adding a
 * notification also calls FCMClient.pending() right away.
 */
package ar.com.norravex.activities.equipo;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.configuracion.SeccionTour;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.tour.EquiposAdapter;
import ar.com.norravex.tour.EquiposConfigInterface;
import ar.com.norravex.tour.TourViewType;

import java.util.List;

public class EquiposConfiguracionFragment extends TorneoConfiguracionFragment implements EquiposConfigInterface {

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<TourViewType<SeccionTour>> datos) {
        EquiposAdapter adapter = new EquiposAdapter(getActivity(), this, datos);
        return adapter;
    }

    @Override
    public List<SeccionTour> obtenerDatos(Integer delay) {
        // The delay argument is ignored, and the inherited obtenerCache forwards here, so cached
        // and fresh loads both read the same per-country team list.
        return Config.INSTANCE.getEquiposPorPais(Liga.getInstance().getUserCountry());
    }

    @Override
    public boolean isNotificable(String equipo) {
        return Liga.getInstance().isEquipoNotificable(equipo);
    }

    @Override
    public boolean isFavorite(String equipo) { return Liga.getInstance().isEquipoFavorito(equipo); }

    @Override
    public void addNotificable(String equipo) {
        DBHelper.INSTANCE.setEquipoNotificacion(equipo);
        // clear notificables
        Liga.getInstance().clearEquiposNotificables();
        FCMClient.INSTANCE.pending();
    }


    @Override
    public void addFavorite(String equipo) {
        DBHelper.INSTANCE.setEquipoFavorito(equipo);
        // clear favoritos
        Liga.getInstance().clearEquiposFavoritos();
    }

    @Override
    public void removeNotificable(String equipo) {
        DBHelper.INSTANCE.removeEquipoNotificacion(equipo);
        // clear notificables
        Liga.getInstance().clearEquiposNotificables();
    }

    @Override
    public void removeFavorite(String equipo) {
        DBHelper.INSTANCE.removeEquipoFavorito(equipo);
        // clear favoritos
        Liga.getInstance().clearEquiposFavoritos();
    }

}
