/*
 * Supplies the first-division specifics for the scorers table built by GolesActivityTemplate. It
 * fetches the A table from HttpDataProvider, takes its screen name from the primeraa_label string,
 * and in its create hook shows the A tournament button while hiding the shared separator.
 */
package ar.com.norravex.activities;

import android.view.View;
import android.widget.ImageView;

import ar.com.norravex.android.util.HttpDataProvider;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.ResultadoGoleador;

/**
 * 
 * Actividad para mostrar la tabla de Goleadores de primera A
 * 
 */
public class GolesAActivity extends GolesActivityTemplate {

	@Override
	ResultadoGoleador obtenerDatosTemplate(boolean online) {

		// The online flag is passed straight through, and what it changes is decided inside
		// HttpDataProvider.
		return HttpDataProvider.obtenerTablaGoleadoresA(online);

	}

	@Override
	String getActividadNombre() {

		return getApplicationContext().getString(R.string.primeraa_label);
	}

	@Override
	void onCreateTemplate() {
		ImageView b = (ImageView) findViewById(R.id.torneoabutton);
		b.setImageDrawable(getResources().getDrawable(R.drawable.boton_torneo_a));
		b.setVisibility(View.VISIBLE);

		ImageView separa = (ImageView) findViewById(R.id.serparador_ab1);
		separa.setVisibility(View.INVISIBLE);

	}

	/**
	 * Intentionally does nothing here; NewsActivity, by contrast, opens a tournament picker in
	 * this hook.
	 */
	@Override
	void torneosTemplate() {
		// Cierro no mas, no pasa nada
	}

}
