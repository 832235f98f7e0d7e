/*
 * Shows a list of wrapped assist-table entries in a RecyclerView. getItemViewType reads the type
 * stored in each entry, and onCreateViewHolder uses it to inflate a player row (0) or a footer
 * (2). onBindViewHolder fills only player rows. The header view passed in by the caller is shared
 * state: it is made visible on the first bind once the list has items.
 */
package ar.com.norravex.activities.core.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.AsistTabla;
import ar.com.norravex.util.AppUtils;

import java.util.List;

public class AsistenciaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so getItemCount and every bind read the caller's current list.
     */
    private List<ViewType<AsistTabla>> datos;
    /**
     * Lives outside the list and is only switched to VISIBLE here, never hidden again.
     */
    private View mHeader;

    public AsistenciaAdapter(List<ViewType<AsistTabla>> dataList, View mHeader) {
        this.datos = dataList;
        this.mHeader = mHeader;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Values come from getItemViewType: 0 inflates the player row and 2 the footer.
        switch (viewType) {
            case 0: {
                return new GoleadorViewHolder(inflater.inflate(R.layout.row_asistencias, parent, false));
            }
            case 2: {
                return new FooterViewHolder(inflater.inflate(R.layout.card_footer_row, parent, false));
            }
            default:
                break;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (datos != null) {
            try {
                // List.get throws for an out-of-range position, and that exception lands in the
                // catch below.
                ViewType<AsistTabla> viewType = datos.get(position);
                if (viewType != null) {
                    return viewType.getType();
                }
            } catch (Exception e){
                // Posición fuera de la lista: se usa el tipo por defecto
            }
        }
        // A null list, a null entry or a bad position all fall back to the player-row type.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs on every bind, but only changes the header while it is not yet visible and the list
        // has items.
        if (mHeader.getVisibility() != View.VISIBLE && this.getItemCount() > 0) {
            // Show Header
            mHeader.setVisibility(View.VISIBLE);
        }

        if (holder.getItemViewType() == 0) {
            if (this.datos.size() >= position) {
                GoleadorViewHolder viewHolder = (GoleadorViewHolder) holder;

                String nombreJugador;
                try {
                    // Example: "Juan Carlos Perez" splits into three words and becomes "J.Perez";
                    // a single word "Messi" becomes "M.Messi". An empty name makes substring
                    // throw, so the fallback below is used.
                    String[] nombres = this.datos.get(position).getItem().getJugador().split(" ");
                    nombreJugador = nombres[0].substring(0, 1) + "." + nombres[nombres.length - 1];
                } catch (Exception e) {
                    // The fallback shows the raw name, or an empty string when the entry or its
                    // item is null.
                    nombreJugador = this.datos.get(position) != null && this.datos.get(position).getItem() != null ? this.datos.get(position).getItem().getJugador() : "";
                }

                viewHolder.nombreJugador.setText(nombreJugador);

                AppUtils.loadImageView(viewHolder.escudo, datos.get(position).getItem().getEquipo(), R.drawable.escudo_default);

                // Only positive ranks are written; for other values this TextView is left as it
                // was.
                int puesto = this.datos.get(position).getItem().getPosicion();
                if (puesto > 0) {
                    viewHolder.posicion.setText(String.valueOf(puesto));
                }

                viewHolder.total.setText(this.datos.get(position).getItem().getTotal().toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    /**
     * Caches the player row's views so each bind skips findViewById.
     */
    public static class GoleadorViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView nombreJugador;
        ImageView escudo;
        TextView posicion;
        TextView total;


        public GoleadorViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            nombreJugador = (TextView) itemView.findViewById(R.id.jugador);
            escudo = (ImageView) itemView.findViewById(R.id.escudo);
            posicion = (TextView) itemView.findViewById(R.id.posicion);
            total = (TextView) itemView.findViewById(R.id.total);
        }
    }

    /**
     * The footer row binds no data.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
