/*
 * Common base for the app's screens, tying them to analytics, the ad banner and back-key
 * navigation. On create it starts the tracker held by LigaApplication, and on destroy it closes
 * the tracker and destroys any banner. On every resume it logs a page view and decides whether the
 * banner shows. That decision uses a static timestamp that the ad callbacks set when a banner is
 * dismissed or the user leaves through it, so the wait applies to all activities at once. A back
 * press on the second tracked activity can redirect to the user's preferred tournament screen.
 */
package ar.com.norravex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import ar.com.norravex.android.util.Log;
import ar.com.norravex.android.util.StringUtils;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.services.LigaApplication;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class LigaBaseActivity extends Activity implements AdListener {

	/**
	 * Static, so every activity in the process shares it; null means no banner was dismissed yet
	 * and ads are shown.
	 */
	static Date admobLastShow = null; // Global!

	protected AdView adView = null;
	/**
	 * Filled only by onKeyDown; once it holds a value, later back presses in this activity fall
	 * through to default handling.
	 */
	protected String torneoPreferido = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LigaApplication.getInstance().getGoogleTrackerStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on each resume so a banner hidden earlier reappears once the waiting period is
		// over.
		if (!isVisibleAdmob()) {
			ocultarAdmob();
		} else {
			mostrarAdmob();
		}
		LigaApplication.getInstance().getGoogleTracker().trackPageView(getClass().getSimpleName() + " (" + LigaApplication.getInstance().getVersionCode() + ")");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LigaApplication.getInstance().getGoogleTrackerClose();
		// adView is only assigned when crearAdMob ran, so a screen that never showed ads reaches
		// here with null.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	private void crearAdMob() {
		// Looking up R.id.adView requires the content view to be set and to contain that view;
		// this is reached from onResume, after a subclass's onCreate.
		if (isVisibleAdmob()) {
			adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
			adView.setAdListener(this);
		}
	}

	protected void ocultarAdmob() {
		// With no adView yet nothing happens, so while hidden the banner is simply never created.
		if (adView != null && View.GONE != adView.getVisibility()) {
			adView.setVisibility(View.GONE);
		}
	}

	protected void mostrarAdmob() {
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
		} else {
			// First display in this activity: the banner view is looked up and its ad request sent
			// lazily.
			crearAdMob();
		}
	}

	@Override
	public void onDismissScreen(final Ad arg0) {
		ocultarAdmob();
		admobLastShow = new Date();

		Log.d("Mytag", "onDismissScreen Oculto el banner");
	}

	@Override
	public void onFailedToReceiveAd(final Ad arg0, final AdRequest.ErrorCode errorCode) {
		Log.d("Mytag", "Sin implementar onFailedToReceiveAd: failed to receive ad (" + errorCode + ")");
	}

	@Override
	public void onLeaveApplication(final Ad arg0) {
		admobLastShow = new Date();
		Log.d("Mytag", "Grabo la hora de ultima visualizacion");
	}

	@Override
	public void onPresentScreen(final Ad arg0) {
		Log.d("Mytag", "Sin implementar onPresentScreen");
	}

	@Override
	public void onReceiveAd(final Ad arg0) {
		Log.d("Mytag", "Sin implementar onReceiveAd");
	}

	private boolean isVisibleAdmob() {
		boolean retorno = true;

		// With admobLastShow at 10:00 and admob_hidding_minutes set to 30, the banner stays hidden
		// until after 10:30; after() is strict, so exactly 10:30 still hides it.
		if (admobLastShow != null) {
			GregorianCalendar proximaVisualizacion = new GregorianCalendar();
			proximaVisualizacion.setTime(admobLastShow);
			// Minutos de espera desde el ultimo banner
			proximaVisualizacion.add(GregorianCalendar.MINUTE, getResources().getInteger(R.integer.admob_hidding_minutes));
			GregorianCalendar hoy = new GregorianCalendar();
			retorno = hoy.after(proximaVisualizacion);
		}
		return retorno;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		int activitycount = LigaApplication.getInstance().getTrackActivitycount();
		boolean retorno = false;
		// Back is intercepted only when the tracked activity count is 2 and no preferred
		// tournament was loaded yet. The stored preference then picks the Fecha screen to open.
		// This activity finishes and the event is consumed even if the preference matches none of
		// the three keys.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (activitycount == 2) && StringUtils.isEmpty(torneoPreferido)) {
			torneoPreferido = LigaApplication.getInstance().getTorneoPreferido();
			Log.d("Mytag", "Torneo Preferido: " + torneoPreferido);
			Intent intent = null;
			if ("primera_a".equals(torneoPreferido)) {
				intent = new Intent(this, FechaAActivity.class);
				intent.putExtra("torneo_preferido", torneoPreferido);
				// Only primera_a clears the whole task and starts fresh; the other two tournaments
				// use CLEAR_TOP.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else if ("nacional_b".equals(torneoPreferido)) {
				intent = new Intent(this, FechaBActivity.class);
				intent.putExtra("torneo_preferido", torneoPreferido);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if ("primera_b".equals(torneoPreferido)) {
				intent = new Intent(this, FechaBMActivity.class);
				intent.putExtra("torneo_preferido", torneoPreferido);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
			retorno = true;
		} else {
			retorno = super.onKeyDown(keyCode, event);
		}
		return retorno;
	}
}
