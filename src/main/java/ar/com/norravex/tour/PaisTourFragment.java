/*
 * Tour page where the country is chosen, either from a detected result or from a spinner of
 * country descriptions. Every selection goes through cambiarPais, which updates the shown flag and
 * name and reports the code to the TourActivity; after a choice the activity is also told that a
 * country was selected. setConGPS and setSinGPS post their UI work to the activity's UI thread, so
 * they can be called from any thread. primerIngresoSpinner and autoSelect are flags shared between
 * the spinner listener and those entry points.
 */
package ar.com.norravex.tour;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ar.com.norravex.core.Config;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.List;

public class PaisTourFragment extends Fragment {

    ImageView paisBandera;

    TextView descPaisGPS;
    TextView otros;
    Spinner paises;

    View pais_encontrado;

    TextView titulo;
    TextView subTitulo;

    TourActivity mActividad;

    int layoutResId = R.layout.tour_page_two_layout;

    String pais;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);

        pais_encontrado = view.findViewById(R.id.pais_encontrado);

        titulo = view.findViewById(R.id.titulo);
        subTitulo = view.findViewById(R.id.sub_titulo);
        paises = view.findViewById(R.id.paises_otros);

        paisBandera = view.findViewById(R.id.bandera_pais);

        otros = view.findViewById(R.id.otros);

        descPaisGPS = view.findViewById(R.id.desc_pais_gps);

        // Reset each time the view is created. Android's Spinner calls onItemSelected for its
        // initial selection once an adapter is set, and this flag makes that first callback pick
        // no country.
        primerIngresoSpinner = true;


        List<String> paisesEncuentros = Config.INSTANCE.getPaisesEncuentrosDescripcion();

        if (paisesEncuentros != null && paisesEncuentros.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActividad, R.layout.spinner_item_material_tour, paisesEncuentros);
            paises.setAdapter(adapter);
            paises.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position 0 is a leading entry with no code, so spinner position p maps to
                    // code index p - 1. For example, picking position 3 selects the code at index
                    // 2.
                    if (!primerIngresoSpinner && position > 0) {
                        String codigo = (String)Config.INSTANCE.getPaisesEncuentrosCodigo().get(position - 1);
                        cambiarPais(codigo);
                        mActividad.setPaisSelected();
                    }
                    primerIngresoSpinner = false;

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            // With no country list, the manual choice is hidden, and setSinGPS later falls back to
            // a fixed code.
            otros.setVisibility(View.GONE);
            paises.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set when the country is chosen automatically, so the next flag update shows an empty
     * subtitle instead of the 'elegiste' text. The flag is consumed by that one update.
     */
    private boolean autoSelect = false;

    boolean primerIngresoSpinner = true;

    public void cambiarPais(String codigo) {
        if (StringUtils.isNotEmpty(codigo)) {
            cambiarBanderin(codigo);
            mActividad.setPais(codigo);
        }
    }

    private void cambiarBanderin(String codigo) {
        // Null before onCreateView has run. In that case nothing is drawn, but cambiarPais still
        // reports the code to the activity.
        if (pais_encontrado != null) {
            pais_encontrado.setVisibility(View.VISIBLE);

            if (autoSelect) {
                autoSelect = false;
                subTitulo.setText("");
            } else {
                subTitulo.setText(R.string.elegiste_tour);
            }


            AppUtils.loadImageView(paisBandera, codigo, R.drawable.flag_default);

            descPaisGPS.setText(Config.INSTANCE.getDescripcionPaisPorCodigoUsuario(codigo));

            // Fades the found-country block in over 300 ms; fill-after keeps it fully opaque once
            // the animation ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(300);

            pais_encontrado.startAnimation(alphaAnimation);
            alphaAnimation.setFillAfter(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActividad = (TourActivity)context;
    }

    /**
     * Only stores the code that getPais returns. It is separate from the selection that
     * cambiarPais reports to the activity.
     */
    public void setPais(String pais) {
        this.pais = pais;
    }


    /**
     * Shows the detected country's flag and name, but does not report the code to the activity or
     * mark a country as selected.
     */
    public void setConGPS(final String codigo) {
        if (mActividad != null) {

            Runnable runnable = () -> {
                pais_encontrado.setVisibility(View.VISIBLE);
                descPaisGPS.setText(Config.INSTANCE.getDescripcionPaisPorCodigo(codigo));
                AppUtils.loadImageView(paisBandera, codigo, R.drawable.flag_default);

                otros.setText(R.string.tour_page_two_otro_gps);
            };

            mActividad.runOnUiThread(runnable);
        }
    }

    public String getPais() {
        return pais;
    }

    public void setSinGPS() {
        if (mActividad != null) {

            Runnable runnable = () -> {
                List<String> paisesEncuentros = Config.INSTANCE.getPaisesEncuentrosCodigo();

                if (paisesEncuentros != null && paisesEncuentros.size() > 0) {
                    // Selects index 1 in code, the first entry that has a code. autoSelect marks
                    // the choice as automatic for the next flag update.
                    paises.setSelection(1);
                    autoSelect = true;
                } else {
                    autoSelect = true;
                    // With no list to choose from, 'ar' is applied directly, and the activity is
                    // told a country was selected.
                    cambiarPais("ar");
                    mActividad.setPaisSelected();
                }
            };

            mActividad.runOnUiThread(runnable);

        }
    }

}
