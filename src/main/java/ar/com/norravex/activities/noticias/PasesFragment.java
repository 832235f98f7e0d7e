/*
 * Shows transfers grouped by team for a single tournament through the FragmentBase hooks. Fresh
 * and cached data both come from the transfers calls of HTTPService; transformarDatos keeps only
 * the groups for torneo and wraps each one as a type-0 row for PasesAdapter.
 */
package ar.com.norravex.activities.noticias;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.PasesAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.mercadopases.PasesPorEquipo;
import ar.com.norravex.servicios.dto.mercadopases.ResultadoPases;

import java.util.ArrayList;
import java.util.List;

public class PasesFragment extends FragmentBase<ResultadoPases, ViewType<PasesPorEquipo>> {

	/**
	 * Tournament id used as the filter; it stays null if neither the arguments nor setTorneo
	 * supply one.
	 */
	private String torneo;

	@Override
	protected View createViewTemplate(LayoutInflater pInflater,
									  ViewGroup pContainer, Bundle pBundle) {
		return pInflater.inflate(R.layout.fragment_list_card_bottomnav, pContainer, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The key is read from NoticiasFragment's constants. Because onCreate runs after the
		// fragment is attached, a value given earlier through setTorneo is replaced when the
		// arguments hold this key.
		if (bundle != null && bundle.containsKey(NoticiasFragment.TORNEO_BUNDLE)) {
			torneo = bundle.getString(NoticiasFragment.TORNEO_BUNDLE);
		}
	}

	public void setTorneo(String pID) {
		torneo = pID;
	}

	@Override
	public ResultadoPases obtenerDatos(Integer pPagina) {
		return HTTPService.INSTANCE.obtenerPases();
	}

	@Override
	public ResultadoPases obtenerCache(Integer pPagina) {
		return HTTPService.INSTANCE.obtenerPasesCache();
	}

	@Override
	public ArrayList<ViewType<PasesPorEquipo>> transformarDatos(ResultadoPases pValues) {
		ArrayList<ViewType<PasesPorEquipo>> oPases = new ArrayList<>();
		// A null or empty result for the tournament yields an empty row list.
		ArrayList<PasesPorEquipo> pases = pValues.findPasesPorTorneo(torneo);
		if (pases != null && pases.size() > 0) {
			for (PasesPorEquipo pase : pases) {
				oPases.add(new ViewType.Builder<PasesPorEquipo>(0).objeto(pase).build());
			}
		}
		return oPases;
	}

	@Override
	public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<PasesPorEquipo>> pValues) {
		return new PasesAdapter(pValues, getActivity());
	}

	@Override
	public String getClassName() {
		return "PASESFRAGMENT";
	}
}
