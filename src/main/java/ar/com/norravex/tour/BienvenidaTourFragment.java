/*
 * Shows the welcome page of the tour. It only inflates a fixed layout, without attaching it to the
 * container, and returns it; it sets no listeners and keeps no state.
 */
package ar.com.norravex.tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ar.com.norravex.ligaargentina.R;

public class BienvenidaTourFragment extends Fragment {


    int layoutResId = R.layout.tour_page_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);
        return view;
    }
}
