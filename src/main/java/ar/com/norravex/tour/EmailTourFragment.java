/*
 * Tour page that inflates its layout and ties the email confirmation checkbox to a stored boolean
 * preference.
 */
package ar.com.norravex.tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;

public class EmailTourFragment extends Fragment {

    int layoutResId = R.layout.tour_page_five_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);
        ((CheckBox)view.findViewById(R.id.email_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs after the click has already toggled the box, so each tap stores the current
                // value under the NEWSLETTER key. The box is not set from the stored value here,
                // so its starting state comes from the layout.
                Liga.getInstance().setBooleanPreference("NEWSLETTER", ((CheckBox)view).isChecked());
            }
        });
        return view;
    }
}
