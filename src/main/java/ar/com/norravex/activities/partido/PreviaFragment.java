/*
 * Shows the pre-match screen for one match inside the match activity's pages: a fan vote with
 * animated percentage bars, each team's recent results, past head-to-head games, a video card, and
 * odds for this match and each team's next match. Match data comes from the host activity; an
 * Updater built in crearUpdater restores cached vote totals, polls the match, and on each callback
 * redraws the vote and the other sections. The updater exists only while the page is shown:
 * onResume and setUserVisibleHint(true) create it, and onPause and setUserVisibleHint(false)
 * cancel it. Votes are sent in the background, recorded in the local database, and then drawn
 * again with mostrarPrevia.
 */
package ar.com.norravex.activities.partido;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.configuracion.BookMaker;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.Updater;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.AdminRequest;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.previa.PartidoHistorico;
import ar.com.norravex.servicios.dto.previa.PartidoPrevia;
import ar.com.norravex.servicios.dto.previa.Previa;
import ar.com.norravex.servicios.dto.previa.Pronostico;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class PreviaFragment extends Fragment implements PartidoFragmentInterface {

    private static final String LOG_TAG = "PreviaFragment";
    private ProgressBar localProgress;
    private ProgressBar empateProgress;
    private ProgressBar visitanteProgress;
    private ImageView cambiarVoto;
    private TextView localText;
    private TextView empateText;
    private TextView visitanteText;
    private TextView titulo;
    private View cruces;
    private LinearLayout crucesLayout;
    private TextView crucesTitulo;
    private View ultimos;
    private LinearLayout ultimosLocal;
    private LinearLayout ultimosVisita;
    private View bet;
    private TextView bet_local;
    private TextView bet_empate;
    private TextView bet_visita;
    private ImageView bet_logo;
    private View cargando;
    private ScrollView scrollView;
    /**
     * Vote totals currently shown. Loaded from the match or the local survey cache, and
     * incremented locally by realizarVoto before the vote is sent.
     */
    private Pronostico pronostico;
    /**
     * Match outcome once it has ended, in the same codes as the vote options: 0 home win, 1 away
     * win, 2 draw. It stays null until getDatos sees a finished match with both scores, and
     * changeTextColor uses it to colour the user's pick green or red.
     */
    private Integer resultado = null;
    private PartidoActivity actividad;
    /**
     * Set when the user taps the change-vote icon, so a second vote does not add to the local
     * totals again. The only other assignment is the initial false, so it stays true for the rest
     * of this fragment instance.
     */
    private boolean cambioVoto = false;
    protected final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * Percentages last drawn for home, away and draw. They are the start values of the bar
     * animations, and a value of 0 also makes the matching label fade in.
     */
    private int pre_l;
    private int pre_v;
    private int pre_e;
    private boolean tracked = false;
    /**
     * Each flag records that a betting impression was logged while the section was on screen.
     * setUserVisibleHint(true) clears them so impressions are counted again each time the page is
     * shown.
     */
    private boolean trackedBook = false;
    private boolean trackedNl = false;
    private boolean trackedNv = false;
    static String PARTIDO = "PARTIDO";
    /**
     * Polling helper for the current match. It is null whenever the page is paused or hidden, and
     * crearUpdater only builds one when it is null, so at most one exists at a time.
     */
    private Updater<Partido> updater;
    /**
     * Bookmaker for the current match's odds and for the home and away teams' next matches. Each
     * is looked up lazily for the league country and stays null if the lookup throws.
     */
    private BookMaker bookMaker;
    private BookMaker bookMakerL;
    private BookMaker bookMakerV;
    private View nextAway;
    private View resumen;
    private View nextLocal;
    private TextView nextLocalEquipoL;
    private TextView nextLocalEquipoV;
    private TextView nextLocalFecha;
    private TextView nextLocalHora;
    private ImageView nextLocalEscudoL;
    private ImageView nextLocalEscudoV;
    private TextView nextAwayEquipoL;
    private TextView nextAwayEquipoV;
    private TextView nextAwayFecha;
    private TextView nextAwayHora;
    private ImageView nextAwayEscudoL;
    private ImageView nextAwayEscudoV;
    private ImageView nextBetLogo;
    private View nextMatches;
    private View nextBetLocal;
    private TextView nextBetLocalLocal;
    private TextView nextBetLocalDraw;
    private TextView nextBetLocalAway;
    private View nextBetAway;
    private TextView nextBetAwayLocal;
    private TextView nextBetAwayDraw;
    private TextView nextBetAwayAway;
    /**
     * Tag taken from the fragment arguments in onAttach and returned by getName.
     */
    private String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_previa, container, false);
        cargando = v.findViewById(R.id.cargando);
        scrollView = v.findViewById(R.id.content);
        localProgress = v.findViewById(R.id.local_progress);
        empateProgress = v.findViewById(R.id.empate_progress);
        visitanteProgress = v.findViewById(R.id.visita_progress);
        cambiarVoto = v.findViewById(R.id.change);
        localText = v.findViewById(R.id.local_txt);
        empateText = v.findViewById(R.id.empate_txt);
        visitanteText = v.findViewById(R.id.visita_txt);
        titulo = v.findViewById(R.id.tittle);
        crucesLayout = v.findViewById(R.id.cruces_layout);
        resumen = v.findViewById(R.id.resumen);
        ultimos = v.findViewById(R.id.ultimos);
        cruces = v.findViewById(R.id.cruces);
        crucesTitulo = v.findViewById(R.id.cruces_tittle);
        crucesTitulo.setText(Liga.getInstance().getStringTranslated(R.string.previa_cruces_tittle));
        ultimosLocal = v.findViewById(R.id.ultimos_local);
        ultimosVisita = v.findViewById(R.id.ultimos_visita);
        bet = v.findViewById(R.id.bet);
        bet_local = v.findViewById(R.id.bet_local);
        bet_empate = v.findViewById(R.id.bet_empate);
        bet_visita = v.findViewById(R.id.bet_visita);
        bet_logo = v.findViewById(R.id.bet_logo);
        nextMatches = v.findViewById(R.id.next_matches);
        nextLocal = v.findViewById(R.id.l_clickable);
        nextBetLocal = v.findViewById(R.id.next_l);
        nextBetLogo = v.findViewById(R.id.bet_logo_next);
        nextLocalEscudoL = v.findViewById(R.id.l_escudo_local);
        nextLocalEscudoV = v.findViewById(R.id.l_escudo_visitante);
        nextLocalEquipoL = v.findViewById(R.id.l_equipo_local);
        nextLocalEquipoV = v.findViewById(R.id.l_equipo_visitante);
        nextLocalFecha = v.findViewById(R.id.l_fecha_partido);
        nextLocalHora = v.findViewById(R.id.l_resultado_hora);
        nextBetLocalLocal = v.findViewById(R.id.bet_local_l);
        nextBetLocalDraw = v.findViewById(R.id.bet_empate_l);
        nextBetLocalAway = v.findViewById(R.id.bet_visita_l);
        nextAway = v.findViewById(R.id.v_clickable);
        nextBetAway = v.findViewById(R.id.next_v);
        nextAwayEscudoL = v.findViewById(R.id.v_escudo_local);
        nextAwayEscudoV = v.findViewById(R.id.v_escudo_visitante);
        nextAwayEquipoL = v.findViewById(R.id.v_equipo_local);
        nextAwayEquipoV = v.findViewById(R.id.v_equipo_visitante);
        nextAwayFecha = v.findViewById(R.id.v_fecha_partido);
        nextAwayHora = v.findViewById(R.id.v_resultado_hora);
        nextBetAwayLocal = v.findViewById(R.id.bet_local_v);
        nextBetAwayDraw = v.findViewById(R.id.bet_empate_v);
        nextBetAwayAway = v.findViewById(R.id.bet_visita_v);
        // In dark mode, swaps the backgrounds of the three odds buttons and their number boxes in
        // all three bet rows: this match, the home team's next match and the away team's next
        // match.
        if (Liga.getInstance().isDark()) {
            // poner a oscuro
            v.findViewById(R.id.local_bet).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_dark));
            v.findViewById(R.id.draw_bet).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_dark));
            v.findViewById(R.id.visit_bet).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_dark));
            v.findViewById(R.id.local_number).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_number_dark));
            v.findViewById(R.id.draw_number).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_number_dark));
            v.findViewById(R.id.visit_number).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_number_dark));
            // next l
            v.findViewById(R.id.local_bet_l).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_dark));
            v.findViewById(R.id.local_bet_l_number).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_number_dark));
            v.findViewById(R.id.draw_bet_l).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_dark));
            v.findViewById(R.id.draw_bet_l_number).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_number_dark));
            v.findViewById(R.id.visit_bet_l).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_dark));
            v.findViewById(R.id.visit_bet_l_number).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_number_dark));
            // next v
            v.findViewById(R.id.local_bet_v).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_dark));
            v.findViewById(R.id.local_bet_v_number).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_number_dark));
            v.findViewById(R.id.draw_bet_v).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_dark));
            v.findViewById(R.id.draw_bet_v_number).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_number_dark));
            v.findViewById(R.id.visit_bet_v).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_dark));
            v.findViewById(R.id.visit_bet_v_number).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bet_bg_number_dark));
        }

        // Changing a vote resets the previous percentages to 0, so the next draw animates from
        // empty and fades the labels in. It also stops polling, so a callback cannot redraw the
        // results while the user is choosing, and re-enables the vote taps. cambioVoto stops
        // realizarVoto from adding a second local increment to the totals.
        cambiarVoto.setOnClickListener(view -> {
            pre_e = 0;
            pre_l = 0;
            pre_v = 0;
            actividad.runOnUiThread(() -> {
                if (updater != null) {
                    updater.cancel();
                    updater = null;
                }
                cambioVoto = true;
                setupVotacion();
            });
        });
        // Fills the sections from whatever match data the activity already holds. actividad is
        // assigned in onAttach, which runs before onCreateView.
        actualizarUltimosYCrucesBet();
        return v;
    }

    /**
     * Builds or refreshes every non-vote section. It is called once from onCreateView and again on
     * every updater callback, so list-building steps are guarded by visibility so they run only
     * once, while odds texts are rewritten each time. It ends by trying to log betting
     * impressions.
     */
    private void actualizarUltimosYCrucesBet() {
        if (actividad != null && actividad.getPartido() != null) {
            Previa previa = actividad.getPartido().getPrevia();
            // primero veo los ultimos
            if (actividad.getPartido().getPrevia() != null) {
                // The recent-results strip is built only once, the first time both teams have at
                // least one recent match. After that the strip is visible, so later calls do not
                // append duplicate icons.
                if (ultimos != null && ultimos.getVisibility() != View.VISIBLE && previa.getUltimosPartidosLocales() != null && previa.getUltimosPartidosVisitantes() != null && previa.getUltimosPartidosLocales().size() > 0 && previa.getUltimosPartidosVisitantes().size() > 0) {
                    ultimos.setVisibility(View.VISIBLE);
                    List<PartidoPrevia> ultimosLocales = previa.getUltimosPartidosLocales();
                    List<PartidoPrevia> ultimosVisitantes = previa.getUltimosPartidosVisitantes();
                    armarUltimos(ultimosLocal, actividad.getPartido().getEquipoLocal(), ultimosLocales);
                    armarUltimos(ultimosVisita, actividad.getPartido().getEquipoVisitante(), ultimosVisitantes);
                }
                // Head-to-head rows are added the first time the history list is non-empty. The
                // visibility check keeps repeated updater callbacks from adding the same rows
                // again.
                if (cruces != null && cruces.getVisibility() != View.VISIBLE && crucesLayout != null && previa != null && previa.getHistorico() != null && previa.getHistorico().size() > 0) {
                    cruces.setVisibility(View.VISIBLE);
                    armarCruces(previa.getHistorico());
                }
            }

            Partido partido = actividad.getPartido();
            // The video card appears only for a match that is not live, whose incident list is
            // present but empty, and that has a video link. Any other combination hides it.
            if (!partido.isVivo() && partido.getIncidencias() != null && partido.getIncidencias().size() == 0 && StringUtils.isNotEmpty(partido.getLinkVideo())) {
                ImageView imgVideo = resumen.findViewById(R.id.list_image);
                TextView descripcion = resumen.findViewById(R.id.description);
                resumen.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(partido.getImgVideo())) {
                    AppUtils.loadImageViewUrl(imgVideo, partido.getImgVideo(), R.drawable.default_video);
                } else {
                    imgVideo.setImageResource(R.drawable.default_video);
                }
                if (descripcion != null) {
                    // The caption reads "live" when a streaming value is present, and "summary"
                    // otherwise.
                    if (StringUtils.isNotEmpty(partido.getStreaming())) {
                        descripcion.setText(R.string.vivo);
                    } else {
                        descripcion.setText(R.string.resumen);
                    }
                }
                if (StringUtils.isNotEmpty(partido.getLinkVideo())) {
                    imgVideo.setOnClickListener(view -> AppUtils.salirAVideo(actividad, partido.getLinkVideo()));
                } else {
                    imgVideo.setOnClickListener(null);
                }

            } else {
                resumen.setVisibility(View.GONE);
            }

            // Odds for this match are shown only when the league enables betting and the match
            // carries odds. The bookmaker lookup runs once; if it threw or returned null, the odds
            // block is hidden.
            if (Liga.getInstance().showBet() && actividad.getPartido().getApuesta() != null) {
                if (bookMaker == null) {
                    try {
                        bookMaker = Config.INSTANCE.getBookMaker(Liga.getInstance().getCountry());
                    } catch (Exception ex) {
                        // skip
                    }
                }
                if (bookMaker != null) {
                    bet_local.setText(actividad.getPartido().getApuesta().getLocal());
                    bet_empate.setText(actividad.getPartido().getApuesta().getEmpate());
                    bet_visita.setText(actividad.getPartido().getApuesta().getVisitante());
                    // Click listeners and the logo are attached only the first time the block
                    // becomes visible. The three odds texts above are refreshed on every call.
                    if (bet.getVisibility() != View.VISIBLE) {
                        bet_local.setOnClickListener(view -> {
                            AppUtils.logBetClick("PREMATCH_LOCAL", bookMaker.getCode().toUpperCase());
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMaker));
                            startActivity(browserIntent);
                        });
                        bet_empate.setOnClickListener(view -> {
                            AppUtils.logBetClick("PREMATCH_DRAW", bookMaker.getCode().toUpperCase());
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMaker));
                            startActivity(browserIntent);
                        });
                        bet_visita.setOnClickListener(view -> {
                            AppUtils.logBetClick("PREMATCH_AWAY", bookMaker.getCode().toUpperCase());
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMaker));
                            startActivity(browserIntent);
                        });
                        AppUtils.loadBetLogo(bet_logo, bookMaker.getCode());
                        bet.setVisibility(View.VISIBLE);
                    }
                    // The whole odds block becomes a call-to-action only when the bookmaker's flag
                    // is present and true. It opens the bookmaker URL built from the upper-cased
                    // league country and the postal code.
                    if (bookMaker.getApuesteAhora() != null && bookMaker.getApuesteAhora()) {
                        bet.setOnClickListener(view -> {
                            AppUtils.logBetClick("PREMATCH_CTA", bookMaker.getCode().toUpperCase());
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bookMaker.getApuesteURL(Liga.getInstance().getCountry().toUpperCase(), Liga.getInstance().getPostalCode())));
                            startActivity(browserIntent);
                        });
                    }
                } else {
                    bet.setVisibility(View.GONE);
                }
            }

            // Next-match cards are handled only if at least one team has a next match. A bookmaker
            // for each side is resolved the first time that side's next match carries odds, and
            // any lookup failure leaves it null.
            if (actividad.getPartido() != null && (actividad.getPartido().getProxPartidoLocal() != null || actividad.getPartido().getProxPartidoVisitante() != null)) {
                try {
                    if (bookMakerL == null) {
                        if (actividad.getPartido().getProxPartidoLocal() != null && actividad.getPartido().getProxPartidoLocal().getApuesta() != null) {
                            bookMakerL = Config.INSTANCE.getBookMaker(Liga.getInstance().getCountry());
                        }
                    }
                    if (bookMakerV == null) {
                        if (actividad.getPartido().getProxPartidoVisitante() != null && actividad.getPartido().getProxPartidoVisitante().getApuesta() != null) {
                            bookMakerV = Config.INSTANCE.getBookMaker(Liga.getInstance().getCountry());
                        }
                    }
                } catch (Exception ex) {
                    // skip
                }
                // Once visible, the section stays visible while either bookmaker exists, and it is
                // hidden only when both are null.
                if (nextMatches.getVisibility() != View.VISIBLE && (bookMakerL != null || bookMakerV != null)) {
                    nextMatches.setVisibility(View.VISIBLE);
                } else if (bookMakerL == null && bookMakerV == null) {
                    nextMatches.setVisibility(View.GONE);
                }
                // bookMakerL is only set after the next local match was seen with odds, and the
                // odds below are read only while that match still carries them.
                if (bookMakerL != null && actividad.getPartido() != null) {
                    // The card is filled only when both team codes of the next match are
                    // non-empty. Crests fall back to the default crest image, and names are
                    // resolved through the configured team descriptions.
                    Partido partidoSiguiente = actividad.getPartido().getProxPartidoLocal();
                    if (partidoSiguiente != null && StringUtils.isNotEmpty(partidoSiguiente.getEquipoLocal()) && StringUtils.isNotEmpty(partidoSiguiente.getEquipoVisitante())) {
                        AppUtils.loadImageView(nextLocalEscudoL, partidoSiguiente.getEquipoLocal(), R.drawable.escudo_default);
                        AppUtils.loadImageView(nextLocalEscudoV, partidoSiguiente.getEquipoVisitante(), R.drawable.escudo_default);
                        nextLocalEquipoL.setText(Config.INSTANCE.getEquipoDescripcion(partidoSiguiente.getEquipoLocal()));
                        nextLocalEquipoV.setText(Config.INSTANCE.getEquipoDescripcion(partidoSiguiente.getEquipoVisitante()));
                        nextLocalFecha.setText(AppUtils.getFechaSinAnio(partidoSiguiente.getDate()));
                        nextLocalHora.setText(AppUtils.getHora(partidoSiguiente.getDate()));
                        nextLocal.setVisibility(View.VISIBLE);
                        // Odds for the home team's next match follow the same pattern as the main
                        // odds: the texts are refreshed every time, the listeners are set only
                        // when the row first becomes visible, and the call-to-action listener is
                        // set only if the bookmaker flag is true.
                        if (Liga.getInstance().showBet() && partidoSiguiente.getApuesta() != null) {
                            nextBetLocalLocal.setText(partidoSiguiente.getApuesta().getLocal());
                            nextBetLocalDraw.setText(partidoSiguiente.getApuesta().getEmpate());
                            nextBetLocalAway.setText(partidoSiguiente.getApuesta().getVisitante());
                            if (nextBetLocal.getVisibility() != View.VISIBLE) {
                                nextBetLocalLocal.setOnClickListener(view -> {
                                    AppUtils.logBetClick("PREMATCH_NEXT_LOCAL", bookMakerL.getCode().toUpperCase());
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMakerL));
                                    startActivity(browserIntent);
                                });
                                nextBetLocalDraw.setOnClickListener(view -> {
                                    AppUtils.logBetClick("PREMATCH_NEXT_DRAW", bookMakerL.getCode().toUpperCase());
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMakerL));
                                    startActivity(browserIntent);
                                });
                                nextBetLocalAway.setOnClickListener(view -> {
                                    AppUtils.logBetClick("PREMATCH_NEXT_AWAY", bookMakerL.getCode().toUpperCase());
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMakerL));
                                    startActivity(browserIntent);
                                });
                                nextBetLocal.setVisibility(View.VISIBLE);
                            }
                            if (bookMakerL.getApuesteAhora() != null && bookMakerL.getApuesteAhora()) {
                                nextBetLocal.setOnClickListener(view -> {
                                    AppUtils.logBetClick("PREMATCH_NEXT_CTA", bookMakerL.getCode().toUpperCase());
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bookMakerL.getApuesteURL(Liga.getInstance().getCountry().toUpperCase(), Liga.getInstance().getPostalCode())));
                                    startActivity(browserIntent);
                                });
                            }
                        } else {
                            nextBetLocal.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Without a bookmaker for the home team's next match, both its card and its
                    // odds row are hidden.
                    nextLocal.setVisibility(View.GONE);
                    nextBetLocal.setVisibility(View.GONE);
                }
                // Mirrors the home-team branch for the away team's next match, using bookMakerV
                // and the v_ views.
                if (bookMakerV != null && actividad.getPartido() != null) {
                    Partido partidoSiguiente = actividad.getPartido().getProxPartidoVisitante();
                    if (partidoSiguiente != null && StringUtils.isNotEmpty(partidoSiguiente.getEquipoLocal()) && StringUtils.isNotEmpty(partidoSiguiente.getEquipoVisitante())) {
                        AppUtils.loadImageView(nextAwayEscudoL, partidoSiguiente.getEquipoLocal(), R.drawable.escudo_default);
                        AppUtils.loadImageView(nextAwayEscudoV, partidoSiguiente.getEquipoVisitante(), R.drawable.escudo_default);
                        nextAwayEquipoL.setText(Config.INSTANCE.getEquipoDescripcion(partidoSiguiente.getEquipoLocal()));
                        nextAwayEquipoV.setText(Config.INSTANCE.getEquipoDescripcion(partidoSiguiente.getEquipoVisitante()));
                        nextAwayFecha.setText(AppUtils.getFechaSinAnio(partidoSiguiente.getDate()));
                        nextAwayHora.setText(AppUtils.getHora(partidoSiguiente.getDate()));
                        nextAway.setVisibility(View.VISIBLE);
                        if (Liga.getInstance().showBet() && partidoSiguiente.getApuesta() != null) {
                            nextBetAwayLocal.setText(partidoSiguiente.getApuesta().getLocal());
                            nextBetAwayDraw.setText(partidoSiguiente.getApuesta().getEmpate());
                            nextBetAwayAway.setText(partidoSiguiente.getApuesta().getVisitante());
                            if (nextBetAway.getVisibility() != View.VISIBLE) {
                                nextBetAwayLocal.setOnClickListener(view -> {
                                    AppUtils.logBetClick("PREMATCH_NEXT_LOCAL", bookMakerV.getCode().toUpperCase());
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMakerV));
                                    startActivity(browserIntent);
                                });
                                nextBetAwayDraw.setOnClickListener(view -> {
                                    AppUtils.logBetClick("PREMATCH_NEXT_DRAW", bookMakerV.getCode().toUpperCase());
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMakerV));
                                    startActivity(browserIntent);
                                });
                                nextBetAwayAway.setOnClickListener(view -> {
                                    AppUtils.logBetClick("PREMATCH_NEXT_AWAY", bookMakerV.getCode().toUpperCase());
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMakerV));
                                    startActivity(browserIntent);
                                });
                                nextAway.setVisibility(View.VISIBLE);
                                nextBetAway.setVisibility(View.VISIBLE);
                            }
                            if (bookMakerV.getApuesteAhora() != null && bookMakerV.getApuesteAhora()) {
                                nextBetAway.setOnClickListener(view -> {
                                    AppUtils.logBetClick("PREMATCH_NEXT_CTA", bookMakerV.getCode().toUpperCase());
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bookMakerV.getApuesteURL(Liga.getInstance().getCountry().toUpperCase(), Liga.getInstance().getPostalCode())));
                                    startActivity(browserIntent);
                                });
                            }
                        } else {
                            nextBetAway.setVisibility(View.GONE);
                        }
                    }
                } else {
                    nextAway.setVisibility(View.GONE);
                    nextBetAway.setVisibility(View.GONE);
                }
                // The shared logo for the next-match section comes from the first bookmaker that
                // is available, in this order: the current match, then the home team's next match,
                // then the away team's next match.
                if (bookMaker != null) {
                    AppUtils.loadBetLogo(nextBetLogo, bookMaker.getCode());
                } else if (bookMakerL != null) {
                    AppUtils.loadBetLogo(nextBetLogo, bookMakerL.getCode());
                } else if (bookMakerV != null) {
                    AppUtils.loadBetLogo(nextBetLogo, bookMakerV.getCode());
                }
            } else {
                // If neither team has a next match, the whole next-matches section is hidden.
                nextMatches.setVisibility(View.GONE);
            }
        }
        track();
    }

    /**
     * Adds one inflated row per past meeting, in list order. The title is "tournament - date" when
     * the tournament has a configured description and just the date otherwise, the teams show
     * crest and name, and the score is written as "home - away".
     */
    private void armarCruces(List<PartidoHistorico> cruces) {
        if (crucesLayout != null && cruces != null) {
            for (PartidoHistorico partido : cruces) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(actividad).inflate(R.layout.previa_cruces_row, null);
                TextView tittle = item.findViewById(R.id.torneo);
                if (StringUtils.isNotEmpty(Config.INSTANCE.getDescripcionTorneo(partido.getTorneo()))) {
                    tittle.setText(Config.INSTANCE.getDescripcionTorneo(partido.getTorneo()) + " - " + partido.getFecha());
                } else {
                    tittle.setText(partido.getFecha());
                }
                TextView local = item.findViewById(R.id.local);
                ImageView escudoL = item.findViewById(R.id.local_escudo);
                AppUtils.loadImageView(escudoL, partido.getLocal(), R.drawable.escudo_default);
                local.setText(Config.INSTANCE.getEquipoDescripcion(partido.getLocal()));
                TextView visita = item.findViewById(R.id.visita);
                ImageView escudoV = item.findViewById(R.id.visita_escudo);
                AppUtils.loadImageView(escudoV, partido.getVisitante(), R.drawable.escudo_default);
                visita.setText(Config.INSTANCE.getEquipoDescripcion(partido.getVisitante()));
                TextView detalle = item.findViewById(R.id.detalle);
                detalle.setText(partido.getResLocal() + " - " + partido.getResVisitante());
                crucesLayout.addView(item);
            }
        }
    }

    /**
     * Adds one icon per recent match to the given strip and makes the strip open that team's
     * screen when tapped. The id argument is the team code passed to EquipoActivity.
     */
    private void armarUltimos(LinearLayout ultimosLocal, String id, List<PartidoPrevia> partidos) {
        if (ultimosLocal != null && partidos != null) {
            // Walks the list from its last element to its first, so the last entry ends up
            // leftmost in the strip. For example, results [G, E, P] are added as P, E, G.
            for (int i = partidos.size(); i > 0; i--) {
                ImageView image = new ImageView(actividad);
                // G, E and P select the win, draw and loss icons. Any other code still adds an
                // ImageView, with no image but with the same margins.
                switch (partidos.get(i - 1).getResultado()) {
                    case 'G':
                        image.setImageResource(R.drawable.victoria_ic);
                        break;
                    case 'E':
                        image.setImageResource(R.drawable.empate_ic);
                        break;
                    case 'P':
                        image.setImageResource(R.drawable.derrota_ic);
                        break;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels, 1 px on each side between icons.
                lp.setMargins((int) 1, 0, (int) 1, 0);
                image.setLayoutParams(lp);
                ultimosLocal.addView(image);
            }

            // The tap handler is only attached when there was at least one match to show.
            if (partidos.size() > 0) {
                ultimosLocal.setOnClickListener(view -> {
                    Intent intent = new Intent(actividad, EquipoActivity.class);
                    intent.putExtra("EQUIPO_BUNDLE_KEY", id);
                    startActivity(intent);
                });
            }
        }
    }

    /**
     * Registers this fragment in the host's fragment map under the index passed in its arguments,
     * and stores its tag. The host must be a PartidoActivity, and the arguments must contain both
     * keys, because the index is cast and unboxed directly.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        actividad = (PartidoActivity) getActivity();
        actividad.getFragments().put((int) getArguments().get("INDICE_FRAGMENT_KEY"), this);
        name = (String) getArguments().get("FRAGMENT_TAG");
    }

    /**
     * On every resume, starts polling and sets the vote title. If the user has already voted and
     * the match has not started, the change-vote icon is shown. If the user has not voted and the
     * match has not started, voting is enabled. Once the match has started, no vote taps are
     * enabled here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            crearUpdater();
            //Si ya esta voteado
            if (isVotado()) {
                titulo.setText(Liga.getInstance().getStringTranslated(R.string.survey_tittle_voted));
                //Si no está iniciado el partido y hay voto ya hecho
                if (!isIniciado()) {
                    if (cambiarVoto != null) {
                        cambiarVoto.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //Si no esta voteado entonces habilitar el voto
                titulo.setText(Liga.getInstance().getStringTranslated(R.string.survey_tittle));
                // Si ya está iniciado, entonces no permitir votar
                if (!isIniciado()) {
                    setupVotacion();
                }
            }
        }
        track();
    }


    /**
     * Stops polling when the page leaves the foreground and clears the reference, so crearUpdater
     * can build a new updater later.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Si el fragment se hace invisible entonces debo cancelar el updater
        if (updater != null) {
            Log.d(LOG_TAG, "Cancel Updater");
            updater.cancel();
            updater = null;
        }
    }

    /**
     * Pager visibility drives polling: when shown, incident details are enabled, an updater is
     * created and the impression flags are reset before logging again; when hidden, the updater is
     * cancelled.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (actividad != null) {
                actividad.enableIncidenciasDetalle();
            }
            crearUpdater();
            Log.d("TRACKS", "setUserVisibleHint");
            tracked = false;
            trackedBook = false;
            trackedNl = false;
            trackedNv = false;
            track();
        } else {
            if (updater != null) {
                Log.d(LOG_TAG, "Cancel Updater");
                updater.cancel();
                updater = null;
            }
        }
    }

    /**
     * Logs at most one betting impression per section for each showing of the page. A section
     * counts only once its bookmaker is known and its anchor view is at least partly unclipped on
     * screen. If the anchor view is null, the impression is logged without a visibility check.
     */
    private void track() {
        if (!trackedBook && bookMaker != null) {
            Rect scrollBounds = new Rect();
            scrollView.getHitRect(scrollBounds);
            // getLocalVisibleRect overwrites scrollBounds with the view's visible area and returns
            // false when the view is fully clipped, so the scroll view's hit rect only serves as a
            // buffer here.
            if (bet_logo == null || bet_logo.getLocalVisibleRect(scrollBounds)) {
                AppUtils.logBetImpression("PREMATCH_", bookMaker.getCode().toUpperCase());
                trackedBook = true;
            }
        }
        if (!trackedNl && bookMakerL != null) {
            Rect scrollBounds = new Rect();
            scrollView.getHitRect(scrollBounds);
            if (nextLocal == null || nextLocal.getLocalVisibleRect(scrollBounds)) {
                AppUtils.logBetImpression("PREMATCH_NEXT_LOCAL", bookMakerL.getCode().toUpperCase());
                trackedNl = true;
            }
        }
        if (!trackedNv && bookMakerV != null) {
            Rect scrollBounds = new Rect();
            scrollView.getHitRect(scrollBounds);
            if (nextAway == null || nextAway.getLocalVisibleRect(scrollBounds)) {
                AppUtils.logBetImpression("PREMATCH_NEXT_AWAY", bookMakerV.getCode().toUpperCase());
                trackedNv = true;
            }
        }
    }

    /**
     * Puts the "vote" prompt on all three labels and makes each bar clickable. The option codes
     * are 0 for home, 2 for draw and 1 for away, the same codes used for resultado and for the
     * stored voted option.
     */
    private void setupVotacion() {
        localText.setText(Liga.getInstance().getStringTranslated(R.string.survey_vota));
        visitanteText.setText(Liga.getInstance().getStringTranslated(R.string.survey_vota));
        empateText.setText(Liga.getInstance().getStringTranslated(R.string.survey_vota));
        localProgress.setOnClickListener(local -> realizarVoto(0));
        empateProgress.setOnClickListener(empate -> realizarVoto(2));
        visitanteProgress.setOnClickListener(visita -> realizarVoto(1));
    }


    /**
     * Removes the bar taps once results are shown, so a second vote cannot be sent by tapping the
     * bars.
     */
    private void desactivarVoto() {
        localProgress.setOnClickListener(null);
        visitanteProgress.setOnClickListener(null);
        empateProgress.setOnClickListener(null);
    }

    /**
     * Creates the polling updater only if none exists. Its three callbacks share this fragment's
     * fields: getCache supplies a match with restored vote totals, getDatos refreshes state from
     * the activity's match, and loadCallback redraws the screen.
     */
    private void crearUpdater() {
        if (updater == null) {
            Log.d(LOG_TAG, "Crear Updater");
            updater = new Updater<Partido>(PreviaFragment.this, 5, 1) {

                // Reads the activity's current match rather than fetching anything itself. It
                // saves the vote totals to the local survey table for getCache, stops polling once
                // the match has started, and derives resultado a single time when the match is
                // finished. Any exception is reported, and the match read so far is returned.
                @Override
                public Partido getDatos() {
                    Partido partido = null;
                    try {
                        if (actividad != null && actividad.getPartido() != null) {
                            partido = actividad.getPartido();
                            if (partido == null) {
                                return null;
                            }
                            if (partido != null && partido.getPronostico() != null) {
                                DBHelper.INSTANCE.setSurvey(partido.getId().toString(), GsonUtils.newInstance().toJson(partido.getPronostico()));
                            }
                            // After kick-off the vote totals are final, so the updater cancels
                            // itself.
                            if (partido.isIniciado()) {
                                cancel();
                            }
                            // Example: a final score of "2"-"2" with penalties "4"-"3" gives
                            // resultado 0, a home win. 2-2 with either penalty value null gives 2,
                            // a draw. 3-1 gives 0 without looking at penalties.
                            if (resultado == null && partido.isFinalizado() && StringUtils.isNotEmpty(partido.getResultadoLocal()) && StringUtils.isNotEmpty(partido.getResultadoVisitante())) {
                                int local = Integer.parseInt(partido.getResultadoLocal());
                                int visita = Integer.parseInt(partido.getResultadoVisitante());
                                // Defino si gano el local, el visitante o empataron
                                if (local > visita) {
                                    resultado = 0;
                                } else if (visita > local) {
                                    resultado = 1;
                                } else if (partido.getPenalesVisitante() != null && partido.getPenalesLocal() != null) {
                                    // Si termino empatado pero el penal de local es mayor entonces gano el local
                                    if (Integer.parseInt(partido.getPenalesLocal()) > Integer.parseInt(partido.getPenalesVisitante())) {
                                        resultado = 0;
                                    } else {
                                        resultado = 1;
                                    }
                                } else {
                                    // Si termino empatado y no hubo penales
                                    resultado = 2;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    return partido;
                }

                // Reveals the content and hides the loading view, then draws the vote results.
                // While the match has not started and a vote exists, the change-vote icon stays
                // visible; once the match has started, it is hidden. Finally it refreshes the
                // other sections and tries to log impressions.
                @Override
                protected void loadCallback(Partido partido) {
                    Log.d(LOG_TAG, "loadCallback " + partido + " " + partido.getPronostico());
                    pronostico = partido.getPronostico();
                    scrollView.setVisibility(View.VISIBLE);
                    cargando.setVisibility(View.GONE);
                    mostrarPrevia(pronostico);
                    if ((isIniciado() || isVotado()) && partido != null) {
                        if (!isIniciado() && cambiarVoto != null) {
                            cambiarVoto.setVisibility(View.VISIBLE);
                        } else if (cambiarVoto != null) {
                            cambiarVoto.setVisibility(View.GONE);
                        }
                    }
                    actualizarUltimosYCrucesBet();
                    track();
                }

                // Prefers the totals already on the activity's match. Otherwise it restores the
                // JSON saved by getDatos or realizarVoto from the local table and attaches it to
                // the match. It returns null when neither is available or on error.
                @Override
                public Partido getCache() {
                    Log.d(LOG_TAG, "Get Cache");
                    try {
                        if (actividad != null && actividad.getPartido() != null) {
                            Partido partido = actividad.getPartido();
                            if (partido.getPronostico() != null) {
                                return actividad.getPartido();
                            } else {
                                String surveyCached = DBHelper.INSTANCE.getSurvey(partido.getId().toString());
                                if (StringUtils.isNotEmpty(surveyCached)) {
                                    pronostico = GsonUtils.newInstance().fromJson(surveyCached, Pronostico.class);
                                    partido.setPronostico(pronostico);
                                    return partido;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    return null;
                }
            };

        }
    }


    /**
     * Draws the vote percentages only when totals exist and the user has voted or the match has
     * started; otherwise it does nothing beyond enabling incident details. Missing counts are
     * treated as 0, and all three bars animate over 2 seconds from their previous values.
     */
    private void mostrarPrevia(Pronostico pronostico) {
        actividad.enableIncidenciasDetalle();
        if (pronostico != null && (isVotado() || isIniciado())) {
            desactivarVoto();
            try {
                AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
                inAnimation.setDuration(500);
                float votos = 0;
                Integer votosLocales = pronostico.getLocal();
                Integer votosEmpate = pronostico.getEmpate();
                Integer votosVisitante = pronostico.getVisitante();
                int local = 0;
                int visita = 0;
                int empate = 0;

                if (votosLocales == null) {
                    votosLocales = 0;
                }
                if (votosEmpate == null) {
                    votosEmpate = 0;
                }
                if (votosVisitante == null) {
                    votosVisitante = 0;
                }

                // votos is a float, so the divisions below are float divisions before rounding.
                // Example: 3 home, 2 draw and 2 away give 7 votes; home is round(42.86)=43, away
                // is round(28.57)=29, and draw takes the remainder, 28.
                votos = votosLocales + votosEmpate + votosVisitante;
                // Calculo porcentajes para cada uno
                if (votos > 0) {
                    local = Math.round((votosLocales * 100) / votos);
                    visita = Math.round((votosVisitante * 100) / votos);
                    // Rounding both sides up can go past 100. For example, 3 home and 5 away with
                    // no draws give round(37.5)=38 and round(62.5)=63, so away is cut to 62 and
                    // draw set to 0, and the total stays at 100.
                    if ((visita + local) > 100) {
                        visita = 100 - local;
                        empate = 0;
                    } else {
                        empate = 100 - local - visita;
                    }
                }
                // The vote count is added to the title only when there are more than 100 votes.
                if (votos > 100 && titulo != null) {
                    titulo.setText(Liga.getInstance().getStringTranslated(R.string.survey_tittle_voted) + " " + (int) votos + " " + Liga.getInstance().getStringTranslated(R.string.survey_votos));
                }

                ObjectAnimator localAnimation = ObjectAnimator.ofInt(localProgress, "progress", pre_l, local);
                localAnimation.setDuration(2000);
                localAnimation.setInterpolator(new DecelerateInterpolator());

                ObjectAnimator visitanteAnimation = ObjectAnimator.ofInt(visitanteProgress, "progress", pre_v, visita);
                visitanteAnimation.setDuration(2000);
                visitanteAnimation.setInterpolator(new DecelerateInterpolator());

                ObjectAnimator empateAnimation = ObjectAnimator.ofInt(empateProgress, "progress", pre_e, empate);
                empateAnimation.setDuration(2000);
                empateAnimation.setInterpolator(new DecelerateInterpolator());

                localAnimation.start();
                visitanteAnimation.start();
                empateAnimation.start();

                localText.setText(String.valueOf(local) + "%");
                if (pre_l == 0) {
                    localText.setAnimation(inAnimation);
                }
                empateText.setText(String.valueOf(empate) + "%");
                if (pre_e == 0) {
                    empateText.setAnimation(inAnimation);
                }
                visitanteText.setText(String.valueOf(visita) + "%");
                if (pre_v == 0) {
                    visitanteText.setAnimation(inAnimation);
                }

                // The new percentages are saved as the starting points for the next animation.
                pre_l = local;
                pre_v = visita;
                pre_e = empate;

                // The option stored locally at vote time decides which label is highlighted; 0, 1
                // and 2 map to the home, away and draw labels.
                String id = DBHelper.INSTANCE.getSurveyOptionVoted(actividad.getPartido().getId().toString());

                if (StringUtils.isNotEmpty(id)) {
                    int idx = Integer.parseInt(id);
                    Log.d(LOG_TAG, "Opcion votada: " + idx);
                    if (idx == 0) {
                        changeTextColor(idx, localText, visitanteText, empateText);
                    } else if (idx == 1) {
                        changeTextColor(idx, visitanteText, localText, empateText);
                    } else if (idx == 2) {
                        changeTextColor(idx, empateText, localText, visitanteText);
                    }
                }
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * Before the result is known, the chosen label gets the voted style and the other two the
     * unvoted style. After the match ends, only the chosen label is recoloured: green if its
     * option equals resultado, red otherwise. For example, a vote of 2 on a 1-1 match without
     * penalties turns green.
     */
    private void changeTextColor(int idx, TextView votado, TextView noVotado, TextView noVotado2) {
        if (votado != null) {
            if (resultado == null) {
                TextViewCompat.setTextAppearance(votado, R.style.TextViewVoted);
                TextViewCompat.setTextAppearance(noVotado, R.style.TextViewUnvoted);
                TextViewCompat.setTextAppearance(noVotado2, R.style.TextViewUnvoted);
            } else {
                if (resultado == idx) {
                    votado.setTextColor(ContextCompat.getColor(Liga.getInstance(), R.color.verde_incidencia));
                } else {
                    votado.setTextColor(ContextCompat.getColor(Liga.getInstance(), R.color.rojo_incidencia));
                }
            }
        }
    }

    private boolean isIniciado() {
        return actividad != null && actividad.getPartido() != null && actividad.getPartido().isIniciado();
    }

    /**
     * Checks the local survey table for this match's id. It needs the activity and its match to be
     * non-null.
     */
    private boolean isVotado() {
        return DBHelper.INSTANCE.isVotedSurvey(actividad.getPartido().getId().toString());
    }

    /**
     * Records a vote for option 0, 1 or 2. The local totals are incremented first, unless this is
     * a changed vote or no totals are loaded. Then, in the background, the vote is sent with a
     * hash of the match id and stored locally before the results are redrawn.
     */
    private void realizarVoto(final int opcion) {
        if (!cambioVoto && pronostico != null) {
            int votos = 1;
            if (opcion == 0) {
                pronostico.addLocal();
                Bundle param = new Bundle();
                param.putInt("local", votos);
                FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("VOTE", param);
            } else if (opcion == 1) {
                pronostico.addVisitante();
                Bundle param = new Bundle();
                param.putInt("away", votos);
                FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("VOTE", param);
            } else if (opcion == 2) {
                pronostico.addEmpate();
                Bundle param = new Bundle();
                param.putInt("draw", votos);
                FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("VOTE", param);
            }
        }
        // onPreExecute fades the labels out and keeps them hidden with fill-after. mostrarPrevia
        // fades them back in on success, because the previous percentages are then 0; the failure
        // branch fades them back in directly.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                AlphaAnimation outAnimation = new AlphaAnimation(1f, 0f);
                localText.startAnimation(outAnimation);
                empateText.startAnimation(outAnimation);
                visitanteText.startAnimation(outAnimation);
                outAnimation.setFillAfter(true);
                outAnimation.setDuration(500);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean returnValue = true;
                try {
                    // A failure to send skips the local save, because both are in the same try
                    // block, so the vote is not stored as cast and the user can try again.
                    AdminRequest.INSTANCE.votar(AppUtils.getHash(actividad.getPartido().getId().toString()), opcion, Liga.getInstance().getFcmURL());
                    if (pronostico != null) {
                        // Saves the chosen option together with the locally incremented totals, or
                        // an empty JSON object when none were loaded, so getCache and isVotado see
                        // the vote after a restart.
                        DBHelper.INSTANCE.setSurveyVoted(actividad.getPartido().getId().toString(), String.valueOf(opcion), GsonUtils.newInstance().toJson(pronostico));
                    } else {
                        DBHelper.INSTANCE.setSurveyVoted(actividad.getPartido().getId().toString(), String.valueOf(opcion), "{}");
                    }
                } catch (Exception ex) {
                    returnValue = false;
                }
                return returnValue;
            }

            @Override
            protected void onPostExecute(Boolean apuestas) {
                if (apuestas) {
                    // Polling restarts if it was stopped by a vote change. Results can be drawn
                    // only when totals exist; otherwise a retrieval-error toast is shown.
                    if (updater == null) {
                        crearUpdater();
                    }
                    Log.d("PREVIA", "Antes mostrar voto");
                    if (pronostico != null) {
                        mostrarPrevia(pronostico);
                    } else {
                        Toast.makeText(Liga.getInstance(), Liga.getInstance().getStringTranslated(R.string.survey_error_retrieve), Toast.LENGTH_LONG).show();
                    }
                    Log.d("PREVIA", "fin");
                } else {
                    Toast.makeText(Liga.getInstance(), Liga.getInstance().getStringTranslated(R.string.survey_error_conexion), Toast.LENGTH_LONG).show();
                    AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
                    localText.setText(R.string.survey_vota);
                    visitanteText.setText(Liga.getInstance().getStringTranslated(R.string.survey_vota));
                    empateText.setText(Liga.getInstance().getStringTranslated(R.string.survey_vota));
                    localText.setAnimation(inAnimation);
                    empateText.setAnimation(inAnimation);
                    visitanteText.setAnimation(inAnimation);
                }
            }
        }.execute();
    }


    /**
     * External match updates are forwarded only while an updater exists, so updates that arrive
     * while the page is paused or hidden are ignored. The partido argument is not read; the
     * updater gets its data from the activity.
     */
    @Override
    public void actualizar(Partido partido) {
        if (updater != null) {
            Log.d("PARTIDOTE", "actualizarVistaPreviaFrag");
            updater.actualizar();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getClassName() {
        return "PREVIAFRAGMENT";
    }

}
