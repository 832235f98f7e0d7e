/*
 * Adapter variant used by the tour. It has the same rows and toggles as EquiposAdapter, but its
 * analytics events carry IN_TOUR actions instead of IN_CONFIG, and its rows get no card
 * background.
 */
package ar.com.norravex.tour;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import ar.com.norravex.configuracion.SeccionTour;
import ar.com.norravex.core.Liga;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class EquiposAdapterTour extends EquiposAdapter {
    EquiposAdapterTour(Context c, EquiposConfigInterface fragment, List<TourViewType<SeccionTour>> datos) {
        super(c, fragment, datos);
    }

    @Override
    public void logAddEquipo() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "ADD_IN_TOUR");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", bundle);
    }

    @Override
    public void logRemoveEquipo() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "DEL_IN_TOUR");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", bundle);
    }

    @Override
    public void logAddEquipoFavorito() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "ADD_FAV_IN_TOUR");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", bundle);
    }

    @Override
    public void logRemoveEquipoFavrito() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "DEL_FAV_IN_TOUR");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", bundle);
    }

    @Override
    protected void setBackground(int i, View row) {
        // Resource id 0 clears the background on every row, position 0 included, so no row is
        // drawn as a card.
        row.setBackgroundResource(0);
    }
}
