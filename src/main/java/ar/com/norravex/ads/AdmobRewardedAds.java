/*
 * Loads an AdMob rewarded ad as soon as it is constructed and reports its full-screen events to
 * the AdCallback it was given. The callback also serves as the Context for the load, so it must be
 * an object that is both, such as an Activity. The full-screen callback calls done when the ad
 * shows or fails to show, and closeAd when it is dismissed. None of the AdsInterface methods here
 * shows the ad; the stored RewardedAd is cleared by those callbacks or by destroy.
 */
package ar.com.norravex.ads;

import android.content.Context;
import android.util.Log;

import ar.com.norravex.core.Liga;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

class AdmobRewardedAds implements AdsInterface {
    /**
     * Log tag that each ad wrapper in this package writes under.
     */
    public static final String TAG_ADS = "ADS_IMP";
    private final AdCallback activityCallback;
    private RewardedAd mRewardedAd;

    AdmobRewardedAds(AdCallback adCallback){
        this.activityCallback = adCallback;
        createAd();
    }

    private void createAd() {
        if(Liga.getInstance().getSetup()!=null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The cast throws ClassCastException if the callback is not also a Context.
            RewardedAd.load((Context) activityCallback,
                    Liga.getInstance().getSetup().getAdBlocks().getRewardAdBlock(Liga.getInstance().getCountry()), adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            mRewardedAd = rewardedAd;
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d(TAG_ADS, "Ad was shown.");
                                    mRewardedAd = null;
                                    // The host gets done on show and, after the user closes the
                                    // ad, closeAd, so a normal view produces done followed by
                                    // closeAd.
                                    activityCallback.done();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d(TAG_ADS, "Ad failed to show.");
                                    // A failed show still reports done, so the host cannot tell it
                                    // apart from a successful show.
                                    activityCallback.done();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d(TAG_ADS, "Ad was dismissed.");
                                    mRewardedAd = null;
                                    activityCallback.closeAd();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Load failures go only to the superclass: the host callback is not
                            // told and nothing is retried.
                            super.onAdFailedToLoad(loadAdError);
                        }
                    });
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void showOnBack() {

    }

    @Override
    public void destroy() {
        // Dropping the reference is all that destroy does for this ad type.
        if(mRewardedAd!=null){
            try {
                mRewardedAd = null;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
