/*
 * Shared base for the averages screens: it fixes the promedios layout and title and builds the
 * list adapter, leaving the data source and bar buttons to subclasses. crearArrayAdapter casts the
 * Resultado to ResultadoPromedio, so every subclass's obtenerDatosTemplate must return that type.
 */
package ar.com.norravex.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.norravex.android.util.EquiposHelper;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.EquipoPromedio;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoPromedio;

import java.util.ArrayList;

public abstract class DescensoActivityTemplate extends BaseAsyncLigaActivity {

	@Override
	String getTitulo() {
		return getApplicationContext().getString(R.string.tabla_promedios_label);
	}
	@Override
	int getLayoutResource() {
		return R.layout.promedios;
	}
	
	@Override
	ArrayAdapter<String> crearArrayAdapter(final Resultado resultado) {
		
		// The adapter captures this list and reads it by position in getView, so the list must not
		// shrink while the adapter is attached.
		final ArrayList<EquipoPromedio> equiposPromedio = (ArrayList<EquipoPromedio>) ((ResultadoPromedio) resultado).getEquiposTabla(); 
		// The String array only sets the row count to the number of teams; its entries stay null,
		// and getView fills each row from equiposPromedio instead.
		final ArrayAdapter<String> adapter =  new ArrayAdapter<String>(this, R.layout.promedio_row, new String[equiposPromedio.size()]) {
	
		
			
			/**
			 * Metodo que crea cada fila del array adapter
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a fresh row on every call rather than reusing convertView; attachToRoot
				// is false because the ListView adds the row itself.
				View row = getLayoutInflater().inflate(R.layout.promedio_row, parent, false);
				ImageView localImage=(ImageView)row.findViewById(R.id.iconEquipo);
				// The team code is mapped through EquiposHelper to both the crest drawable here
				// and the display name below.
				localImage.setImageResource(EquiposHelper.getInstance().getImagenPorCodigo(equiposPromedio.get(position).getEquipo()));
				localImage.setAdjustViewBounds(true);
				localImage.setAdjustViewBounds(true);
				// Armar la linea de promedio
				// Posicion
				TextView posicion = (TextView) row.findViewById(R.id.posicion);
				// Each numeric field is printed with toString, so a null value in any of them
				// throws NullPointerException for that row.
				posicion.setText(equiposPromedio.get(position).getPosicion().toString());
				// Equipo
				TextView equipo = (TextView) row.findViewById(R.id.equipo);
				equipo.setText(EquiposHelper.getInstance().getNombrePorCodigo(equiposPromedio.get(position).getEquipo()));
				// apenultimo
				TextView apenultimo = (TextView) row.findViewById(R.id.apenultimo);
				apenultimo.setText(equiposPromedio.get(position).getPuntosAntePenultimo().toString());
				// penultimo
				TextView penultimo = (TextView) row.findViewById(R.id.penultimo);
				penultimo.setText(equiposPromedio.get(position).getPuntosPenultimo().toString());
				// ultimo
				TextView ultimo = (TextView) row.findViewById(R.id.ultimo);
				ultimo.setText(equiposPromedio.get(position).getPuntosUltimoCampeonato().toString());
				// total
				TextView total = (TextView) row.findViewById(R.id.total);
				total.setText(equiposPromedio.get(position).getPuntosTotal().toString());
				// partidos jugados
				TextView jugados = (TextView) row.findViewById(R.id.jugados);
				jugados.setText(equiposPromedio.get(position).getPartidosJugados().toString());
				// promedio
				TextView diferencia = (TextView) row.findViewById(R.id.promedio);
				diferencia.setText(equiposPromedio.get(position).getPromedio().toString());
				
				return row;
			
			}
		};
		return adapter;

	}
}
