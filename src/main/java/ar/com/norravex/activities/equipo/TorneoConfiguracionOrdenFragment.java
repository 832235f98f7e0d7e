/*
 * Lets the user reorder the enabled tournaments by dragging rows. onCreateView sets up the list
 * and attaches an ItemTouchHelper whose move callback swaps entries in the torneos list. After
 * each swap it saves the whole list as JSON under the MIS_TORNEOS string preference. It then loads
 * the current order from Liga and passes that same list to a TorneosOrdenAdapter.
 * FCMClient.pending() runs when the view is destroyed.
 */
package ar.com.norravex.activities.equipo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.core.Liga;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.tour.TorneosOrdenAdapter;
import ar.com.norravex.util.GsonUtils;

import java.util.Collections;
import java.util.List;

public class TorneoConfiguracionOrdenFragment extends Fragment {
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * The list object handed to the adapter, which the drag callback mutates in place and then
     * persists.
     */
    List<String> torneos;

    protected RecyclerView list;
    protected LinearLayoutManager llm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.torneos_orden_config, container, false);

        list = rootView.findViewById(R.id.list);

        llm = new LinearLayoutManager(Liga.getInstance());
        list.setLayoutManager(llm);
        list.getRecycledViewPool().clear();

        // touch helper callback
        ItemTouchHelper.Callback _ithCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP|ItemTouchHelper.DOWN|ItemTouchHelper.START|ItemTouchHelper.END, 0) {
            // on move item using drag and drop
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {

                // move item in `fromPos` to `toPos` in adapter.
                int fromPos = dragged.getAdapterPosition();
                int toPos = target.getAdapterPosition();

                // Each callback swaps the two positions. For example, dragging A across B and then
                // C in [A,B,C] gives the swaps (0,1) and (1,2): first [B,A,C], then [B,C,A].
                Collections.swap(torneos, fromPos, toPos);
                recyclerView.getAdapter().notifyItemMoved(fromPos, toPos);

                // The full order is serialized and saved on every single move, not once when the
                // drag ends.
                Liga.getInstance().setStringPreference("MIS_TORNEOS", GsonUtils.newInstance().toJson(torneos));

                // Returning false means ItemTouchHelper does not call onMoved; the swap and the
                // adapter notification above have already done the work.
                return false;
            }

            // no swipe action
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {}
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(_ithCallback);
        itemTouchHelper.attachToRecyclerView(list);

        torneos = Liga.getInstance().getTorneosHabiliadosOrdenados();
        adapter = crearAdapter(torneos);
        list.setAdapter(adapter);
        list.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the drag hint toast shows each time a
                // scroll comes to rest.
                if (newState == 0) {
                    Toast.makeText(getActivity(), "Mantené presionado y arrastrá", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        FCMClient.INSTANCE.pending();
        super.onDestroyView();
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<String> datos) {
        return new TorneosOrdenAdapter(getActivity(), this, datos);
    }

}
