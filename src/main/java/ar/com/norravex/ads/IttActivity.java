/*
 * Shows a full-screen interstitial whose image and click-through address come from the launching
 * intent's extras "IMG_URL" and "CTA_URL". Ad events go to the listener returned by
 * Liga.getInstance().getIttListener(), read at the moment each event happens. A five-second
 * countdown must end before the close button becomes active, and back presses are consumed for the
 * whole life of the screen. Tapping the image reports a click and a close, then opens the
 * click-through address.
 */
package ar.com.norravex.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import ar.com.norravex.ads.sdk.liga.core.AdListener;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;

import com.squareup.picasso.Picasso;

public class IttActivity extends AppCompatActivity {
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itt);
        
        // From API 27 this view and its children are marked as not important for autofill, so the
        // autofill service ignores them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        
        ImageView cerrar=findViewById(R.id.close);
        ImageView imagen=findViewById( R.id.imagen);
        TextView count=findViewById( R.id.count);
        // Without extras, no image, click handler or countdown is set up, so the close button
        // stays inactive.
        if(getIntent().getExtras()!=null) {
            Picasso.get().load(getIntent().getExtras().getString("IMG_URL")).into(imagen);
            
            // A click and a close are reported only when a listener exists. The click-through
            // address is opened either way.
            imagen.setOnClickListener(view -> {
                AdListener listener = Liga.getInstance().getIttListener();
                if(listener!=null){
                    listener.onAdClicked();
                    listener.onAdClosed();
                    finish();
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getExtras().getString("CTA_URL"))));
            });
            
            // The close button does nothing until the countdown ends
            cerrar.setOnClickListener(view -> {});
            
            new CountDownTimer(5000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Seconds are rounded up so the counter never shows 0. For example, 4200 ms
                    // left gives 4 + 1 = 5, and 300 ms left gives 0 + 1 = 1.
                    count.setText(String.valueOf(millisUntilFinished / 1000+1));
                }
                
                // When the countdown ends, the counter is hidden and the close button gets its
                // icon and a handler that reports the close.
                public void onFinish() {
                    count.setVisibility(View.GONE);
                    cerrar.setImageResource(R.drawable.close_icon);
                    cerrar.setOnClickListener(view -> {
                        AdListener listener = Liga.getInstance().getIttListener();
                        if(listener!=null){
                            listener.onAdClosed();
                        }
                        finish();
                    });
                }
            }.start();
        }
        // This callback is enabled from the start and does nothing, so the back button cannot
        // close the ad.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Do nothing
            }
        });
    }
}
