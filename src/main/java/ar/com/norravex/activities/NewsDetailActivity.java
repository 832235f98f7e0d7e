/*
 * Shows one news item in full. It reads the Noticia that NewsActivity stored in LigaApplication
 * and fills in its source, date label, title and description. When the item has a non-empty URL,
 * the link text opens LigaWebView with it; otherwise the link is hidden. Choosing any options-menu
 * entry closes the screen.
 */
package ar.com.norravex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.services.LigaApplication;
import ar.com.norravex.servicios.dto.Noticia;

public class NewsDetailActivity extends LigaBaseActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.news_details);

		// Depends on NewsActivity having called setNoticia first; a null here throws on the first
		// getter below.
		final Noticia noticia = LigaApplication.getInstance().getNoticia();

		TextView fuente = (TextView) findViewById(R.id.fuente);
		fuente.setText(noticia.getFuente());

		TextView hora = (TextView) findViewById(R.id.hora);
		hora.setText(noticia.getEtiquetaFecha());

		TextView copete = (TextView) findViewById(R.id.copete);
		copete.setText(noticia.getTitulo());

		TextView text = (TextView) findViewById(R.id.noticia);
		text.setText(noticia.getDescripcion());

		if (noticia.getUrl() != null && noticia.getUrl().length() > 0) {
			TextView link = (TextView) findViewById(R.id.link_nota);
			View.OnClickListener oclBtnOk = new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Intent intent = new Intent(NewsDetailActivity.this, LigaWebView.class);
					// LigaWebView checks this value again and loads its legal page instead unless
					// the scheme is http or https.
					intent.putExtra("urlnoti", noticia.getUrl());
					startActivity(intent);
				}
			};
			link.setOnClickListener(oclBtnOk);

		} else {
			TextView link = (TextView) findViewById(R.id.link_nota);
			// INVISIBLE keeps the link's space in the layout, unlike GONE.
			link.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_newsdetail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// finish runs for every item before the default handling, so each menu entry acts as a
		// close button.
		finish();
		return super.onOptionsItemSelected(item);
	}

}
