/*
 * Shows a static screen by inflating the acerca layout, with no behaviour beyond setting the
 * content view.
 */
package ar.com.norravex.activities;

import android.app.Activity;
import android.os.Bundle;

import ar.com.norravex.ligaargentina.R;

public class AcercaDeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acerca);
	}

}
