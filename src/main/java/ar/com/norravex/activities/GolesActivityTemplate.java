/*
 * Shared base for the scorers-table screens. It fixes the title and the goleadores layout, and
 * turns a fetched ResultadoGoleador into a list adapter, while the A, B and BM subclasses supply
 * the data source, name and button setup. The adapter's own data is an array of null strings that
 * only sets the row count. Each row's real content is read by position from the captured
 * GoleadorTabla list.
 */
package ar.com.norravex.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.norravex.android.util.EquiposHelper;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.GoleadorTabla;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoGoleador;

import java.util.ArrayList;

public abstract class GolesActivityTemplate extends BaseAsyncLigaActivity {

	/**
	 * Se encarga de obtener el titulo segun la sesion y torneo a mostrar
	 */
	@Override
	String getTitulo() {
		return getApplicationContext().getString(R.string.tabla_goleadores_label);
	}

	/**
	 * Obtiene el recurso layout que se debe utilizar
	 */
	@Override
	int getLayoutResource() {

		return R.layout.goleadores;
	}

	/**
	 * Arma el adaptador que contiene el tablero de goleadores a presentar
	 */
	@Override
	ArrayAdapter<String> crearArrayAdapter(Resultado res) {

		// The cast assumes the Resultado came from a subclass whose obtenerDatosTemplate returns a
		// ResultadoGoleador; any other type throws ClassCastException, and the next line likewise
		// assumes the list is an ArrayList.
		ResultadoGoleador result = (ResultadoGoleador) res;
		final ArrayList<GoleadorTabla> golesTabla = (ArrayList<GoleadorTabla>) result.getGoleadoresTabla();

		ArrayAdapter<String> galeriaFotos;

		// The array holds only nulls; its length is what getCount reports, so the number of rows
		// is fixed from the table size at this point.
		galeriaFotos = new ArrayAdapter<String>(this, R.layout.goles_row, new String[golesTabla.size()]) {
			@Override
			public View getView(int position, View listView, ViewGroup parent) {

				// A new row is inflated for every position; the recycled listView argument is not
				// reused.
				View row = getLayoutInflater().inflate(R.layout.goles_row, parent, false);

				ImageView localImage = (ImageView) row.findViewById(R.id.iconEquipo);
				EquiposHelper equiposHelper = EquiposHelper.getInstance();
				localImage.setImageResource(equiposHelper.getImagenPorCodigo(golesTabla.get(position).getEquipo()));
				localImage.setAdjustViewBounds(true);
				localImage.setAdjustViewBounds(true);

				TextView pos = (TextView) row.findViewById(R.id.posicion);
				// Each numeric column is turned into text with toString, so a null field in a
				// GoleadorTabla throws NullPointerException when its row is drawn.
				pos.setText(golesTabla.get(position).getPosicion().toString());

				// Inicial del nombre y ultima palabra como apellido
				String[] jugadores = golesTabla.get(position).getJugador().split(" ");
				// Splitting on single spaces, "Aaa Bbb Ccc" gives [Aaa, Bbb, Ccc] and is shown as
				// "A. Ccc"; a one-word name "Aaa" shows as "A. Aaa", and an empty name makes
				// substring(0, 1) throw.
				String nombre = jugadores[0].substring(0, 1) + ".";
				String apellido = jugadores[jugadores.length - 1];

				TextView nombcamp = (TextView) row.findViewById(R.id.jugador);
				nombcamp.setText(nombre + " " + apellido);

				TextView goles = (TextView) row.findViewById(R.id.jugada);
				goles.setText(golesTabla.get(position).getJugada().toString());

				TextView ganosGoles = (TextView) row.findViewById(R.id.cabeza);
				ganosGoles.setText(golesTabla.get(position).getCabeza().toString());

				TextView encGoles = (TextView) row.findViewById(R.id.tirolibre);
				encGoles.setText(golesTabla.get(position).getTiroLibre().toString());

				TextView prom = (TextView) row.findViewById(R.id.penal);
				prom.setText(golesTabla.get(position).getPenal().toString());

				TextView dif = (TextView) row.findViewById(R.id.total);
				dif.setText(golesTabla.get(position).getTotal().toString());

				return row;
			}
		};

		return galeriaFotos;

	}
}
