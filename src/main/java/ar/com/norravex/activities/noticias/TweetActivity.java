/*
 * Shows one embedded post. It builds a small HTML page holding a blockquote that links to the
 * "url" extra and is themed dark or light, plus the widget script, and loads it into a
 * JavaScript-enabled WebView. The spinner and the loading text stay visible until 2.5 seconds
 * after the page finishes; a load error replaces them with a message. Without the extra the
 * activity finishes at once, and onDestroy destroys the WebView.
 */
package ar.com.norravex.activities.noticias;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;

public class TweetActivity extends AppCompatActivity{
	private WebView webView;
	private ProgressBar progress;
	private TextView mensajeError;
	private TextView cargando;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so that the inflated views pick it up.
		setTheme(Liga.getInstance().getActiveTheme());
		setContentView(R.layout.fragment_twitter);

		progress = (ProgressBar) findViewById(R.id.progress);
		mensajeError = (TextView) findViewById(R.id.mensaje_error);
		cargando = (TextView) findViewById(R.id.mensaje_texto);

		webView = (WebView) findViewById(R.id.web_view);

		// The WebView background follows the app theme so it matches the surrounding screen.
		if (Liga.getInstance().isDark()) {
			webView.setBackgroundColor(Liga.getInstance().getResources().getColor(R.color.theme_background_dark));
		} else {
			webView.setBackgroundColor(Liga.getInstance().getResources().getColor(R.color.theme_background));
		}
		// JavaScript must be on for the embedded widget script to run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUserAgentString("chrome popona");
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setOnClickListener(null);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				// Each onPageFinished schedules its own reveal 2500 ms later on the main thread.
				new Handler().postDelayed(() -> {
					progress.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					mensajeError.setVisibility(View.GONE);
					cargando.setVisibility(View.GONE);
				}, 2500);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Log.e("ERROR", error.getDescription().toString());
				}
				mostrarMensajeErrorDeCarga();
			}

		});

		// If the "url" extra exists but is not a String, url is null and the href holds the text
		// "null".
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("url")) {
			// the url is escaped so it cannot break out of the href attribute
			String url = getIntent().getStringExtra("url");
			final String source = "<blockquote class=\"twitter-tweet\" data-theme=\"" + (Liga.getInstance().isDark() ? "dark" : "light") + "\"><a href=\"" + (url != null ? TextUtils.htmlEncode(url) : null) + "\"></a></blockquote> \n" +
					"<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>";

			// The page is loaded with loadData and no base URL, as HTML encoded in UTF-8.
			webView.loadData(source, "text/html", "UTF-8");
		} else {
			// Without a URL there is nothing to show, so the activity closes without loading
			// anything.
			finish();
		}
	}

	private void mostrarMensajeErrorDeCarga() {
		progress.setVisibility(View.GONE);
		cargando.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		mensajeError.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView's resources when the activity ends.
		if (webView != null) {
			webView.destroy();
		}
	}
}
