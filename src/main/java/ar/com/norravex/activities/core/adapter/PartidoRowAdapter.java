/*
 * Binds a list of matches for one day or round to list rows, picking a card layout with crests or
 * a plain layout from the league's image setting. getView reuses or inflates the row and caches
 * its views and colors in a PartidoItemHolder kept as the view tag. It then resets the middle
 * lines and fills them by match state: live, finished, suspended, not started or postponed. Row
 * taps open the match detail only for matches with something to show, and crest taps open the team
 * screen. The last row can carry tournament fixture and table buttons, and the isCampania flag,
 * set by the subclass, changes the finished-match text and leaves crest taps unset.
 */
package ar.com.norravex.activities.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.fixture.TorneoActivity;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.PartidosPorDiaPorFecha;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.utils.NorravexUtils;

import java.util.Locale;

public class PartidoRowAdapter extends ArrayAdapter<Partido> {

    private static final String LOG_TAG = "PartidoRowAdapter";


    /**
     * Tournament key; when non-empty, the last row shows the fixture and table buttons, and match
     * taps pass it as the tournament ahead of the match's own.
     */
    private String torneo;
    /**
     * Set to true only by PartidoRowAdapterCampania's constructor; when true, finished matches
     * show their date plus the final label, and crest taps are not wired.
     */
    protected boolean isCampania = false;

    /**
     * The layout id given to ArrayAdapter is not what rows use, since getView inflates its own
     * layouts; the backing list is the matches of currentFecha.
     */
    public PartidoRowAdapter(Context context, PartidosPorDiaPorFecha currentFecha) {
        super(context, R.layout.row_fixture_aprobacion, currentFecha.getPartidos());
    }


    /**
     * Reads the item, gets or builds the holder, then binds crests, names, tournament extras,
     * state text and listeners in that order, so later steps override the resets done earlier.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Partido item = null;
        View v = convertView;
        PartidoItemHolder holder = null;
        try {
            item = getItem(position);

            // A recycled row already carries its holder as tag, so view lookups and color reads
            // happen once per inflated row; its layout stays the one chosen at inflation even if
            // the image setting has changed since.
            if (convertView != null) { //row reutilizada

                holder = (PartidoItemHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
                if (Liga.getInstance().isImagenesVisibles()) {
                    v = inflater.inflate(R.layout.card_fixture_row, parent, false);
                } else {
                    v = inflater.inflate(R.layout.row_fixture_aprobacion, parent, false);
                }

                holder = new PartidoItemHolder();
                holder.backgroundView = v.findViewById(R.id.background);
                holder.detalleView = v.findViewById(R.id.medio);
                holder.clickableView = v.findViewById(R.id.clickable);
                holder.localImage = (ImageView) v.findViewById(R.id.escudo_local);
                holder.visitanteImage = (ImageView) v.findViewById(R.id.escudo_visitante);
                holder.equipoLocalId = (TextView) v.findViewById(R.id.equipo_local);
                holder.equipoVisitanteId = (TextView) v.findViewById(R.id.equipo_visitante);
                holder.primerLineaMedio = (TextView) v.findViewById(R.id.primer_linea);
                holder.lineaCentralMedio = (TextView) v.findViewById(R.id.linea_central);
                holder.tercerLineaMedio = (TextView) v.findViewById(R.id.tercer_linea);
                holder.cuartaLineaMedio = (TextView) v.findViewById(R.id.cuarta_linea);
                holder.botonTorneo = (LinearLayout) v.findViewById(R.id.botones_torneo);
                holder.layoutMedio = (LinearLayout) v.findViewById(R.id.medio);
                holder.botonTabla = (TextView) v.findViewById(R.id.ver_tabla);
                holder.botonFixture = (TextView) v.findViewById(R.id.ver_fixture);
                holder.separadorLayout = (LinearLayout) v.findViewById(R.id.separador);

                // Color ints are formatted as ARGB hex and the first two characters (alpha) are
                // dropped to leave RRGGBB for the HTML font tags, e.g. 0xFF336699 gives FF336699,
                // then 336699.
                holder.colorGanador = String.format("%X", ContextCompat.getColor(getContext(), R.color.blue_ganador)).substring(2);
                holder.colorTexto = String.format("%X", ContextCompat.getColor(getContext(), R.color.gris_lista_texto)).substring(2);
                // getDimension already returns pixels, which is why the penalties branch sets the
                // size with COMPLEX_UNIT_PX.
                holder.textSize = (int) getContext().getResources().getDimension(R.dimen.fixture_resultado_con_penales_font_size);
                // Bottom padding that only the last row receives.
                holder.padding = getContext().getResources().getDimensionPixelOffset(R.dimen.external_padding);
                holder.white = ContextCompat.getColor(getContext(),android.R.color.white);
                holder.grisListaDark = ContextCompat.getColor(getContext(),android.R.color.primary_text_light);

                v.setTag(holder);
            }

            // Final copy so the click listeners created below can capture the match.
            final Partido partido = item;

            // The last row gets the bottom card background, extra bottom padding and, with a
            // tournament set, the tournament buttons.
            boolean last = position == getCount() - 1;
            // Blank results show as 0, so a match with no reported score reads 0 - 0.
            String golesLocal = "0";
            String golesVisitante = "0";
            if (partido.getResultadoLocal().trim().length() > 0) {
                golesLocal = partido.printResultadoLocal();
            }
            if (partido.getResultadoVisitante().trim().length() > 0) {
                golesVisitante = partido.printResultadoVisitante();
            }


            // The null checks cover layouts without crest views; crests load only when the league
            // shows images, with escudo_default as the fallback drawable.
            if (Liga.getInstance().isImagenesVisibles() && holder.localImage != null && holder.visitanteImage != null) {
                AppUtils.loadImageView(holder.localImage, partido.getEquipoLocal(), R.drawable.escudo_default);
                AppUtils.loadImageView(holder.visitanteImage, partido.getEquipoVisitante(), R.drawable.escudo_default);
                holder.localImage.setVisibility(View.VISIBLE);
                holder.visitanteImage.setVisibility(View.VISIBLE);
            } else if (holder.localImage != null && holder.visitanteImage != null) {
                holder.localImage.setVisibility(View.GONE);
                holder.visitanteImage.setVisibility(View.GONE);
            }

            holder.equipoLocalId.setText(Config.INSTANCE.getEquipoDescripcion(partido.getEquipoLocal()));
            holder.equipoVisitanteId.setText(Config.INSTANCE.getEquipoDescripcion(partido.getEquipoVisitante()));
            // Recycled rows keep the previous match's state, so the optional lines are hidden and
            // the central line shown before the branches below turn on what each match needs.
            holder.tercerLineaMedio.setVisibility(View.GONE);
            holder.primerLineaMedio.setVisibility(View.GONE);
            holder.cuartaLineaMedio.setVisibility(View.GONE);
            holder.lineaCentralMedio.setVisibility(View.VISIBLE);
            if (last) {
                holder.backgroundView.setBackgroundResource(R.drawable.background_tarjeta_bottom);
            }

            // Tournament buttons appear only on the last row; both open TorneoActivity with
            // request code 1 after storing the tournament in Liga, and the table button also asks
            // it to open on the tables.
            if (StringUtils.isNotEmpty(torneo)) {
                holder.separadorLayout.setVisibility(View.VISIBLE);
                if (last) {
                    holder.botonTorneo.setVisibility(View.VISIBLE);
                    holder.botonFixture.setVisibility(View.VISIBLE);
                    holder.botonFixture.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), TorneoActivity.class);
                            Liga.getInstance().setTorneoAPreparar(torneo);
                            ((Activity) getContext()).startActivityForResult(intent, 1);
                        }
                    });
                    holder.botonTabla.setVisibility(View.VISIBLE);
                    holder.botonTabla.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), TorneoActivity.class);
                            intent.putExtra(TorneoActivity.OPEN_IN_TABLES_BUNDLE, true);
                            Liga.getInstance().setTorneoAPreparar(torneo);
                            ((Activity) getContext()).startActivityForResult(intent, 1);
                        }
                    });
                } else {
                    holder.botonTorneo.setVisibility(View.GONE);
                    holder.botonFixture.setVisibility(View.GONE);
                    holder.botonTabla.setVisibility(View.GONE);
                }
            } else {
                holder.botonTorneo.setVisibility(View.GONE);
                // Without a tournament the separator is hidden only after the last row.
                holder.separadorLayout.setVisibility(last ? View.GONE : View.VISIBLE);
            }

            v.setPadding(0, 0, 0, last ? holder.padding : 0);
            // Live matches get white text and the live background, the elapsed time in bold on the
            // third line and the TV channel on the fourth when present; other matches get the
            // regular colors, typefaces and backgrounds back.
            if (partido.isVivo()) {
                holder.equipoLocalId.setTextColor(holder.white);
                holder.equipoVisitanteId.setTextColor(holder.white);
                holder.lineaCentralMedio.setTextColor(holder.white);
                holder.tercerLineaMedio.setTextColor(holder.white);
                holder.tercerLineaMedio.setText(partido.getTiempo());
                holder.tercerLineaMedio.setTypeface(null, Typeface.BOLD);
                holder.tercerLineaMedio.setVisibility(View.VISIBLE);

                if (StringUtils.isNotEmpty(partido.getTv())) {
                    holder.cuartaLineaMedio.setText(partido.getTv());
                    holder.cuartaLineaMedio.setTextColor(holder.white);
                    holder.cuartaLineaMedio.setVisibility(View.VISIBLE);
                }
                holder.clickableView.setBackgroundResource(R.drawable.background_list_fragment_vivo);
                holder.layoutMedio.setBackgroundResource(R.drawable.background_list_fragment_vivo);
            } else {
                holder.equipoLocalId.setTextColor(holder.grisListaDark);
                holder.equipoVisitanteId.setTextColor(holder.grisListaDark);
                holder.primerLineaMedio.setTextColor(holder.grisListaDark);
                holder.lineaCentralMedio.setTextColor(holder.grisListaDark);
                holder.tercerLineaMedio.setTextColor(holder.grisListaDark);
                holder.cuartaLineaMedio.setTextColor(holder.grisListaDark);
                holder.tercerLineaMedio.setTypeface(null, Typeface.NORMAL);
                holder.cuartaLineaMedio.setTypeface(null, Typeface.NORMAL);
                holder.clickableView.setBackgroundResource(R.drawable.background_list_fragment);
                holder.layoutMedio.setBackgroundResource(R.drawable.background_list_fragment);
            }

            // Matches with penalties use the pixel size read from
            // fixture_resultado_con_penales_font_size for the score line.
            if (partido.tienePenales()) {
                holder.lineaCentralMedio.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSize);
            }

            // Day and hour stay null when the match has no date, and the emptiness checks below
            // treat that like missing text.
            String dia = null;
            String hora = null;
            if (partido.getDate() != null) {
                dia = NorravexUtils.getFechaAsStringSinAnio(partido.getDate(), getContext().getResources().getConfiguration().locale);
                hora = AppUtils.getHora(partido.getDate());
            }
            // The score is colored by outcome: all white when live, all in the text color on a
            // draw, otherwise the winning side's goals in colorGanador; e.g. a 2 to 1 home win
            // builds <font color='#RRGGBB'>2</font><font color='#RRGGBB'> - 1</font> with the
            // winner color first.
            if (partido.isIniciado()) { //Ya inicio

                if (partido.isVivo()) {
                    String text = String.format(Locale.getDefault(),"<font color='white'>%s - %s</font>", golesLocal, golesVisitante);
                    holder.lineaCentralMedio.setText(Html.fromHtml(text));

                } else if (partido.isEmpatado()) {
                    String text = String.format(Locale.getDefault(),"<font color='#%s'>%s - %s</font>",
                            holder.colorTexto, golesLocal, golesVisitante);
                    holder.lineaCentralMedio.setText(Html.fromHtml(text));
                } else if (partido.isLocalGanador()) {
                    String text = String.format(Locale.getDefault(),
                            "<font color='#%s'>%s</font><font color='#%s'> - %s</font>",
                            holder.colorGanador, golesLocal, holder.colorTexto, golesVisitante);
                    holder.lineaCentralMedio.setText(Html.fromHtml(text));
                } else {
                    String text = String.format(Locale.getDefault(),
                            "<font color='#%s'>%s - </font><font color='#%s'>%s</font>",
                            holder.colorTexto, golesLocal, holder.colorGanador, golesVisitante);
                    holder.lineaCentralMedio.setText(Html.fromHtml(text));
                }

                // Finished takes precedence over suspension; a started match that is neither shows
                // only its score.
                if (partido.isFinalizado()) {
                    if (isCampania) {
                        if (StringUtils.isNotEmpty(dia)) {
                            holder.primerLineaMedio.setText(dia);
                            holder.primerLineaMedio.setVisibility(View.VISIBLE);
                        }
                        holder.tercerLineaMedio.setText(getContext().getString(R.string.final_label));
                        holder.tercerLineaMedio.setVisibility(View.VISIBLE);
                    } else {
                        holder.primerLineaMedio.setText(getContext().getString(R.string.final_label));
                        holder.primerLineaMedio.setVisibility(View.VISIBLE);
                        holder.tercerLineaMedio.setText(getContext().getString(R.string.fixture_medio_ver_detalles));
                        holder.tercerLineaMedio.setTextColor(ContextCompat.getColor(getContext(), R.color.ayuda_favoritos_boton));
                        holder.tercerLineaMedio.setTypeface(null, Typeface.BOLD);
                        holder.tercerLineaMedio.setVisibility(View.VISIBLE);
                    }

                } else if (partido.getDetalle().toUpperCase(Locale.getDefault()).contains("SUSP")) {
                    // Reached when the detail text contains SUSP in any letter case, since it is
                    // upper-cased before the check.
                    holder.tercerLineaMedio.setText(getContext().getString(R.string.susp_partido_label));
                    holder.tercerLineaMedio.setVisibility(View.VISIBLE);
                }

            } else { //No inicio
                if (StringUtils.isNotEmpty(dia)) {
                    holder.primerLineaMedio.setText(dia);
                    holder.primerLineaMedio.setVisibility(View.VISIBLE);
                }
                // For a match not yet started the centre shows, in order of preference, the versus
                // label when the detail contains vs., the kickoff hour, the postponed label on the
                // first line with the centre hidden, or the raw detail.
                if (partido.getDetalle().contains("vs.")) {
                    holder.lineaCentralMedio.setText(getContext().getString(R.string.versus));
                } else {
                    if (StringUtils.isNotEmpty(hora)) {
                        holder.lineaCentralMedio.setText(hora);
                    } else { //Postergado u otro
                        if (partido.isPostergado()) {
                            holder.primerLineaMedio.setText(getContext().getString(R.string.postergado));
                            holder.primerLineaMedio.setVisibility(View.VISIBLE);
                            holder.primerLineaMedio.setTypeface(null, Typeface.BOLD);
                            holder.lineaCentralMedio.setVisibility(View.GONE);
                        } else {
                            holder.lineaCentralMedio.setText(partido.getDetalle());
                        }
                    }
                }
                // Here the TV channel uses the third line, while live matches put it on the
                // fourth.
                if (StringUtils.isNotEmpty(partido.getTv())) {
                    holder.tercerLineaMedio.setText(partido.getTv());
                    holder.tercerLineaMedio.setVisibility(View.VISIBLE);
                } else {
                    holder.tercerLineaMedio.setVisibility(View.GONE);
                }

                // A non-null id shows the preview link; otherwise, when formations exist, the
                // formations link is shown.
                if (partido.getId() != null) {
                    holder.cuartaLineaMedio.setVisibility(View.VISIBLE);
                    holder.cuartaLineaMedio.setTextColor(ContextCompat.getColor(getContext(), R.color.ayuda_favoritos_boton));
                    holder.cuartaLineaMedio.setTypeface(null, Typeface.BOLD);
                    holder.cuartaLineaMedio.setText(getContext().getString(R.string.fixture_medio_ver_previa));
                } else if (partido.tieneformaciones()) {
                    holder.cuartaLineaMedio.setVisibility(View.VISIBLE);
                    holder.cuartaLineaMedio.setTextColor(ContextCompat.getColor(getContext(), R.color.ayuda_favoritos_boton));
                    holder.cuartaLineaMedio.setTypeface(null, Typeface.BOLD);
                    holder.cuartaLineaMedio.setText(getContext().getString(R.string.formaciones_label));
                }
            }

            // The row is tappable only for finished, live or formation-bearing matches, or pending
            // ones with a positive id; otherwise the listener is cleared so a recycled row does
            // not keep the previous match's tap.
            if (!partido.isFinalizado() && !partido.isVivo() && !partido.tieneformaciones() && !(partido.isPendienteDeEmpezar() && partido.getId() != null && partido.getId() > 0)) {
                holder.clickableView.setOnClickListener(null);
            } else {
                holder.clickableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent partidoDetail = new Intent(getContext(), PartidoActivity.class);
                        // The tournament sent to PartidoActivity comes from the adapter first,
                        // then the match, then Liga's current tournament.
                        if (StringUtils.isNotEmpty(torneo)) {
                            partidoDetail.putExtra("TORNEO_BUNDLE_KEY", torneo);
                        } else if (StringUtils.isNotEmpty(partido.getTorneo())){
                            partidoDetail.putExtra("TORNEO_BUNDLE_KEY", partido.getTorneo());
                        } else {
                            partidoDetail.putExtra("TORNEO_BUNDLE_KEY", Liga.getInstance().getTorneo());
                        }
                        partidoDetail.putExtra("PARTIDO_BUNDLE_KEY", partido);
                        ((Activity) getContext()).startActivityForResult(partidoDetail, 1);
                    }
                });
            }

            // Crest taps open EquipoActivity with that side's team and start it without a request
            // code, unlike the match and tournament screens.
            if (!isCampania) {
                holder.localImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent equipoDetail = new Intent(getContext(), EquipoActivity.class);
                        equipoDetail.putExtra("EQUIPO_BUNDLE_KEY", partido.getEquipoLocal());
                        getContext().startActivity(equipoDetail);
                    }
                });

                holder.visitanteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent equipoDetail = new Intent(getContext(), EquipoActivity.class);
                        equipoDetail.putExtra("EQUIPO_BUNDLE_KEY", partido.getEquipoVisitante());
                        getContext().startActivity(equipoDetail);
                    }
                });
            }

        } catch (Exception e) {
            // Any failure while binding is logged at debug level, and the row is returned with
            // whatever was bound up to that point.
            Log.d(LOG_TAG, e.getMessage(), e);
        }
        return v;
    }

    /**
     * Per-row cache kept as the view's tag; colorGanador and colorTexto are RRGGBB strings without
     * the hash, and textSize and padding are in pixels.
     */
    static class PartidoItemHolder {
        View backgroundView;
        View clickableView;
        View detalleView;
        ImageView localImage;
        ImageView visitanteImage;
        TextView equipoLocalId;
        TextView equipoVisitanteId;
        TextView primerLineaMedio;
        TextView lineaCentralMedio;
        TextView tercerLineaMedio;
        TextView botonTabla;
        TextView botonFixture;
        TextView cuartaLineaMedio;
        LinearLayout botonTorneo;
        LinearLayout separadorLayout;
        LinearLayout layoutMedio;
        String colorGanador;
        String colorTexto;
        int textSize;
        int padding;
        int white;
        int grisListaDark;
    }
}
