/*
 * Lists news in one of four modes read from the arguments in onAttach, by implementing the hooks
 * of FragmentBase. The mode picks the HTTP call for both fresh and cached data; results become
 * ViewType rows for NoticiasAdapter, and the refresh period is 300000 ms (five minutes).
 * mostrarNoticia opens a chosen item either in an external viewer or in NoticiaDetalleActivity
 * with the whole list.
 */
package ar.com.norravex.activities.noticias;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.NoticiasAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.ResultadoNoticias;

import java.util.ArrayList;
import java.util.List;

/**
 * Muestra la lista de noticias
 */
public class NoticiasFragment extends FragmentBase<ResultadoNoticias, ViewType<Noticia>> {
	public static final String NOTICIA_BUNDLE = "NOTICIA_BUNDLE";
	public static final String NOTICIAS_TYPE_BUNDLE = "NOTICIAS_TYPE_BUNDLE";
	public static final String POSITION_BUNDLE = "POSITION_BUNDLE";
	public static final int NOTICIAS_ALL = 1;
	public static final int NOTICIAS_FAVORITOS = 2;
	public static final int NOTICIAS_EQUIPO = 3;
	public static final int NOTICIAS_PASES = 4;
	public static final String NOTICIAS_MANUAL = "NOTICIAS_MANUAL";
	public static final String TORNEO_BUNDLE = "TORNEO_BUNDLE";
	public static final String NOTIFICACION_BUNDLE = "NOTIFICACION_BUNDLE";

	/**
	 * Stays 0 until onAttach; 0 matches no mode, so both data hooks would return null.
	 */
	private int mNoticiasMode = 0;
	private String equipo;



	@Override
	protected int getTiempoTimerInMillis() {
		return 300000;
	}



	@Override
	public View createViewTemplate(LayoutInflater pInflater, ViewGroup pContainer, Bundle pBundle) {
		return (ViewGroup) pInflater.inflate(R.layout.fragment_list_bottomnav, pContainer, false);
	}

	@Override
	public ResultadoNoticias obtenerDatos(Integer pPagina) {
		// A mode outside 1 to 4 falls through and returns null.
		if(NOTICIAS_ALL == this.mNoticiasMode) {
			return HTTPService.INSTANCE.obtenerNoticias();
		} else if(NOTICIAS_FAVORITOS == this.mNoticiasMode) {
			return HTTPService.INSTANCE.obtenerNoticiasFavoritos();
		} else if(NOTICIAS_EQUIPO == mNoticiasMode) {
			return HTTPService.INSTANCE.obtenerNoticiasEquipo(equipo);
		} else if(NOTICIAS_PASES == mNoticiasMode) {
			return HTTPService.INSTANCE.getNoticiasPases();
		}
		return null;
	}

	@Override
	public void onAttach(Context context) {
		Bundle bundle = getArguments();
		// The arguments bundle is used without a null check, so it is required; without the type
		// key the mode is NOTICIAS_ALL.
		if (bundle.containsKey(NOTICIAS_TYPE_BUNDLE)) {
			mNoticiasMode = bundle.getInt(NOTICIAS_TYPE_BUNDLE);
		} else {
			mNoticiasMode = NOTICIAS_ALL;
		}

		// equipo stays null when the key is absent, and it is passed to the team calls and to the
		// favorites cache lookup.
		if(bundle.containsKey("EQUIPO_BUNDLE")) {
			equipo = bundle.getString("EQUIPO_BUNDLE");
		}
		super.onAttach(context);
	}

	@Override
	public ArrayList<ViewType<Noticia>> transformarDatos(ResultadoNoticias pNoticias) {
		// Each item becomes a type-0 row, and one extra type-6 row with no object is appended only
		// when there is at least one item. For example, 3 items give 4 rows and 0 items give an
		// empty list.
		ArrayList<ViewType<Noticia>> viewsTypes = new ArrayList<>();
		for (Noticia oNoticia : pNoticias.getNoticias()) {
			viewsTypes.add(new ViewType.Builder<Noticia>(0).objeto(oNoticia).build());
		}
		if(viewsTypes.size() > 0)  {
			viewsTypes.add(new ViewType.Builder<Noticia>(6).build());
		}
		return viewsTypes;
	}

	@Override
	public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Noticia>> datos) {
		// The cast throws ClassCastException if a List other than ArrayList is passed.
		return new NoticiasAdapter(this, (ArrayList<ViewType<Noticia>>) datos, false);
	}

	@Override
	public ResultadoNoticias obtenerCache(Integer pPagina) {
		if(NOTICIAS_ALL == this.mNoticiasMode) {
			return HTTPService.INSTANCE.obtenerNoticiasCache();
		} else if(NOTICIAS_FAVORITOS == this.mNoticiasMode) {
			return HTTPService.INSTANCE.obtenerNoticiasFavoritosCache(equipo);
		} else if(NOTICIAS_EQUIPO == mNoticiasMode) {
			return HTTPService.INSTANCE.obtenerNoticiasEquipoCache(equipo);
		} else if(NOTICIAS_PASES == mNoticiasMode) {
			return HTTPService.INSTANCE.getNoticiasPasesCache();
		}
		return null;
	}

	@Override
	public String getClassName() {
		return "NOTICIASFRAGMENT";
	}

	/**
	 * pPosicion must be a valid index, or get throws. A null entry at that position takes the
	 * detail-activity branch even when pIsFirstOnList is true.
	 */
	public void mostrarNoticia(ArrayList<Noticia> pNoticias, int pPosicion, boolean pIsFirstOnList) {
		if (pNoticias != null && pNoticias.size() > 0) {
			if (pIsFirstOnList && pNoticias.get(pPosicion) != null) {
				Noticia oNoticia = pNoticias.get(pPosicion);

				String url = oNoticia.getUrl();
				if (!oNoticia.getUrl().startsWith("http://") && !oNoticia.getUrl().startsWith("https://")) {
					url = "http://" + oNoticia.getUrl();
				}
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(myIntent);
			} else {
				Intent intent = new Intent(getActivity(), NoticiaDetalleActivity.class);
				// The whole ArrayList goes through the Serializable overload, so every Noticia in
				// it must be serializable.
				intent.putExtra(NoticiasFragment.NOTICIA_BUNDLE, pNoticias);
				intent.putExtra(NoticiasFragment.POSITION_BUNDLE, pPosicion);
				intent.putExtra(NoticiasFragment.NOTICIAS_TYPE_BUNDLE, mNoticiasMode);
				getActivity().startActivity(intent);
			}
		}
	}
}
