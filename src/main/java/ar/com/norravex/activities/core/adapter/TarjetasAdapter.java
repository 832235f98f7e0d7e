/*
 * Shows players with their yellow and red card counts in a RecyclerView, where each row is a
 * ViewType wrapping a JugadorTarjeta. The row type chosen by each ViewType picks the layout. DATA
 * rows get row_tarjetas filled from the player, and FOOTER rows get card_footer_row with no data
 * bound. A separate header view is made visible when the first row binds, so it stays hidden while
 * the list is empty.
 */
package ar.com.norravex.activities.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.JugadorTarjeta;
import ar.com.norravex.util.AppUtils;

import java.util.List;

public class TarjetasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is not copied, so changes show up once the RecyclerView is notified. getItemCount
     * reads its size, so it must be non-null.
     */
    private List<ViewType<JugadorTarjeta>> datos;
    private View mHeader;

    public TarjetasAdapter(List<ViewType<JugadorTarjeta>> datos, View header) {
        this.datos = datos;
        this.mHeader = header;
    }

    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        if (viewType == ViewType.DATA) {
            holder = new TarjetasViewHolder(inflater.inflate(R.layout.row_tarjetas, parent, false));
        } else if (viewType == ViewType.FOOTER) {
            holder = new FooterViewHolder(inflater.inflate(R.layout.card_footer_row, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the list, or a null list, falls back to DATA.
        if (datos != null && datos.size() > position)
            return datos.get(position).getType();
        return ViewType.DATA;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs on every bind but changes the visibility only once, when the header is still
        // hidden.
        if (mHeader.getVisibility() != View.VISIBLE && getItemCount() > 0)
            mHeader.setVisibility(View.VISIBLE);

        if (holder.getItemViewType() == ViewType.DATA) {
            TarjetasViewHolder viewHolder = (TarjetasViewHolder) holder;
            // Every field is read from the wrapped item at this position, so DATA rows must carry
            // a non-null item. The shield image gets escudo_default as its fallback drawable.
            viewHolder.nombreJugador.setText(datos.get(position).getItem().getNombre());
            AppUtils.loadImageView(viewHolder.escudo, datos.get(position).getItem().getEquipo(), R.drawable.escudo_default);
            viewHolder.posicion.setText(String.valueOf(datos.get(position).getItem().getPosicion()));
            viewHolder.amarillas.setText(String.valueOf(datos.get(position).getItem().getCantidadAmarillas()));
            viewHolder.rojas.setText(String.valueOf(datos.get(position).getItem().getCantidadRojas()));
        }
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's views once, so binding doesn't search the layout each time a row is
     * reused.
     */
    private static class TarjetasViewHolder extends RecyclerView.ViewHolder {
        TextView nombreJugador;
        TextView posicion;
        ImageView escudo;
        TextView rojas;
        TextView amarillas;

        TarjetasViewHolder(View itemView) {
            super(itemView);

            this.nombreJugador = itemView.findViewById(R.id.jugador);
            this.posicion = itemView.findViewById(R.id.posicion);
            this.escudo = itemView.findViewById(R.id.escudo);
            this.rojas = itemView.findViewById(R.id.rojas);
            this.amarillas = itemView.findViewById(R.id.amarillas);
        }
    }
}
