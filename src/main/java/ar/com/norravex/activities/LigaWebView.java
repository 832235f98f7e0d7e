/*
 * Shows a web page in the legales layout's WebView with JavaScript enabled and file access
 * disabled. It loads the urlnoti extra when that is present, non-empty and uses an http or https
 * scheme, and otherwise loads a fixed legal page.
 */
package ar.com.norravex.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import ar.com.norravex.ligaargentina.R;

/**
 * Muestra una pagina web con la info solicitada
 */
public class LigaWebView extends Activity {

	WebView mWebView;
	public static final String URL_WEBVIEW = "URL_WEBVIEW";

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.legales);
		mWebView = (WebView) findViewById(R.id.legales);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(false);
		Bundle extras = getIntent().getExtras();

		if (extras != null && extras.getString("urlnoti") != null && extras.getString("urlnoti").length() > 0
				&& esUrlWeb(extras.getString("urlnoti"))) {
			mWebView.loadUrl(extras.getString("urlnoti"));
		} else {
			mWebView.loadUrl("http://docs.example/legal/legales.html");
		}

	}

	private static boolean esUrlWeb(final String url) {
		// A string with no scheme such as "example.com/a" parses to a null scheme and both checks
		// return false, as do file: or javascript: URLs, so they fall back to the legal page.
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
}
