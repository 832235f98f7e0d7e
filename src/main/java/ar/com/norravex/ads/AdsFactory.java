/*
 * Builds the ad wrapper for a requested type unless the user has an active subscription. Builder
 * collects the activity, type, callback and autoShow flag. build returns a rewarded, banner or
 * interstitial wrapper, or null in several cases: an active subscription, a null or unmatched
 * type, a missing required argument, or hidden images for an interstitial. Callers must be ready
 * for null.
 */
package ar.com.norravex.ads;

import android.app.Activity;
import android.view.View;

import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;

public class AdsFactory {

    public static final String BANNER = "BANNER";
    public static final String ITT = "ITT";
    public static final String REWARD = "REWARD";
    public static final String REWARDED_JSON = "REWARDED_JSON";

    private static AdsFactory _instance;

    /**
     * Lazily creates a single shared instance on the first call.
     */
    public static AdsFactory instance(){
        if (_instance == null) {
            _instance = new AdsFactory();
        }
        return _instance;
    }

    public static class Builder {

        private Activity activity;
        private String adType;
        private AdCallback callbackActivity;
        private boolean autoShow;

        public Builder activity(Activity activity){
            this.activity = activity;
            return this;
        }

        public Builder adType(String adType){
            this.adType = adType;
            return this;
        }

        public Builder autoShow(){
            this.autoShow = true;
            return this;
        }

        public Builder callbackActivity(AdCallback activityCallback){
            this.callbackActivity = activityCallback;
            return this;
        }

        public AdsInterface build(){
            AdsInterface adsInterface = null;

            boolean suscripcionActiva = Liga.getInstance().isSuscripcionActiva();

            if(!suscripcionActiva){
                if(adType!=null) {

                    // build matches only REWARD, BANNER and ITT; REWARD needs only the callback,
                    // and without one it falls through to checks where it matches nothing, so the
                    // result is null.
                    if("REWARD".equals(adType)){
                        if(callbackActivity!=null){
                            return new AdmobRewardedAds(callbackActivity);
                        }
                    }

                    if(activity!=null) {
                        if ("BANNER".equals(adType)) {
                            adsInterface = new AdmobAdaptativeBannerAds(activity);
                        } else if ("ITT".equals(adType)) {
                            // Interstitials are built only while images are visible; otherwise the
                            // result is null.
                            if (Liga.getInstance().isImagenesVisibles()) {
                                adsInterface = new AdmobITTAds(activity, autoShow, callbackActivity);
                            }
                        }
                    }
                }
            } else {
                // active subscription: no ads, hide the banner container
                if(activity!=null){
                    // A subscriber gets no wrapper, and the banner container is collapsed so it
                    // takes no space.
                    View ad = activity.findViewById(R.id.ad_view_container);
                    if(ad!=null){
                        ad.setVisibility(View.GONE);
                    }
                }
            }
            return adsInterface;
        }
    }

}
