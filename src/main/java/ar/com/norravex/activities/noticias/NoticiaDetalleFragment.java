/*
 * Shows one news item taken from the fragment arguments in a WebView, and falls back to an
 * external viewer plus finishing the host activity if the layout cannot be built. The WebView's
 * progress callback only records a percentage in a shared field; a Handler poll, started in
 * onResume and cancelled in onPause, reads that field and its own tick count once per second to
 * drive the spinner and the error message. When the item carries match odds, a betting panel is
 * filled from the bookmaker configured for the league's country, and taps on it open the
 * bookmaker's link.
 */
package ar.com.norravex.activities.noticias;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ar.com.norravex.configuracion.BookMaker;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Apuesta;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public class NoticiaDetalleFragment extends Fragment {

	private int partidoId;
	private WebView webView;
	private TextView copete;
	private TextView subtitulo;
	private TextView contenido;
	private Noticia mNoticia;
	private ProgressBar progress;
	private TextView mensajeError;
	private TextView linkNota;

	/**
	 * Created once and kept, like handlerRunnable, so that onPause removes the same runnable that
	 * onResume posted.
	 */
	private Handler actualizador;
	private Runnable handlerRunnable;
	/**
	 * Ticks of the load poll since the last onResume; reset to 0 in crearTimerControlCarga.
	 */
	private int tiempoCarga;
	/**
	 * Last WebView progress (0 to 100), written by the WebChromeClient and read only by the poll.
	 */
	private int estadoCarga;

	private View bet;
	/**
	 * Keeps the bet impression to one log per fragment instance, however often the panel is
	 * refreshed.
	 */
	private boolean betShown = false;


	@Override
	public View onCreateView(LayoutInflater pLayoutInflater, ViewGroup pViewGroup, Bundle pBundle) {
		// getArguments() is used without a null check, so the fragment must be created with an
		// arguments bundle; the news key itself is optional.
		if (getArguments().containsKey(NoticiasFragment.NOTICIA_BUNDLE)) {
			this.mNoticia = (Noticia) getArguments().getSerializable(NoticiasFragment.NOTICIA_BUNDLE);
		}
		try {
			View view = pLayoutInflater.inflate(R.layout.fragment_noticia_detalle, pViewGroup, false);

			progress = view.findViewById(R.id.progress);
			mensajeError = view.findViewById(R.id.mensaje_error);
			webView = view.findViewById(R.id.noticia_web);
			bet = view.findViewById(R.id.bet);
			// Progress is only stored here; whether the spinner or the error shows is decided by
			// the poll.
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					estadoCarga = newProgress;
				}
			});
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					mostrarMensajeErrorDeCarga();
				}

			});
			if (this.mNoticia != null) {
				mostrarNoticia(true);
			}
			return view;
		} catch (Exception e) {
			// The fallback needs a non-empty URL; the activity is finished either way and the
			// method returns null.
			if (this.mNoticia != null && StringUtils.isNotEmpty(this.mNoticia.getUrl())) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.mNoticia.getUrl()));
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(myIntent);
			}
			getActivity().finish();

		}
		return null;

	}

	/**
	 * With cargarUrl false the views and link state are reset but no page is loaded.
	 */
	private void mostrarNoticia(boolean cargarUrl) {
		if (this.mNoticia != null) {
			// The three text views are only filled when all of them are non-null.
			if (copete != null && subtitulo != null && contenido != null) {
				copete.setText(this.mNoticia.getTitulo());
				subtitulo.setText(this.mNoticia.getFuente() + " - " + this.mNoticia.getEtiquetaFecha());
				contenido.setText(this.mNoticia.getDescripcion());
			}

			// Everything starts hidden; cargarUrl makes the WebView visible again once a load
			// begins.
			webView.setVisibility(View.GONE);
			webView.clearView();
			progress.setVisibility(View.GONE);
			mensajeError.setVisibility(View.GONE);

			if (this.mNoticia.getUrl() != null && this.mNoticia.getUrl().length() > 0) {
				if (linkNota != null) {
					linkNota.setVisibility(View.VISIBLE);
				}
				if (cargarUrl) {
					cargarUrl();
				}
			} else {
				if (linkNota != null) {
					linkNota.setVisibility(View.GONE);
				}
			}

			// The panel needs both a match with odds and an existing bet view.
			if (this.mNoticia.getApuesta() != null) {
				if (this.mNoticia.getApuesta().getApuesta() != null && bet != null) {
					mostrarApuesta(this.mNoticia.getApuesta());

				}
			}


		}
	}

	/**
	 * The odds text is refreshed on every call, while logos and click listeners are set only the
	 * first time the panel turns visible. If no bookmaker is configured for the country, the panel
	 * is hidden.
	 */
	private void mostrarApuesta(Partido noticia) {
		Apuesta apuestaPartido = noticia.getApuesta();
		BookMaker bookMaker = Config.INSTANCE.getBookMaker(Liga.getInstance().getCountry());
		if (bookMaker != null) {
			if (!betShown) {
				AppUtils.logBetImpression("LIVE_", bookMaker.getCode().toUpperCase());
				betShown = true;
			}
			ImageView betLogo = bet.findViewById(R.id.bet_logo);
			ImageView localLogo = bet.findViewById(R.id.local_logo);
			ImageView visitaLogo = bet.findViewById(R.id.visita_logo);
			TextView betLocal = bet.findViewById(R.id.bet_local);
			TextView betEmpate = bet.findViewById(R.id.bet_empate);
			TextView betVisita = bet.findViewById(R.id.bet_visita);

			betLocal.setText(apuestaPartido.getLocal());
			betEmpate.setText(apuestaPartido.getEmpate());
			betVisita.setText(apuestaPartido.getVisitante());

			// Visibility serves as the first-show guard, so repeated calls neither reload the
			// logos nor reattach the listeners.
			if (bet.getVisibility() != View.VISIBLE) {
				bet.setVisibility(View.VISIBLE);
				AppUtils.loadBetLogo(betLogo, bookMaker.getCode() + "sq");
				AppUtils.loadImageView(localLogo, noticia.getEquipoLocal(), R.drawable.escudo_default);
				AppUtils.loadImageView(visitaLogo, noticia.getEquipoVisitante(), R.drawable.escudo_default);

				betLocal.setOnClickListener(v -> {
					AppUtils.logBetClick("LIVE_LOCAL", bookMaker.getCode().toUpperCase());

					Intent i = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMaker));
					getActivity().startActivity(i);
				});
				betEmpate.setOnClickListener(v -> {
					AppUtils.logBetClick("LIVE_DRAW", bookMaker.getCode().toUpperCase());
					Intent i = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMaker));
					getActivity().startActivity(i);
				});
				betVisita.setOnClickListener(v -> {
					AppUtils.logBetClick("LIVE_AWAY", bookMaker.getCode().toUpperCase());
					Intent i = new Intent(Intent.ACTION_VIEW, AppUtils.getUrlFromBookMaker(bookMaker));
					getActivity().startActivity(i);
				});
			}
			// getApuesteAhora returns a Boolean that may be null; null counts as false and the
			// call-to-action listener is not set.
			if (bookMaker.getApuesteAhora() != null && bookMaker.getApuesteAhora()) {
				bet.setOnClickListener(v -> {
					AppUtils.logBetClick("LIVE_CTA", bookMaker.getCode().toUpperCase());

					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(bookMaker.getApuesteURL(Liga.getInstance().getCountry().toUpperCase(), Liga.getInstance().getPostalCode().intValue())));
					getActivity().startActivity(i);
				});
			}
		} else {
			bet.setVisibility(View.GONE);
		}
	}

	/**
	 * The user agent comes from the item when its value is non-empty, and from Config only when
	 * the item's value is null. An empty item value (ua = "") matches neither branch, so the
	 * current agent is kept.
	 */
	private void cargarUrl() {
		if (linkNota != null) {
			linkNota.setVisibility(View.GONE);
		}
		if (mNoticia.isJSactivado()) {
			webView.getSettings().setJavaScriptEnabled(true);
		} else {
			webView.getSettings().setJavaScriptEnabled(false);
		}
		if (mNoticia.getUa() != null) {
			if (mNoticia.getUa().length() > 0) {
				webView.getSettings().setUserAgentString(mNoticia.getUa());
			}
		} else {
			if (StringUtils.isNotEmpty(Config.INSTANCE.getUA())) {
				webView.getSettings().setUserAgentString(Config.INSTANCE.getUA());
			}
		}
		// CookieManager is a process-wide singleton, so this turns cookies off for every WebView
		// in the app, not just this one.
		CookieManager.getInstance().setAcceptCookie(false);
		webView.clearHistory();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		webView.loadUrl(mNoticia.getUrl());
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * A title longer than 51 characters becomes its first 48 plus "...", so the result has at most
	 * 51; for example, 60 characters give 48 + 3 = 51, and a 51-character title is kept as is.
	 */
	public void compartirNoticia() {
		if (this.mNoticia != null) {
			String titulo = this.mNoticia.getTitulo();
			if (titulo.length() > 51) {
				titulo = titulo.substring(0, 48) + "...";
			}

			String shareBody = titulo + "\" " + Liga.getInstance().getResources().getString(R.string.noticias_share_mensaje2) + " " + this.mNoticia.getUrl();
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			getActivity().startActivity(sharingIntent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
		Bundle params = new Bundle();
		params.putString("page", "NOTICIADETALLEFRAGMENT");
		FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("SCREENVIEW", params);
		// The poll restarts on each resume, with the tick count back at 0.
		crearTimerControlCarga();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The poll is cancelled before the WebView is paused, so no tick runs against a paused
		// page.
		eliminarActualizador();
		if (webView != null) {
			webView.onPause();
		}
	}





	/**
	 * Handler() binds to the looper of the calling thread, here the main thread from onResume, so
	 * every tick can touch views.
	 */
	protected synchronized void crearTimerControlCarga() {
		tiempoCarga = 0;
		if (actualizador == null) {
			this.actualizador = new Handler();
		}

		if (this.handlerRunnable == null) {
			this.handlerRunnable = new Runnable() {

				@Override
				public void run() {
					// Per tick, at 100%, or at 95% or more after 30 ticks, the spinner hides and
					// polling stops. After 15 ticks below 11% the error shows and polling stops.
					// Otherwise the poll continues through 15 ticks or once any progress
					// exists; when no branch matches, nothing is reposted and polling ends.
					if ((estadoCarga >= 100 || (estadoCarga >= 95 && tiempoCarga > 30))) {
						// Example: progress stuck at 96% keeps polling, because it is above 0,
						// until tiempoCarga reaches 31; the next tick then hides the spinner,
						// about 31 seconds after the start.
						progress.setVisibility(View.GONE);
					} else if (tiempoCarga > 15 && estadoCarga < 11) {
						mostrarMensajeErrorDeCarga();
					} else if (tiempoCarga <= 15 || estadoCarga > 0) {

						ocultarMensajeErrorDeCarga();
						progress.setVisibility(View.VISIBLE);
						tiempoCarga++;
						// Reposting is the only thing that keeps the poll alive. Example: a load
						// stuck at 5% reposts while tiempoCarga runs from 0 to 15 and reaches 16,
						// so the next tick shows the error about 16 seconds in. A load stuck
						// between 11 and 94 keeps polling each second.
						actualizador.postDelayed(this, 1000);
					}
				}
			};
		}

		// The first check is posted without delay, so it runs on the next pass of the loop.
		if (actualizador != null && this.handlerRunnable != null) {
			actualizador.post(this.handlerRunnable);
		}
	}

	/**
	 * Because one runnable instance is reused, removing it stops the whole chain of delayed
	 * reposts.
	 */
	protected void eliminarActualizador() {
		if (actualizador != null && this.handlerRunnable != null) {
			this.actualizador.removeCallbacks(this.handlerRunnable);
		}
	}

	/**
	 * Called both from the WebViewClient error callback and from the poll.
	 */
	private void mostrarMensajeErrorDeCarga() {
		progress.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		mensajeError.setVisibility(View.VISIBLE);
	}

	private void ocultarMensajeErrorDeCarga() {
		webView.setVisibility(View.VISIBLE);
		mensajeError.setVisibility(View.GONE);
	}

	public int getPartidoId() {
		return partidoId;
	}

	public void setPartidoId(int partidoId) {
		this.partidoId = partidoId;
	}
}
