/*
 * RecyclerView adapter for a news list in which each entry is a ViewType pairing a Noticia with an
 * int row type. getItemViewType reads that type, onCreateViewHolder inflates a news row for type 0
 * or a bottom-navigation margin for type 6, and onBindViewHolder fills only type 0 rows. Tapping a
 * row builds a list of just the type-0 news, maps the tapped adapter position to an index in that
 * list, and hands both to the fragment together with a stored preference flag. The imagenGrande
 * flag fixed at construction decides whether the small or the large image slot can be shown.
 */
package ar.com.norravex.activities.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.noticias.NoticiasFragment;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.ArrayList;

public class NoticiasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private NoticiasFragment mFragment;
	private ArrayList<ViewType<Noticia>> datos;
	private boolean mImagenGrande;


	public NoticiasAdapter(NoticiasFragment fragment,ArrayList<ViewType<Noticia>> datos,boolean imagenGrande) {
		this.datos = datos;
		this.mImagenGrande = imagenGrande;
		mFragment = fragment;
	}

	/**
	 * Keeps only type-0 entries, in adapter order, so the fragment gets news without margin rows;
	 * a null list gives an empty list.
	 */
	private ArrayList<Noticia> getNoticias(ArrayList<ViewType<Noticia>> viewdatos) {
		ArrayList<Noticia> noticias = new ArrayList<>();
		if (viewdatos != null) {
			for (ViewType<Noticia> vt : viewdatos) {
				if (vt.getType() == 0) {
					noticias.add(vt.getItem());
				}
			}
		}
		return noticias;
	}

	// Convierte la posicion en el adapter al indice dentro de la lista de noticias
	private int getPosition(ArrayList<ViewType<Noticia>> viewdatos, int pos) {
		// Counts type-0 entries up to and including pos, minus one: for types [0, 6, 0] and pos 2,
		// i becomes 0 at idx 0, stays 0 at idx 1 and becomes 1 at idx 2, so 1 is returned.
		ArrayList<Noticia> noticias = new ArrayList<>();
		// Starting at -1 makes the first news entry index 0; if no type-0 entry comes at or before
		// pos, -1 is returned.
		int i = -1;
		if (viewdatos != null) {
			int idx = 0;
			for (ViewType<Noticia> vt : viewdatos) {
				if (vt.getType() == 0) {
					noticias.add(vt.getItem());
					i++;
				}
				if (idx == pos) {
					return i;
				}
				idx++;
			}
		}
		return i;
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


		switch (viewType) {
			case 0:
				// Inflate the layout, initialize the View Holder
				View v = inflater.inflate(R.layout.row_noticia, parent, false);
				// A type-6 row also uses ViewHolder, but its fields are only read when binding
				// type 0 rows.
				view = new ViewHolder(v);
				break;
			case 6:
				view = new ViewHolder(inflater.inflate(R.layout.margin_botomnav, parent, false));
				break;
			default:
				view = null;
				break;
		}

		return view;
	}

	@Override
	public int getItemViewType(int position) {
		try {
			// A null list or an out-of-range position reports type 0, as does any exception while
			// reading the type.
			if (datos == null || datos.size() <= position) {
				return 0;
			}
			return datos.get(position).getType();
		} catch (Exception ex) {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only news rows get data; margin rows stay exactly as inflated.
		if (holder.getItemViewType() == 0) {

			final ViewHolder viewHolder = (ViewHolder) holder;
			final Noticia noticia = datos.get(position).getItem();

			viewHolder.noticiaTitulo.setText(noticia.getTitulo());
			viewHolder.noticiaContenido.setText(noticia.getDescripcion());
			viewHolder.hora.setText(noticia.getEtiquetaFecha());

			//Muestra la imagen chica de la noticia
			if (Liga.getInstance().isImagenesVisibles() && !mImagenGrande && StringUtils.isNotEmpty(noticia.getUrlImagen())) {
				if (StringUtils.isNotEmpty(noticia.getUrlImagen())) {
					AppUtils.loadImageViewUrl(viewHolder.noticiaImagen, noticia.getUrlImagen(), R.drawable.imagen_noticias_default);
					viewHolder.noticiaImagen.setVisibility(View.VISIBLE);
				} else {
					viewHolder.noticiaImagen.setVisibility(View.GONE);
				}
			} else {
				// The small image slot is hidden whenever images are off, large mode is active or
				// the URL is empty, so a recycled holder never keeps a previous image.
				viewHolder.noticiaImagen.setVisibility(View.GONE);
			}

			//Mostrar imagen grande para tablet.
			if (Liga.getInstance().isImagenesVisibles() && mImagenGrande && StringUtils.isNotEmpty(noticia.getUrlImagen()) && noticia.isPuedeMostrarImagenPanelTablet()) {
				if (StringUtils.isNotEmpty(noticia.getUrlImagen())) {
					viewHolder.noticiaImagenGrande.setVisibility(View.VISIBLE);
					AppUtils.loadImageViewUrl(viewHolder.noticiaImagenGrande, noticia.getUrlImagen(), R.drawable.imagen_noticias_default);
				} else {
					viewHolder.noticiaImagenGrande.setVisibility(View.GONE);
				}
			} else {
				// The large image needs images on, large mode, a non-empty URL and
				// isPuedeMostrarImagenPanelTablet true; in every other case it is hidden.
				viewHolder.noticiaImagenGrande.setVisibility(View.GONE);

			}

			// The listener captures this bind's position, but the news list and index are computed
			// from datos only when the row is tapped.
			viewHolder.row.setOnClickListener(view -> {

				// Reads the "NEWS_EXTERNAL" preference at tap time, false when unset, and passes
				// it to the fragment.
				boolean isPantallaCompleta =
						Liga.getInstance().getBooleanPreferenceDefaultFalse(
								"NEWS_EXTERNAL");
				mFragment.mostrarNoticia(getNoticias(datos), getPosition(datos, position), isPantallaCompleta);
			});

		}

	}


	@Override
	public int getItemCount() {
		return datos.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		TextView noticiaTitulo;
		LinearLayout row;

		TextView noticiaContenido;
		TextView hora;
		ImageView noticiaImagen;
		ImageView noticiaImagenGrande;

		LinearLayout separadorLayout;

		public ViewHolder(View itemView) {
			super(itemView);

			row = (LinearLayout) itemView.findViewById(R.id.row);
			noticiaTitulo = (TextView) itemView.findViewById(R.id.noticia_titulo);

			noticiaContenido = (TextView) itemView.findViewById(R.id.noticia_contenido);
			hora = (TextView) itemView.findViewById(R.id.hora);
			noticiaImagen = (ImageView) itemView.findViewById(R.id.noticia_imagen);
			noticiaImagenGrande = (ImageView) itemView.findViewById(R.id.noticia_imagen_grande);

			separadorLayout = itemView.findViewById(R.id.separador);
		}

	}


}
