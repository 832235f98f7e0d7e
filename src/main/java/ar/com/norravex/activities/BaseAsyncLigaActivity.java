/*
 * Template activity for the table screens. Subclasses supply the layout, the data fetch, the row
 * adapter and the title, and this class drives the screen lifecycle around them. onCreate sets the
 * layout, hides every tournament button in the bar and then calls onCreateTemplate so each
 * subclass can show its own. Each onResume and each refresh tap starts an Updater task. That task
 * calls obtenerDatosTemplate off the UI thread and hands the Resultado to mostrarDatos, which
 * swaps the placeholder frame for the list and binds a new adapter.
 */
package ar.com.norravex.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.norravex.android.util.HttpHelper;
import ar.com.norravex.android.util.Log;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Resultado;

/**
 * @see LigaBaseActivity
 */
public abstract class BaseAsyncLigaActivity extends LigaBaseActivity {

	abstract int getLayoutResource();

	/**
	 * Runs on the Updater background thread, so implementations may block on network or database
	 * work; a null return leaves the current list untouched.
	 */
	abstract Resultado obtenerDatosTemplate(boolean remoteData);

	/**
	 * Called only with a non-null resultado, which is whatever the same subclass's
	 * obtenerDatosTemplate returned.
	 */
	abstract ArrayAdapter<String> crearArrayAdapter(Resultado resultado);

	abstract String getTitulo();

	abstract void onCreateTemplate();

	abstract void torneosTemplate();

	abstract String getActividadNombre();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The layout must contain every view id looked up below and in the progress helpers, or
		// the setVisibility calls throw NullPointerException.
		setContentView(getLayoutResource());
		// Oculta los botones de la barra; cada tabla muestra los suyos en onCreateTemplate
		ImageView torneoA = (ImageView) findViewById(R.id.torneoabutton);
		torneoA.setVisibility(View.INVISIBLE);
		ImageView torneoB = (ImageView) findViewById(R.id.torneobbutton);
		torneoB.setVisibility(View.INVISIBLE);
		ImageView noticias = (ImageView) findViewById(R.id.noticiasbutton);
		noticias.setVisibility(View.INVISIBLE);
		ImageView promedios = (ImageView) findViewById(R.id.torneobmbutton);
		promedios.setVisibility(View.INVISIBLE);
		//deshabilito el boton de tablero vivo
		ImageView tablero = (ImageView) findViewById(R.id.tablerobutton);
		tablero.setVisibility(View.INVISIBLE);
		// Runs last so a subclass can make its own buttons visible again after the blanket hiding
		// above.
		onCreateTemplate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume; 'online' makes obtenerDatosTemplate receive true, and 'false'
		// only marks the load as not manual.
		new Updater().execute("online", "false");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("Mytag", "OnDestroy " + getClass());
	}

	public void torneos(View v) {
		torneosTemplate();
	}

	public void actualizar(View v) {
		cambiarATablaVisible();
		// The no-network toast is only a warning: the update below still starts, and whatever
		// obtenerDatosTemplate returns is shown.
		if (!HttpHelper.networkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),getApplicationContext().getString(R.string.sin_red_toast),Toast.LENGTH_LONG)
					.show();
		}
		new Updater().execute("online", "true");
	}

	/**
	 * Sets the subtitle on every call but replaces the adapter only for a non-null result, so a
	 * failed fetch keeps the old rows.
	 */
	protected void setListAdapt(Resultado resultado) {
		((TextView) findViewById(R.id.subtitulo)).setText(getTitulo());
		if (resultado != null) {
			((ListView) findViewById(R.id.lista_equipos)).setAdapter(crearArrayAdapter(resultado));
		}
	}

	private void mostrarProgress() {
		findViewById(R.id.actua_normal_ab).setVisibility(View.INVISIBLE);
		findViewById(R.id.progress_ab).setVisibility(View.VISIBLE);
	}

	private void ocultarProgress() {
		findViewById(R.id.progress_ab).setVisibility(View.INVISIBLE);
		findViewById(R.id.actua_normal_ab).setVisibility(View.VISIBLE);
	}

	/**
	 * Updater.onPreExecute checks this frame, so calling this before a load makes the spinner
	 * appear for it.
	 */
	protected void cambiarATablaVisible() {
		findViewById(R.id.framePrevio).setVisibility(View.INVISIBLE);
		findViewById(R.id.lista_equipos).setVisibility(View.VISIBLE);
	}

	/**
	 * Always restores the refresh icon, even for a null resultado, undoing any mostrarProgress
	 * from onPreExecute.
	 */
	private void mostrarDatos(Resultado resultado, boolean updateManual) {
		cambiarATablaVisible();
		if (resultado != null) {
			setListAdapt(resultado);
		}
		ocultarProgress();
	}

	/**
	 * Las tablas sólo llaman a base para invocar el servicio y actualiza luego
	 * la vista. Las modificaciones a las vistas son responsabilidad de cada
	 * tabla
	 * 
	 */
	private class Updater extends AsyncTask<String, Void, Resultado> {

		boolean updateManual = false;

		@Override
		protected void onPreExecute() {
			// The spinner is shown only once the placeholder frame is hidden; a refresh tap hides
			// it first, so manual loads always show the spinner.
			if (View.INVISIBLE == ((FrameLayout) findViewById(R.id.framePrevio)).getVisibility()) {
				mostrarProgress();
			}
		}

		@Override
		protected Resultado doInBackground(String... args) {
			// args[1] is the 'true' or 'false' string given to execute; Boolean.parseBoolean
			// yields false for anything else.
			updateManual = Boolean.parseBoolean(args[1]);
			// Both callers pass 'online' as args[0], so remoteData is true for every load started
			// here.
			return obtenerDatosTemplate("online".equals(args[0]));
		}

		@Override
		protected void onPostExecute(final Resultado resultado) {
			mostrarDatos(resultado, updateManual);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_tablas, menu);
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.volver:
			finish();
			break;
		case R.id.config:
			Intent intent = new Intent(this, QuickPrefsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// The superclass also receives every item, after this activity has finished or opened the
		// preferences.
		return super.onOptionsItemSelected(item);
	}
}
