/*
 * Averages table for the tournament labelled primeraa_label. It fetches its data through
 * HttpDataProvider.obtenerTablaPromediosA, and on create it puts the tournament A image on its bar
 * button, shows that button and hides the first separator.
 */
package ar.com.norravex.activities;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import ar.com.norravex.android.util.HttpDataProvider;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Resultado;

public class DescensoAActivity extends DescensoActivityTemplate {
	
	@Override
	Resultado obtenerDatosTemplate(boolean remoteData) {
		return HttpDataProvider.obtenerTablaPromediosA(remoteData) ;
	}
	/**
	 * Left empty, so the torneos button does nothing on this screen.
	 */
	@Override
	void torneosTemplate() {
		
	}
	@Override
	String getActividadNombre() {
		return getApplicationContext().getString(R.string.primeraa_label);
	}
	
	@Override
	void onCreateTemplate() {
		ImageView torneoa = (ImageView) findViewById(R.id.torneoabutton);
		Drawable imagenTorneo = getResources().getDrawable( R.drawable.boton_torneo_a );
		torneoa.setImageDrawable(imagenTorneo);
		torneoa.setVisibility(View.VISIBLE);
		ImageView separador = (ImageView) findViewById(R.id.serparador_ab1);
		separador.setVisibility(View.INVISIBLE);
	}

}
