/*
 * Loads an AdMob adaptive banner into the activity's ad_view_container and shows or hides that
 * container according to the load result. The constructor creates the AdView, sized to the screen
 * width, and its listener. show() requests an ad only while none is loaded, and the listener
 * attaches the view and sets loaded. A 5 second timer hides the container if no ad has arrived by
 * then. hide and destroy collapse the container, and destroy also clears loaded.
 */
package ar.com.norravex.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

class AdmobAdaptativeBannerAds implements AdsInterface {

    /**
     * Written by the listener; show() checks it to avoid a second request, and the timeout checks
     * it before hiding the container.
     */
    private boolean loaded;

    private FrameLayout adContainerView;
    private AdView adView;
    private Activity activity;

    AdmobAdaptativeBannerAds(Activity activity){
        this.activity = activity;
        createAd();
    }

    public void createAd() {
        adContainerView = activity.findViewById(R.id.ad_view_container);

        // Without the container or the setup no AdView is created, so show and destroy then do
        // nothing because adView stays null.
        if(adContainerView!=null && Liga.getInstance().getSetup()!=null){
            adView = new AdView(activity);
            // The ad unit is chosen per country from the setup's ad blocks.
            adView.setAdUnitId(Liga.getInstance().getSetup().getAdBlocks().getBannerAdBlock(Liga.getInstance().getCountry()));
            adView.setAdSize(getAdSize());

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    adContainerView.setVisibility(View.GONE);
                    loaded = false;
                }

                @Override
                public void onAdLoaded() {
                    loaded = true;
                    // An Android view can have only one parent, so adding it again on a later load
                    // event would throw IllegalStateException.
                    if (adView.getParent() == null) {
                        adContainerView.addView(adView);
                    }
                    adContainerView.setVisibility(View.VISIBLE);
                    Log.i(AdmobRewardedAds.TAG_ADS, "onAdShowed");
                    AppUtils.logAdLocation("BANNER_IMPRESSION");
                }

                @Override
                public void onAdOpened() {
                    Log.i(AdmobRewardedAds.TAG_ADS, "onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    Log.i(AdmobRewardedAds.TAG_ADS, "onAdClosed");
                }
            });
        }
    }

    @Override
    public void reload() {
    }

    @Override
    public void show() {
        if(!loaded && adView!=null) {
            // The container becomes visible before the ad arrives; the failure callback or the
            // timer below hides it again.
            adContainerView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // hide the container again if nothing loaded within 5 seconds
            final Handler handler = new Handler(Looper.getMainLooper());
            // The check runs once after 5000 ms, so an ad that loads later still appears, because
            // onAdLoaded makes the container visible again.
            handler.postDelayed(() -> {
                if(!loaded) {
                    activity.runOnUiThread(() -> adContainerView.setVisibility(View.GONE));
                }
            }, 5000);
        }
    }

    @Override
    public void hide() {
        if(adContainerView!=null){
            adContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOnBack() {

    }

    @Override
    public void destroy() {
        if(adView!=null){
            try {
                loaded = false;
                adView.destroy();
                if(adContainerView!=null) {
                    adContainerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Errors from destroying the AdView are logged to Crashlytics instead of being
                // thrown to the caller.
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp; for example, 1080 px at density 2.625 gives (int) 411.43 = 411
        // dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
