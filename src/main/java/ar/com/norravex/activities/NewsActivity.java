/*
 * Shows the news list and routes to the other main screens. It casts the fetched result to
 * ResultadoNoticias and builds one clickable row per Noticia with title, source and date label. A
 * tap stores the chosen item in LigaApplication and then opens NewsDetailActivity, which reads it
 * back from there. Its tournament hook opens a dialog with the three tournaments and the live
 * board, each leading to its own screen.
 */
package ar.com.norravex.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.norravex.android.util.HttpDataProvider;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.services.LigaApplication;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoNoticias;

import java.util.ArrayList;

/**
 * 
 * Actividad para mostrar la lista de novedades
 * 
 */
public class NewsActivity extends BaseAsyncLigaActivity {

	/**
	 * Busca el titulo de actividad para mostrar
	 */
	@Override
	String getTitulo() {

		return getApplicationContext().getString(R.string.news_label);
	}

	/**
	 * Obtiene el recurso layout que se debe utilizar
	 */
	@Override
	int getLayoutResource() {
		return R.layout.news;
	}

	/**
	 * Arma el adaptador que contiene la carga de noticias
	 */
	@Override
	ArrayAdapter<String> crearArrayAdapter(Resultado res) {
		// The cast assumes obtenerDatosTemplate returned a ResultadoNoticias whose list is an
		// ArrayList; otherwise ClassCastException is thrown.
		ResultadoNoticias result = (ResultadoNoticias) res;
		final ArrayList<Noticia> noticias = (ArrayList<Noticia>) result.getNoticias();

		ArrayAdapter<String> adaptador;
		// The null-filled array only sets how many rows the list reports; each row's data comes
		// from the captured noticias list.
		adaptador = new ArrayAdapter<String>(this, R.layout.news_row, new String[noticias.size()]) {
			@Override
			public View getView(final int position, final View listView, final ViewGroup parent) {
				// A new row is inflated on every call; the recycled listView argument is ignored.
				View row = getLayoutInflater().inflate(R.layout.news_row, parent, false);

				TextView titulo = (TextView) row.findViewById(R.id.noticia);
				// A period is always appended, so a title "Gol al final" shows as "Gol al final.".
				titulo.setText(noticias.get(position).getTitulo() + ".");

				TextView fuente = (TextView) row.findViewById(R.id.fuente);
				fuente.setText(noticias.get(position).getFuente());

				TextView hora = (TextView) row.findViewById(R.id.hora);
				hora.setText(noticias.get(position).getEtiquetaFecha());

				View.OnClickListener oclBtnOk = new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The chosen Noticia travels through the shared application object rather
						// than as an Intent extra, so it must be set before the detail screen
						// starts and reads it.
						LigaApplication.getInstance().setNoticia(noticias.get(position));
						Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
						// CLEAR_TOP recreates an existing detail screen with the selected item
						// instead of stacking another one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				};
				row.setOnClickListener(oclBtnOk);

				return row;
			}
		};

		return adaptador;
	}

	/**
	 * Retorna la lista de resultado de noticias
	 */
	@Override
	Resultado obtenerDatosTemplate(final boolean online) {
		// The second argument is fixed at false here; what it controls lives in HttpDataProvider.
		return HttpDataProvider.obtenerNoticias(online, false);
	}

	@Override
	String getActividadNombre() {
		// Unlike the scorers screens, this name is a fixed literal rather than a string resource.
		return "NewsActivity";
	}

	@Override
	void onCreateTemplate() {
		// Only reveals the news button; no drawable is swapped, unlike the scorers screens.
		ImageView b = (ImageView) findViewById(R.id.noticiasbutton);
		b.setVisibility(View.VISIBLE);

	}

	@Override
	void torneosTemplate() {
		// Items are the localized labels, and the click handler maps a choice back by comparing
		// text, so the order here only sets display order. If two labels were equal, the first
		// matching branch would win.
		final CharSequence[] items = { getApplicationContext().getString(R.string.primeraa_label), getApplicationContext().getString(R.string.primerab_label),
				getApplicationContext().getString(R.string.primerabm_label), getApplicationContext().getString(R.string.vivos_tablero_prefs) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.torneos);

		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				Intent intent = null;
				// Picking index 3, the live-board label, fails the first three comparisons and
				// opens VivoActivity.
				if (items[item].equals(getApplicationContext().getString(R.string.primeraa_label))) {
					intent = new Intent(NewsActivity.this, FechaAActivity.class);
				} else if (items[item].equals(getApplicationContext().getString(R.string.primerab_label))) {
					intent = new Intent(NewsActivity.this, FechaBActivity.class);
				} else if (items[item].equals(getApplicationContext().getString(R.string.primerabm_label))) {
					intent = new Intent(NewsActivity.this, FechaBMActivity.class);
				} else if (items[item].equals(getApplicationContext().getString(R.string.vivos_tablero_prefs))) {
					intent = new Intent(NewsActivity.this, VivoActivity.class);
				}
				// CLEAR_TOP brings an existing instance of the chosen screen forward and finishes
				// the activities above it instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}
}
