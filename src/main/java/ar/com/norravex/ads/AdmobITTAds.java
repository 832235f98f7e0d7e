/*
 * Preloads an AdMob interstitial and shows it when showOnBack is called, or calls
 * AppRater.app_launched when no ad is ready. init requests an ad only while ittReady is false. On
 * load, the ad is stored along with a full-screen callback that mutes audio while the ad shows.
 * When the ad is dismissed or fails to show, the callback unmutes audio, resumes the radio and
 * reports the hidden state to Liga. With autoShow, the first loaded ad is shown at once and
 * another one is requested. reload clears ittReady and loads again.
 */
package ar.com.norravex.ads;

import android.app.Activity;
import android.util.Log;

import ar.com.norravex.core.Liga;
import ar.com.norravex.util.AppRater;
import ar.com.norravex.util.AppUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AdmobITTAds implements AdsInterface {

    /**
     * Becomes true on load and stays true after the ad is shown, while mInterstitialAd is set to
     * null, so showOnBack goes to AppRater until reload runs.
     */
    private boolean ittReady = false;

    private InterstitialAd mInterstitialAd;
    private Activity activity;
    /**
     * One-shot flag: it is cleared on the first load, so the automatic show happens only once per
     * wrapper.
     */
    private boolean autoShow = false;
    private AdCallback callback;

    AdmobITTAds(Activity activity) {
        this.activity = activity;
        createAd();
    }

    AdmobITTAds(Activity activity, boolean autoShow, AdCallback ittCallback) {
        this.activity = activity;
        this.autoShow = autoShow;
        this.callback = ittCallback;
        createAd();
    }

    private void createAd(){
        init();
    }

    @Override
    public void reload() {
        this.ittReady = false;
        init();
    }

    private void init(){
        // No request is made while the setup is missing or an ad is already loaded.
        if(!ittReady && Liga.getInstance().getSetup()!=null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            String adBlock = Liga.getInstance().getSetup().getAdBlocks().getITTAdBlock(Liga.getInstance().getCountry());
            InterstitialAd.load(activity, adBlock, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {

                    mInterstitialAd = interstitialAd;
                    ittReady = true;

                    // showOnBack shows the new ad, then reload resets ittReady and starts the next
                    // load, which is only stored because autoShow is now false.
                    if (autoShow) {
                        autoShow = false;
                        showOnBack();
                        reload();
                    }

                    Log.d(AdmobRewardedAds.TAG_ADS, "ITT LOADED");

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(AdmobRewardedAds.TAG_ADS, "The ad was dismissed.");
                            AppUtils.unMuteAudio(activity);
                            Liga.getInstance().playRadio();
                            Liga.getInstance().setITTHide();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Liga.getInstance().setITTHide();
                            AppUtils.unMuteAudio(activity);
                            Liga.getInstance().playRadio();
                            Log.d(AdmobRewardedAds.TAG_ADS, "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set the ad reference to null so you don't show the ad a second time.
                            Liga.getInstance().setITTShowed();
                            // Once this reference is cleared the same ad cannot be shown twice;
                            // ittReady still reads true.
                            mInterstitialAd = null;
                            AppUtils.muteAudio(activity);
                            Log.d(AdmobRewardedAds.TAG_ADS, "The ad was shown.");
                            AppUtils.logAdLocation("ITT_IMPRESSION");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load unmutes audio and calls closeAd so the host can carry on; no
                    // retry is made here.
                    AppUtils.unMuteAudio(activity);
                    if(callback!=null){
                        callback.closeAd();
                    }
                }
            });
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void showOnBack() {
        // Both checks are needed because ittReady stays true after the ad has been shown.
        if (ittReady) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(activity);
                return;
            }
        }
        AppRater.app_launched(activity);
    }

    @Override
    public void destroy() {
        // Only restores audio; the loaded ad reference is kept.
        AppUtils.unMuteAudio(activity);
    }
}
