/*
 * RecyclerView adapter for a standings table built from ViewType entries wrapping EquipoTabla.
 * Types 0, 1 and 4 are team rows from the same layout that differ only in background and
 * separator, set once at creation; type 5 is a section title, type 10 a legend line with a color
 * swatch, and type 2 a footer. Each bind also makes the external header view visible once the list
 * has items. Team rows bold the names matching local or visita, and tapping one logs an analytics
 * event and opens EquipoActivity.
 */
package ar.com.norravex.activities.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.EquipoTabla;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class PosicionesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<ViewType<EquipoTabla>> datos;
	private Activity mActivity;
	private View mHeader;
	private String local;
	private String visita;


	/**
	 * With this constructor local and visita stay null, so the bold check matches no team.
	 */
	public PosicionesAdapter(Activity activity, List<ViewType<EquipoTabla>> datos, View header) {
		this.datos = datos;
		this.mActivity = activity;
		this.mHeader = header;
	}

	/**
	 * local and visita are compared against each row's getNombreEquipo to bold the two teams of a
	 * match.
	 */
	public PosicionesAdapter(Activity activity, List<ViewType<EquipoTabla>> datos, View header, String local, String visita) {
		this.datos = datos;
		this.mActivity = activity;
		this.mHeader = header;
		this.local = local;
		this.visita = visita;
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder view;


		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		EquipoViewHolder eq;

		// Background and separator depend only on the type, so they are set here and never touched
		// while binding.
		switch (viewType) {
			case 0:
				eq = new EquipoViewHolder(inflater.inflate(R.layout.row_posiciones, parent, false));
				eq.separadorLayout.setVisibility(View.VISIBLE);
				view = eq;
				break;

			case 1:
				// Type 1 uses the card-top background and hides the separator.
				eq = new EquipoViewHolder(inflater.inflate(R.layout.row_posiciones, parent, false));
				eq.view.setBackgroundResource(R.drawable.background_tarjeta_top);
				eq.separadorLayout.setVisibility(View.GONE);
				view = eq;
				break;

			case 2:
				view = new FooterViewHolder(inflater.inflate(R.layout.card_footer_row, parent, false));
				break;
			case 5:
				view = new TittleViewHolder(inflater.inflate(R.layout.separador_title_card, parent, false));
				break;
			case 4:
				// Type 4 keeps the default background and hides the separator; type 0 shows it.
				eq = new EquipoViewHolder(inflater.inflate(R.layout.row_posiciones, parent, false));
				eq.separadorLayout.setVisibility(View.GONE);
				view = eq;
				break;
			case 10:
				view = new LeyendaViewHolder(inflater.inflate(R.layout.row_leyenda, parent, false));
				break;
			default:
				view = null;
				break;
		}

		return view;
	}

	@Override
	public int getItemViewType(int position) {
		// Null entries and positions past the end fall back to type 0.
		if (datos != null && datos.size() > position && datos.get(position) != null) {
			int type = datos.get(position).getType();
			return type;
		}

		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The header is revealed on the first bind with a non-empty list; nothing in this adapter
		// hides it again.
		if (mHeader.getVisibility() != View.VISIBLE && getItemCount() > 0) {
            mHeader.setVisibility(View.VISIBLE);
        }

		int itemViewType = holder.getItemViewType();

		switch (itemViewType) {


			case 0:
			case 4:
			// The three team-row types share bindData, since they differ only in the decoration
			// set at creation.
			case 1:
				bindData((EquipoViewHolder) holder, position);
				break;
			case 5:
				TittleViewHolder tittle = (TittleViewHolder) holder;
				tittle.titulo.setText(datos.get(position).getTitulo());
				// Titles at positions 0 to 2 keep their top margin and later ones drop it; a title
				// at position 0 shows it, one at position 15 does not.
				if (position > 2) {
					tittle.marginTop.setVisibility(View.GONE);
				} else {
					tittle.marginTop.setVisibility(View.VISIBLE);
				}
				break;
			case 10:
				LeyendaViewHolder leyenda = (LeyendaViewHolder) holder;
				leyenda.texto.setText(datos.get(position).getItem().getLeyenda().getLeyenda());
				// Color.parseColor accepts forms such as "#RRGGBB" and throws
				// IllegalArgumentException for a string it cannot read.
				leyenda.color.setBackgroundColor(Color.parseColor(datos.get(position).getItem().getLeyenda().getColor()));
				break;
			default:
				break;
		}


	}

	private void bindData(final EquipoViewHolder holder, int position) {
		// Nothing is bound when the holder, the entry or its EquipoTabla is null.
		if (holder != null && datos.get(position) != null && datos.get(position).getItem() != null) {
			if (holder.equipo != null && datos.get(position) != null && datos.get(position).getItem() != null) {
				holder.equipo.setText(Config.INSTANCE.getEquipoDescripcion(datos.get(position).getItem().getNombreEquipo()));
				AppUtils.loadImageView(holder.escudo, datos.get(position).getItem().getNombreEquipo(), R.drawable.escudo_default);
			}
            // The flag is shown only for a non-empty country code other than "xx"; otherwise it is
            // hidden so a recycled row loses its old flag.
            if(holder.pais != null){
				if(datos.get(position).getItem()!=null
						&& StringUtils.isNotEmpty(datos.get(position).getItem().getPais())
						&& !"xx".equals(datos.get(position).getItem().getPais())){

					AppUtils.loadImageViewNoCheckVisibles(holder.pais, datos.get(position).getItem().getPais(), R.drawable.flag_default);
					holder.pais.setVisibility(View.VISIBLE);
				}else{
					holder.pais.setVisibility(View.GONE);
				}
			}
			holder.posicion.setText(String.valueOf(datos.get(position).getItem().getPosicion()));
			// Each match count is written only when its value is non-null.
			if (datos.get(position).getItem().getPartidosJugados() != null) {
				holder.jugados.setText(datos.get(position).getItem().getPartidosJugados().toString());
			}
			if (datos.get(position).getItem().getPartidosGanados() != null) {
				holder.ganados.setText(datos.get(position).getItem().getPartidosGanados().toString());
			}
			if (datos.get(position).getItem().getPartidosEmpatados() != null) {
				holder.empatados.setText(datos.get(position).getItem().getPartidosEmpatados().toString());
			}
			if (datos.get(position).getItem().getPartidosPerdidos() != null) {
				holder.perdidos.setText(datos.get(position).getItem().getPartidosPerdidos().toString());
			}
			// Goals are shown as for and against joined by a slash, so 12 and 7 read "12/7"; this
			// runs only when the layout has a goles view.
			if (holder.goles != null) {
				holder.goles.setText(datos.get(position).getItem().getGolesAFavor().toString() + "/" + datos.get(position).getItem().getGolesEnContra().toString());
			}
			if (datos.get(position).getItem().getPuntos() != null) {
				holder.puntos.setText(datos.get(position).getItem().getPuntos().toString());
			}

			// The listener looks up datos at tap time using the position captured at bind.
			holder.clickableView.setOnClickListener(v -> {
				Bundle bundle = new Bundle();
				bundle.putString("action", "OPEN_IN_STANDINGS");
				FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", bundle);
				Intent i = new Intent(mActivity, EquipoActivity.class);
				i.putExtra("EQUIPO_BUNDLE_KEY", datos.get(position).getItem().getNombreEquipo());
				mActivity.startActivity(i);
			});

			String nombreEquipo = datos.get(position).getItem().getNombreEquipo();
			// Both typefaces are set in each branch so that recycled rows lose a previous
			// highlight.
			if (nombreEquipo.equals(local) || nombreEquipo.equals(visita)) {
				holder.equipo.setTypeface(null, Typeface.BOLD);
				holder.posicion.setTypeface(null, Typeface.BOLD);
			} else {
				holder.equipo.setTypeface(null, Typeface.NORMAL);
				holder.posicion.setTypeface(null, Typeface.NORMAL);
			}

			// The live icon shows whenever getVivo is non-null, whatever its value.
			if (datos.get(position).getItem().getVivo() != null) {
				holder.vivo.setVisibility(View.VISIBLE);
			} else {
				holder.vivo.setVisibility(View.GONE);
			}

			if (StringUtils.isNotEmpty(datos.get(position).getItem().getColorLeyenda())) {
				holder.indicadorColor.setVisibility(View.VISIBLE);
				holder.indicadorColor.setBackgroundColor(Color.parseColor(datos.get(position).getItem().getColorLeyenda()));
			} else {
				// INVISIBLE keeps the indicator's layout space, so rows with and without a legend
				// color have equal widths.
				holder.indicadorColor.setVisibility(View.INVISIBLE);
			}
		}

	}


	@Override
	public int getItemCount() {
		return datos.size();
	}

	/**
	 * Keeps the root view so onCreateViewHolder can set the card background on it, and resolves
	 * all row widgets by id once.
	 */
	private static class EquipoViewHolder extends RecyclerView.ViewHolder {
		View view;
		ImageView escudo;
        ImageView pais;
		ImageView vivo;
		TextView equipo;
		TextView posicion;
		TextView jugados;
		TextView ganados;
		TextView empatados;
		TextView perdidos;
		TextView goles;
		TextView puntos;
		LinearLayout separadorLayout;
		LinearLayout indicadorColor;
		View clickableView;

		private EquipoViewHolder(View view) {
			super(view);
			this.view = view;
			clickableView = view.findViewById(R.id.clickable);
			escudo = (ImageView) view.findViewById(R.id.escudo);
            pais = (ImageView) view.findViewById(R.id.pais);
            vivo = (ImageView) view.findViewById(R.id.vivo);
			equipo = (TextView) view.findViewById(R.id.equipo);
			posicion = (TextView) view.findViewById(R.id.posicion);
			jugados = (TextView) view.findViewById(R.id.partidos_jugados);
			ganados = (TextView) view.findViewById(R.id.partidos_ganados);
			empatados = (TextView) view.findViewById(R.id.partidos_empatados);
			perdidos = (TextView) view.findViewById(R.id.partidos_perdidos);
			goles = (TextView) view.findViewById(R.id.goles);
			puntos = (TextView) view.findViewById(R.id.puntos);
			separadorLayout = view.findViewById(R.id.separador);
			indicadorColor = view.findViewById(R.id.indicador_color);
		}


	}

	/**
	 * Holder for a legend line: its text and the view whose background shows the legend color.
	 */
	private static class LeyendaViewHolder extends RecyclerView.ViewHolder {

		TextView texto;
		View color;

		private LeyendaViewHolder(View itemView) {
			super(itemView);
			texto = (TextView) itemView.findViewById(R.id.texto);
			color = itemView.findViewById(R.id.color);
		}


	}

	private static class FooterViewHolder extends RecyclerView.ViewHolder {

		private FooterViewHolder(View itemView) {
			super(itemView);
		}


	}

	/**
	 * Holder for a section title: its text and the top margin view that binding shows or hides by
	 * position.
	 */
	private static class TittleViewHolder extends RecyclerView.ViewHolder {

		TextView titulo;
		View marginTop;

		private TittleViewHolder(View itemView) {
			super(itemView);
			titulo = (TextView) itemView.findViewById(R.id.text);
			marginTop = itemView.findViewById(R.id.layout_margen);
		}


	}


}
