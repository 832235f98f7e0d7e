/*
 * Locks the screen to portrait, shows the legales layout and keeps its WebView in mWebView.
 */
package ar.com.norravex.activities.configuracion;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import ar.com.norravex.ligaargentina.R;

public class WebViewActivity extends Activity {

    /**
     * Reference to the WebView with id legales, assigned in onCreate.
     */
    WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the screen orientation to portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.legales);
        this.mWebView = findViewById(R.id.legales);


    }

}
