/*
 * Averages table for the tournament labelled primerabm_label. It fetches its data through
 * HttpDataProvider.obtenerTablaPromediosBM, and on create it puts the tournament BM image on its
 * bar button, shows that button and hides the first separator.
 */
package ar.com.norravex.activities;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import ar.com.norravex.android.util.HttpDataProvider;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Resultado;

public class DescensoBMActivity extends DescensoActivityTemplate {
	
	@Override
	Resultado obtenerDatosTemplate(boolean remoteData) {
		return HttpDataProvider.obtenerTablaPromediosBM(remoteData);
	}
	/**
	 * Left empty, so the torneos button does nothing on this screen.
	 */
	@Override
	void torneosTemplate() {
		
	}
	
	@Override
	String getActividadNombre() {
		return getApplicationContext().getString(R.string.primerabm_label);
	}
	
	@Override
	void onCreateTemplate() {
		ImageView torneobm = (ImageView) findViewById(R.id.torneobmbutton);
		Drawable imagenTorneo = getResources().getDrawable( R.drawable.boton_torneo_bm );
		torneobm.setImageDrawable(imagenTorneo);
		torneobm.setVisibility(View.VISIBLE);
		ImageView separador = (ImageView) findViewById(R.id.serparador_ab1);
		separador.setVisibility(View.INVISIBLE);
	}

}
