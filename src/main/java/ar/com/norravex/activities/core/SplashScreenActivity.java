/*
 * Launch screen that waits for remote configuration before opening the first real screen. onCreate
 * saves window details in the background, starts Config loading and arms a 4000 ms timeout on the
 * main looper. Whichever finishes first calls cerrarSplash, which picks the tour, the matches home
 * or the tournament screen from preferences and finishes the splash.
 */
package ar.com.norravex.activities.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import ar.com.norravex.activities.fixture.MainActivity;
import ar.com.norravex.activities.fixture.TorneoActivity;
import ar.com.norravex.core.AsyncCallBack;
import ar.com.norravex.core.AsyncExecution;
import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.Result;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.tour.TourActivity;
import ar.com.norravex.util.EnviromentVariables;

public class SplashScreenActivity extends Activity {
    Handler handler;
    boolean open=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(Liga.getInstance().isDark()){
            View back=this.findViewById(R.id.layout_back);
            back.setBackgroundColor(ContextCompat.getColor(this,R.color.theme_background_dark));
        }
        new AsyncExecution<Void>(){
            @Override
            public Void execute() {
                Liga.getInstance().setStringPreference("WINDOW_CONFIG", EnviromentVariables.get(getWindowManager(), getContentResolver()));
                return null;
            }
        }.run();

        // On completion the pending timeout is cancelled; any exception there is swallowed so
        // cerrarSplash still runs.
        Config.INSTANCE.init(new AsyncCallBack() {
            @Override
            public void onComplete(Result res) {
                try{
                    Log.d("CONFIG_LG","COMPLETE LOAD");
                    handler.removeCallbacksAndMessages(null);
                }catch (Exception ignored){

                }
                cerrarSplash();

            }
        });
        handler = new Handler(Looper.getMainLooper());
        // Fallback when Config has not answered within 4000 ms: the cached configuration is loaded
        // and the app moves on.
        handler.postDelayed(() -> {
            Log.d("CONFIG_LG","SUPERA 2000MS DE CARGA CONFIG");
            Config.INSTANCE.loadCache();
            cerrarSplash();
        }, 4000);
    }
    private void cerrarSplash(){
        // Once one call has run, the open flag turns later calls into no-ops, so the callback and
        // the timeout do not both start a screen.
        if(open) {
            open=false;
            Intent intent;
            // The tour is chosen while TOUR_ENABLED is unset or true. Finishing afterwards keeps
            // the splash out of the back stack.
            if(Liga.getInstance().getBooleanPreferenceDefaultTrue("TOUR_ENABLED")){
                intent=new Intent(SplashScreenActivity.this, TourActivity.class);
            }else if(Liga.getInstance().isEncuentrosHomeScreen()){
                intent=new Intent(SplashScreenActivity.this, MainActivity.class);
            }else{
                intent=new Intent(SplashScreenActivity.this, TorneoActivity.class);
            }
            SplashScreenActivity.this.startActivity(intent);
            SplashScreenActivity.this.finish();
        }
    }

}
