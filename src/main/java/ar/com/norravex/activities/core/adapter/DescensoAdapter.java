/*
 * Shows relegation standings in a RecyclerView, mixing several row kinds in one list. Each entry
 * carries a type: 0 is a team row, 1 is a team row with a card-top background, 2 is a footer, 5 is
 * a section title and 10 is a legend line. onCreateViewHolder picks the layout from that type,
 * onBindViewHolder dispatches on it, and both team-row types share bindData. The header view
 * passed in is made visible on the first bind once the list has items.
 */
package ar.com.norravex.activities.core.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.core.Config;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.EquipoPromedio;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class DescensoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; each entry carries a type, plus an item or a title depending on that
     * type.
     */
    private List<ViewType<EquipoPromedio>> datos;
    /**
     * Lives outside the list and is shown from onBindViewHolder.
     */
    private View mHeader;

    public DescensoAdapter(List<ViewType<EquipoPromedio>> datos, View mHeader) {
        this.datos = datos;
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
        switch (viewType) {
            case 0: {
                return new ViewHolder(inflater.inflate(R.layout.row_descenso, parent, false));
            }
            case 1: {
                // Uses the same layout as type 0 and changes only the root background, so both
                // types bind through bindData.
                ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.row_descenso, parent, false));
                holder.view.setBackgroundResource(R.drawable.background_tarjeta_top);
                return holder;
            }
            case 2: {
                return new FooterViewHolder(inflater.inflate(R.layout.card_footer_row, parent, false));
            }
            case 5: {
                return new TittleViewHolder(inflater.inflate(R.layout.separador_title_card, parent, false));
            }
            case 10: {
                return new LeyendaViewHolder(inflater.inflate(R.layout.row_leyenda, parent, false));
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A bounds check replaces exception handling: a null list or an out-of-range position
        // yields type 0.
        if (datos != null && datos.size() > position) {
            return datos.get(position).getType();
        }
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mHeader.getVisibility() != View.VISIBLE && this.getItemCount() > 0) {
            // Show Header
            mHeader.setVisibility(View.VISIBLE);
        }

        // Dispatches on the holder's own type, which matches the one onCreateViewHolder used;
        // footers (type 2) bind nothing.
        switch (holder.getItemViewType()) {
            case 0: {
                bindData(position, (ViewHolder) holder);
                break;
            }
            case 1: {
                bindData(position, (ViewHolder) holder);
                break;
            }
            case 5: {
                TittleViewHolder vh = (TittleViewHolder) holder;
                vh.titulo.setText(datos.get(position).getTitulo());
                // Titles at positions 0 to 2 keep their top margin and later ones hide it. For
                // example, a title at position 0 shows the margin and one at position 5 hides it.
                // Both branches set the visibility because a recycled holder keeps its previous
                // state.
                if (position > 2){
                    vh.marginTop.setVisibility(View.GONE);
                }else{
                    vh.marginTop.setVisibility(View.VISIBLE);
                }

                break;
            }
            case 10: {

                LeyendaViewHolder vh = (LeyendaViewHolder) holder;
                vh.texto.setText(datos.get(position).getItem().getLeyenda().getLeyenda());
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without a leading # or a known color name.
                vh.color.setBackgroundColor(Color.parseColor(datos.get(position).getItem().getLeyenda().getColor()));

                break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindData(int position, ViewHolder holder) {
        // The same team value resolves both the displayed name through Config and the crest image.
        holder.equipo.setText(Config.INSTANCE.getEquipoDescripcion(datos.get(position).getItem().getEquipo()));

        AppUtils.loadImageView(holder.escudo, datos.get(position).getItem().getEquipo(), R.drawable.escudo_default);

        // Formats with the default locale, so digits follow the device's number formatting.
        holder.posicion.setText(String.format(Locale.getDefault(), "%d", datos.get(position).getItem().getPosicion()));

        // findViewById returns null when the inflated layout lacks the id. The three season
        // columns are filled only when the first one exists, and the other two are used without
        // their own null check.
        if (holder.apenultimo != null){
            // A null season score hides its column with GONE. VISIBLE is set again in the other
            // branch because holders are recycled.
            if (datos.get(position).getItem().getPuntosAntePenultimo() != null){
                holder.apenultimo.setText(String.format(Locale.getDefault(), "%d", datos.get(position).getItem().getPuntosAntePenultimo()));
                holder.apenultimo.setVisibility(View.VISIBLE);
            } else {
                holder.apenultimo.setVisibility(View.GONE);
            }

            if (datos.get(position).getItem().getPuntosPenultimo() != null){
                holder.penultimo.setText(String.format(Locale.getDefault(), "%d", datos.get(position).getItem().getPuntosPenultimo()));
                holder.penultimo.setVisibility(View.VISIBLE);
            } else {
                holder.penultimo.setVisibility(View.GONE);
            }

            if (datos.get(position).getItem().getPuntosUltimoCampeonato() != null){
                holder.ultimo.setText(String.format(Locale.getDefault(), "%d", datos.get(position).getItem().getPuntosUltimoCampeonato()));
                holder.ultimo.setVisibility(View.VISIBLE);
            } else {
                holder.ultimo.setVisibility(View.GONE);
            }
        }

        holder.total.setText(String.format(Locale.getDefault(), "%d", datos.get(position).getItem().getPuntosTotal()));

        holder.jugados.setText(String.format(Locale.getDefault(), "%d", datos.get(position).getItem().getPartidosJugados()));

        // The average is shown exactly as the item supplies it, with no formatting here.
        holder.promedio.setText(datos.get(position).getItem().getPromedio());

        // A non-empty color is parsed with Color.parseColor, which accepts #RRGGBB, #AARRGGBB or a
        // known color name and throws otherwise.
        if(StringUtils.isNotEmpty(datos.get(position).getItem().getColorLeyenda())){
            holder.indicadorColor.setVisibility(View.VISIBLE);
            holder.indicadorColor.setBackgroundColor(Color.parseColor(datos.get(position).getItem().getColorLeyenda()));
        }else {
            // invisible mantiene el espacio
            holder.indicadorColor.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    /**
     * Shared by types 0 and 1; the view field keeps the root so onCreateViewHolder can change its
     * background.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView equipo;
        ImageView escudo;
        TextView posicion;
        TextView apenultimo;
        TextView penultimo;
        TextView ultimo;
        TextView total;
        TextView jugados;
        TextView promedio;
        LinearLayout indicadorColor;

        public ViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            equipo = (TextView) itemView.findViewById(R.id.equipo);
            escudo = (ImageView) itemView.findViewById(R.id.escudo);
            posicion = (TextView) itemView.findViewById(R.id.posicion);
            apenultimo = (TextView) itemView.findViewById(R.id.puntos_ante_penultimo);
            penultimo = (TextView) itemView.findViewById(R.id.puntos_penultimo);
            ultimo = (TextView) itemView.findViewById(R.id.puntos_ultimo);
            total = (TextView) itemView.findViewById(R.id.puntos_total);
            jugados = (TextView) itemView.findViewById(R.id.partidos_jugados);
            promedio = (TextView) itemView.findViewById(R.id.promedio);
            indicadorColor = (LinearLayout) itemView.findViewById(R.id.indicador_color);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the section-title row (type 5); marginTop is toggled by position in onBindViewHolder.
     */
    private static class TittleViewHolder extends RecyclerView.ViewHolder {
        TextView titulo;
        View marginTop;

        private TittleViewHolder(View itemView) {
            super(itemView);
            titulo = itemView.findViewById(R.id.text);
            marginTop = itemView.findViewById(R.id.layout_margen);
        }
    }

    /**
     * Holds the legend row (type 10): a text and a swatch colored from the item's legend.
     */
    private static class LeyendaViewHolder extends RecyclerView.ViewHolder {
        TextView texto;
        View color;

        private LeyendaViewHolder(View itemView) {
            super(itemView);
            texto = itemView.findViewById(R.id.texto);
            color = itemView.findViewById(R.id.color);

        }
    }
}
