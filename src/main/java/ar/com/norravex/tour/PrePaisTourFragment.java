/*
 * Tour page shown before the country step. Its only behaviour is a link that opens the privacy
 * policy page.
 */
package ar.com.norravex.tour;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ar.com.norravex.ligaargentina.R;

public class PrePaisTourFragment extends Fragment {

    int layoutResId = R.layout.tour_page_pre_two_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);
        ((TextView)view.findViewById(R.id.link_policy)).setOnClickListener(v -> {
            // ACTION_VIEW hands the URL to whichever app handles web links. If none is installed,
            // startActivity throws ActivityNotFoundException.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.futbolapp.example/privacy-policy.html"));
            startActivity(browserIntent);
        });

        return view;
    }
}
