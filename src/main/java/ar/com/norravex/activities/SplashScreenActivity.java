/*
 * Shows the splash layout and starts VivoService. A background thread then waits about three
 * seconds and opens the fixture activity for the tournament stored in preferences. The splash then
 * finishes itself, so back navigation skips it.
 */
package ar.com.norravex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ar.com.norravex.android.util.Log;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.services.LigaApplication;
import ar.com.norravex.services.VivoService;

public class SplashScreenActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Start your application background service
        startService(new Intent(this, VivoService.class));

        // Creamos el hilo que contadorá un determinado tiempo para mostrar el splashscreen
        Thread welcomeThread = new Thread() {
            // Elapsed milliseconds. The loop adds 100 per sleep, so it stops after 30 iterations
            // at 3000.
            int wait = 0;
            @Override
            public void run() {
                try {
                    super.run();
                    /**
                     * El Splash Screan dormirá en intervalos de 100ms durante 3segundos, o hasta
                     * que sea interrumpido.
                     */
                    while (wait < 3000) {
                        sleep(100);
                        wait += 100;
                    }
                } catch (Exception e) {
                    // An interrupt ends the wait early. The exception is only logged, and the
                    // finally block still navigates.
                    Log.d("Mytag", "Splash Error", e);
                } finally {

                    // Leemos el valor de las preferencias
                    String miTorneoPreferido = LigaApplication.getInstance().getTorneoPreferido();
                    Log.d("Mytag", "Torneo Preferido: " + miTorneoPreferido);

                    // Each preference value maps to one activity plus a torneo_preferido extra
                    // naming the tournament. If no branch matches, no activity starts but the
                    // splash still finishes.
                    if ("primera_a".equals(miTorneoPreferido)) {
                        // Inicia la Activity consecuente
                        final Intent intent = new Intent(SplashScreenActivity.this, FechaAActivity.class);
                        intent.putExtra("torneo_preferido", "PRIMERA_A");
                        startActivity(intent);
                    } else if ("nacional_b".equals(miTorneoPreferido)) {
                        // Inicia la Activity consecuente
                        final Intent intent = new Intent(SplashScreenActivity.this, FechaBActivity.class);
                        intent.putExtra("torneo_preferido", "B_NACIONAL");
                        startActivity(intent);
                    } else if ("primera_b".endsWith(miTorneoPreferido)) {
                        // Inicia la Activity consecuente
                        final Intent intent = new Intent(SplashScreenActivity.this, FechaBMActivity.class);
                        intent.putExtra("torneo_preferido", "B_METROPOLITANO");
                        startActivity(intent);
                    }

                    // Runs in finally on every path, so the splash closes whether the wait
                    // completed or was interrupted.
                    finish();
                }
            }
        };
        // Waiting off the UI thread keeps onCreate from blocking. startActivity and finish are
        // then called from this worker thread.
        welcomeThread.start();
    }

}
