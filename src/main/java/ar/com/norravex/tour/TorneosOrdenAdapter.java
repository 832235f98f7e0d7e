/*
 * Binds an ordered list of tournament codes to simple rows that show each code's icon and
 * description, using a single view type. The list is held by reference, so reordering it from
 * outside and then calling a notify method changes what is shown. Its analytics helpers send the
 * same "TOURNEY" events with "_IN_CONFIG" actions as the grouped adapter.
 */
package ar.com.norravex.tour;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.equipo.TorneoConfiguracionOrdenFragment;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class TorneosOrdenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tournament codes in display order; getItemCount reports no rows when this is null.
     */
    private List<String> mDatos;
    private TorneoConfiguracionOrdenFragment mFragment;
    private Activity mActividad;

    public TorneosOrdenAdapter(Activity activity, TorneoConfiguracionOrdenFragment fragment, List<String> datos) {
        this.mFragment = fragment;
        this.mDatos = datos;
        this.mActividad = activity;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every position uses the same row layout, so the viewType argument plays no part.
        View view = inflater.inflate(R.layout.torneo_orden_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped on a null or empty list; otherwise the position indexes straight into
        // mDatos.
        if (mDatos != null && mDatos.size() > 0) {
            String codigoTorneo = mDatos.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            setBackground(position, viewHolder.row);
            // Unlike the grouped adapter, the tournament icon is shown for every row, since there
            // are no section headers here.
            AppUtils.cargarIconoTorneo(codigoTorneo, viewHolder.torneoIcon);
            viewHolder.torneoIcon.setVisibility(View.VISIBLE);
            viewHolder.torneo.setText(Config.INSTANCE.getDescripcionTorneo(codigoTorneo));
        }
    }

    /**
     * Each helper puts its action name in the bundle and logs it under the "TOURNEY" event through
     * the Firebase Analytics instance for the Liga context.
     */
    public void logAddNotificable() {
        Bundle bundleLog = new Bundle();
        bundleLog.putString("action", "ADD_NOTIF_IN_CONFIG");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TOURNEY", bundleLog);
    }

    public void logRemoveNotificable() {
        Bundle bundleLog = new Bundle();
        bundleLog.putString("action", "DEL_NOTIF_IN_CONFIG");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TOURNEY", bundleLog);
    }

    public void logAddTorneo() {
        Bundle bundleLog = new Bundle();
        bundleLog.putString("action", "ADD_IN_CONFIG");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TOURNEY", bundleLog);
    }

    public void logRemoveTorneo() {
        Bundle bundleLog = new Bundle();
        bundleLog.putString("action", "DEL_IN_CONFIG");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TOURNEY", bundleLog);
    }

    /**
     * Only the first row gets the top card background, so the list looks like one card; all other
     * rows get the regular background.
     */
    protected void setBackground(int position, View row) {
        if (position == 0)
            row.setBackgroundResource(R.drawable.background_tarjeta_top);
        else
        	row.setBackgroundResource(R.drawable.background_tarjeta);
    }

    @Override
    public int getItemCount() {
        // A null list yields 0, so the RecyclerView shows nothing instead of failing.
        return mDatos != null ? mDatos.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View row;
        TextView torneo;
        ImageView torneoIcon;

        public ViewHolder(View view) {
            super(view);
            row = view.findViewById(R.id.row);
            torneo = (TextView) view.findViewById(R.id.torneo_desc);
            torneoIcon = (ImageView) view.findViewById(R.id.torneo_icon);
        }
    }
}
