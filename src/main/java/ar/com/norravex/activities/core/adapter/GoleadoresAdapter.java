/*
 * Shows a top scorers table in a RecyclerView from a list of typed rows. Type 0 rows show a
 * player, crest, position, goal breakdown and total, and type 2 is a footer. A header view owned
 * by the caller is made visible on the first bind while the list has items. Its headed, free kick
 * and penalty column titles are hidden whenever a bound row lacks that value, and this adapter
 * never shows them again.
 */
package ar.com.norravex.activities.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.GoleadorTabla;
import ar.com.norravex.util.AppUtils;

import java.util.List;

public class GoleadoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<ViewType<GoleadorTabla>> datos;
	/**
	 * Owned by the caller and changed from inside bind, so its state depends on which rows have
	 * been bound so far, not only on the current data.
	 */
	private View mHeader;

	public GoleadoresAdapter(List<ViewType<GoleadorTabla>> data, View header) {
		this.datos = data;
		this.mHeader = header;
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int type) {
		RecyclerView.ViewHolder holder = null;

		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View view;

		switch (type) {
			case 0: // item
				view = layoutInflater.inflate(R.layout.row_goleadores, parent, false);
				holder = new GoleadorViewHolder(view);
				break;
			case 2: // footer
				view = layoutInflater.inflate(R.layout.card_footer_row, parent, false);
				holder = new FooterViewHolder(view);
				break;
		}

		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// An index out of range, a null list or a null entry all report type 0 instead of
		// throwing.
		try {
			if (datos != null) {
				ViewType<GoleadorTabla> viewType = datos.get(position);

				if (viewType != null) {
					return viewType.getType();
				}
			}
		} catch (Exception e) {
			return 0;
		}
		return 0;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Runs on every bind, but only changes the header while it is hidden and the list is not
		// empty.
		if( mHeader.getVisibility() != View.VISIBLE && getItemCount() > 0){
			mHeader.setVisibility(View.VISIBLE);
		}

		switch (holder.getItemViewType()) {
			case 0: // item
				if(datos.size() < position) {
					return;
				}
				GoleadorViewHolder pgenViewHolder = (GoleadorViewHolder) holder;

				String[] nombres;
				String nombre = "";
				try {
					// Shortens a full name to the first initial plus the last word, for example
					// "Juan Carlos Pérez" gives "J.Pérez".
					nombres = datos.get(position).getItem().getJugador().split(" ");
					nombre = nombres[0].substring(0, 1) + "." + nombres[nombres.length - 1];
				} catch (Exception e) {
					// Any failure while shortening, such as an empty first word from "" or a
					// leading space, falls back to the full name, or to "" when the entry or its
					// item is null.
					nombre = datos.get(position) != null && datos.get(position).getItem() != null ? datos.get(position).getItem().getJugador() : "";
				}

				pgenViewHolder.nombreJugador.setText(nombre);

				AppUtils.loadImageView(pgenViewHolder.escudo, datos.get(position).getItem().getEquipo(), R.drawable.escudo_default);

				pgenViewHolder.posicion.setText(datos.get(position).getItem().getPosicion().toString());

				Integer jugadaTemp = datos.get(position).getItem().getJugada();
				if (jugadaTemp != null) {
					// A null count hides the cell, and a negative count shows it blank.
					pgenViewHolder.jugada.setText(jugadaTemp >= 0 ? jugadaTemp.toString() : "");
					pgenViewHolder.jugada.setVisibility(View.VISIBLE);
				} else {
					pgenViewHolder.jugada.setVisibility(View.GONE);
				}
				Integer cabezaTemp = datos.get(position).getItem().getCabeza();
				if (cabezaTemp != null) {
					pgenViewHolder.cabeza.setText(cabezaTemp >= 0 ? cabezaTemp.toString() : "");
					pgenViewHolder.cabeza.setVisibility(View.VISIBLE);
				} else {
					pgenViewHolder.cabeza.setVisibility(View.GONE);
					// One row with no headed count is enough to hide the shared column title for
					// the whole table.
					mHeader.findViewById(R.id.header_cabeza).setVisibility(View.GONE);
				}
				Integer tiroLibreTemp = datos.get(position).getItem().getTiroLibre();
				if (tiroLibreTemp != null) {
					pgenViewHolder.tiroLibre.setText(tiroLibreTemp >= 0 ? tiroLibreTemp.toString() : "");
					pgenViewHolder.tiroLibre.setVisibility(View.VISIBLE);
				} else {
					pgenViewHolder.tiroLibre.setVisibility(View.GONE);
					mHeader.findViewById(R.id.header_tirolibre).setVisibility(View.GONE);
				}
				Integer penalTemp = datos.get(position).getItem().getPenal();

				if (penalTemp != null) {
					pgenViewHolder.penal.setText(penalTemp >= 0 ? penalTemp.toString() : "");
					pgenViewHolder.penal.setVisibility(View.VISIBLE);
				} else {
					pgenViewHolder.penal.setVisibility(View.GONE);
					mHeader.findViewById(R.id.header_penal).setVisibility(View.GONE);
				}

				// Unlike the breakdown counts, the total and position are always shown and are not
				// checked for null.
				pgenViewHolder.total.setText(datos.get(position).getItem().getTotal().toString());
				break;
			default:
				break;
		}
	}


	@Override
	public int getItemCount() {
		return datos.size();
	}

	/**
	 * Holds the cells of one scorer row. Cells can be hidden by a bind, so each bind sets
	 * visibility again for the counts that can be missing.
	 */
	public static class GoleadorViewHolder extends RecyclerView.ViewHolder {
		View view;
		TextView nombreJugador;
		ImageView escudo;
		TextView posicion;
		TextView jugada;
		TextView cabeza;
		TextView tiroLibre;
		TextView penal;
		TextView total;

		public GoleadorViewHolder(View view) {
			super(view);
			this.view = view;
			this.nombreJugador = (TextView) view.findViewById(R.id.jugador);
			this.escudo = (ImageView) view.findViewById(R.id.escudo);
			this.posicion = (TextView) view.findViewById(R.id.posicion);
			this.jugada = (TextView) view.findViewById(R.id.jugada);
			this.cabeza = (TextView) view.findViewById(R.id.cabeza);
			this.tiroLibre = (TextView) view.findViewById(R.id.tiro_libre);
			this.penal = (TextView) view.findViewById(R.id.penal);
			this.total = (TextView) view.findViewById(R.id.total);
		}
	}

	/**
	 * Has no views of its own to bind; the footer layout is shown as inflated.
	 */
	public static class FooterViewHolder extends RecyclerView.ViewHolder {

		public FooterViewHolder(View view) {
			super(view);
		}
	}

}
