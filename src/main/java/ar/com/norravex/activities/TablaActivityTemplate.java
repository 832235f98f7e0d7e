/*
 * Shared base for the standings screens: it supplies the title, the tabla layout and a list
 * adapter. Subclasses provide the data fetch, screen name and button setup. crearArrayAdapter
 * builds one table_row per team of the fetched table.
 */
package ar.com.norravex.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.norravex.android.util.EquiposHelper;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.EquipoTabla;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoTabla;

import java.util.List;

public abstract class TablaActivityTemplate extends BaseAsyncLigaActivity {

	@Override
	String getTitulo() {
		return getApplicationContext().getString(R.string.tabla_posiciones_label);
	}

	@Override
	int getLayoutResource() {
		return R.layout.tabla;
	}

	@Override
	ArrayAdapter<String> crearArrayAdapter(Resultado resultado) {
		// The cast relies on the Resultado for this screen being a ResultadoTabla, as each
		// subclass's obtenerDatosTemplate returns.
		final List<EquipoTabla> equiposTabla = ((ResultadoTabla) resultado).getEquiposTabla();
		// The backing array only sets the row count; for example, 20 teams give 20 null entries.
		// getView reads every value from equiposTabla by position instead.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.table_row, new String[equiposTabla.size()]){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				convertView = TablaActivityTemplate.this.getLayoutInflater().inflate(R.layout.table_row, parent, false);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.iconEquipo);
				// The team code from getNombreEquipo is mapped by EquiposHelper to a drawable here
				// and to a display name below.
				imageView.setImageResource(EquiposHelper.getInstance().getImagenPorCodigo(equiposTabla.get(position).getNombreEquipo()));
				imageView.setAdjustViewBounds(true);
				imageView.setAdjustViewBounds(true);

				TextView tvLine = (TextView) convertView.findViewById(R.id.posicion);
				// Each numeric field is turned into text with toString, so a null field for any
				// team would throw while drawing its row.
				tvLine.setText(equiposTabla.get(position).getPosicion().toString());

				TextView tvID = (TextView) convertView.findViewById(R.id.equipo);
				tvID.setText(EquiposHelper.getInstance().getNombrePorCodigo(equiposTabla.get(position).getNombreEquipo()));

				TextView tvTitle = (TextView) convertView.findViewById(R.id.ganados);
				tvTitle.setText(equiposTabla.get(position).getPartidosGanados().toString());

				TextView empatados = (TextView) convertView.findViewById(R.id.empatados);
				empatados.setText(equiposTabla.get(position).getPartidosEmpatados().toString());
				TextView perdidos = (TextView) convertView.findViewById(R.id.perdidos);
				perdidos.setText(equiposTabla.get(position).getPartidosPerdidos().toString());
				TextView jugados = (TextView) convertView.findViewById(R.id.jugados);
				jugados.setText(equiposTabla.get(position).getPartidosJugados().toString());
				TextView diferencia = (TextView) convertView.findViewById(R.id.diferencia);
				diferencia.setText(equiposTabla.get(position).getDiferenciaGoles().toString());
				TextView puntos = (TextView) convertView.findViewById(R.id.puntos);
				puntos.setText(equiposTabla.get(position).getPuntos().toString());

				return convertView;
			}
		};
		return adapter;
	}
}
