/*
 * Static tour page about notifications. It only inflates its layout, without attaching it to the
 * container, and returns it; no listeners or state are set.
 */
package ar.com.norravex.tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ar.com.norravex.ligaargentina.R;

public class NotificacionTourFragment extends Fragment {

    int layoutResId = R.layout.tour_notification_page_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);
        return view;
    }
}
