/*
 * Builds the incidents list of a match screen: an optional betting row, an optional video row,
 * then one row per incident. The incidents are either the full list or a basic subset, depending
 * on the activity's mode. When the basic subset is empty it falls back to the full list and
 * switches the activity's mode, and it adds a welcome incident to a live match that has none. For
 * live matches it schedules a one-time screen-view log. The mode constants here are also read by
 * FabOptions.
 */
package ar.com.norravex.activities.partido;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.core.PartidoFragment;
import ar.com.norravex.activities.core.adapter.IncidenciasPartidoAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.configuracion.BookMaker;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Incidencia;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IncidenciasFragment extends PartidoFragment<ViewType<Incidencia>> {

  /**
   * Incident modes kept by PartidoActivity: extended shows every incident, principal a basic
   * subset.
   */
  public static final int MODO_INCIDENCIAS_EXTENDIDAS = 1;
  public static final int MODO_INCIDENCIAS_PRINCIPALES = 2;
  /**
   * contador counts empty results returned as null; logScreen records whether the screen view was
   * logged since the fragment last became visible.
   */
  boolean partidoFinalizado = false;
  int contador = 0;
  boolean logScreen = false;

  @Override
  public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Incidencia>> incidenciasViewType) {
    return new IncidenciasPartidoAdapter(getActividad(), incidenciasViewType);
  }


  @Override
  public List<ViewType<Incidencia>> transformarDatos(Partido partido) {
    List<ViewType<Incidencia>> incidencias = new ArrayList<>();
    PartidoActivity activity = getActividad();

    if (activity != null && activity.getPartido() != null) {

      BookMaker bookMaker = null;
      BookMaker bookMakerProxLocal = null;
      BookMaker bookMakerProxVisitante = null;
      // Betting needs both the app setting and at least one of these: the match's own bet, or a
      // next local or away match.
      if (Liga.getInstance().showBet() && (activity.getPartido().getApuesta() != null || activity.getPartido().getProxPartidoLocal() != null || activity.getPartido().getProxPartidoVisitante() != null)) {

        // ante un error se conservan solo las casas de apuestas ya obtenidas
        try {
          bookMaker = ((activity.getPartido().getApuesta() != null) &&
              (activity.getPartido().getApuesta() != null)) ?
              Config.INSTANCE.getBookMaker(Liga.getInstance().getCountry()) : null;
          bookMakerProxLocal = ((activity.getPartido().getProxPartidoLocal() != null) &&
              (activity.getPartido().getProxPartidoLocal().getApuesta() != null)) ?
              Config.INSTANCE.getBookMaker(Liga.getInstance().getCountry()) : null;
          bookMakerProxVisitante = ((activity.getPartido().getProxPartidoVisitante() != null) &&
              (activity.getPartido().getProxPartidoVisitante().getApuesta() != null)) ?
              Config.INSTANCE.getBookMaker(Liga.getInstance().getCountry()) : null;
        } catch (Exception e) {

        }

        // Type 3 is the betting row, added once if any bookmaker was found and the match has an
        // incidents list.
        if (partido != null && partido.getIncidencias() != null && (bookMaker != null || bookMakerProxLocal != null || bookMakerProxVisitante != null)) {
          incidencias.add(new ViewType.Builder<Incidencia>(3).build());
        }
      }
    }

    String linkVideo = partido != null ? partido.getLinkVideo() : null;
    // Type 11 is the video row, added only when the user's country allows video.
    if (StringUtils.isNotEmpty(linkVideo) && Config.INSTANCE.isVideoHabilitadoPais(Liga.getInstance().getUserCountry())) {
      incidencias.add(new ViewType.Builder<Incidencia>(11)
          .link(linkVideo)
          .build());
    }


    if (partido != null) {
      ArrayList<Incidencia> incidenciasArray;
      if (getActividad() != null && getActividad().getModoIncidencias() == MODO_INCIDENCIAS_EXTENDIDAS) {
        incidenciasArray = partido.getIncidencias();
      } else {
        // Outside extended mode, incidents come from a copy of the match reduced to basic ones.
        Partido p = Partido.newInstanceConIncidenciasBasicas(partido);
        incidenciasArray = p.getIncidencias();
      }

      //SI EL ALGORITMO DE INCIDENCIAS BASICAS QUEDA VACIO Y TIENE EXTENDIDAS
      //ENTONCES TENES QUE MOSTRAR EXTENDIDAS DEFAULT AUNQUE ESTE EN PRINCIPALES

      if (incidenciasArray == null || incidenciasArray.size() == 0) {
        // Switching through cambiarModo keeps the activity's mode in line with the full list now
        // shown.
        if (partido.tieneIncidenciasExtendidas() && getActividad() != null && getActividad().getModoIncidencias() != MODO_INCIDENCIAS_EXTENDIDAS) {
          incidenciasArray = partido.getIncidencias();
          getActividad().cambiarModo();
        } else if (!partido.isSuspendido() && !partido.isFinalizado() && partido.getIncidencias() != null) {

          //Damos bienvenida
          incidenciasArray = new ArrayList<>();
          incidenciasArray.add(new Incidencia("0", Liga.getInstance().getStringTranslated(R.string.inicio_partido_notification), Incidencia.INICIO_PARTIDO));
        }
      }
      if (incidenciasArray != null && incidenciasArray.size() > 0) {

        for (Incidencia op : incidenciasArray) {
          incidencias.add(new ViewType.Builder<Incidencia>(0)
              .objeto(op)
              .build());
        }
      }

      // For a live match, the screen view is logged one second later, and only if this page is
      // visible and not yet logged.
      this.partidoFinalizado = partido.isFinalizado();
      if (!partidoFinalizado) {
        executor.schedule(() -> {
          if (this.isMenuVisible()) {
            if (!logScreen) {
              logScreen();
            }
          }
        }, 1, TimeUnit.SECONDS);
      }

    }
    // The first three empty results return null instead of an empty list. contador is not reset in
    // this class, so from the fourth empty result on, the empty list is returned.
    if (incidencias.size() == 0 && contador < 3) {
      contador = contador + 1;
      return null;
    } else {
      return incidencias;
    }


  }

  /**
   * Logs at most once until setUserVisibleHint resets the flag.
   */
  public void logScreen() {
    if (!logScreen) {
      logScreen = true;
      Bundle params = new Bundle();
      params.putString("page", getClassName());
      FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("SCREENVIEW", params);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // Becoming visible re-arms the screen-view log and clears the adapter's bet-shown flag.
    if (isVisibleToUser) {
      logScreen = false;
      if (this.adapter != null) {
        ((IncidenciasPartidoAdapter) this.adapter).setBetShown(false);
      }
    }
  }

  @Override
  public String getClassName() {
    return "INCIDENCIASFRAGMENT";
  }
}
