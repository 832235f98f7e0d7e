/*
 * Manages the floating action menu of the match screen: a main button that either expands up to
 * three child buttons (filter, radio, video) or, when only the filter applies, toggles the
 * incidents filter itself. The constructor picks icons for the theme, decides from the match and
 * stream whether radio and video apply, and wires their listeners. enableDetalle, disableDetalle
 * and changeIconoIncidencias can be called afterwards. The radio, video, detalle and fabOpen flags
 * are shared by every method and decide which children openFab and closeFab touch. Subclasses
 * supply cambiarModoIncidencias, which the filter button calls.
 */
package ar.com.norravex.activities.partido;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ar.com.norravex.configuracion.Stream;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

abstract class FabOptions {

  /**
   * Stream that fab2 plays or hands off; it is set in the constructor and only kept when radio is
   * enabled, and playStop relies on it being non-null.
   */
  Stream s = null;
  /**
   * True while the child buttons are expanded; openFab and closeFab use it so the main button's
   * open and close animations run only on an actual change of state.
   */
  private boolean fabOpen = false;
  private FloatingActionButton fab;
  private FloatingActionButton fab1;
  private FloatingActionButton fab2;
  private FloatingActionButton fab3;
  private Animation animShowFab1;
  private Animation animHideFab1;
  private Animation animShowFab2;
  private Animation animHideFab2;
  private Animation animShowFab3;
  private Animation animHideFab3;
  private Animation openFabAnim;
  private Animation closeFabAnim;
  private PartidoActivity mActivity;

  /**
   * Which children exist: detalle for fab1 (filter), radio for fab2, video for fab3. openFab and
   * closeFab skip any child whose flag is false.
   */
  private boolean radio = false;
  private boolean video = false;
  private boolean detalle = false;

  FabOptions(PartidoActivity activity, Partido p, Stream stream) {

    mActivity = activity;

    animShowFab1 = AnimationUtils.loadAnimation(activity, R.anim.show_fab1);
    animHideFab1 = AnimationUtils.loadAnimation(mActivity, R.anim.hide_fab1);
    animShowFab2 = AnimationUtils.loadAnimation(mActivity, R.anim.show_fab2);
    animHideFab2 = AnimationUtils.loadAnimation(mActivity, R.anim.hide_fab2);
    animShowFab3 = AnimationUtils.loadAnimation(mActivity, R.anim.show_fab3);
    animHideFab3 = AnimationUtils.loadAnimation(mActivity, R.anim.hide_fab3);
    openFabAnim = AnimationUtils.loadAnimation(mActivity, R.anim.open_fab);
    closeFabAnim = AnimationUtils.loadAnimation(mActivity, R.anim.close_fab);

    fab = (FloatingActionButton) mActivity.findViewById(R.id.fab);
    fab1 = (FloatingActionButton) mActivity.findViewById(R.id.fab1);
    fab2 = (FloatingActionButton) mActivity.findViewById(R.id.fab2);
    fab3 = (FloatingActionButton) mActivity.findViewById(R.id.fab3);

    // In both themes fab1 gets the "off" filter icon when the activity is in principal-incidents
    // mode and the plain filter icon otherwise, while fab2 and fab3 get radio and movie icons.
    if (Liga.getInstance().isDark()) {
      fab.setImageResource(R.drawable.plus_dark);
      if (fab2 != null) {
        fab2.setImageResource(R.drawable.ic_radio_dark);
      }
      if (fab3 != null) {
        fab3.setImageResource(R.drawable.ic_movie_dark);
      }
      if (fab1 != null && mActivity != null && IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES == mActivity.getModoIncidencias()) {
        fab1.setImageResource(R.drawable.ic_filter_dark_off);
      } else if (fab1 != null) {
        fab1.setImageResource(R.drawable.ic_filter_dark);
      }

    } else {
      fab.setImageResource(R.drawable.plus);
      if (fab2 != null) {
        fab2.setImageResource(R.drawable.ic_radio);
      }
      if (fab3 != null) {
        fab3.setImageResource(R.drawable.ic_movie);
      }
      if (fab1 != null && mActivity != null && IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES == mActivity.getModoIncidencias()) {
        fab1.setImageResource(R.drawable.ic_filter_off);
      } else if (fab1 != null) {
        fab1.setImageResource(R.drawable.ic_filter);
      }
    }

    // Radio is considered when a stream was passed, or when the match has a radio with no language
    // or with one equal to the app language.
    if ((stream != null
        || (p.getRadio() != null &&
        (p.getRadio().getLang() == null || Liga.getInstance().getIdioma().equals(p.getRadio().getLang()))))) {
      this.s = null;
      // The match's own radio wins over the stream passed in when it is in the app language.
      if (p != null && p.getRadio() != null
          && Liga.getInstance().getIdioma().equals(p.getRadio().getLang())) {
        this.s = p.getRadio();
      } else if (stream != null) {
        this.s = stream;
      }
      // Radio is only enabled when the chosen stream has a language equal to the app language.
      // Example with app language es: a match radio in es wins; a match radio in en plus a stream
      // in es gives the stream; a stream with an empty language enables nothing.
      if (s != null
          && !TextUtils.isEmpty(s.getLang())
          && Liga.getInstance().getIdioma().equals(s.getLang())
          ) {
        s.setPartido(p);
        radio = true;
        // Opening here means the menu starts expanded as soon as radio is available.
        openFab();
        fab2.setOnClickListener(view1 -> {
          Bundle params = new Bundle();
          params.putString("action", "RADIO_PLAY_FAB");
          FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", params);
          // The radio service is created on each tap before playStop toggles playback, and the
          // menu closes afterwards.
          Liga.getInstance().crearRadioService(s, mActivity);
          playStop();
          closeFab();
        });
      }


    }

    /**
     * Configuracion link video
     */
    final String linkVideo = p.getLinkVideo();
    // Video needs only a non-empty link; the menu is opened so fab3 shows at once.
    if (StringUtils.isNotEmpty(linkVideo)) {
      video = true;

      openFab();
      fab3.setOnClickListener(view1 -> {
        Bundle params = new Bundle();
        params.putString("action", "VIDEO_SUMMARY_FAB");
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("USERACTION", params);
        AppUtils.salirAVideo(mActivity, linkVideo);
        closeFab();
      });
    }

    // Passing true also opens the menu when radio or video is present.
    if (p.tieneIncidenciasExtendidas()) {
      enableDetalle(mActivity, true);
    }

    // The main button is only shown and made a toggle here when radio or video exists; with
    // detalle alone, enableDetalle has already shown it and made it the filter toggle.
    if (radio || video) {
      mActivity.runOnUiThread(() -> {
        if (!fab.isShown()) {
          fab.show();
        }
      });
      fab.setOnClickListener(view1 -> changeFab());
    }
  }

  /**
   * Switches the incidents mode; it is called by the main button or by fab1, depending on whether
   * other children exist.
   */
  abstract void cambiarModoIncidencias();

  private void changeFab() {
    if (fabOpen) {
      closeFab();
    } else {
      openFab();
    }
  }

  /**
   * Each child is shown only if its feature flag is set and it is currently GONE, so repeated
   * calls don't restart animations. The main button animates only when going from closed to open.
   */
  private void openFab() {
    if (detalle && View.GONE == fab1.getVisibility()) {
      fab1.setVisibility(View.VISIBLE);
      fab1.setClickable(true);

      fab1.startAnimation(animShowFab1);

    }
    if (radio && View.GONE == fab2.getVisibility()) {
      fab2.setVisibility(View.VISIBLE);
      fab2.setClickable(true);

      fab2.startAnimation(animShowFab2);
    }
    if (video && View.GONE == fab3.getVisibility()) {
      fab3.setVisibility(View.VISIBLE);
      fab3.setClickable(true);

      fab3.startAnimation(animShowFab3);
    }

    if (!fabOpen) {
      fab.startAnimation(openFabAnim);
    }

    fabOpen = true;
  }

  /**
   * Mirror of openFab: hides only the visible children of enabled features, and animates the main
   * button only when it was open.
   */
  private void closeFab() {
    if (detalle && View.VISIBLE == fab1.getVisibility()) {
      fab1.setVisibility(View.GONE);
      fab1.setClickable(false);
      fab1.startAnimation(animHideFab1);
    }
    if (radio && View.VISIBLE == fab2.getVisibility()) {
      fab2.setVisibility(View.GONE);
      fab2.setClickable(false);
      fab2.startAnimation(animHideFab2);
    }
    if (video && View.VISIBLE == fab3.getVisibility()) {
      fab3.setVisibility(View.GONE);
      fab3.setClickable(false);
      fab3.startAnimation(animHideFab3);
    }

    if (fabOpen) {
      fab.startAnimation(closeFabAnim);
    }


    fabOpen = false;
  }

  /**
   * The parameter hides the field of the same name. With no radio or video, the main button turns
   * into the filter toggle and shows the filter icon for the current mode. Otherwise it keeps the
   * plus icon and fab1 becomes the toggle, closing the menu after each tap.
   */
  void enableDetalle(final PartidoActivity mActivity, boolean cambiarModo) {
    detalle = true;
    if (!radio && !video) {
      //main btn acciona el cambio de icono
      if (Liga.getInstance().isDark()) {
        if (fab != null && mActivity != null && IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES == mActivity.getModoIncidencias()) {
          fab.setImageResource(R.drawable.ic_filter_dark_off);
        } else if (fab != null) {
          fab.setImageResource(R.drawable.ic_filter_dark);
        }
      } else if (fab != null && mActivity != null && IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES == mActivity.getModoIncidencias()) {
        fab.setImageResource(R.drawable.ic_filter_off);
      } else if (fab != null) {
        fab.setImageResource(R.drawable.ic_filter);
      }
      fab.setOnClickListener(view1 -> cambiarModoIncidencias());
    } else {
      //main btn abre el fab y el fab 1 acciona el listener
      if (Liga.getInstance().isDark()) {
        fab.setImageResource(R.drawable.plus_dark);
      } else {
        fab.setImageResource(R.drawable.plus);
      }
      fab1.setOnClickListener(view1 -> {
        cambiarModoIncidencias();
        closeFab();
      });
      // If the menu is already open, fab1 is added now, so it appears even when cambiarModo is
      // false.
      if (fabOpen) {
        addFab1();
      }
      if (cambiarModo) {
        openFab();
      }

    }

    // Shown in either branch, since with detalle alone nothing else shows the main button.
    if (!fab.isShown()) {
      fab.show();
    }

  }

  /**
   * Para cambiar el icono fuera del onClick
   */
  void changeIconoIncidencias(int modoActual) {
    // The filter icon goes on whichever button toggles the mode: the main button when it is the
    // only control, fab1 otherwise. The "off" variant marks principal mode.
    if (!radio && !video) {
      //main btn acciona el cambio de icono
      if (Liga.getInstance().isDark()) {
        if (fab != null && IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES == modoActual) {
          fab.setImageResource(R.drawable.ic_filter_dark_off);
        } else if (fab != null) {
          fab.setImageResource(R.drawable.ic_filter_dark);
        }
      } else if (fab != null && IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES == modoActual) {

        fab.setImageResource(R.drawable.ic_filter_off);
      } else if (fab != null) {
        fab.setImageResource(R.drawable.ic_filter);
      }

    } else {
      //main btn abre el fab y el fab 1 acciona el listener
      if (Liga.getInstance().isDark()) {
        if (fab1 != null && IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES == modoActual) {
          fab1.setImageResource(R.drawable.ic_filter_dark_off);
        } else if (fab1 != null) {
          fab1.setImageResource(R.drawable.ic_filter_dark);
        }
      } else {
        if (fab1 != null && IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES == modoActual) {

          fab1.setImageResource(R.drawable.ic_filter_off);
        } else if (fab1 != null) {
          fab1.setImageResource(R.drawable.ic_filter);
        }
      }

    }

  }

  /**
   * When the main button served only as the filter it is hidden entirely; otherwise only fab1 is
   * removed and the menu stays.
   */
  void disableDetalle() {
    detalle = false;
    if (fab.isShown() && !radio && !video) {
      fab.hide();
    } else if (fab1 != null && View.VISIBLE == fab1.getVisibility()) {
      fab1.setVisibility(View.GONE);
      fab1.setClickable(false);
      fab1.startAnimation(animHideFab1);
    }
  }

  /**
   * Shows fab1 without touching fabOpen or the other children; does nothing if fab1 is already
   * visible.
   */
  void addFab1() {
    if (fab1 != null && View.GONE == fab1.getVisibility()) {
      fab1.setVisibility(View.VISIBLE);
      fab1.setClickable(true);

      fab1.startAnimation(animShowFab1);
    }
  }

  /**
   * Requires s to be set. Streams flagged by isExtreno are handed to AppUtils.relatoresExterno
   * instead of the in-app radio.
   */
  public void playStop() {
    if (s.isExtreno()) {
      AppUtils.relatoresExterno(mActivity);
    } else {
      Liga.getInstance().playStopRadio();
    }
  }
}
