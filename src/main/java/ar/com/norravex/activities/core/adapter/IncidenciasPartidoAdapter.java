/*
 * Renders a football match's event feed in a RecyclerView. Each entry is one of three row kinds,
 * chosen by the type number its ViewType reports: an event row (0), a betting-odds header (3) or a
 * video row (11). onCreateViewHolder inflates a layout for each kind. onBindViewHolder takes the
 * current match from the activity on every bind and fills the matching holder. Event rows get
 * their icon and two text lines from getImagenIncidencia, getPrimeraLinea and getSegundaLinea,
 * shown on the home or away side. The betShown flag is shared between binds: betting impressions
 * are logged only while it is false, and the first header bind sets it to true.
 */
package ar.com.norravex.activities.core.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.configuracion.BookMaker;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Incidencia;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.List;

/**
 * Keeps the list reference it is given rather than a copy, so the caller's list and this adapter's
 * positions stay the same list.
 */
public class IncidenciasPartidoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gives the match on each bind, is the Context for colors and strings, and starts the VIEW
     * intents from the betting buttons.
     */
    private PartidoActivity mActividad;

    /**
     * Each entry carries its row type, and for event rows the Incidencia to show. The types must
     * be 0, 3 or 11 to match the cases in onCreateViewHolder and onBindViewHolder.
     */
    private List<ViewType<Incidencia>> datos;

    /**
     * Starts false, so the first header bind logs one impression per visible bookmaker block. That
     * bind sets it true, so later rebinds while scrolling do not log again. A caller can pass
     * false to setBetShown to allow logging once more.
     */
    private Boolean betShown = false;

    public void setBetShown(Boolean betShown) {
        this.betShown = betShown;
    }

    public IncidenciasPartidoAdapter(PartidoActivity actividad, List<ViewType<Incidencia>> datos) {
        this.datos = datos;
        this.mActividad = actividad;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                viewHolder = new ViewHolder(inflater.inflate(R.layout.row_incidencia, parent, false));
                break;
            case 3:
                viewHolder = new HeaderViewHolder(inflater.inflate(R.layout.bet_header, parent, false));
                break;
            case 11:
                viewHolder = new VideoViewHolder(inflater.inflate(R.layout.row_video_light, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return (datos == null || datos.size() <= position) ? 0 : datos.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read on every bind, so rows always show the activity's current match. The event and
        // video branches use it without a null check; only the header branch tests it.
        Partido partido = mActividad.getPartido();

        switch (holder.getItemViewType()) {
            case 0:
                ViewHolder viewHolder = (ViewHolder) holder;
                Incidencia incidencia = datos.get(position).getItem();
                // The event's team is compared with the home team by equals. Any other value,
                // including a null team, puts the texts on the visiting side.
                boolean esLocal = partido.getEquipoLocal().equals(incidencia.getEquipo());

                // Holders are recycled. Every optional view is hidden here and shown again only if
                // this event needs it; otherwise a previous event's text or icon would stay on
                // screen.
                viewHolder.incidenciaTiempo.setVisibility(View.GONE);
                viewHolder.imagenIncidencia.setVisibility(View.GONE);
                viewHolder.lineaUnoLocal.setVisibility(View.GONE);
                viewHolder.lineaDosLocal.setVisibility(View.GONE);
                viewHolder.lineaUnoVisitante.setVisibility(View.GONE);
                viewHolder.lineaDosVisitante.setVisibility(View.GONE);
                viewHolder.lineaTresLocal.setVisibility(View.GONE);
                viewHolder.lineaTresVisitante.setVisibility(View.GONE);
                viewHolder.accion.setVisibility(View.GONE);

                // The base style is applied again on each bind, before the per-type colors below,
                // so substitution colors are set on top of this style.
                TextViewCompat.setTextAppearance(viewHolder.lineaUnoLocal, R.style.TextoEstadisticas);
                TextViewCompat.setTextAppearance(viewHolder.lineaDosLocal, R.style.TextoEstadisticas);
                TextViewCompat.setTextAppearance(viewHolder.lineaUnoVisitante, R.style.TextoEstadisticas);
                TextViewCompat.setTextAppearance(viewHolder.lineaDosVisitante, R.style.TextoEstadisticas);
                TextViewCompat.setTextAppearance(viewHolder.lineaTresLocal, R.style.TextoEstadisticas);
                TextViewCompat.setTextAppearance(viewHolder.lineaTresVisitante, R.style.TextoEstadisticas);

                // Clears any click handler a recycled row might still carry.
                viewHolder.row.setOnClickListener(null);

                // The minute gets an apostrophe appended, so "45" is shown as "45'". With no
                // minute, the view stays hidden.
                if (StringUtils.isNotEmpty(incidencia.getMinuto())) {
                    String minuto = incidencia.getMinuto()+"'";
                    viewHolder.incidenciaTiempo.setText(minuto);
                    viewHolder.incidenciaTiempo.setVisibility(View.VISIBLE);
                }

                // For penalty shoot-out kicks, the partial score overwrites the minute in the same
                // view. This runs after the minute step, so the score wins when both exist.
                if (Incidencia.DEF_PENALES_ATAJADA.equals(incidencia.getTipo()) ||
                    Incidencia.DEF_PENALES_PALO.equals(incidencia.getTipo()) ||
                    Incidencia.DEF_PENALES_GOL.equals(incidencia.getTipo())) {
                    if (StringUtils.isNotEmpty(incidencia.getResultadoParcial())) {
                        viewHolder.incidenciaTiempo.setText(incidencia.getResultadoParcial());
                        viewHolder.incidenciaTiempo.setVisibility(View.VISIBLE);
                    }
                }

                String textoUno = getPrimeraLinea(incidencia.getTipo(), incidencia);
                String textoDos = getSegundaLinea(incidencia.getTipo(), incidencia);
                // getImagenIncidencia returns -1 for types without an icon, and the > 0 test then
                // leaves the icon hidden.
                int imagen = getImagenIncidencia(incidencia.getTipo());

                if (imagen > 0) {
                    viewHolder.imagenIncidencia.setImageResource(imagen);
                    viewHolder.imagenIncidencia.setVisibility(View.VISIBLE);
                }

                // An empty or null line one leaves both line-one views hidden. Otherwise the text
                // goes to the home or away column according to esLocal.
                if (StringUtils.isNotEmpty(textoUno)) {
                    if (esLocal) {
                        viewHolder.lineaUnoLocal.setText(textoUno);
                        viewHolder.lineaUnoLocal.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.lineaUnoVisitante.setText(textoUno);
                        viewHolder.lineaUnoVisitante.setVisibility(View.VISIBLE);
                    }
                }
                if (StringUtils.isNotEmpty(textoDos)) {
                    if (esLocal) {
                        viewHolder.lineaDosLocal.setText(textoDos);
                        viewHolder.lineaDosLocal.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.lineaDosVisitante.setText(textoDos);
                        viewHolder.lineaDosVisitante.setVisibility(View.VISIBLE);
                    }
                    // For a substitution, the entering player (line one) and the leaving player
                    // (line two) get different colors. Both sides are colored whichever one is
                    // visible, and only when line two has text.
                    if (Incidencia.CAMBIO.equals(incidencia.getTipo())) {
                        viewHolder.lineaDosLocal.setTextColor(ContextCompat.getColor(mActividad, R.color.color_cambio_saliente));
                        viewHolder.lineaUnoLocal.setTextColor(ContextCompat.getColor(mActividad, R.color.color_cambio_entrante));
                        viewHolder.lineaDosVisitante.setTextColor(ContextCompat.getColor(mActividad, R.color.color_cambio_saliente));
                        viewHolder.lineaUnoVisitante.setTextColor(ContextCompat.getColor(mActividad, R.color.color_cambio_entrante));
                    }
                }
                // Goals add a third line with the team description that Config gives for the
                // event's team.
                if (Incidencia.GOL.equals(incidencia.getTipo())) {
                    if (esLocal) {
                        viewHolder.lineaTresLocal.setText(Config.INSTANCE.getEquipoDescripcion(incidencia.getEquipo()));
                        viewHolder.lineaTresLocal.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.lineaTresVisitante.setText(Config.INSTANCE.getEquipoDescripcion(incidencia.getEquipo()));
                        viewHolder.lineaTresVisitante.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 11:
                // The thumbnail comes from the match's image URL when present; otherwise the
                // default video drawable is used, which is also the placeholder passed to the
                // loader.
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

                if (StringUtils.isNotEmpty(partido.getImgVideo())) {
                    AppUtils.loadImageViewUrl(videoViewHolder.image, partido.getImgVideo(), R.drawable.default_video);
                } else {
                    videoViewHolder.image.setImageResource(R.drawable.default_video);
                }

                // The layout may lack a description view, so it is null-checked. A non-empty
                // streaming value shows the live label and icon; otherwise the summary label is
                // shown and the icon hidden.
                if (videoViewHolder.description != null) {
                    if (StringUtils.isNotEmpty(partido.getStreaming())) {
                        videoViewHolder.description.setText(R.string.vivo);
                        videoViewHolder.enVivoIcon.setVisibility(View.VISIBLE);
                    } else {
                        videoViewHolder.description.setText(R.string.resumen);
                        videoViewHolder.enVivoIcon.setVisibility(View.GONE);
                    }
                }

                // When there is no link, the listener is removed so a recycled row does not open
                // an earlier match's video.
                if (StringUtils.isNotEmpty(partido.getLinkVideo())) {
                    videoViewHolder.image.setOnClickListener(view -> AppUtils.salirAVideo(mActividad, partido.getLinkVideo()));
                } else {
                    videoViewHolder.image.setOnClickListener(null);
                }

                break;

            case 3:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // Only the header branch guards against a missing activity or match. With either
                // missing, nothing is filled, but betShown is still set below.
                if (mActividad != null && partido != null) {

                    BookMaker bookMaker = null;
                    BookMaker bookMakerNextLocal = null;
                    BookMaker bookMakerNextVisitante = null;

                    // Odds for the current match are looked up only while it is unfinished; odds
                    // for each team's next match only once it is finished. So the current block
                    // never shows at the same time as the next-match blocks. All lookups share one
                    // try, so an exception leaves that bookmaker and any later ones null, and
                    // their blocks are hidden.
                    try {
                        if (partido.getApuesta() != null && !partido.isFinalizado()) {
                            bookMaker = Config.INSTANCE.getBookMaker(Liga.getInstance().getCountry());
                        }
                        if (partido.isFinalizado() && partido.getProxPartidoLocal() != null &&
                                partido.getProxPartidoLocal().getApuesta() != null) {
                            bookMakerNextLocal = Config.INSTANCE.getBookMaker(Liga.getInstance().getCountry());
                        }
                        if (partido.isFinalizado() && partido.getProxPartidoVisitante() != null &&
                                partido.getProxPartidoVisitante().getApuesta() != null) {
                            bookMakerNextVisitante = Config.INSTANCE.getBookMaker(Liga.getInstance().getCountry());
                        }
                    } catch (Exception e) {
                        // no hago nada
                    }

                    // Effectively-final copies so the click lambdas below can capture them.
                    final BookMaker finalBook = bookMaker;
                    final BookMaker finalNextLocal = bookMakerNextLocal;
                    final BookMaker finalNextVisit = bookMakerNextVisitante;

                    // Block for the current match. Odds texts are refreshed on every bind.
                    if (finalBook != null) {
                        if (!this.betShown) {
                            AppUtils.logBetImpression("LIVE_", finalBook.getCode().toUpperCase());
                        }
                        headerViewHolder.betLocal.setText(partido.getApuesta().getLocal());
                        headerViewHolder.betEmpate.setText(partido.getApuesta().getEmpate());
                        headerViewHolder.betVisita.setText(partido.getApuesta().getVisitante());

                        // Listeners and the logo are set only while the block is not yet visible,
                        // so they are attached once per holder. Later binds only update the odds
                        // texts, and the listeners keep the bookmaker captured at that first bind.
                        if (headerViewHolder.bet.getVisibility() != View.VISIBLE) {
                            headerViewHolder.bet.setVisibility(View.VISIBLE);
                            AppUtils.loadBetLogo(headerViewHolder.betLogo, finalBook.getCode() + "sq");

                            // Each odds button logs its own click label, then opens the
                            // bookmaker's URL from AppUtils with an ACTION_VIEW intent.
                            headerViewHolder.betLocal.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_LOCAL", finalBook.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                AppUtils.getUrlFromBookMaker(finalBook));
                                mActividad.startActivity(intent);
                            });
                            headerViewHolder.betEmpate.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_DRAW", finalBook.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                AppUtils.getUrlFromBookMaker(finalBook));
                                mActividad.startActivity(intent);
                            });
                            headerViewHolder.betVisita.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_AWAY", finalBook.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                AppUtils.getUrlFromBookMaker(finalBook));
                                mActividad.startActivity(intent);
                            });
                        }

                        // The nullable Boolean is checked before unboxing. When true, the whole
                        // block opens the call-to-action URL built from the upper-cased country
                        // and the postal code of the Liga instance.
                        if (finalBook.getApuesteAhora() != null && finalBook.getApuesteAhora()) {
                            headerViewHolder.bet.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_CTA", finalBook.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                Uri.parse(finalBook.getApuesteURL(Liga.getInstance().getCountry().toUpperCase(),
                                                        Liga.getInstance().getPostalCode().intValue())));
                                mActividad.startActivity(intent);
                            });
                        }
                    } else {
                        // No bookmaker for the current match: the block is hidden, which also lets
                        // the visibility test above set it up again later.
                        headerViewHolder.bet.setVisibility(View.GONE);
                    }

                    // Block for the home team's next match, filled the same way. The crests of
                    // both next-match teams load with a default crest as the fallback.
                    if (finalNextLocal != null) {
                        if (!this.betShown) {
                            AppUtils.logBetImpression("LIVE_NEXT_LOCAL", finalNextLocal.getCode().toUpperCase());
                        }
                        headerViewHolder.nextLocalL.setText(partido.getProxPartidoLocal().getApuesta().getLocal());
                        headerViewHolder.nextEmpateL.setText(partido.getProxPartidoLocal().getApuesta().getEmpate());
                        headerViewHolder.nextVisitaL.setText(partido.getProxPartidoLocal().getApuesta().getVisitante());

                        if (headerViewHolder.betL.getVisibility() != View.VISIBLE) {
                            headerViewHolder.betL.setVisibility(View.VISIBLE);

                            AppUtils.loadImageView(headerViewHolder.nextEscudoLocalL,
                                    partido.getProxPartidoLocal().getEquipoLocal(), R.drawable.escudo_default);

                            AppUtils.loadImageView(headerViewHolder.nextEscudoVisitaL,
                                    partido.getProxPartidoLocal().getEquipoVisitante(), R.drawable.escudo_default);

                            AppUtils.loadBetLogo(headerViewHolder.nextLogoL, finalNextLocal.getCode() + "sq");

                            headerViewHolder.nextLocalL.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_LOCAL", finalNextLocal.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                AppUtils.getUrlFromBookMaker(finalNextLocal));
                                mActividad.startActivity(intent);
                            });
                            headerViewHolder.nextEmpateL.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_DRAW", finalNextLocal.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                AppUtils.getUrlFromBookMaker(finalNextLocal));
                                mActividad.startActivity(intent);
                            });
                            headerViewHolder.nextVisitaL.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_AWAY", finalNextLocal.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                AppUtils.getUrlFromBookMaker(finalNextLocal));
                                mActividad.startActivity(intent);
                            });
                        }

                        // When the call-to-action flag is true, the whole next-match block for the
                        // home team opens the bookmaker's call-to-action URL.
                        if (finalNextLocal.getApuesteAhora() != null && finalNextLocal.getApuesteAhora()) {
                            headerViewHolder.betL.setVisibility(View.VISIBLE);
                            headerViewHolder.betL.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_CTA", finalNextLocal.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                Uri.parse(finalNextLocal.getApuesteURL(Liga.getInstance().getCountry().toUpperCase(),
                                                        Liga.getInstance().getPostalCode().intValue())));
                                mActividad.startActivity(intent);
                            });
                        }
                    } else {
                        // Hidden whenever the home team's next-match odds are unavailable or the
                        // current match is unfinished.
                        headerViewHolder.betL.setVisibility(View.GONE);
                    }

                    // Block for the away team's next match, the same pattern as the home block,
                    // with its own impression and click labels.
                    if (finalNextVisit != null) {
                        if (!this.betShown) {
                            AppUtils.logBetImpression("LIVE_NEXT_AWAY", finalNextVisit.getCode().toUpperCase());
                        }
                        headerViewHolder.nextLocalV.setText(partido.getProxPartidoVisitante().getApuesta().getLocal());
                        headerViewHolder.nextEmpateV.setText(partido.getProxPartidoVisitante().getApuesta().getEmpate());
                        headerViewHolder.nextVisitaV.setText(partido.getProxPartidoVisitante().getApuesta().getVisitante());

                        if (headerViewHolder.betV.getVisibility() != View.VISIBLE) {
                            headerViewHolder.betV.setVisibility(View.VISIBLE);

                            AppUtils.loadImageView(headerViewHolder.nextEscudoLocalV,
                                    partido.getProxPartidoVisitante().getEquipoLocal(), R.drawable.escudo_default);

                            AppUtils.loadImageView(headerViewHolder.nextEscudoVisitaV,
                                    partido.getProxPartidoVisitante().getEquipoVisitante(), R.drawable.escudo_default);

                            AppUtils.loadBetLogo(headerViewHolder.nextLogoV, finalNextVisit.getCode() + "sq");

                            headerViewHolder.nextLocalV.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_NEXT_LOCAL", finalNextVisit.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                AppUtils.getUrlFromBookMaker(finalNextVisit));
                                mActividad.startActivity(intent);
                            });
                            headerViewHolder.nextEmpateV.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_NEXT_DRAW", finalNextVisit.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                AppUtils.getUrlFromBookMaker(finalNextVisit));
                                mActividad.startActivity(intent);
                            });
                            headerViewHolder.nextVisitaV.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_NEXT_AWAY", finalNextVisit.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                AppUtils.getUrlFromBookMaker(finalNextVisit));
                                mActividad.startActivity(intent);
                            });
                        }

                        // Same call-to-action rule as the other blocks: null or false leaves the
                        // block without a click handler set here.
                        if (finalNextVisit.getApuesteAhora() != null && finalNextVisit.getApuesteAhora()) {
                            headerViewHolder.betV.setOnClickListener(view -> {
                                AppUtils.logBetClick("LIVE_NEXT_CTA", finalNextVisit.getCode().toUpperCase());
                                Intent intent =
                                        new Intent("android.intent.action.VIEW",
                                                Uri.parse(finalNextVisit.getApuesteURL(Liga.getInstance().getCountry().toUpperCase(),
                                                        Liga.getInstance().getPostalCode().intValue())));
                                mActividad.startActivity(intent);
                            });
                        }
                    } else {
                        // Hidden whenever the away team's next-match odds are unavailable or the
                        // current match is unfinished.
                        headerViewHolder.betV.setVisibility(View.GONE);
                    }
                }
                // Set after any header bind, even one that showed no block, so impressions are
                // logged at most once until setBetShown(false).
                this.betShown = true;

                break;
        }

    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    /**
     * Maps an event type to its icon. A shoot-out goal shares the goal icon. A saved shoot-out
     * kick, a shoot-out kick off the post and a saved penalty share the missed-goal icon. Other
     * types return -1, which the caller reads as no icon.
     */
    private int getImagenIncidencia(String tipo) {
        if (Incidencia.AMARILLA.equals(tipo)) {
            return R.drawable.n_amarilla;
        } else if (Incidencia.CAMBIO.equals(tipo)) {
            return R.drawable.n_cambio;
        } else if (Incidencia.ROJA.equals(tipo)) {
            return R.drawable.n_roja;
        } else if (Incidencia.GOL.equals(tipo) || Incidencia.DEF_PENALES_GOL.equals(tipo)) {
            return R.drawable.n_gol;
        } else if (Incidencia.DEF_PENALES_ATAJADA.equals(tipo) ||
                Incidencia.DEF_PENALES_PALO.equals(tipo) ||
                Incidencia.ATAJADA_PENAL.equals(tipo)){
            return R.drawable.n_gol_fallido;
        } else if (Incidencia.OFFSIDE.equals(tipo)) {
            return R.drawable.banderin;
        } else if (Incidencia.TIRO_ESQUINA.equals(tipo)) {
            return R.drawable.corner;
        }
        return -1;
    }

    /**
     * Line one is the entering player for substitutions, the fouled player for a penalty foul
     * received, and the description for kick-off. Otherwise it is the author if non-empty, else
     * null, which leaves line one hidden.
     */
    private String getPrimeraLinea(String tipo, Incidencia incidencia) {

        if (Incidencia.CAMBIO.equals(tipo)) {
            return incidencia.getJugadorEntrante();
        } else if (Incidencia.FALTA_PENAL_RECIBIDA.equals(tipo)) {
            return incidencia.getJugadorFauleado();
        } else if (Incidencia.INICIO_PARTIDO.equals(tipo)) {
            return incidencia.getDescripcion();
        } else if (StringUtils.isNotEmpty(incidencia.getAutor())) {
            return incidencia.getAutor();
        }

        return null;
    }

    /**
     * Most types map to a fixed translated label. A type not listed falls back to the event
     * description. Kick-off returns null, because its description already shows on line one.
     */
    private String getSegundaLinea(String tipo, Incidencia incidencia) {

        if (Incidencia.CAMBIO.equals(tipo)) {
            return incidencia.getJugadorSaliente();
        } else if (Incidencia.FALTA_COMETIDA.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.falta);
        } else if (Incidencia.OFFSIDE.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.offside);
        } else if (Incidencia.PENAL_FALTA.equals(tipo) || Incidencia.PENAL_MANO.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.penal);
        } else if (Incidencia.SAQUE_BANDA.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.saque_lateral);
        } else if (Incidencia.SAQUE_META.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.saque_arco);
        } else if (Incidencia.TIRO_ESQUINA.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.tiro_esquina);
        } else if (Incidencia.DISPARO_AFUERA.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.tiro_desviado);
        } else if (Incidencia.DISPARO_PALO.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.tiro_en_el_palo);
        } else if (Incidencia.DISPARO_ARCO.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.tiro_al_arco);
        } else if (Incidencia.AMARILLA.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.incidencias_tarjeta_amarilla);
        } else if (Incidencia.ROJA.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.incidencias_tarjeta_roja);
        } else if (Incidencia.DEF_PENALES_ATAJADA.equals(tipo) ||
                Incidencia.DEF_PENALES_PALO.equals(tipo) ||
                Incidencia.DEF_PENALES_GOL.equals(tipo)){
            return Liga.getInstance().getStringTranslated(R.string.definicion_de_penales);
        } else if (Incidencia.GOL.equals(tipo) && StringUtils.isNotEmpty(incidencia.getDescripcion())) {
            if (incidencia.getDescripcion().contains("jugada")) {
                return Liga.getInstance().getContext().getString(R.string.gol, incidencia.getAutor());
            } else if (incidencia.getDescripcion().contains("cabeza")) {
                return Liga.getInstance().getStringTranslated(R.string.gol_cabeza);
            } else if (incidencia.getDescripcion().contains("penal")) {
                return Liga.getInstance().getStringTranslated(R.string.gol_penal);
            } else if (incidencia.getDescripcion().contains("contra")) {
                return Liga.getInstance().getStringTranslated(R.string.gol_en_contra);
            } else if (incidencia.getDescripcion().contains("tiro libre")) {
                return Liga.getInstance().getStringTranslated(R.string.gol_tlibre);
            }
            return "";
        } else if (Incidencia.INICIO_PARTIDO.equals(tipo)) {
            return null;
        } else if (Incidencia.ATAJADA_PENAL.equals(tipo)) {
            return Liga.getInstance().getStringTranslated(R.string.incidencias_penal_atajado);
        }
        return incidencia.getDescripcion();
    }

    /**
     * Holds the event row's views, looked up once per inflation so binds avoid repeated
     * findViewById calls. The home and away line views let onBindViewHolder show text on one side
     * only.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView incidenciaTiempo;
        TextView lineaUnoLocal;
        TextView lineaDosLocal;
        TextView lineaUnoVisitante;
        TextView lineaDosVisitante;
        TextView lineaTresLocal;
        TextView lineaTresVisitante;
        ImageView imagenIncidencia;
        RelativeLayout row;
        View accion;
        ImageView accion_icono;
        ImageView twitter;
        ImageView share;

        public ViewHolder(View itemView) {
            super(itemView);
            row = (RelativeLayout) itemView.findViewById(R.id.row);
            incidenciaTiempo = (TextView) itemView.findViewById(R.id.minuto);
            lineaUnoLocal = (TextView) itemView.findViewById(R.id.linea_uno_local);
            lineaUnoVisitante = (TextView) itemView.findViewById(R.id.linea_uno_visitante);
            lineaDosLocal = (TextView) itemView.findViewById(R.id.linea_dos_local);
            lineaDosVisitante = (TextView) itemView.findViewById(R.id.linea_dos_visitante);
            lineaTresLocal = (TextView) itemView.findViewById(R.id.linea_tres_local);
            lineaTresVisitante = (TextView) itemView.findViewById(R.id.linea_tres_visitante);
            imagenIncidencia = (ImageView) itemView.findViewById(R.id.icono);
            accion = itemView.findViewById(R.id.accion);
            accion_icono = (ImageView) itemView.findViewById(R.id.accion_icono);
            twitter = (ImageView) itemView.findViewById(R.id.twitter);
            share = (ImageView) itemView.findViewById(R.id.share);
        }
    }

    /**
     * Holds the video row's views. description may be null if the inflated layout has no such
     * view, which the bind checks.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView description;
        ImageView enVivoIcon;

        public VideoViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.list_image);
            description = (TextView) view.findViewById(R.id.description);
            enVivoIcon = (ImageView) view.findViewById(R.id.en_vivo_icon);
        }
    }

    /**
     * Holds three blocks of the odds header. bet shows the current match's odds; betL and the
     * views ending in L show the home team's next match; betV and those ending in V show the away
     * team's next match. The escudo views hold each next match's team crests.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        View bet;
        View betL;
        View betV;
        ImageView betLogo;
        TextView betLocal;
        TextView betEmpate;
        TextView betVisita;
        ImageView nextLogoL;
        TextView nextLocalL;
        TextView nextEmpateL;
        TextView nextVisitaL;
        ImageView nextLogoV;
        TextView nextLocalV;
        TextView nextEmpateV;
        TextView nextVisitaV;
        ImageView nextEscudoLocalL;
        ImageView nextEscudoLocalV;
        ImageView nextEscudoVisitaL;
        ImageView nextEscudoVisitaV;

        private HeaderViewHolder(View view) {
            super(view);
            bet = view.findViewById(R.id.bet);
            betL = view.findViewById(R.id.bet_l);
            betV = view.findViewById(R.id.bet_v);
            betLogo = (ImageView) view.findViewById(R.id.bet_logo);
            betLocal = (TextView) view.findViewById(R.id.bet_local);
            betEmpate = (TextView) view.findViewById(R.id.bet_empate);
            betVisita = (TextView) view.findViewById(R.id.bet_visita);

            nextLogoL = (ImageView) view.findViewById(R.id.l_bet_logo);
            nextLocalL = (TextView) view.findViewById(R.id.l_bet_local);
            nextEmpateL = (TextView) view.findViewById(R.id.l_bet_empate);
            nextVisitaL = (TextView) view.findViewById(R.id.l_bet_visita);

            nextLogoV = (ImageView) view.findViewById(R.id.v_bet_logo);
            nextLocalV = (TextView) view.findViewById(R.id.v_bet_local);
            nextEmpateV = (TextView) view.findViewById(R.id.v_bet_empate);
            nextVisitaV = (TextView) view.findViewById(R.id.v_bet_visita);

            nextEscudoLocalL = (ImageView) view.findViewById(R.id.l_local_escudo);
            nextEscudoLocalV = (ImageView) view.findViewById(R.id.v_local_escudo);
            nextEscudoVisitaL = (ImageView) view.findViewById(R.id.l_away_escudo);
            nextEscudoVisitaV = (ImageView) view.findViewById(R.id.v_away_escudo);
        }
    }
}
