/*
 * Reuses the grouped tournament list of TorneosAdapter with two changes: its analytics actions end
 * in "_IN_TOUR" instead of "_IN_CONFIG", and its rows get no card background.
 */
package ar.com.norravex.tour;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import ar.com.norravex.configuracion.SeccionTour;
import ar.com.norravex.core.Liga;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class TorneosAdapterTour extends TorneosAdapter {

    public TorneosAdapterTour(Activity activity, TorneosConfigInterface fragment, List<TourViewType<SeccionTour>> datos) {
        super(activity, fragment, datos);
    }

    /**
     * Called by the base class's heart and alarm click handlers after the state change, so only
     * the reported action differs from the parent.
     */
    @Override
    public void logAddTorneo() {
        Bundle bundleLog = new Bundle();
        bundleLog.putString("action", "ADD_IN_TOUR");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TOURNEY", bundleLog);
    }

    @Override
    public void logRemoveTorneo() {
        Bundle bundleLog = new Bundle();
        bundleLog.putString("action", "DEL_IN_TOUR");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TOURNEY", bundleLog);
    }

    @Override
    public void logAddNotificable() {
        Bundle bundleLog = new Bundle();
        bundleLog.putString("action", "ADD_NOTIF_IN_TOUR");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TOURNEY", bundleLog);
    }

    @Override
    public void logRemoveNotificable() {
        Bundle bundleLog = new Bundle();
        bundleLog.putString("action", "DEL_NOTIF_IN_TOUR");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TOURNEY", bundleLog);
    }

    /**
     * Resource id 0 removes the background from every row, replacing both the first-row and the
     * other-row card styles of the parent.
     */
    @Override
    protected void setBackground(int position, View row) {
        row.setBackgroundResource(0);
    }
}
