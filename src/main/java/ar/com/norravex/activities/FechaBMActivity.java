/*
 * Round screen for the tournament keyed B_METROPOLITANO, plugging its data sources, navigation
 * targets and a round count of 42 into LigaActivityTemplate. Unlike the A and B screens, every
 * load goes through HttpDataProvider regardless of remoteData. onCreateTemplate only shows the
 * tournament BM button and registers no broadcast receiver. torneosTemplate opens a dialog to jump
 * to the A or B tournament, the live board or the news.
 */
package ar.com.norravex.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import ar.com.norravex.android.sql.DBHelper;
import ar.com.norravex.android.util.HttpDataProvider;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.ResultadoVivo;

public class FechaBMActivity extends LigaActivityTemplate {

	@Override
	ResultadoVivo actualizarTemplate(String numeroFecha, Boolean remoteData) {
		return HttpDataProvider.obtenerFechaPrimeraBM(numeroFecha);
	}
	@Override
	protected void tabla() {
		startActivity(new Intent(this, TablaBMActivity.class));
		
	}
	@Override
	protected void goles() {
		startActivity(new Intent(this, GolesBMActivity.class));
	}
	@Override
	protected void promedio() {
		startActivity(new Intent(this, DescensoBMActivity.class));
		
	}
	
	@Override
	String getActividadNombre() {
		return getApplicationContext().getString(R.string.primerabm_label);
	}
	
	@Override
	String getNumeroFechaActual() {
		// Reads the current round number from the local database under the B_METROPOLITANO key.
		return DBHelper.getNumeroFecha("B_METROPOLITANO");
	}

	@Override
	ResultadoVivo getFechaActual() {
		ResultadoVivo respuesta = HttpDataProvider.getFechaActual("B_METROPOLITANO");
		return respuesta;
	}

	@Override
	int getCantidadFechas() {
		// Round count for this tournament; the A and B screens return 19 and 38.
		return 42;
	}
	@Override
	void torneosTemplate() {
		DialogInterface.OnClickListener mylistener;
        // A tapped choice is matched back by comparing its label with these localized strings, so
        // the four labels must stay distinct.
        final CharSequence[] items = {getApplicationContext().getString(R.string.primeraa_label), getApplicationContext().getString(R.string.primerab_label)
        		, getApplicationContext().getString(R.string.vivos_tablero_prefs), getApplicationContext().getString(R.string.news_menu)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getApplicationContext().getString(R.string.torneos));
        
        mylistener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
            	Intent i=null;
            	if(items[item].equals(getApplicationContext().getString(R.string.primeraa_label))){
            		i = new Intent(FechaBMActivity.this, FechaAActivity.class); 
            	}else if (items[item].equals(getApplicationContext().getString(R.string.primerab_label))){
            		i = new Intent(FechaBMActivity.this, FechaBActivity.class); 
            	}else if (items[item].equals(getApplicationContext().getString(R.string.news_menu))){
            		i = new Intent(FechaBMActivity.this, NewsActivity.class);
            	}else if (items[item].equals(getApplicationContext().getString(R.string.vivos_tablero_prefs))){
            		i = new Intent(FechaBMActivity.this, VivoActivity.class);
            	}
            	// CLEAR_TOP closes the activities above the target when it is already in the task,
            	// instead of stacking another copy on top.
            	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(i);
            }
        };
        
        builder.setItems(items,mylistener);
        AlertDialog alert = builder.create();
        alert.show();
	}
	@Override
	void onCreateTemplate() {
		// No receiver is registered here, so this screen refreshes only on resume or a manual tap.
		ImageView botonTorneoBM = (ImageView) findViewById(R.id.torneobmbutton);
		botonTorneoBM.setVisibility(View.VISIBLE);
	}
}
