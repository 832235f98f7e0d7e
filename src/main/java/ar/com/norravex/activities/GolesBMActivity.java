/*
 * Supplies the B metro specifics for the scorers table built by GolesActivityTemplate. It fetches
 * the BM table from HttpDataProvider, takes its name from the primerabm_label string, and in its
 * create hook shows the BM tournament button while hiding the shared separator.
 */
package ar.com.norravex.activities;

import android.view.View;
import android.widget.ImageView;

import ar.com.norravex.android.util.HttpDataProvider;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.ResultadoGoleador;

/**
 * 
 * Actividad para mostrar la tabla de Goleadores de primera B metro
 * 
 */
public class GolesBMActivity extends GolesActivityTemplate {

	@Override
	ResultadoGoleador obtenerDatosTemplate(boolean online) {
		// The online flag is forwarded unchanged; its effect is decided inside HttpDataProvider.
		return HttpDataProvider.obtenerTablaGoleadoresBM(online);
	}

	@Override
	String getActividadNombre() {
		return getApplicationContext().getString(R.string.primerabm_label);
	}

	@Override
	void onCreateTemplate() {
		ImageView b = (ImageView) findViewById(R.id.torneobmbutton);
		b.setImageDrawable(getResources().getDrawable(R.drawable.boton_torneo_bm));
		b.setVisibility(View.VISIBLE);

		// Same separator the A and B scorers screens hide, whichever tournament button is shown.
		ImageView separa = (ImageView) findViewById(R.id.serparador_ab1);
		separa.setVisibility(View.INVISIBLE);

	}

	@Override
	void torneosTemplate() {
		// Cierro no mas, no pasa nada
	}

}
