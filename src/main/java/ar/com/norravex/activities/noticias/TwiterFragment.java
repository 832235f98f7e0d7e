/*
 * Shows a team's social feed by building a small HTML embed for the Twitter timeline widget and
 * loading it into a JavaScript-enabled WebView. onCreateView reads the team keys from the
 * arguments, adds a two-item bottom bar for switching teams when both are set, and calls
 * mostrarTwitter. The WebViewClient, mostrarCargando and mostrarMensajeErrorDeCarga then move the
 * same four views between three states: loading, loaded and error. Links tapped inside the feed
 * are not loaded in the WebView; they are handed to TweetActivity.
 */
package ar.com.norravex.activities.noticias;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ar.com.norravex.activities.core.SimpleCallback;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.StringUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Locale;

public class TwiterFragment extends Fragment {

    /**
     * Argument keys: EQUIPO names the team shown first and VISITA the second team; the bottom bar
     * appears only when both give non-empty values.
     */
    public static final String EQUIPO = "EQUIPO";
    public static final String VISITA = "VISITA";
    private String mEquipo;
    private String mVisita;
    private ProgressBar progress;
    private TextView mensajeError;
    private TextView cargando;
    private WebView webView;
    private BottomNavigationView equipos;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is cast to SimpleCallback and notified on attach; any exception,
        // including a failed cast, is ignored and attaching goes on.
        try {
            ((SimpleCallback) getActivity()).call();
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception during setup, such as missing arguments, is caught below and the method
        // returns null, so the fragment has no view.
        try {
            View resultado = inflater.inflate(R.layout.fragment_twitter, container, false);
            progress = resultado.findViewById(R.id.progress);
            mensajeError = resultado.findViewById(R.id.mensaje_error);
            cargando = resultado.findViewById(R.id.mensaje_texto);
            equipos = resultado.findViewById(R.id.equipos);

            webView = resultado.findViewById(R.id.web_view);
            webView.getSettings().setJavaScriptEnabled(true);
            // Cached copies are used when present, so reopening the screen can show the feed
            // without a network round trip.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.setOnClickListener(null);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The loading overlay stays for a fixed delay after the page reports finished:
                    // 2500 ms, or 4000 ms when the URL contains "/lists/".
                    int tiempoEspera = 2500;
                    if (StringUtils.isNotEmpty(url) && url.contains("/lists/")) {
                        tiempoEspera = 4000;
                    }
                    // The Handler is bound to the thread running onPageFinished, the UI thread, so
                    // the views are changed there.
                    new Handler().postDelayed(() -> {
                        progress.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        mensajeError.setVisibility(View.GONE);
                        cargando.setVisibility(View.GONE);
                    }, tiempoEspera);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Every navigation request is opened in TweetActivity with the address in the
                    // "url" extra. Returning true stops the WebView from loading it, so the
                    // embedded feed stays in place. A failed start is ignored.
                    try {
                        Intent intent = new Intent(getActivity(), TweetActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", request.getUrl().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    mostrarMensajeErrorDeCarga();
                }

            });
            if (getArguments().containsKey(EQUIPO)) {
                mEquipo = getArguments().getString(EQUIPO);
            }
            if (getArguments().containsKey(VISITA)) {
                mVisita = getArguments().getString(VISITA);
            }
            if (StringUtils.isNotEmpty(mEquipo) && StringUtils.isNotEmpty(mVisita)) {
                habilitarBottomEquipos();
            }
            mostrarTwitter(mEquipo);
            return resultado;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Adds one menu item per team, id 1 for mEquipo and id 2 for mVisita, and the selection
     * listener maps these ids back to the team to load. Names are upper-cased with Locale.ROOT so
     * the result does not depend on the device language. Nothing happens when the layout has no
     * such bar.
     */
    private void habilitarBottomEquipos() {
        if (equipos != null) {
            equipos.setVisibility(View.VISIBLE);
            equipos.getMenu().add(Menu.NONE, 1, Menu.NONE, Config.INSTANCE.getEquipoDescripcion(mEquipo).toUpperCase(Locale.ROOT));
            equipos.getMenu().add(Menu.NONE, 2, Menu.NONE, Config.INSTANCE.getEquipoDescripcion(mVisita).toUpperCase(Locale.ROOT));
            equipos.setOnItemSelectedListener(item -> {
                switch (item.getItemId()) {
                    case 1:
                        mostrarCargando();
                        mostrarTwitter(mEquipo);
                        break;
                    case 2:
                        mostrarCargando();
                        mostrarTwitter(mVisita);
                        break;
                }
                return true;
            });
            if (Liga.getInstance().isDark()) {
                equipos.setItemTextColor(ContextCompat.getColorStateList(getActivity(), R.color.theme_texto_titulo_drawer_dark));
            } else {
                equipos.setItemTextColor(ContextCompat.getColorStateList(getActivity(), R.color.colorPrimaryDarkAr));
            }
        }
    }

    private void mostrarCargando() {
        progress.setVisibility(View.VISIBLE);
        cargando.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        mensajeError.setVisibility(View.GONE);
    }

    private void mostrarTwitter(String equipo) {
        String tema = null;
        if (Liga.getInstance().isDark()) {
            webView.setBackgroundColor(Liga.getInstance().getResources().getColor(R.color.theme_background_dark));
            tema = "dark";
        } else {
            webView.setBackgroundColor(Liga.getInstance().getResources().getColor(R.color.theme_background));
            tema = "light";
        }
        String listUser = Config.INSTANCE.getTwitterListUser();
        String list = Config.INSTANCE.getTwitterList(equipo);
        String twitter;
        if (StringUtils.isNotEmpty(listUser) && StringUtils.isNotEmpty(list)) {
            twitter = listUser + "/lists/" + list;
        } else {
            twitter = Config.INSTANCE.getTwitter(equipo);
        }
        String data = null;
        if (StringUtils.isNotEmpty(twitter)) {
            data = "<a class=\"twitter-timeline\" data-theme=\"" + tema + "\" href=\"https://twitter.com/" + twitter + "\" " +
                    "data-chrome=\"nofooter noborders noheader noscrollbar\" data-lang=\"" + Liga.getInstance().getIdioma() + "\" " +
                    " /><script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>";
        }
        if (StringUtils.isNotEmpty(data)) {
            webView.loadData(data, "text/html", "UTF-8");
        } else {
            mostrarMensajeErrorDeCarga();
        }
    }

    private void mostrarMensajeErrorDeCarga() {
        progress.setVisibility(View.GONE);
        cargando.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        mensajeError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView failed before the WebView was found; destroying it releases the
        // WebView's resources.
        if (webView != null) {
            webView.destroy();
        }
    }
}
