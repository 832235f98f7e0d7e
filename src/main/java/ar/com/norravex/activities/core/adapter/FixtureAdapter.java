/*
 * Binds a list of typed rows (match cards, tournament headers, section titles, links, footers and
 * progress spinners) to a RecyclerView, picking the layout from the integer type each ViewType row
 * reports. getItemViewType reads that type from datos, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills the views and sets click listeners that open
 * match, team or tournament screens. Match cards get their score text from calculateMarcador,
 * their names and crests from calculateTeams, and the winner highlight from isLocalGanador. The
 * tipo string, fixed at construction, is compared with "CAMPANIA", "TORNEO" and "ENCUENTROS" to
 * switch labels, buttons and listeners. Dark mode, favourites and notification settings are read
 * from the Liga and Config singletons on every bind.
 */
package ar.com.norravex.activities.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.fixture.FragmentCallbackInterface;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.activities.fixture.TorneoActivity;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.utils.NorravexUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Locale;

/**
 * The row list is held by reference, so changes the caller makes to it are seen on the next bind;
 * the caller still has to notify the adapter for the RecyclerView to redraw.
 */
public class FixtureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to display, each wrapping an optional Partido plus header, title, tournament and fecha
     * data. getItemViewType and onBindViewHolder check it for null, but getItemCount calls size()
     * on it directly, so a non-null list is expected.
     */
    private List<ViewType<Partido>> datos;
    /**
     * Kept as an Activity rather than a plain Context because header and footer clicks call
     * startActivityForResult; the header at position 1 also casts it to MainActivity inside a try
     * block.
     */
    private Activity mContext;
    /**
     * May be null, as the constructor marks it; the link row checks it before calling linkAction
     * or getLinkTitle, and the header popup calls recargar after handling a menu item so the list
     * is rebuilt with the new state.
     */
    private FragmentCallbackInterface mFragmentCallback;
    /**
     * Display mode compared in bind with "CAMPANIA", "TORNEO" and "ENCUENTROS"; any other value
     * takes the default branches, which show crest listeners, the header action menu and the
     * header title joined into one line.
     */
    private String tipo;

    /**
     * Stores references only; nothing is copied or validated here.
     */
    public FixtureAdapter( Activity ctx,
                           List<ViewType<Partido>> datos,
                           @Nullable FragmentCallbackInterface callback,
                           String tipo
    ) {
        this.datos = datos;
        this.mFragmentCallback = callback;
        this.mContext = ctx;
        this.tipo = tipo;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View row;
        switch (viewType) {
            case 0: // partido
                row = layoutInflater.inflate(R.layout.card_fixture_row, parent, false);
                return new FixtureViewHolder(row);
            case 3: // header
                row = layoutInflater.inflate(R.layout.card_header_row, parent, false);
                return new HeaderViewHolder(row);
            case 4: // header con margen
                row = layoutInflater.inflate(R.layout.card_header_row_margin, parent, false);
                return new HeaderViewHolder(row);
            case 2: // footer
                row = layoutInflater.inflate(R.layout.card_footer_row, parent, false);
                return new FooterViewHolder(row);
            case 5: // separador
                row = layoutInflater.inflate(R.layout.separador_title_card, parent, false);
                return new EncuentrosTittleViewHolder(row);
            case 7: // link
                row = layoutInflater.inflate(R.layout.link_title_card, parent, false);
                return new EncuentrosTittleViewHolder(row);
            case 8: // progress
                row = layoutInflater.inflate(R.layout.circular_progress_row, parent, false);
                return new FixtureViewHolder(row);
            case 9: // progress oculto
                row = layoutInflater.inflate(R.layout.circular_progress_hide_row, parent, false);
                return new FixtureViewHolder(row);
            // A type with no case here returns null, so every getType value placed in datos has to
            // be one of the cases above.
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (datos != null && datos.size() > position && datos.get(position) != null) {
            return datos.get(position).getType();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Nothing is bound when the list is null or too short for position, so the holder keeps
        // whatever it showed before.
        if (datos != null && datos.size() > position) {
            int adapterPosition = viewHolder.getAdapterPosition();
            // When the holder's own adapter position differs from the one passed in and is below
            // the list size, that adapter position is used to read the row, so data comes from
            // where the holder currently sits.
            if (datos.size() > adapterPosition && position != adapterPosition) {
                position = viewHolder.getAdapterPosition();
            }

            ViewType<Partido> partidoViewType = datos.get(position);
            Partido partido;
            // Switches on the holder's type rather than the row's, so each cast below matches the
            // holder class created in onCreateViewHolder.
            switch (viewHolder.getItemViewType()) {
                case 0:
                    FixtureViewHolder holder = (FixtureViewHolder) viewHolder;

                    if (datos != null && datos.size() > position && partidoViewType != null && partidoViewType.getItem() != null) {
                        partido = partidoViewType.getItem();

                        // Every styled view is reset to its default text style, visibility,
                        // background and padding first, because a recycled holder may carry the
                        // live, finished or suspended look of another match that later branches
                        // only add to.
                        TextViewCompat.setTextAppearance(holder.nombreLocal, R.style.TextoPrincipal);
                        TextViewCompat.setTextAppearance(holder.nombreVisita, R.style.TextoPrincipal);

                        holder.teleEstado.setVisibility(View.GONE);
                        TextViewCompat.setTextAppearance(holder.teleEstado, R.style.TextoPrincipal);
                        holder.horaResultado.setVisibility(View.VISIBLE);
                        TextViewCompat.setTextAppearance(holder.horaResultado, R.style.TextoPrincipal_Bold);
                        holder.notificaHora.setVisibility(View.GONE);
                        TextViewCompat.setTextAppearance(holder.tiempo,R.style.TextoPrincipal);
                        holder.tiempoLayout.setVisibility(View.GONE);
                        holder.tiempoLayout.setBackgroundResource(0);
                        holder.notificacion.setVisibility(View.GONE);
                        // Padding is in pixels; 2 top and bottom is the default and only the live
                        // branch raises it to 4, so a recycled live card returns to 2 here.
                        holder.tiempo.setPadding(0,2,0,2);

                        // Names and crests are set before any state branch, and the score string
                        // is computed once and reused by the finished, live and suspended
                        // branches.
                        calculateTeams(holder, partido, partidoViewType.getTorneo());
                        String marcador = calculateMarcador(partido);
                        boolean isNotificablePartido = false;

                        // Both stay null when the match has no date; the later isNotEmpty checks
                        // then skip the date box and the centre falls back to other text.
                        String fecha = null;
                        String hora = null;

                        if (partido != null && partido.getDate() != null) {
                            fecha = AppUtils.getFechaSinAnio(partido.getDate());
                            hora = AppUtils.getHora(partido.getDate());
                        }

                        // Finished match: the centre uses the result style and the status label
                        // ends up visible with the translated final text in every mode. Only in
                        // "CAMPANIA" mode is the date also written into the time box, when one
                        // exists. isNotificablePartido stays false on this path.
                        if (partido != null && partido.isFinalizado()) {
                            TextViewCompat.setTextAppearance(holder.horaResultado, R.style.TextoPrincipal_Bold_Resultado);

                            if("CAMPANIA".equals(tipo)) {
                                if (StringUtils.isNotEmpty(fecha)) {
                                    holder.tiempo.setText(fecha);
                                    holder.tiempoLayout.setVisibility(View.VISIBLE);
                                }

                                holder.teleEstado.setText(Liga.getInstance().getStringTranslated(R.string.final_label));
                                holder.teleEstado.setVisibility(View.VISIBLE);
                            } else {
                                holder.teleEstado.setText(Liga.getInstance().getStringTranslated(R.string.final_label));
                                holder.teleEstado.setVisibility(View.VISIBLE);
                            }

                            // For a non-drawn result the winner's part of the score is coloured.
                            // With marcador "2 - 1" and the home side ahead, the span runs from 0
                            // to indexOf(" ") = 1, covering "2"; with the away side ahead it runs
                            // from lastIndexOf(" ") = 3 to length 5, covering " 1".
                            if(partido != null && !partido.isEmpatado()) {
                                SpannableString spannablePartido = new SpannableString(marcador);
                                int inicio, fin;
                                if (isLocalGanador(partido)) {
                                    inicio = 0;
                                    fin = marcador.indexOf(" ");
                                } else {
                                    inicio = marcador.lastIndexOf(" ");
                                    fin = marcador.length();
                                }
                                // The accent colour is resolved through the application singleton
                                // and swapped for the dark variant when dark mode is on.
                                int color = ContextCompat.getColor(Liga.getInstance(), R.color.colorAccentAr);
                                if(Liga.getInstance().isDark()){
                                    color = ContextCompat.getColor(Liga.getInstance(), R.color.colorAccent_dark);
                                }
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                                spannablePartido.setSpan(foregroundColorSpan, inicio, fin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.horaResultado.setText(spannablePartido);
                            } else {
                                holder.horaResultado.setText(marcador);
                            }

                            holder.teleEstado.setVisibility(View.GONE);

                            if("CAMPANIA".equals(tipo)) {
                                if (StringUtils.isNotEmpty(fecha)) {
                                    holder.tiempo.setText(fecha);
                                    holder.tiempoLayout.setVisibility(View.VISIBLE);
                                }

                                holder.teleEstado.setText(Liga.getInstance().getStringTranslated(R.string.final_label));
                                holder.teleEstado.setVisibility(View.VISIBLE);
                            } else {
                                holder.teleEstado.setText(Liga.getInstance().getStringTranslated(R.string.final_label));
                                holder.teleEstado.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Not finished: notification eligibility is looked up here and used
                            // below for the bell on live cards and the clock icon on upcoming
                            // ones, while the TV channel for the user's country fills the status
                            // label only when non-empty.
                            isNotificablePartido = Liga.getInstance().isPartidoNotificable(partido);

                            String canalPais = "";
                            if (partido != null) {
                                canalPais = partido.getCanalPais(Liga.getInstance().getUserCountry());
                            }

                            if (StringUtils.isNotEmpty(canalPais)) {
                                holder.teleEstado.setText(canalPais);
                                holder.teleEstado.setVisibility(View.VISIBLE);
                            }
                        }

                        // Live matches replace the centre with the plain score, show the converted
                        // playing time in the time box with padding 4 and a theme-dependent
                        // background, and show the bell if notifiable. This runs after the
                        // finished block, so a match flagged both finished and live ends with this
                        // layout.
                        if (partido != null && partido.isVivo()) {
                            holder.horaResultado.setText(marcador);
                            String tiempoJuego = partido.getTiempo();
                            holder.tiempo.setText(AppUtils.transformTiempoJuego(tiempoJuego));
                            holder.tiempo.setPadding(0,4,0,4);
                            TextViewCompat.setTextAppearance(holder.tiempo,R.style.TextoPrincipal_Vivo_Bold);

                            if (isNotificablePartido) {
                                holder.notificacion.setVisibility(View.VISIBLE);
                            }

                            if(Liga.getInstance().isDark()){
                                holder.tiempoLayout.setBackgroundResource(R.drawable.vivo_bg_dark);
                            } else {
                                holder.tiempoLayout.setBackgroundResource(R.drawable.vivo_bg);
                            }
                            holder.tiempoLayout.setVisibility(View.VISIBLE);
                        }

                        // A started match whose detalle contains "SUSP" in any letter case is
                        // shown with the result style, the score and the translated suspended
                        // label. getDetalle is dereferenced here and in the not-started branch
                        // without a null check, so those matches need a non-null detalle.
                        if (partido != null && partido.isIniciado() && partido.getDetalle().toUpperCase(Locale.getDefault()).contains
                                ("SUSP")) {
                            TextViewCompat.setTextAppearance(holder.horaResultado, R.style.TextoPrincipal_Bold_Resultado);
                            holder.teleEstado.setText(Liga.getInstance().getStringTranslated(R.string.susp_partido_label));
                            holder.teleEstado.setVisibility(View.VISIBLE);
                            holder.horaResultado.setText(marcador);
                        }
                        // Not started: the date goes in the time box and the centre shows, in this
                        // order of priority, the versus string when detalle contains "vs.", else
                        // the kick-off time, else the raw detalle text.
                        if (partido != null && !partido.isIniciado()) {
                            if (StringUtils.isNotEmpty(fecha)) {
                                holder.tiempo.setText(fecha);
                                holder.tiempoLayout.setVisibility(View.VISIBLE);
                            }
                            if(partido.getDetalle().contains("vs.")){
                                holder.horaResultado.setText(mContext.getString(R.string.versus));
                            } else if (StringUtils.isNotEmpty(hora)) {
                                holder.horaResultado.setText(hora);
                            } else {
                                holder.horaResultado.setText(partido.getDetalle());
                            }
                            // The clock-style notification icon appears only for notifiable
                            // upcoming matches, with a dark or gray image by theme.
                            if (isNotificablePartido) {
                                holder.notificaHora.setVisibility(View.VISIBLE);
                                if(Liga.getInstance().isDark()){
                                    holder.notificaHora.setImageResource(R.drawable.ic_notification_on_dark);
                                } else {
                                    holder.notificaHora.setImageResource(R.drawable.ic_notification_on_gray);
                                }
                            }

                            // A postponed match overrides the centre again: the kick-off time when
                            // known and not "00:00", otherwise the literal "vs."; so a postponed
                            // match at exactly midnight shows "vs." too.
                            if (partido.isPostergado()) {
                                holder.teleEstado.setText(Liga.getInstance().getStringTranslated(R.string.postergado));
                                holder.teleEstado.setVisibility(View.VISIBLE);

                                if (StringUtils.isNotEmpty(hora) && !"00:00".equals(hora)) {
                                    holder.horaResultado.setText(hora);
                                } else {
                                    holder.horaResultado.setText("vs.");
                                }
                            }
                        }

                        // The card is clickable only for finished or live matches, matches with
                        // lineups, or pending ones with a positive id; otherwise the listener is
                        // cleared so a recycled holder does not open the previous match.
                        if (datos != null && datos.size() > position && datos.get(position) != null && datos.get(position).getItem() != null) {
                            final Partido par = datos.get(position).getItem();

                            if(partido != null && (partido.isFinalizado() || partido.isVivo() || partido.tieneformaciones() || (partido
                                    .isPendienteDeEmpezar() && partido.getId() != null && partido.getId() > 0))) {
                                final int pos = position;
                                // The listener captures par, the row's own Partido object, rather
                                // than reading datos on click; pos is only used in the size check.
                                holder.clickableView.setOnClickListener(v -> {
                                    Intent intent = new Intent(mContext, PartidoActivity.class);
                                    if (datos != null && datos.size() > pos && par != null
                                            && StringUtils.isNotEmpty(par.getTorneo())) {
                                        intent.putExtra("TORNEO_BUNDLE_KEY", par.getTorneo());
                                    }
                                    if (par != null) {
                                        // setIncidencias(null) mutates the object stored in datos,
                                        // so the incidents are dropped from the row itself as well
                                        // as from the intent extra.
                                        par.setIncidencias(null);
                                        intent.putExtra("PARTIDO_BUNDLE_KEY", par);
                                    }
                                    mContext.startActivity(intent);
                                });
                            } else {
                                holder.clickableView.setOnClickListener(null);
                            }
                        }

                        // Crest taps open the team screen except in "CAMPANIA" mode; since tipo is
                        // fixed for the adapter, holders in that mode never receive these
                        // listeners.
                        if (!"CAMPANIA".equals(tipo)) {
                            final Partido partidoEquipos;
                            if (datos != null && datos.size() > position) {
                                partidoEquipos = datos.get(position).getItem();
                            } else {
                                partidoEquipos = null;
                            }
                            // Each crest tap logs a TEAM analytics event with action
                            // OPEN_IN_FIXTURE, then starts EquipoActivity with the home team key,
                            // or with no extra when the row had no match.
                            holder.escudoLocal.setOnClickListener(v -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "OPEN_IN_FIXTURE");
                                FirebaseAnalytics
                                        .getInstance(Liga.getInstance())
                                        .logEvent("TEAM", bundle);
                                Intent intent = new Intent(mContext, EquipoActivity.class);
                                if (partidoEquipos != null) {
                                    intent.putExtra("EQUIPO_BUNDLE_KEY", partidoEquipos.getEquipoLocal());
                                }
                                mContext.startActivity(intent);
                            });

                            // Same as the home crest, but passes the away team key.
                            holder.escudoVisita.setOnClickListener(v -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "OPEN_IN_FIXTURE");
                                FirebaseAnalytics
                                        .getInstance(Liga.getInstance())
                                        .logEvent("TEAM", bundle);
                                Intent intent = new Intent(mContext, EquipoActivity.class);
                                if (partidoEquipos != null) {
                                    intent.putExtra("EQUIPO_BUNDLE_KEY", partidoEquipos.getEquipoVisitante());
                                }
                                mContext.startActivity(intent);
                            });
                        }
                    }
                    break;

                case 4:
                case 3:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                    // Only the header bound at position 1 queues the two-step showcase (title
                    // text, then action menu) and starts it on MainActivity; if the Activity is
                    // not a MainActivity the cast throws and the empty catch skips the tutorial.
                    if (position == 1) {
                        try {
                            if (headerViewHolder.texto != null && headerViewHolder.action != null) {
                                ((MainActivity)mContext).addSeq("HEADER_IZQ",
                                        headerViewHolder.texto,
                                        Liga.getInstance().getStringTranslated(R.string.torneo_title_showcase),
                                        Liga.getInstance().getStringTranslated(R.string.torneo_abrir_showcase),
                                        Liga.getInstance().getStringTranslated(R.string.ok_entendido));
                                ((MainActivity)mContext).addSeq("ACTION",
                                        headerViewHolder.action,
                                        Liga.getInstance().getStringTranslated(R.string.acciones_title_showcase),
                                        Liga.getInstance().getStringTranslated(R.string.acciones_cardr_showcase),
                                        Liga.getInstance().getStringTranslated(R.string.ok_entendido));
                                ((MainActivity)mContext).startSeq();
                            }
                        } catch (Exception e) {
                        }
                    }

                    // header
                    if (!"CAMPANIA".equals(tipo) && StringUtils.isNotEmpty(partidoViewType.getTorneo()) && !"xx".equals(Config
                            .INSTANCE.getPaisTorneo(partidoViewType.getTorneo()))
                    ) {
                        // The country flag shows only outside "CAMPANIA" mode, for a non-empty
                        // tournament whose country lookup is not "xx"; that lookup result is the
                        // image key, with flag_default as the fallback image.
                        AppUtils.loadImageViewNoCheckVisibles(headerViewHolder.flag, Config.INSTANCE.getPaisTorneo(partidoViewType
                                .getTorneo()), R.drawable.flag_default);
                        headerViewHolder.flag.setVisibility(View.VISIBLE);
                    } else {
                        headerViewHolder.flag.setVisibility(View.GONE);
                    }

                    // The new-tournament badge follows Config.isTorneoNuevo only, not the
                    // dismissed flag, and uses the dark or light icon by theme; nuevo is
                    // null-checked, so a header layout without that view is tolerated.
                    if (!"CAMPANIA".equals(tipo) && headerViewHolder.nuevo != null &&
                            Config.INSTANCE.isTorneoNuevo(partidoViewType.getTorneo())) {
                        if(Liga.getInstance().isDark()){
                            headerViewHolder.nuevo.setImageResource(AppUtils.getIconNuevoDark());
                        } else {
                            headerViewHolder.nuevo.setImageResource(AppUtils.getIconNuevo());
                        }
                        headerViewHolder.nuevo.setVisibility(View.VISIBLE);
                    } else if(headerViewHolder.nuevo != null){
                        headerViewHolder.nuevo.setVisibility(View.GONE);
                    }

                    // Outside "TORNEO" mode, a header tap stores the row's tournament through
                    // setTorneoAPreparar before starting TorneoActivity for result with request
                    // code 1 and the row's fecha; the row is read from datos at click time through
                    // pos.
                    if (!"TORNEO".equals(tipo)) {
                        final int pos = position;
                        headerViewHolder.clicka.setOnClickListener(v -> {
                            Intent intent = new Intent(mContext, TorneoActivity.class);
                            Liga.getInstance().setTorneoAPreparar(datos.get(pos).getTorneo());
                            intent.putExtra(TorneoActivity.OPEN_IN_FECHA_BUNDLE, datos.get(pos).getFecha());
                            mContext.startActivityForResult(intent, 1);
                        });
                    }

                    // Bell and star icons are refreshed on every bind from current settings; the
                    // off states use the gray icon in both themes.
                    if (Liga.getInstance().isTorneoNotificable(partidoViewType.getTorneo())) {
                        if(Liga.getInstance().isDark()){
                            headerViewHolder.notificable.setImageResource(R.drawable.ic_notification_on_dark);
                        } else {
                            headerViewHolder.notificable.setImageResource(R.drawable.ic_notification_on_gray);
                        }
                    } else {
                        headerViewHolder.notificable.setImageResource(R.drawable.ic_notification_off_gray);
                    }

                    // The favourite flag is a boolean preference keyed by the tournament key
                    // itself, false when never set.
                    if (Liga.getInstance().getBooleanPreferenceDefaultFalse(partidoViewType.getTorneo())) {
                        if(Liga.getInstance().isDark()){
                            headerViewHolder.favorito.setImageResource(R.drawable.ic_favourite_on_dark);
                        } else {
                            headerViewHolder.favorito.setImageResource(R.drawable.ic_favourite_on_gray);
                        }
                    } else {
                        headerViewHolder.favorito.setImageResource(R.drawable.ic_favourite_off_gray);
                    }

                    // Outside "CAMPANIA" and "TORNEO" modes, the header shows the action menu and
                    // one title, "Left - Right" when the right text is non-empty or just the left
                    // text otherwise; those two modes instead hide the menu and show both texts
                    // separately.
                    if (!"CAMPANIA".equals(tipo) && !"TORNEO".equals(tipo)) {
                        headerViewHolder.action.setVisibility(View.VISIBLE);
                        headerViewHolder.textoDerecha.setVisibility(View.GONE);
                        String textoIzquierda = partidoViewType.getHeaderIzquierda();
                        String mostrarTitulo = textoIzquierda;
                        if (StringUtils.isNotEmpty(partidoViewType.getHeaderDerecha())) {
                            mostrarTitulo = partidoViewType.getHeaderIzquierda() + " - " + partidoViewType.getHeaderDerecha();
                        }
                        headerViewHolder.texto.setText(mostrarTitulo);

                        headerViewHolder.action.setOnClickListener(v -> {
                            PopupMenu popup = new PopupMenu(mContext, v);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.card_menu, popup.getMenu());

                            // The third menu item (index 2) is turned visible only for a new
                            // tournament not yet dismissed; the size check keeps getItem(2) in
                            // range for a shorter menu.
                            if (Config.INSTANCE.isTorneoNuevo(partidoViewType.getTorneo()) &&
                                    popup.getMenu().size() > 2 && !Liga.getInstance().isTorneoNewDismissed(partidoViewType.getTorneo())) {
                                // es nuevo, mostrar la opción para quitarlo
                                popup.getMenu().getItem(2).setVisible(true);
                            }

                            popup.setOnMenuItemClickListener(item -> {
                                // Items are matched by comparing their titles with translated
                                // strings, so the titles in card_menu must equal those
                                // translations for a branch to fire.
                                if (item.getTitle().equals(Liga.getInstance().getStringTranslated(R.string.card_menu_torneo_favorito))) {
                                    if (Liga.getInstance().getBooleanPreferenceDefaultFalse(partidoViewType.getTorneo())) {
                                        Liga.getInstance().removeTorneo(partidoViewType.getTorneo());
                                    } else {
                                        Liga.getInstance().addTorneo(partidoViewType.getTorneo());
                                    }
                                } else if (item.getTitle().equals(Liga.getInstance().getStringTranslated(R.string.card_menu_torneo_notificar))) {
                                    // The notification toggle writes to DBHelper, then clears
                                    // Liga's notifiable-tournament state so the next
                                    // isTorneoNotificable call reflects the change, then asks
                                    // FCMClient to sync now.
                                    if (Liga.getInstance().isTorneoNotificable(partidoViewType.getTorneo())) {
                                        DBHelper.INSTANCE.removeTorneoNotificacion(partidoViewType.getTorneo());
                                    } else {
                                        DBHelper.INSTANCE.setTorneoNotificacion(partidoViewType.getTorneo());
                                    }
                                    Liga.getInstance().clearTorneosNotificables();
                                    FCMClient.INSTANCE.syncNow();
                                } else if (item.getTitle().equals(Liga.getInstance().getStringTranslated(R.string
                                        .card_menu_torneo_dismiss))) {
                                    Liga.getInstance().setTorneoNewDismissed(partidoViewType.getTorneo());
                                }
                                // recargar runs after any menu choice, including one that matched
                                // no branch, so the list is rebuilt with the updated icons and
                                // badge.
                                mFragmentCallback.recargar();
                                return true;
                            });

                            popup.show();
                        });
                    } else {
                        headerViewHolder.action.setVisibility(View.GONE);
                        headerViewHolder.textoDerecha.setVisibility(View.VISIBLE);
                        // The left text is shown only when it has at least 4 characters; empty or
                        // shorter values hide the view, while the right text is always set.
                        if (!TextUtils.isEmpty(partidoViewType.getHeaderIzquierda()) && partidoViewType.getHeaderIzquierda().length() >=
                                4) {
                            headerViewHolder.texto.setVisibility(View.VISIBLE);
                            headerViewHolder.texto.setText(partidoViewType.getHeaderIzquierda());
                        } else {
                            headerViewHolder.texto.setVisibility(View.GONE);
                        }

                        headerViewHolder.textoDerecha.setText(partidoViewType.getHeaderDerecha());
                    }
                    break;

                case 5:
                case 7:
                    EncuentrosTittleViewHolder separadorHolder = (EncuentrosTittleViewHolder) viewHolder;
                    // Only the row at position 0 keeps the top margin view.
                    if (position > 0) {
                        separadorHolder.marginTop.setVisibility(View.GONE);
                    } else {
                        separadorHolder.marginTop.setVisibility(View.VISIBLE);
                    }
                    separadorHolder.titulo.setText(partidoViewType.getTitulo());

                    // solo el link es clickeable
                    if (viewHolder.getItemViewType() == 7) {
                        // Link rows (type 7) call linkAction on tap and take their title from the
                        // callback, replacing getTitulo set above; with a null callback the title
                        // stays as getTitulo and the tap does nothing.
                        separadorHolder.titulo.setOnClickListener(v -> {
                            if(mFragmentCallback != null) {
                                mFragmentCallback.linkAction();
                            }
                        });
                        if (mFragmentCallback != null) {
                            separadorHolder.titulo.setText(mFragmentCallback.getLinkTitle());
                        }
                    }
                    break;

                case 2:
                    FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;

                    final int pos = position;
                    // The fixture button reads the row at click time through pos and does nothing
                    // when it has no tournament; otherwise it sets both the tournament to prepare
                    // and the current fecha on Liga, logs a TOURNEY event, and starts
                    // TorneoActivity for result with code 1.
                    footerViewHolder.botonFixture.setOnClickListener(v -> {
                        if (datos.get(pos).getTorneo() != null) {
                            Intent intent = new Intent(mContext, TorneoActivity.class);
                            Liga.getInstance().setTorneoAPreparar(datos.get(pos).getTorneo());
                            intent.putExtra(TorneoActivity.OPEN_IN_FECHA_BUNDLE, datos.get(pos).getFecha());
                            Liga.getInstance().setFechaActual(datos.get(pos).getFecha());
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "OPEN_IN_FIXTURE");
                            FirebaseAnalytics
                                    .getInstance(Liga.getInstance())
                                    .logEvent("TOURNEY", bundle);
                            mContext.startActivityForResult(intent, 1);
                        }
                    });

                    // The tables button is offered only when the tournament's configuration lists
                    // more than one tab; it opens the same activity with OPEN_IN_TABLES_BUNDLE set
                    // to true and logs OPEN_TABLES_IN_FIXTURE.
                    ConfiguracionTorneo configTorneo = Config.INSTANCE.getConfiguracionTorneo(datos.get(position).getTorneo());
                    if (configTorneo != null && configTorneo.getTabs() != null && configTorneo.getTabs().size() > 1) {
                        footerViewHolder.botonTablas.setVisibility(View.VISIBLE);
                        footerViewHolder.botonTablas.setOnClickListener(v -> {
                            if (datos.get(pos).getTorneo() != null) {
                                Intent intent = new Intent(mContext, TorneoActivity.class);
                                intent.putExtra(TorneoActivity.OPEN_IN_TABLES_BUNDLE, true);
                                Liga.getInstance().setTorneoAPreparar(datos.get(pos).getTorneo());
                                intent.putExtra(TorneoActivity.OPEN_IN_FECHA_BUNDLE, datos.get(pos).getFecha());
                                Liga.getInstance().setFechaActual(datos.get(pos).getFecha());
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "OPEN_TABLES_IN_FIXTURE");
                                FirebaseAnalytics
                                        .getInstance(Liga.getInstance())
                                        .logEvent("TOURNEY", bundle);
                                mContext.startActivityForResult(intent, 1);
                            }
                        });
                    } else {
                        footerViewHolder.botonTablas.setVisibility(View.GONE);
                    }

                    // The whole button row is visible only in "ENCUENTROS" mode; in other modes
                    // the listeners above sit on hidden views.
                    if ("ENCUENTROS".equals(tipo)) {
                        footerViewHolder.botonesLayout.setVisibility(View.VISIBLE);
                    } else {
                        footerViewHolder.botonesLayout.setVisibility(View.GONE);
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Penalty scores decide when both are non-blank, otherwise the regular result does. Example:
     * result "3" and "3" with penalties "4" and "2" gives 4 > 2, true. A tie gives false, which
     * the caller reads as an away win, so it is only called for non-drawn matches; a null or
     * non-numeric regular result makes Integer.decode throw.
     */
    private boolean isLocalGanador(final Partido p) {
        if (p != null) {
            if (NorravexUtils.isNotBlank(p.getPenalesLocal()) && NorravexUtils.isNotBlank(p.getPenalesVisitante())) {
                return Integer.decode(p.getPenalesLocal()) > Integer.decode(p.getPenalesVisitante());
            } else {
                return Integer.decode(p.getResultadoLocal()) > Integer.decode(p.getResultadoVisitante());
            }
        }
        return false;
    }

    /**
     * The home crest uses loadImageView with escudo_default unless the team's country lookup is
     * "xx", which switches to loadImageViewNoCheckVisibles with flag_default. The away side is
     * filled only when the tournament's country lookup is not "xx", and is cleared otherwise. An
     * empty home key leaves the home views untouched, keeping what a recycled holder showed.
     */
    private void calculateTeams(@NonNull FixtureViewHolder vh, final Partido p, final String torneo) {
        if (p != null && StringUtils.isNotEmpty(p.getEquipoLocal())) {
            vh.nombreLocal.setText(Config.INSTANCE.getEquipoDescripcion(p.getEquipoLocal()));

            if (!"xx".equals(Config.INSTANCE.getEquipoPais(p.getEquipoLocal()))) {
                AppUtils.loadImageView(vh.escudoLocal, p.getEquipoLocal(), R.drawable.escudo_default);
            } else {
                AppUtils.loadImageViewNoCheckVisibles(vh.escudoLocal, p.getEquipoLocal(), R.drawable.flag_default);
            }
        }

        if (p != null && StringUtils.isNotEmpty(p.getEquipoVisitante()) && !"xx".equals(Config.INSTANCE.getPaisTorneo(torneo))) {
            AppUtils.loadImageView(vh.escudoVisita, p.getEquipoVisitante(), R.drawable.escudo_default);
            vh.nombreVisita.setText(Config.INSTANCE.getEquipoDescripcion(p.getEquipoVisitante()));

            if (!"xx".equals(Config.INSTANCE.getEquipoPais(p.getEquipoVisitante()))) {
                AppUtils.loadImageView(vh.escudoVisita, p.getEquipoVisitante(), R.drawable.escudo_default);
            } else {
                AppUtils.loadImageViewNoCheckVisibles(vh.escudoVisita, p.getEquipoVisitante(), R.drawable.flag_default);
            }
        } else {
            vh.nombreVisita.setText("");
            vh.escudoVisita.setImageDrawable(null);
        }
    }

    /**
     * Builds "local - visitante" from the printable results, using "0" for a null or blank raw
     * result, so a match without scores yields "0 - 0". The single spaces around the dash are what
     * the winner span in onBindViewHolder finds with indexOf and lastIndexOf.
     */
    private String calculateMarcador(final @Nullable Partido p) {
        String local = p != null && p.getResultadoLocal() != null && p.getResultadoLocal().trim().length() > 0 ?
                p.printResultadoLocal() : "0";
        String visitante = p != null && p.getResultadoVisitante() != null && p.getResultadoVisitante().trim().length() > 0 ?
                p.printResultadoVisitante() : "0";
        return local + " - " + visitante;
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    /**
     * Views are looked up once per holder and reused across binds, which is why the match branch
     * resets their styles and visibility before applying state.
     */
    private static class FixtureViewHolder extends RecyclerView.ViewHolder {

        View clickableView;
        ImageView escudoLocal;
        ImageView escudoVisita;
        TextView nombreLocal;
        TextView nombreVisita;
        LinearLayout tiempoLayout;
        ImageView notificacion;
        LinearLayout layoutMedio;
        TextView horaResultado;
        TextView teleEstado;
        TextView tiempo;
        ImageView notificaHora;

        private FixtureViewHolder(View itemView) {
            super(itemView);
            this.clickableView = itemView.findViewById(R.id.clickable);
            this.escudoLocal = (ImageView) itemView.findViewById(R.id.escudo_local);
            this.escudoVisita = (ImageView) itemView.findViewById(R.id.escudo_visitante);
            this.nombreLocal = (TextView) itemView.findViewById(R.id.equipo_local);
            this.nombreVisita = (TextView) itemView.findViewById(R.id.equipo_visitante);
            this.notificacion = (ImageView) itemView.findViewById(R.id.notificacion);
            this.layoutMedio = (LinearLayout) itemView.findViewById(R.id.medio);
            this.horaResultado = (TextView) itemView.findViewById(R.id.hora_resultado);
            this.notificaHora = (ImageView) itemView.findViewById(R.id.notifica_hora);
            this.teleEstado = (TextView) itemView.findViewById(R.id.tele_estado);
            this.tiempo = (TextView) itemView.findViewById(R.id.tiempo);
            this.tiempoLayout = (LinearLayout) itemView.findViewById(R.id.tiempo_layout);
        }
    }

    /**
     * Shared by both header layouts; bind null-checks nuevo but uses the other views directly, so
     * each header layout has to provide them.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView texto;
        ImageView flag;
        ImageView nuevo;
        ImageView notificable;
        ImageView favorito;
        LinearLayout action;
        TextView textoDerecha;
        RelativeLayout clicka;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            this.texto = (TextView) itemView.findViewById(R.id.texto);
            this.flag = (ImageView) itemView.findViewById(R.id.pais);
            this.nuevo = (ImageView) itemView.findViewById(R.id.nuevo);
            this.notificable = (ImageView) itemView.findViewById(R.id.notificable);
            this.favorito = (ImageView) itemView.findViewById(R.id.favorito);
            this.action = (LinearLayout) itemView.findViewById(R.id.action);
            this.textoDerecha = (TextView) itemView.findViewById(R.id.texto_derecha);
            this.clicka = (RelativeLayout) itemView.findViewById(R.id.clickable);
        }
    }

    private static class VerTodosViewHolder extends RecyclerView.ViewHolder {

        View view;

        private VerTodosViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Serves both separator (type 5) and link (type 7) rows, so both layouts need a text view with
     * id text and a layout_margen view.
     */
    private static class EncuentrosTittleViewHolder extends RecyclerView.ViewHolder {

        TextView titulo;
        View marginTop;

        private EncuentrosTittleViewHolder(View itemView) {
            super(itemView);
            this.titulo = (TextView) itemView.findViewById(R.id.text);
            this.marginTop = itemView.findViewById(R.id.layout_margen);
        }
    }

    /**
     * Button labels are translated once when the holder is created, so they are not refreshed on
     * later binds.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView botonTablas;
        TextView botonFixture;
        LinearLayout botonesLayout;

        private FooterViewHolder(View itemView) {
            super(itemView);
            this.botonTablas = (TextView) itemView.findViewById(R.id.boton_tablas);
            this.botonTablas.setText(Liga.getInstance().getStringTranslated(R.string.encuentros_action_abrir_tabla));
            this.botonFixture = (TextView) itemView.findViewById(R.id.boton_fixture);
            this.botonFixture.setText(Liga.getInstance().getStringTranslated(R.string.encuentros_action_abrir_torneo));
            this.botonesLayout = (LinearLayout) itemView.findViewById(R.id.botones);
        }
    }
}
