/*
 * Feeds a RecyclerView with one flat list that mixes section headers (type 1) and team rows (type
 * 0). A header expands or collapses its teams by inserting or removing rows in that same list.
 * Team rows show a crest, a name and two toggles, and the toggle state is read from and written to
 * the EquiposConfigInterface passed in, so the selections live there and not in the adapter. Each
 * toggle change also logs a TEAM analytics event through overridable log methods, and
 * setBackground is a second hook for subclasses. The list is kept by reference and changed in
 * place, so whoever passed it sees every insertion and removal.
 */
package ar.com.norravex.tour;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.configuracion.SeccionTour;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class EquiposAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This list is positional: while a section is expanded, its team rows sit directly after its
     * header, and the collapse code relies on that order.
     */
    private List<TourViewType<SeccionTour>> datos;

    private EquiposConfigInterface mFragment;
    private Context context;

    public EquiposAdapter(Context c, EquiposConfigInterface fragment, List<TourViewType<SeccionTour>> datos) {
        this.mFragment = fragment;
        this.datos = datos;
        this.context = c;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        // Only type 1 gets the header layout. Any other value gets a team row, including the 0
        // that getItemViewType returns for out-of-range positions.
        if (viewType != 1) {
            v = vi.inflate(R.layout.equipo_row, parent, false);
            return new ViewHolder(v);
        } else {
            v = vi.inflate(R.layout.collapse_tittle_row, parent, false);
            return new TittleViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list fall back to the team-row type 0.
        if (datos != null && datos.size() > position) {
            return datos.get(position).type;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vholder, int pos) {


        // A null or empty list binds nothing, so a reused view keeps whatever it showed before.
        if (datos == null || datos.size() <= 0) return;

        switch (vholder.getItemViewType()) {
            case 0:
                ViewHolder holder = (ViewHolder)vholder;

                // sc.codigo is the team code, and it is the key for the crest image, the displayed
                // name and both toggle checks.
                final TourViewType sc = datos.get(pos);

                setBackground(pos, holder.row);

                AppUtils.loadImageView(holder.icono, sc.codigo, R.drawable.escudo_default);

                holder.icono.setVisibility(View.VISIBLE);

                // Both icons are set on every bind, not only when on, because holders are reused
                // and would otherwise keep the previous team's state. Only the 'on' icons have a
                // dark-theme variant.
                if (this.mFragment.isNotificable(sc.codigo)) {
                    if (Liga.getInstance().isDark()) {
                        holder.notificable.setImageResource(R.drawable.alarm_on_dark);
                    } else {
                        holder.notificable.setImageResource(R.drawable.alarm_on);
                    }
                } else {
                    holder.notificable.setImageResource(R.drawable.alarm_off);
                }

                if (this.mFragment.isFavorite(sc.codigo)) {
                    if (Liga.getInstance().isDark()) {
                        holder.favorito.setImageResource(R.drawable.heart_on_dark);
                    } else {
                        holder.favorito.setImageResource(R.drawable.heart_on);
                    }
                } else {
                    holder.favorito.setImageResource(R.drawable.heart_off);
                }

                holder.equipo.setText(Config.INSTANCE.getEquipoDescripcion(sc.codigo));

                // Each tap reads the current state from the interface again instead of using a
                // value captured at bind time. This keeps the toggle correct after the heart or a
                // rebind has changed it.
                holder.notificable.setOnClickListener(v -> {

                    if (mFragment.isNotificable(sc.codigo)) {
                        holder.notificable.setImageResource(R.drawable.alarm_off);
                        mFragment.removeNotificable(sc.codigo);
                        logRemoveEquipo();
                    } else {
                        if (Liga.getInstance().isDark()) {
                            holder.notificable.setImageResource(R.drawable.alarm_on_dark);
                        } else {
                            holder.notificable.setImageResource(R.drawable.alarm_on);
                        }
                        mFragment.addNotificable(sc.codigo);
                        logAddEquipo();

                    }

                });


                // Marking a favourite also turns notifications on, both the icon and the set.
                // Removing a favourite leaves notifications as they are.
                holder.favorito.setOnClickListener(v -> {

                    if (mFragment.isFavorite(sc.codigo)) {
                        holder.favorito.setImageResource(R.drawable.heart_off);
                        mFragment.removeFavorite(sc.codigo);
                        logRemoveEquipoFavrito();
                    } else {
                        if (Liga.getInstance().isDark()) {
                            holder.favorito.setImageResource(R.drawable.heart_on_dark);
                            holder.notificable.setImageResource(R.drawable.alarm_on_dark);
                        } else {
                            holder.favorito.setImageResource(R.drawable.heart_on);
                            holder.notificable.setImageResource(R.drawable.alarm_on);
                        }
                        mFragment.addNotificable(sc.codigo);
                        mFragment.addFavorite(sc.codigo);
                        logAddEquipo();
                        logAddEquipoFavorito();
                    }
                });
                break;

            case 1:

                TittleViewHolder headerHolder = (TittleViewHolder)vholder;
                // The header and every team row of a section share the same SeccionTour object, so
                // its collapsed flag is a single state for the whole section.
                final SeccionTour seccion = datos.get(pos).seccion;



                setBackground(pos, headerHolder.row);

                headerHolder.torneoTittle.setText(Config.INSTANCE.getDescripcionPaisPorCodigo(seccion.codigo));

                // Uses getAdapterPosition at click time rather than the bound pos, because rows
                // inserted above may have shifted the header since it was bound.
                headerHolder.row.setOnClickListener(v -> {
                    if (seccion.collapsed) {
                        int k = 1;
                        // Example: a header at position 4 with three teams inserts them at 5, 6
                        // and 7, in section order.
                        for (String s: seccion.datos) {
                            this.datos.add(headerHolder.getAdapterPosition()+k++, new TourViewType(0, seccion, s));
                        }
                        headerHolder.collapseIcon.setImageResource(R.drawable.collapsed_on);

                        seccion.collapsed = false;
                    } else {

                        if (seccion.datos != null) {
                            // Removes the slot right after the header once per team. With a header
                            // at 4 and three teams, index 5 is removed three times, dropping the
                            // rows that were at 5, 6 and 7.
                            for (int i = 0; i < seccion.datos.size(); i++) {
                                this.datos.remove(headerHolder.getAdapterPosition() + 1);
                            }
                        }

                        headerHolder.collapseIcon.setImageResource(R.drawable.collapsed_off);
                        seccion.collapsed = true;
                    }
                    // A full refresh rebinds every row, which also recomputes backgrounds, since
                    // position 0 may now hold a different row.
                    this.notifyDataSetChanged();
                });

                if (seccion.collapsed) {
                    headerHolder.collapseIcon.setImageResource(R.drawable.collapsed_off);
                } else {
                    headerHolder.collapseIcon.setImageResource(R.drawable.collapsed_on);
                }

                // For the 'top' and 'xx' section codes the icon is hidden instead of loading a
                // flag.
                if ("top".equals(seccion.codigo) || "xx".equals(seccion.codigo)) {
                    headerHolder.icon.setVisibility(View.GONE);
                } else {
                    AppUtils.loadImageViewNoCheckVisibles(headerHolder.icon, seccion.codigo, R.drawable.flag_default);

                    headerHolder.icon.setVisibility(View.VISIBLE);
                }
                break;


        }



    }

    /**
     * The four log methods differ only in the action string. Each sends a TEAM event with the Liga
     * instance as the Firebase context, and subclasses override them to send a different action.
     */
    public void logAddEquipoFavorito() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "ADD_FAV_IN_CONFIG");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", bundle);
    }

    public void logAddEquipo() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "ADD_IN_CONFIG");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", bundle);
    }

    public void logRemoveEquipoFavrito() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "DEL_FAV_IN_CONFIG");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", bundle);
    }

    public void logRemoveEquipo() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "DEL_IN_CONFIG");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", bundle);
    }

    /**
     * Position 0 gets the top-card background and every other row the plain card background.
     */
    protected void setBackground(int position, View row) {
        if (position == 0) {
            row.setBackgroundResource(R.drawable.background_tarjeta_top);
        } else {
            row.setBackgroundResource(R.drawable.background_tarjeta);
        }
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    /**
     * Holder for section headers; its row view is the click target that expands or collapses the
     * section.
     */
    private static class TittleViewHolder extends RecyclerView.ViewHolder {
        TextView torneoTittle;
        ImageView icon;
        ImageView collapseIcon;
        View row;

        private TittleViewHolder(View v) {
            super(v);

            torneoTittle = v.findViewById(R.id.tittle);
            icon = v.findViewById(R.id.icon);
            row = v.findViewById(R.id.row);
            collapseIcon = v.findViewById(R.id.collapse_icon);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView notificable;
        ImageView favorito;
        ImageView icono;
        TextView equipo;
        View row;

        public ViewHolder(View v) {
            super(v);
            row = v.findViewById(R.id.row);
            equipo = v.findViewById(R.id.equipo_desc);
            icono = v.findViewById(R.id.equipo_icon);
            favorito = v.findViewById(R.id.equipo_favorito);
            notificable = v.findViewById(R.id.equipo_notifica);
        }
    }



}
