/*
 * Hosts the team configuration list fragment under an action bar and attaches a search view that
 * suggests teams. onCreate reads an optional notification flag from the intent extras, reuses the
 * fragment found by tag or adds a new one to the container, and then sets the translated title.
 * onResume looks up the search view and feeds it only the suggestions that are neither tournaments
 * nor titles. Leaving through home or back sets RESULT_OK; when the screen was opened from a
 * notification, home first brings the tournament screen forward.
 */
package ar.com.norravex.activities.equipo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.fixture.TorneoActivity;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.search.Suggestion;
import ar.com.norravex.search.SuggestionSearchView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class EquipoConfiguracionActivity extends BaseActivity {

	public static final String NOTIFICACION_BUNDLE_KEY = "NOTIFICACION_BUNDLE_KEY";
	private EquiposConfiguracionFragment equiposFragment;
	SuggestionSearchView mSearchView;
	private String torneo;
	/**
	 * Stays false unless the launching intent carries NOTIFICACION_BUNDLE_KEY, and it is read
	 * again from the intent on every onCreate.
	 */
	private boolean notificacion = false;

	@Override
	public int getContentView() {
		return R.layout.activity_equipo_configuracion;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(NOTIFICACION_BUNDLE_KEY)) {
			notificacion = getIntent().getExtras().getBoolean(NOTIFICACION_BUNDLE_KEY);
		}
		// Looking the fragment up by tag first reuses a restored fragment after recreation, so a
		// second copy is not stacked on the container.
		equiposFragment = (EquiposConfiguracionFragment) getSupportFragmentManager().findFragmentByTag("equiposFragment");
		if (equiposFragment == null) {
			equiposFragment = new EquiposConfiguracionFragment();
			// add it to the current layout
			getSupportFragmentManager().beginTransaction().add(R.id.container, equiposFragment, "equiposFragment").commit();
		}

		crearActionBar();
		getSupportActionBar().setTitle(Liga.getInstance().getStringTranslated(R.string.menu_equipos_habilitados));
	}

	@Override
	protected void onResume() {
		super.onResume();
		initSuggestions();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				setResult(RESULT_OK);
				if (notificacion) {
					Intent intent = new Intent(Liga.getInstance(), TorneoActivity.class);
					// REORDER_TO_FRONT brings an existing TorneoActivity instance forward rather
					// than starting another one on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// mSearchView is only assigned in initSuggestions, so while it is still null no search
		// menu item is inflated.
		if (mSearchView != null) {
			getMenuInflater().inflate(R.menu.search_menu, menu);
			MenuItem item = menu.findItem(R.id.action_search);
			mSearchView.setMenuItem(item);
		}

		return super.onCreateOptionsMenu(menu);
	}

	private void initSuggestions() {
		mSearchView = findViewById(R.id.sv);
		if (mSearchView != null) {
			try {
				List<Suggestion> suggestions = Config.INSTANCE.getEncuentrosSuggestion();
				List<Suggestion> filterSuggestions = new ArrayList<>();
				for (Suggestion sugg : suggestions) {
					if (sugg != null && !sugg.isTorneo() && !sugg.isTittle()) {
						filterSuggestions.add(sugg);
					}
				}
				mSearchView.init(null, Liga.getInstance().getStringTranslated(R.string.suggestion_equipo_hint), filterSuggestions);
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}

	@Override
	public String getClassName() {
		return "EQUIPOCONFIGURACIONACTIVITY";
	}

}
