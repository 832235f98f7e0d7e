/*
 * Shows the activity_privacy layout with no theme or orientation setup; PreferencesFragment opens
 * it from the POLITICA entry.
 */
package ar.com.norravex.activities.configuracion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.norravex.ligaargentina.R;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
