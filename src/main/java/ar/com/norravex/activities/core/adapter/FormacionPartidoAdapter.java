/*
 * Shows a match lineup in a RecyclerView from one list of typed rows. A row of type 3 becomes a
 * pitch drawing, and every other row shows one player. The pitch is rebuilt from the whole list on
 * each bind, with starters grouped by position into rows from forwards at the top down to the
 * goalkeeper. A player row shows number, position and crest or flag, and a tap opens a dialog with
 * the player's details. The list and the activity passed to the constructor are the only state,
 * and every bind reads from them.
 */
package ar.com.norravex.activities.core.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.PosicionFormacion;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Jugador;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FormacionPartidoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied: the header scans this whole list on each bind and item rows
     * read their own entry, so one list feeds both the pitch and the rows.
     */
    private List<ViewType<Jugador>> datos;
    /**
     * Needed as an Activity, not just a Context, because the click handler takes its layout
     * inflater and builds an AlertDialog on it, and pitch labels read their text size from its
     * resources.
     */
    private Activity mContext;

    public FormacionPartidoAdapter(Activity context, List<ViewType<Jugador>> parentLista) {
        this.datos = parentLista;
        this.mContext = context;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (type) {
            case 3: // header
                view = layoutInflater.inflate(R.layout.header_canchita, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            default:
                view = layoutInflater.inflate(R.layout.row_formacion, parent, false);
                holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        if (datos != null && datos.size() > position) {
            return datos.get(position).getType();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the holder's type rather than re-reading the list, so the cast below always
        // matches the holder built in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case 3: // header
                HeaderViewHolder hvHolder = (HeaderViewHolder) holder;
                // A recycled header still holds the rows from its last bind, so they are cleared
                // first or every bind would stack another full set.
                hvHolder.canchitaFilas.removeAllViews();
                // Rows are appended top to bottom in this call order, which puts forwards at the
                // top of the pitch and the goalkeeper at the bottom.
                addFilaJugadores(getJugadoresPorPosicion(datos, PosicionFormacion.DELANTERO), hvHolder.canchitaFilas, mContext);
                addFilaJugadores(getJugadoresPorPosicion(datos, PosicionFormacion.ENGANCHE), hvHolder.canchitaFilas, mContext);
                addFilaJugadores(getJugadoresPorPosicion(datos, PosicionFormacion.MEDIO_CAMPO), hvHolder.canchitaFilas, mContext);
                addFilaJugadores(getJugadoresPorPosicion(datos, PosicionFormacion.DEFENSOR), hvHolder.canchitaFilas, mContext);
                addFilaJugadores(getJugadoresPorPosicion(datos, PosicionFormacion.ARQUERO), hvHolder.canchitaFilas, mContext);
                break;
            case 0: // item
                ViewHolder pgenViewHolder = (ViewHolder) holder;
                Jugador jugador = datos.get(position).getItem();
                // Both labels are reset to GONE because holders are reused, so a row never keeps
                // the number or position of the player shown in it before.
                pgenViewHolder.numero.setVisibility(View.GONE);
                pgenViewHolder.posicion.setVisibility(View.GONE);
                // A coach row shows only the coach label and never a number.
                if(PosicionFormacion.DT.equals(jugador.getPosition())){
                    pgenViewHolder.posicion.setVisibility(View.VISIBLE);
                    pgenViewHolder.posicion.setText(Liga.getInstance().getStringTranslated(R.string.dt_posicion_desc));
                }else if (!Liga.getInstance().getStringTranslated(R.string.suplentes_label).equals(jugador.getNombreJugador())) {
                    // A number of 0 or less counts as no shirt number.
                    if (jugador.getNumeroJugador() > 0) {
                        pgenViewHolder.numero.setVisibility(View.VISIBLE);
                        pgenViewHolder.numero.setText(String.valueOf(jugador.getNumeroJugador()));
                    } else {
                        // INVISIBLE rather than GONE keeps the number's space, so names in rows
                        // without a number stay aligned with the others.
                        pgenViewHolder.numero.setVisibility(View.INVISIBLE);
                    }
                }

                // The empty string returned for a null or unmatched position keeps the label
                // hidden. For a coach this sets the same text the branch above set.
                if (StringUtils.isNotEmpty(getDescripcionPosicion(jugador.getPosition(), mContext))) {
                    pgenViewHolder.posicion.setVisibility(View.VISIBLE);
                    pgenViewHolder.posicion.setText(getDescripcionPosicion(jugador.getPosition(), mContext));
                }

                pgenViewHolder.nombre.setText(jugador.getNombreJugador());
                // A known team shows its crest; without a team the player's country flag is shown,
                // each with its own default image.
                if (StringUtils.isNotEmpty(jugador.getEquipo())) {
                    AppUtils.loadImageView(pgenViewHolder.paisEquipo, jugador.getEquipo(), R.drawable.escudo_default);
                } else {
                    AppUtils.loadImageViewNoCheckVisibles(pgenViewHolder.paisEquipo, jugador.getPais(), R.drawable.flag_default);
                }

                //JUGADOR ALERT
                if (StringUtils.isNotEmpty(jugador.getNombreJugador())) {
                    // The listener captures this row's player, and it is replaced on every bind.
                    // The dialog view is inflated fresh on each tap, so fields hidden for one
                    // player never carry over to the next.
                    pgenViewHolder.jugadorLayout.setOnClickListener(v -> {
                        View alertDialogView = mContext.getLayoutInflater().inflate(R.layout.jugador_alert_dialog, null);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                        ((TextView) alertDialogView.findViewById(R.id.jugador)).setText(jugador.getNombreJugador());

                        // A null position hides the line. A position with no description would
                        // still show an empty text.
                        if (jugador.getPosition() != null) {
                            ((TextView) alertDialogView.findViewById(R.id.posicion_text)).setText(getDescripcionPosicion(jugador.getPosition(), mContext));
                        } else {
                            alertDialogView.findViewById(R.id.posicion_text).setVisibility(View.GONE);
                        }

                        // Each optional detail below follows the same pattern: filled with a
                        // translated label and value when present, otherwise its whole label row
                        // is hidden.
                        if (StringUtils.isNotEmpty(jugador.getEdad())) {
                            ((TextView) alertDialogView.findViewById(R.id.edad_label_text)).setText(Liga.getInstance().getStringTranslated(R.string.edad_jugador_label));
                            ((TextView) alertDialogView.findViewById(R.id.edad)).setText(Liga.getInstance().getContext().getString(R.string.anios_jugador, jugador.getEdad()));
                        } else {
                            alertDialogView.findViewById(R.id.edad_label).setVisibility(View.GONE);
                        }

                        if (StringUtils.isNotEmpty(jugador.getAltura())) {
                            ((TextView) alertDialogView.findViewById(R.id.altura_label_text)).setText(Liga.getInstance().getStringTranslated(R.string.altura_jugador_label));
                            ((TextView) alertDialogView.findViewById(R.id.altura)).setText(jugador.getAltura());
                        } else {
                            alertDialogView.findViewById(R.id.altura_label).setVisibility(View.GONE);
                        }

                        if (StringUtils.isNotEmpty(jugador.getPeso())) {
                            ((TextView) alertDialogView.findViewById(R.id.peso_label_text)).setText(Liga.getInstance().getStringTranslated(R.string.peso_jugador_label));
                            ((TextView) alertDialogView.findViewById(R.id.peso)).setText(jugador.getPeso());
                        } else {
                            alertDialogView.findViewById(R.id.peso_label).setVisibility(View.GONE);
                        }

                        if (StringUtils.isNotEmpty(jugador.getFechaNacimiento())) {
                            ((TextView) alertDialogView.findViewById(R.id.nacimiento_label_text)).setText(Liga.getInstance().getStringTranslated(R.string.nacimiento_jugador_label));
                            ((TextView) alertDialogView.findViewById(R.id.nacimiento)).setText(jugador.getFechaNacimiento());
                        } else {
                            alertDialogView.findViewById(R.id.nacimiento_label).setVisibility(View.GONE);
                        }

                        if (StringUtils.isNotEmpty(jugador.getEquipo())) {
                            ((TextView) alertDialogView.findViewById(R.id.equipo_label_text)).setText(Liga.getInstance().getStringTranslated(R.string.equipo_jugador_label));
                            ((TextView) alertDialogView.findViewById(R.id.equipo)).setText(jugador.getEquipo());
                        } else {
                            alertDialogView.findViewById(R.id.equipo_label).setVisibility(View.GONE);
                        }

                        // The country value is used both to load the flag image and as a code to
                        // look up the country's description in Config.
                        if (StringUtils.isNotEmpty(jugador.getPais())) {
                            ((TextView) alertDialogView.findViewById(R.id.nacionalidad_label_text)).setText(Liga.getInstance().getStringTranslated(R.string.nacionalidad_jugador_label));
                            if (TextUtils.isEmpty(jugador.getPais())) {
                                alertDialogView.findViewById(R.id.bandera).setVisibility(View.GONE);
                                ((TextView) alertDialogView.findViewById(R.id.nacionalidad)).setText(Config.INSTANCE
                                        .getPaises().get(jugador.getPais()));
                            } else {
                                alertDialogView.findViewById(R.id.bandera).setVisibility(View.VISIBLE);
                                AppUtils.loadImageViewNoCheckVisibles((ImageView) alertDialogView.findViewById(R.id.bandera), jugador.getPais(), R.drawable.flag_default);

                                ((TextView) alertDialogView.findViewById(R.id.nacionalidad))
                                        .setText(Config.INSTANCE.getDescripcionPaisPorCodigo(jugador.getPais()));
                            }

                        } else {
                            alertDialogView.findViewById(R.id.nacionalidad_label).setVisibility(View.GONE);
                        }

                        alertDialogBuilder.setView(alertDialogView);

                        // show() builds and displays the dialog in one step. The dialog has no
                        // buttons set here, so it is closed by dismissing it.
                        alertDialogBuilder.show();
                    });
                } else {
                    // Cleared so a recycled row that once showed a named player does not keep that
                    // player's dialog.
                    pgenViewHolder.jugadorLayout.setOnClickListener(null);
                }
                break;
            // Only types 0 and 3 are filled; other types keep whatever the inflated row layout
            // shows.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    /**
     * An empty or null list adds nothing, so a formation with no players in a position, for
     * example no enganche, simply has one row fewer on the pitch.
     */
    private void addFilaJugadores(ArrayList<Jugador> defensores, LinearLayout canchitaFilaDefensor, Activity mContext) {
        if (defensores != null && defensores.size() > 0) {
            LinearLayout filaLayout = new LinearLayout(Liga.getInstance().getApplicationContext());
            filaLayout.setGravity(Gravity.CENTER);
            filaLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1.0 gives each added row an equal share of the container's spare space.
            params.weight = 1.0f;

            agregarTexView(defensores, filaLayout, mContext);

            canchitaFilaDefensor.addView(filaLayout, params);
        }
    }

    /**
     * Builds one horizontal strip with one label per player and adds it to the given row layout.
     */
    private void agregarTexView(ArrayList<Jugador> defensores, LinearLayout filaLayout, Activity mContext) {
        LinearLayout mainlayout = new LinearLayout(Liga.getInstance().getApplicationContext());
        mainlayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainlayout.setLayoutParams(parent);
        int size = defensores.size();
        // Walks the list from last to first, so players are placed in reverse list order. The
        // margin offsets below are symmetric, so the reversal does not change the row's shape.
        for (int i = size - 1; i >= 0; i--) {
            // Players without a pitch name get no label, but they still count in size for the
            // margin offsets.
            if (StringUtils.isNotEmpty(defensores.get(i).getNombreJugadorCanchita())) {
                TextView view = new TextView(Liga.getInstance().getApplicationContext());
                // A short name is used as is. Otherwise the shirt number is put in front when it
                // is above 0: number 9 with pitch name "Pérez" gives "(9) Pérez", and number 0
                // gives just "Pérez".
                if (StringUtils.isEmpty(defensores.get(i).getNombreCortoJugador())) {
                    view.setText(((defensores.get(i).getNumeroJugador() > 0) ? "(" + defensores.get(i).getNumeroJugador() + ") " : "") + defensores.get(i).getNombreJugadorCanchita());
                } else {
                    view.setText(defensores.get(i).getNombreCortoJugador());
                }
                view.setTypeface(null, Typeface.BOLD);
                view.setTextColor(ContextCompat.getColor(Liga.getInstance().getApplicationContext(), R.color.blanco));
                view.setGravity(Gravity.CENTER);
                view.setSingleLine();
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setHorizontallyScrolling(true);
                // A marquee only scrolls while its TextView is selected, so this is what starts
                // long names moving. The repeat limit of 1 makes them scroll once.
                view.setSelected(true);
                view.setMarqueeRepeatLimit(1);
                // getDimension already returns pixels, so the size is set in PX units to avoid
                // scaling it a second time.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.formacion_canchita_text_size));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins are in pixels. The params object is already attached to the view,
                // so the overrides below still apply when the view is added.
                params.setMargins(2, 5, 2, 5);
                params.weight = 1.0f;
                view.setLayoutParams(params);

                // Pushes the middle players down to bend the row into an arc, and the overrides
                // also drop the side and bottom margins. With 3 players, index 1 moves down 25.
                // With 4, indexes 1 and 2 move down 35. With 5, index 2 moves down 45 and indexes
                // 1 and 3 move down 25. Rows of 1, 2 or more than 5 stay flat.
                if (size < 4) {
                    if (size == 3 && i == 1) {
                        params.setMargins(0, 25, 0, 0);
                    }
                } else if (size == 4) {
                    if (i == 1 || i == 2) {
                        params.setMargins(0, 35, 0, 0);
                    }
                } else if (size == 5) {
                    if (i == 2) {
                        params.setMargins(0, 45, 0, 0);
                    } else if (i == 1 || i == 3) {
                        params.setMargins(0, 25, 0, 0);
                    }
                }
                view.setBottom(R.drawable.flag_default);
                mainlayout.addView(view);
            }
        }
        filaLayout.addView(mainlayout);
    }


    /**
     * Holds the views of one player row. Each bind sets all of them, since the holder is reused
     * across players.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView posicion;
        TextView numero;
        TextView nombre;
        ImageView paisEquipo;
        LinearLayout jugadorLayout;

        public ViewHolder(View view) {
            super(view);
            posicion = view.findViewById(R.id.posicion);
            numero = view.findViewById(R.id.numero_jugador);
            nombre = view.findViewById(R.id.nombre_jugador);
            paisEquipo = view.findViewById(R.id.pais_equipo);
            jugadorLayout = view.findViewById(R.id.layout_jugador);
        }
    }

    /**
     * Maps a position to its translated description. Null or an unmatched value gives an empty
     * string, which callers treat as "no position to show".
     */
    private String getDescripcionPosicion(PosicionFormacion posicion, Activity context) {
        if (posicion != null) {
            switch (posicion) {
                case DT:
                    return Liga.getInstance().getStringTranslated(R.string.dt_posicion_desc);
                case ARQUERO:
                    return Liga.getInstance().getStringTranslated(R.string.arquero_posicion_desc);
                case DELANTERO:
                    return Liga.getInstance().getStringTranslated(R.string.delantero_posicion_desc);
                case DEFENSOR:
                    return Liga.getInstance().getStringTranslated(R.string.defensor_posicion_desc);
                case ENGANCHE:
                    return Liga.getInstance().getStringTranslated(R.string.volante_posicion_desc);
                case MEDIO_CAMPO:
                    return Liga.getInstance().getStringTranslated(R.string.medio_posicion_desc);
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Never returns null: a null list or null position gives an empty list, which addFilaJugadores
     * skips. Matches keep their list order.
     */
    private ArrayList<Jugador> getJugadoresPorPosicion(List<ViewType<Jugador>> data, PosicionFormacion posicion) {
        ArrayList<Jugador> jugadores = new ArrayList<>();
        if (data != null && posicion != null) {
            for (ViewType<Jugador> viewType : data) {
                // only starting players of item rows
                if (viewType != null && viewType.getType() == 0 && viewType.getItem().isTitular()) {
                    if (posicion.equals(viewType.getItem().getPosition())) {
                        jugadores.add(viewType.getItem());
                    }
                }
            }
        }
        return jugadores;
    }

    /**
     * Its only view is the container that onBindViewHolder clears and refills with pitch rows on
     * every bind.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout canchitaFilas;

        private HeaderViewHolder(View view) {
            super(view);
            this.canchitaFilas = view.findViewById(R.id.canchita_filas);
        }
    }

}
