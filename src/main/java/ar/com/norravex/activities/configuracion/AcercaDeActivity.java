/*
 * Builds the about screen. It applies the app's active theme, locks portrait, shows the stored
 * user id when there is one and a fixed version label, and lets a long press on that label run
 * AppUtils.crearConfiguracion on a background thread.
 */
package ar.com.norravex.activities.configuracion;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;

public class AcercaDeActivity extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(Liga.getInstance().getActiveTheme());
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.acerca);
        TextView idUser = (TextView) findViewById(R.id.user_id);
        TextView version = (TextView) findViewById(R.id.version);
        String id_usuario = Liga.getInstance().getStringPreference(LigaPreferences.USER_ID, "0");

        // USER_ID is read with "0" as its default, so a missing id and a stored "0" both leave the
        // field with its layout text.
        if(!"0".equals(id_usuario)) {
            idUser.setText(id_usuario);
        }
        version.setText("v12.2.0 (275)");

        //Debugear
        version.setOnLongClickListener(view -> {
            Toast.makeText(AcercaDeActivity.this, ":)", Toast.LENGTH_LONG).show();
            new Thread(() -> {
                AppUtils.crearConfiguracion();
            }).start();
            // Returning false leaves the long press unconsumed.
            return false;
        });
    }

}
