/*
 * Shows the standings for the tournament labelled primeraa_label, fetched through
 * HttpDataProvider.obtenerTablaPosicionesA with the online flag the template passes in. On create
 * it shows the torneoabutton image with its drawable and hides the serparador_ab1 separator.
 * torneosTemplate is left empty.
 */
package ar.com.norravex.activities;

import android.view.View;
import android.widget.ImageView;

import ar.com.norravex.android.util.HttpDataProvider;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.ResultadoTabla;

public class TablaAActivity extends TablaActivityTemplate {

	@Override
	ResultadoTabla obtenerDatosTemplate(boolean online) {
		return HttpDataProvider.obtenerTablaPosicionesA(online);
	}

	@Override
	String getActividadNombre() {
		return getApplicationContext().getString(R.string.primeraa_label);
	}

	@Override
	void torneosTemplate() {
	}

	@Override
	void onCreateTemplate() {
		// Seteo de image buttons
		ImageView image = (ImageView)  this.findViewById(R.id.torneoabutton);
		image.setImageDrawable(this.getResources().getDrawable(R.drawable.boton_torneo_a));
		image.setVisibility(View.VISIBLE);
		ImageView bar1 = (ImageView)  this.findViewById(R.id.serparador_ab1);
		bar1.setVisibility(View.INVISIBLE);
	}

}
