/*
 * Round screen for the tournament keyed PRIMERA_A, plugging its data sources, navigation targets
 * and a round count of 19 into LigaActivityTemplate. Remote loads fetch a round by number through
 * HttpDataProvider, while offline loads read the last result held by LigaApplication.
 * onCreateTemplate shows the tournament A button and registers a receiver on the service_primera
 * action. That receiver reloads when the broadcast carries a PRIMERA_A extra and the inherited
 * actualizar flag is set. torneosTemplate opens a dialog to jump to the other two tournaments, the
 * live board or the news.
 */
package ar.com.norravex.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import ar.com.norravex.android.sql.DBHelper;
import ar.com.norravex.android.util.HttpDataProvider;
import ar.com.norravex.android.util.Log;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.services.LigaApplication;
import ar.com.norravex.servicios.dto.ResultadoVivo;

public class FechaAActivity extends LigaActivityTemplate {

	@Override
	ResultadoVivo actualizarTemplate(String numeroFecha, Boolean remoteData) {
		ResultadoVivo respuesta;
		if (remoteData) {
			respuesta = HttpDataProvider.obtenerFechaPrimeraA(numeroFecha);
			if (respuesta != null) {
				Log.d("Mytag", "Levanto la fecha A online ver: "+respuesta.getVersion());
			}else{
				Log.d("Mytag", "Levanto la fecha A online viene nulo");
			}
		} else {
			// Offline mode ignores numeroFecha and returns whatever result the application object
			// currently holds.
			respuesta = ((LigaApplication)getApplicationContext()).getResultadoA();
			if (respuesta != null) {
				Log.d("Mytag", "Levanto la fecha A offline ver: "+respuesta.getVersion());
			}else{
				Log.d("Mytag", "Levanto la fecha A offline viene nulo");
			}
		}
		return respuesta;
	}

	@Override
	protected void tabla() {
		startActivity(new Intent(this, TablaAActivity.class));
	}

	@Override
	protected void goles() {
		startActivity(new Intent(this, GolesAActivity.class));
	}

	@Override
	protected void promedio() {
		startActivity(new Intent(this, DescensoAActivity.class));
	}

	@Override
	String getActividadNombre() {
		return getApplicationContext().getString(R.string.primeraa_label);
	}

	@Override
	String getNumeroFechaActual() {
		// Reads the current round number from the local database under the same PRIMERA_A key the
		// receiver filters on.
		return DBHelper.getNumeroFecha("PRIMERA_A");
	}

	@Override
	ResultadoVivo getFechaActual() {
		ResultadoVivo respuesta = HttpDataProvider.getFechaActual("PRIMERA_A");
		return respuesta;
	}

	@Override
	int getCantidadFechas() {
		// Round count for this tournament; the B and BM screens return 38 and 42.
		return 19;
	}
	@Override
	void torneosTemplate() {
		DialogInterface.OnClickListener mylistener;
        // A tapped choice is matched back by comparing its label with these localized strings, so
        // the four labels must stay distinct.
        final CharSequence[] items = {getApplicationContext().getString(R.string.primerab_label), getApplicationContext().getString(R.string.primerabm_label), getApplicationContext().getString(R.string.vivos_tablero_prefs), getApplicationContext().getString(R.string.news_menu)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getApplicationContext().getString(R.string.torneos));
        
        mylistener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
            	Intent i=null;
            	if(items[item].equals(getApplicationContext().getString(R.string.primerab_label))){
            		i = new Intent(FechaAActivity.this, FechaBActivity.class); 
            	}else if (items[item].equals(getApplicationContext().getString(R.string.primerabm_label))){
            		i = new Intent(FechaAActivity.this, FechaBMActivity.class); 
            	}else if (items[item].equals(getApplicationContext().getString(R.string.news_menu))){
            		i = new Intent(FechaAActivity.this, NewsActivity.class);
            	}else if (items[item].equals(getApplicationContext().getString(R.string.vivos_tablero_prefs))){
            		i = new Intent(FechaAActivity.this, VivoActivity.class);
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
		Log.d("Mytag", "Hago el doBind de VivoService desde FechaAActivity");
		ImageView botonTorneoA = (ImageView) findViewById(R.id.torneoabutton);
		botonTorneoA.setVisibility(View.VISIBLE);
		try {
			broadcastReceiver = new BroadcastReceiver() {
			      @Override
			      public void onReceive( Context context, Intent intent ) {
			    	  // Reloads only for broadcasts whose extras contain PRIMERA_A and only while
			    	  // the inherited actualizar flag is true, passing false to the reload.
			    	  if(intent.getExtras().containsKey("PRIMERA_A")){
			    		  Log.d("Mytag", getClass().getSimpleName()+" - OnRecive de "+getActividadNombre()+" con param 'actualizar'");
							if (actualizar) {
								actualizar(false);
							}
			    	  }
			      }
			    };
			    // Any exception while creating or registering the receiver is logged and
			    // swallowed, leaving the screen without broadcast-driven reloads.
			    registerReceiver( broadcastReceiver, new IntentFilter("ar.com.norravex.android.service_primera") );
		} catch (Exception e) {
			Log.e("Mytag",getClass().getSimpleName()+" - Error en LigaActivityTemplate", e);
		}
	}
	

}
