/*
 * Shows one of two tournament configuration fragments in the shared layout, chosen by the boolean
 * ORDEN extra: the ordering fragment when it is true and the selection list otherwise. A fragment
 * is added only on a fresh start, because after recreation the fragment manager restores the
 * existing one. onResume wires the search view with tournament suggestions only, and in ordering
 * mode the menu hides that view instead of adding the search item. Home and back both set
 * RESULT_OK before the screen closes.
 */
package ar.com.norravex.activities.equipo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.search.Suggestion;
import ar.com.norravex.search.SuggestionSearchView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class TorneoConfiguracionActivity extends BaseActivity {

	SuggestionSearchView mSearchView;
    private boolean order = false;

    @Override
	public int getContentView() {
		return R.layout.activity_equipo_configuracion;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		crearActionBar();

        // A missing extra defaults to false, which selects the plain tournament list.
        if (getIntent().getBooleanExtra("ORDEN", false)) {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, new TorneoConfiguracionOrdenFragment(), "torneosOrdenFragment").commit();
            }
            getSupportActionBar().setTitle(Liga.getInstance().getStringTranslated(R.string.preferences_orden_tustorneos));
        } else {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, new TorneoConfiguracionFragment(), "torneosFragment").commit();
            }
            getSupportActionBar().setTitle(Liga.getInstance().getStringTranslated(R.string.configurar_torneos_title));
        }

	}

	@Override
	protected void onResume() {
		super.onResume();
		initSuggestions();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (mSearchView!=null){
            if (getIntent().getBooleanExtra("ORDEN", false)) {
                // INVISIBLE hides the search view but keeps its space in the layout, and no search
                // menu item is inflated in ordering mode.
                mSearchView.setVisibility(View.INVISIBLE);
            } else {
                // The same translated hint is also passed to init in initSuggestions.
                mSearchView.setHint(Liga.getInstance().getStringTranslated(R.string.suggestion_torneo_hint));
                getMenuInflater().inflate(R.menu.search_menu, menu);
                MenuItem item = menu.findItem(R.id.action_search);
                mSearchView.setMenuItem(item);
            }
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				setResult(RESULT_OK);
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	private void initSuggestions() {
		mSearchView = findViewById(R.id.sv);
		if (mSearchView != null) {
			try {
				List<Suggestion> suggestions = Config.INSTANCE.getEncuentrosSuggestion();
				List<Suggestion> filterSuggestions = new ArrayList<>();
				for (Suggestion sugg : suggestions) {
					// Unlike the team screen, only entries flagged as tournaments are kept here,
					// and null entries are skipped.
					if (sugg != null && sugg.isTorneo()) {
						filterSuggestions.add(sugg);
					}
				}
				mSearchView.init(null, Liga.getInstance().getStringTranslated(R.string.suggestion_torneo_hint), filterSuggestions);
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}

	@Override
	public String getClassName() {
		return "TORNEOCONFIGURACIONACTIVITY";
	}
}
