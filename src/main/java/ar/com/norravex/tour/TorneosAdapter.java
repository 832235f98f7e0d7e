/*
 * Shows a flat list of tournament rows grouped under collapsible section headers, where each
 * entry's type is 1 for a header and 0 for a tournament row. Clicking a header expands its section
 * by inserting one type-0 entry per tournament code right after it, or collapses it by removing
 * that many entries. The list passed in is changed directly, so the owner sees the same changes.
 * The favourite and alarm toggles on each row read and write their state through
 * TorneosConfigInterface and log a Firebase Analytics event through log methods that subclasses
 * can override.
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

import ar.com.norravex.configuracion.SeccionTour;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class TorneosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries in display order; the same list object the caller passed, so insertions and removals
     * made here are visible to the caller and the other way round.
     */
    private List<TourViewType<SeccionTour>> mDatos;
    /**
     * Source and sink of the selected and notifiable state for each tournament code; the adapter
     * keeps none of this state itself.
     */
    private TorneosConfigInterface mFragment;
    private Activity mActividad;

    public TorneosAdapter(Activity activity, TorneosConfigInterface fragment, List<TourViewType<SeccionTour>> datos) {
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
        // Only view type 1 gets the header layout; every other value, including the 0 fallback
        // from getItemViewType, gets the tournament row layout.
        if (viewType != 1) {
            View view = inflater.inflate(R.layout.torneo_row, parent, false);
            return new ViewHolder(view);
        }
        else
        {
            View view = inflater.inflate(R.layout.collapse_tittle_row, parent, false);
            return new TittleViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list, or a null list, falls back to type 0 instead of
        // throwing.
        if (mDatos != null && mDatos.size() > position) {
            return mDatos.get(position).type;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a null or empty list nothing is bound, and the view keeps whatever it last showed.
        if (mDatos != null && mDatos.size() > 0) {
            // Branches on the holder's own view type, which matches the holder class created for
            // that type in onCreateViewHolder, so the casts below hold.
            int viewType = holder.getItemViewType();
            if (viewType == 0)
            {
                ViewHolder viewHolder = (ViewHolder) holder;
                TourViewType<SeccionTour> seccionTour = mDatos.get(position);
                setBackground(position, viewHolder.row);
                // Tournament icons are shown only for rows under the "top" and "xx" sections; rows
                // under a country section show no icon, and their header shows a flag instead.
                if ("top".equals(seccionTour.seccion.codigo) || "xx".equals(seccionTour.seccion.codigo))
                {
                    AppUtils.cargarIconoTorneo(seccionTour.codigo, viewHolder.torneoIcon);
                    viewHolder.torneoIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.torneoIcon.setVisibility(View.GONE);
                }
                // Alarm and heart images use a dark-theme variant only for the "on" state; the
                // "off" images are the same in both themes.
                if (mFragment.isNotificable(seccionTour.codigo)) {
                    if (Liga.getInstance().isDark())
                    	viewHolder.torneoNotificable.setImageResource(R.drawable.alarm_on_dark);
                    else
                    	viewHolder.torneoNotificable.setImageResource(R.drawable.alarm_on);
                } else {
                    viewHolder.torneoNotificable.setImageResource(R.drawable.alarm_off);
                }
                if (mFragment.isTorneoSelected(seccionTour.codigo)) {
                    if (Liga.getInstance().isDark())
						viewHolder.torneoAction.setImageResource(R.drawable.heart_on_dark);
                    else
                    	viewHolder.torneoAction.setImageResource(R.drawable.heart_on);
                } else {
                    viewHolder.torneoAction.setImageResource(R.drawable.heart_off);
                }
                viewHolder.torneo.setText(Config.INSTANCE.getDescripcionTorneo(seccionTour.codigo));

                // The handler asks mFragment for the current state instead of looking at the
                // image, so each tap flips it: a selected code is removed and an unselected one is
                // added. The icon is then updated in place, with no rebind.
                viewHolder.torneoAction.setOnClickListener(view -> {
                    if (mFragment.isTorneoSelected(seccionTour.codigo)) {
                        viewHolder.torneoAction.setImageResource(R.drawable.heart_off);
                        mFragment.removeTorneo(seccionTour.codigo);
                        logRemoveTorneo();
                    } else {
                        if (Liga.getInstance().isDark())
							viewHolder.torneoAction.setImageResource(R.drawable.heart_on_dark);
                        else
                        	viewHolder.torneoAction.setImageResource(R.drawable.heart_on);
                        mFragment.addTorneo(seccionTour.codigo);
                        logAddTorneo();
                    }
                });
                // Same toggle-and-log pattern as the favourite heart, applied to the notification
                // state.
                viewHolder.torneoNotificable.setOnClickListener(view -> {
                    if (mFragment.isNotificable(seccionTour.codigo)) {
                        viewHolder.torneoNotificable.setImageResource(R.drawable.alarm_off);
                        mFragment.removeNotificable(seccionTour.codigo);
                        logRemoveNotificable();
                    } else {
						if (Liga.getInstance().isDark())
							viewHolder.torneoNotificable.setImageResource(R.drawable.alarm_on_dark);
						else
							viewHolder.torneoNotificable.setImageResource(R.drawable.alarm_on);
                        mFragment.addNotificable(seccionTour.codigo);
                        logAddNotificable();
                    }
                });
            }
            else if (viewType == 1)
            {
                TittleViewHolder tittleViewHolder = (TittleViewHolder) holder;
                SeccionTour seccionTour = mDatos.get(position).seccion;
                setBackground(position, tittleViewHolder.row);
                tittleViewHolder.torneoTittle.setText(getSeccionNombre(seccionTour.codigo));
                // Expanding inserts the section's codes in their stored order, starting one slot
                // after the header. For a header at adapter position 3 with codes A and B, A goes
                // to 4 and B to 5. Collapsing removes the entry just below the header once per
                // code, so the codes under this header must still be exactly the ones inserted and
                // must be contiguous.
                tittleViewHolder.row.setOnClickListener(view -> {
                    if (seccionTour.collapsed) {
                        //EXPANDIR
                        int posItem = 1;
                        for (String codigo: seccionTour.datos)
                        {
                            // getAdapterPosition() stays the same through the loop because
                            // notifyDataSetChanged is called only after every insert has been
                            // made.
                            mDatos.add(tittleViewHolder.getAdapterPosition() + posItem, new TourViewType<>(0, seccionTour, codigo));
                            posItem++;
                        }
                       tittleViewHolder.collapseIcon.setImageResource(R.drawable.collapsed_on);
                       seccionTour.collapsed = false;
                    } else {
                        //COLAPSAR
                        for (int i = 0; i < seccionTour.datos.size(); i++) {
                            mDatos.remove(tittleViewHolder.getAdapterPosition() + 1);
                        }
                       tittleViewHolder.collapseIcon.setImageResource(R.drawable.collapsed_off);
                       seccionTour.collapsed = true;
                    }
                    // A full refresh is needed because the list changed size and positions
                    // shifted; it also rebinds this header, which sets the collapse icon again
                    // from seccionTour.collapsed.
                    notifyDataSetChanged();
                });
                // The icon comes from the shared SeccionTour flag, so a recycled header shows the
                // right state whichever holder last toggled it.
                if (seccionTour.collapsed) {
                    tittleViewHolder.collapseIcon.setImageResource(R.drawable.collapsed_off);
                } else {
                    tittleViewHolder.collapseIcon.setImageResource(R.drawable.collapsed_on);
                }
                // Country sections show a flag loaded by their code, with flag_default as the
                // fallback image; the "top" and "xx" sections have no flag.
                if (!"top".equals(seccionTour.codigo) && !"xx".equals(seccionTour.codigo)) {
                    AppUtils.loadImageViewNoCheckVisibles(tittleViewHolder.icon, seccionTour.codigo, R.drawable.flag_default);
                    tittleViewHolder.icon.setVisibility(View.VISIBLE);
                } else {
                    tittleViewHolder.icon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each log method sends a "TOURNEY" event whose "action" parameter names the change;
     * TorneosAdapterTour overrides all four to report different actions.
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
     * Only the first row gets the top card background and all others get the regular card
     * background; subclasses can override this.
     */
    protected void setBackground(int position, View row) {
        if (position == 0)
            row.setBackgroundResource(R.drawable.background_tarjeta_top);
        else
            row.setBackgroundResource(R.drawable.background_tarjeta);
    }

    @Override
    public int getItemCount() {
        return mDatos.size();
    }

    /**
     * Builds the header text: fixed strings for "top" and "xx", otherwise the ar_tour string, a
     * space, and the country description Config returns for the code.
     */
    private String getSeccionNombre(String codigo) {
        if ("top".equals(codigo)) {
            return mActividad.getString(R.string.top_tour);
        } else if ("xx".equals(codigo)) {
        	return mActividad.getString(R.string.xx_tour);
        } else {
            return mActividad.getString(R.string.ar_tour) + " " + Config.INSTANCE.getDescripcionPaisPorCodigo(codigo);
        }
    }

    /**
     * Holds a header row's views; row is the click target for expanding and collapsing, and
     * collapseIcon shows the current state.
     */
    private static class TittleViewHolder extends RecyclerView.ViewHolder {

        View row;
        TextView torneoTittle;
        ImageView icon;
        ImageView collapseIcon;

        private TittleViewHolder(View view) {
            super(view);
            torneoTittle = (TextView) view.findViewById(R.id.tittle);
            icon = (ImageView) view.findViewById(R.id.icon);
            row = view.findViewById(R.id.row);
            collapseIcon = (ImageView) view.findViewById(R.id.collapse_icon);
        }
    }

    /**
     * Holds a tournament row's views: the description text, the optional tournament icon, and the
     * heart (torneoAction) and alarm (torneoNotificable) toggles.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View row;
        TextView torneo;
        ImageView torneoNotificable;
        ImageView torneoAction;
        ImageView torneoIcon;

        public ViewHolder(View view) {
            super(view);
            row = view.findViewById(R.id.row);
            torneo = (TextView) view.findViewById(R.id.torneo_desc);
            torneoIcon = (ImageView) view.findViewById(R.id.torneo_icon);
            torneoAction = (ImageView) view.findViewById(R.id.torneo_action);
			torneoNotificable = (ImageView) view.findViewById(R.id.torneo_notifica);
        }
    }
}
