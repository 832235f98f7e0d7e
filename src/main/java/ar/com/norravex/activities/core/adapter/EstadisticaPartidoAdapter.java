/*
 * Shows match statistics as rows, each comparing a home value with an away value. Every row has
 * both numbers, a label and two bars. The bars are sized through LinearLayout weights set at bind
 * time, with no drawing code of their own. Only type 0 gets a holder, and onBindViewHolder handles
 * only that type.
 */
package ar.com.norravex.activities.core.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.EstadisticaValue;

import java.util.List;

public class EstadisticaPartidoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; each entry wraps one statistic with its type.
     */
    private List<ViewType<EstadisticaValue>> datos;

    public EstadisticaPartidoAdapter(List<ViewType<EstadisticaValue>> datos) {
        this.datos = datos;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only type 0 has a layout; any other type from getItemViewType yields null.
        switch (viewType) {
            case 0: {
                return new ViewHolder(inflater.inflate(R.layout.row_estadisticas, parent, false));
            }
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position falls back to type 0.
        if (datos != null && datos.size() > position) {
            return datos.get(position).getType();
        }
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0: {
                ViewHolder vh = (ViewHolder) holder;

                EstadisticaValue estadistica = datos.get(position).getItem();

                int valorLocal = estadistica.getValorLocal();
                int valorVisitante = estadistica.getValorVisitante();

                vh.valorLocal.setText(String.valueOf(valorLocal));
                vh.valorVisitante.setText(String.valueOf(valorVisitante));
                vh.label.setText(estadistica.getDescripcion());

                // Each bar gets its own side's value as weight and its background gets the other
                // side's value, so both pairs sum to local plus away. For example, local 6 and
                // away 2 give the local bar 6 against 2 and the away bar 2 against 6.
                if(valorLocal > 0 || valorVisitante > 0) {
                    ((LinearLayout.LayoutParams) vh.barraLocal.getLayoutParams()).weight = valorLocal;
                    ((LinearLayout.LayoutParams) vh.barraVisitante.getLayoutParams()).weight = valorVisitante;

                    ((LinearLayout.LayoutParams) vh.fondoLocal.getLayoutParams()).weight = valorVisitante;
                    ((LinearLayout.LayoutParams) vh.fondoVisitante.getLayoutParams()).weight = valorLocal;
                } else {
                    ((LinearLayout.LayoutParams)vh.barraLocal.getLayoutParams()).weight = 0.0f;
                    ((LinearLayout.LayoutParams)vh.barraVisitante.getLayoutParams()).weight = 0.0f;

                    ((LinearLayout.LayoutParams)vh.fondoLocal.getLayoutParams()).weight = 1f;
                    ((LinearLayout.LayoutParams)vh.fondoVisitante.getLayoutParams()).weight = 1f;
                }

                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }


    /**
     * Caches the row's text views and the four weighted bar layouts so each bind skips
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView valorLocal;
        TextView valorVisitante;
        TextView label;
        LinearLayout barraLocal;
        LinearLayout barraVisitante;
        LinearLayout fondoLocal;
        LinearLayout fondoVisitante;


        public ViewHolder(View itemView) {
            super(itemView);

            valorLocal = itemView.findViewById(R.id.valor_local);
            valorVisitante = itemView.findViewById(R.id.valor_visitante);
            label = itemView.findViewById(R.id.label);
            barraLocal = itemView.findViewById(R.id.barra_local);
            barraVisitante = itemView.findViewById(R.id.barra_visitante);
            fondoLocal = itemView.findViewById(R.id.fondo_local);
            fondoVisitante = itemView.findViewById(R.id.fondo_visitante);
        }


    }
}
