/*
 * Routes an incoming link to a screen by testing the URI path for keywords in a fixed order and
 * passing the last path segment on as an id. The first match wins, so a path containing both
 * "partido" and "equipo" opens the match. Every other branch starts its activity and finishes at
 * once. The match branch stays open while ObtenerPartido loads the match in the background, then
 * opens it or falls back to MainActivity.
 */
package ar.com.norravex.activities.partido;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.activities.fixture.TorneoActivity;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.FixtureRequests;
import ar.com.norravex.servicios.dto.Partido;

import java.lang.ref.WeakReference;

public class AppLinksActivity  extends AppCompatActivity {

    /**
     * Extra key under which MainActivity receives the last segment of an "encuentros" link.
     */
    public final static String APP_LINK_DATA = "APP_LINK_DATA";
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data != null && data.getPath() != null) {
            if (data.getPath().contains("encuentros")) {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra(APP_LINK_DATA, data.getLastPathSegment());
                startActivity(intent);
                finish();
            } else if (data.getPath().contains("partido")) {
                new ObtenerPartido(this).execute(data);
            } else if (data.getPath().contains("torneo") && Config.INSTANCE.existsTorneo(data.getLastPathSegment())) {
                intent = new Intent(this, TorneoActivity.class);
                Liga.getInstance().setTorneoAPreparar(data.getLastPathSegment());
                startActivity(intent);
                finish();
            }  else if (data.getPath().contains("equipo") && Config.INSTANCE.existsEquipo(data.getLastPathSegment())) {
                intent = new Intent(this, EquipoActivity.class);
                intent.putExtra("EQUIPO_BUNDLE_KEY", data.getLastPathSegment());
                startActivity(intent);
                finish();
            } else {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Holds the activity weakly so the pending request does not keep a finished activity in
     * memory.
     */
    class ObtenerPartido extends AsyncTask<Uri, Void, Partido> {

        private WeakReference<AppLinksActivity> activityReference;

        ObtenerPartido(AppLinksActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected Partido doInBackground(Uri... uris) {
            try {
                // The last path segment must be an integer id, e.g. ".../partido/123" requests
                // match 123. A non-numeric segment or a failed request yields null.
                Uri uri = uris[0];
                return FixtureRequests.INSTANCE.getPartido(Integer.parseInt(uri.getLastPathSegment()), Liga.getInstance().getBalancer());
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Partido partido) {
            AppLinksActivity context = activityReference.get();
            // The activity may already be gone when the request finishes
            if (context == null) {
                return;
            }
            // A null match falls back to MainActivity instead of PartidoActivity.
            Intent intent = new Intent(context, MainActivity.class);
            if (context != null && partido != null) {
                intent = new Intent(context, PartidoActivity.class);
                intent.putExtra("PARTIDO_BUNDLE_KEY", partido);
            }
            context.startActivity(intent);
            context.finish();
        }
    }

}
