/*
 * Averages table for the tournament labelled primerab_label. It fetches its data through
 * HttpDataProvider.obtenerTablaPromediosB, and on create it puts the tournament B image on its bar
 * button, shows that button and hides the first separator.
 */
package ar.com.norravex.activities;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import ar.com.norravex.android.util.HttpDataProvider;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Resultado;

public class DescensoBActivity extends DescensoActivityTemplate {
	
	@Override
	Resultado obtenerDatosTemplate(boolean remoteData) {
		return HttpDataProvider.obtenerTablaPromediosB(remoteData);
	}
	/**
	 * Left empty, so the torneos button does nothing on this screen.
	 */
	@Override
	void torneosTemplate() {
		
	}
	
	@Override
	String getActividadNombre() {
		return getApplicationContext().getString(R.string.primerab_label);
	}
	@Override
	void onCreateTemplate() {
		ImageView torneob = (ImageView) findViewById(R.id.torneobbutton);
		Drawable imagenTorneo = getResources().getDrawable( R.drawable.boton_torneo_b );
		torneob.setImageDrawable(imagenTorneo);
		torneob.setVisibility(View.VISIBLE);
		ImageView separador = (ImageView) findViewById(R.id.serparador_ab1);
		separador.setVisibility(View.INVISIBLE);
	}

}
