/*
 * RecyclerView adapter that lists transfer summaries per team, one entry per ViewType wrapping a
 * PasesPorEquipo. Type 0 rows show the crest, the team name, the coach and up to three colored
 * HTML lines for incoming, outgoing and doubtful transfers, plus a no-transfers label when all
 * three lists are empty. Type 2 footer rows and type 6 bottom-navigation margin rows are inflated
 * but never bound. Tapping a team title logs an analytics event and opens EquipoActivity with the
 * team code.
 */
package ar.com.norravex.activities.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.mercadopases.Pase;
import ar.com.norravex.servicios.dto.mercadopases.PasesPorEquipo;
import ar.com.norravex.util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class PasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<ViewType<PasesPorEquipo>> datos;

	private Activity mActivity;


	/**
	 * The list is kept by reference, and getItemCount reads its size directly.
	 */
	public PasesAdapter(List<ViewType<PasesPorEquipo>> datos, Activity activity) {
		this.datos = datos;
		this.mActivity = activity;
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
		View v;
		switch (viewType) {
			case 0:
				v = inflater.inflate(R.layout.row_pases, parent, false);
				view = new PasesViewHolder(v);
				break;


			case 2:
				v = inflater.inflate(R.layout.card_footer_row, parent, false);
				view = new FooterViewHolder(v);
				break;
			case 6:
				// RecyclerView.ViewHolder is abstract, so the margin row needs an anonymous
				// subclass; its toString only delegates to the parent.
				view = new RecyclerView.ViewHolder(inflater.inflate(R.layout.margin_botomnav, parent, false)) {
					@Override
					public String toString() {
						return super.toString();
					}
				};

				break;
			default:
				view = null;
				break;
		}

		return view;
	}

	@Override
	public int getItemViewType(int position) {
		// A null list or a position past the end reports type 0.
		if (datos != null && datos.size() > position) {
			int type = datos.get(position).getType();
			return type;
		}

		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		int itemViewType = holder.getItemViewType();

		// Only case 0 binds data; footer and margin holders are shown as inflated.
		switch (itemViewType) {


			case 0:


				PasesViewHolder view = (PasesViewHolder) holder;
				PasesPorEquipo pasesPorEquipo = datos.get(position).getItem();

				// The crest is looked up by team code, with escudo_default as the fallback
				// drawable.
				AppUtils.loadImageView(view.escudoView, pasesPorEquipo.getCodigoEquipo(), R.drawable.escudo_default);

				// The click captures this bind's PasesPorEquipo and sends its code under
				// "EQUIPO_BUNDLE_KEY".
				view.titulo.setOnClickListener(v -> {
					Bundle bundle = new Bundle();
					bundle.putString("action", "OPEN_IN_PASES");
					FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("TEAM", bundle);
					Intent i = new Intent(mActivity, EquipoActivity.class);
					i.putExtra("EQUIPO_BUNDLE_KEY", pasesPorEquipo.getCodigoEquipo());
					mActivity.startActivity(i);
				});


				view.equipoView.setText(Config.INSTANCE.getEquipoDescripcion(pasesPorEquipo.getCodigoEquipo()));
				view.directorTecnicoView.setText("DT: " + pasesPorEquipo.getDT());

				// toHexString turns the ARGB int into hex and substring(2) drops the alpha byte,
				// so 0xFF336699 becomes "ff336699" and then "336699" for the font color attribute.
				String verde = Integer.toHexString(ContextCompat.getColor(Liga.getInstance(), R.color.verde_pases)).substring(2);
				String rojo = Integer.toHexString(ContextCompat.getColor(Liga.getInstance(), R.color.rojo_pases)).substring(2);
				String naranja = Integer.toHexString(ContextCompat.getColor(Liga.getInstance(), R.color.naranja_pases)).substring(2);
				String gris = Integer.toHexString(ContextCompat.getColor(Liga.getInstance(), R.color.gris_lista_texto)).substring(2);
				// Each category is hidden when its list is empty; otherwise it shows a bold
				// colored label followed by the gray name list, parsed with Html.fromHtml.
				// Visibility is set in both branches so a recycled holder is reset.
				if (pasesPorEquipo.getAltas().size() == 0) {
					view.altasView.setVisibility(View.GONE);
				} else {
					String prefijo = "<font color='#" + verde + "'><b>" + Liga.getInstance().getStringTranslated(R.string.altas) + ":</b></font>";
					String cuerpo = "<font color='#" + gris + "'>" + pasesToFichaString(pasesPorEquipo.getAltas()) + "</font>";
					String htmlText = prefijo + " " + cuerpo;
					view.altasView.setText(Html.fromHtml(htmlText));
					view.altasView.setVisibility(View.VISIBLE);
				}
				if (pasesPorEquipo.getBajas().size() == 0) {
					view.bajasView.setVisibility(View.GONE);
				} else {
					String prefijo = "<font color='#" + rojo + "'><b>" + Liga.getInstance().getStringTranslated(R.string.bajas) + ":</b></font>";
					String cuerpo = "<font color='#" + gris + "'>" + pasesToFichaString(pasesPorEquipo.getBajas()) + "</font>";
					String htmlText = prefijo + " " + cuerpo;
					view.bajasView.setText(Html.fromHtml(htmlText));
					view.bajasView.setVisibility(View.VISIBLE);
				}
				if (pasesPorEquipo.getEnDudas().size() == 0) {
					view.enDudaView.setVisibility(View.GONE);
				} else {
					String prefijo = "<font color='#" + naranja + "'><b>" + Liga.getInstance().getStringTranslated(R.string.en_duda) + ":</b></font>";
					String cuerpo = "<font color='#" + gris + "'>" + pasesToFichaString(pasesPorEquipo.getEnDudas()) + "</font>";
					String htmlText = prefijo + " " + cuerpo;
					view.enDudaView.setText(Html.fromHtml(htmlText));
					view.enDudaView.setVisibility(View.VISIBLE);
				}
				// The no-transfers label appears only when incoming, outgoing and doubtful lists
				// are all empty.
				if (pasesPorEquipo.getAltas().size() == 0 && pasesPorEquipo.getBajas().size() == 0 && pasesPorEquipo.getEnDudas().size() == 0) {
					view.noHayPasesView.setVisibility(View.VISIBLE);
				} else {
					view.noHayPasesView.setVisibility(View.GONE);
				}
				break;
		}


	}

	/**
	 * Joins non-null transfers with ", " and wraps coaches in bold with a " (DT)" suffix: [X,
	 * null, Y as coach] gives "X, <b>Y (DT)</b>". An empty list gives an empty string.
	 */
	private static String pasesToFichaString(ArrayList<Pase> pases) {
		String cuerpo = "";

		for (Pase p : pases) {
			if (p != null) {
				// The separator is added only once something has been written, so skipped nulls
				// never leave a leading or doubled comma.
				if (cuerpo.length() > 0) {
					cuerpo += ", ";
				}
				if (p.isDT()) {
					cuerpo += "<b>" + p.getNombre() + " (DT)</b>";
				} else {
					cuerpo += p.getNombre();
				}
			}
		}
		return cuerpo;
	}


	@Override
	public int getItemCount() {
		return datos.size();
	}

	/**
	 * Looks up every row widget once by id from row_pases, so binding only sets values.
	 */
	public static class PasesViewHolder extends RecyclerView.ViewHolder {

		View titulo;
		ImageView escudoView;
		TextView equipoView;
		TextView directorTecnicoView;
		TextView altasView;
		TextView bajasView;
		TextView enDudaView;
		TextView noHayPasesView;
		View separador;

		public PasesViewHolder(View itemView) {
			super(itemView);
			titulo = itemView.findViewById(R.id.titulo);
			escudoView = (ImageView) itemView.findViewById(R.id.escudo);
			equipoView = (TextView) itemView.findViewById(R.id.equipo);
			directorTecnicoView = (TextView) itemView.findViewById(R.id.director_tecnico);
			altasView = (TextView) itemView.findViewById(R.id.altas);
			bajasView = (TextView) itemView.findViewById(R.id.bajas);
			enDudaView = (TextView) itemView.findViewById(R.id.en_duda);
			noHayPasesView = (TextView) itemView.findViewById(R.id.no_hay_pases);
			separador = itemView.findViewById(R.id.separador);
		}


	}

	/**
	 * Holder for the footer layout; it has no fields because nothing in the footer is bound.
	 */
	public static class FooterViewHolder extends RecyclerView.ViewHolder {

		public FooterViewHolder(View itemView) {
			super(itemView);
		}


	}


}
