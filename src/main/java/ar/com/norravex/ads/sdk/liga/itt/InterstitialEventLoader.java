/*
 * Adapts the house interstitial to Google Mobile Ads mediation: it implements
 * MediationInterstitialAd for the mediation SDK and extends AdListener to receive events from
 * InterstitialAd. loadAd reads the "parameter" server value, creates an InterstitialAd with itself
 * as listener and starts the fetch. A successful fetch hands this object to the load callback and
 * keeps the MediationInterstitialAdCallback it returns, and later show, click and close events are
 * forwarded to it. Those event methods dereference that callback, so they rely on
 * onAdFetchSucceeded having run first.
 */
package ar.com.norravex.ads.sdk.liga.itt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ar.com.norravex.ads.sdk.liga.core.AdListener;
import ar.com.norravex.ads.sdk.liga.core.AdRequest;
import ar.com.norravex.ads.sdk.liga.core.CustomEvent;
import ar.com.norravex.ads.sdk.liga.core.ErrorCode;
import ar.com.norravex.ads.sdk.liga.core.EventError;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

public class InterstitialEventLoader extends AdListener implements MediationInterstitialAd {

    private final MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration;
    private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
            mediationAdLoadCallback;
    /**
     * Null until onAdFetchSucceeded stores the value returned by the load callback.
     */
    private MediationInterstitialAdCallback interstitialAdCallback;

    private static final String TAG = "InterstitialCustomEvent";

    private InterstitialAd interstitialAd;

    public InterstitialEventLoader(MediationInterstitialAdConfiguration adConfiguration,
                                   MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> adLoadCallback) {
        mediationInterstitialAdConfiguration = adConfiguration;
        mediationAdLoadCallback = adLoadCallback;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing parameter fails at once
     * with the no-ad-id error and no InterstitialAd is created.
     */
    public void loadAd() {
        Log.i(TAG, "Begin loading interstitial ad.");
        String parameterData =
                mediationInterstitialAdConfiguration.getServerParameters().getString("parameter");

        if (TextUtils.isEmpty(parameterData)) {
            mediationAdLoadCallback.onFailure(EventError.createCustomEventNoAdIdError());
            return;
        }
        interstitialAd = new InterstitialAd(mediationInterstitialAdConfiguration.getContext());
        interstitialAd.setAdParameter(parameterData);
        interstitialAd.setAdListener(this);
        Log.i(TAG, "start fetching interstitial ad.");
        AdRequest request =
                CustomEvent.createRequest(mediationInterstitialAdConfiguration);
        interstitialAd.fetchAd(request);
    }


    /**
     * Show the interstitial ad.
     */
    @Override
    public void showAd(Context context) {

        Log.d(
                TAG,
                "The interstitial ad was ahowed. "
        );
        // The cast means the supplied context must be an Activity; any other Context throws
        // ClassCastException.
        interstitialAd.show((Activity) context);
    }

    @Override
    public void onAdFetchSucceeded() {
        Log.d(TAG, "Received the interstitial ad.");
        // onSuccess returns the callback that every later event method reports to.
        interstitialAdCallback = mediationAdLoadCallback.onSuccess(this);
    }

    @Override
    public void onAdFetchFailed(ErrorCode errorCode) {
        Log.e(
                TAG,
                "Failed to fetch the interstitial ad.");

        // The house SDK error code is wrapped into a mediation error through EventError.
        mediationAdLoadCallback.onFailure(EventError.createSampleSdkError(errorCode));
    }

    @Override
    public void onAdClicked() {
        Log.d(TAG, "The interstitial ad was clicked.");
        // A click is reported both as a click and as leaving the application.
        interstitialAdCallback.reportAdClicked();
        interstitialAdCallback.onAdLeftApplication();
    }

    @Override
    public void onAdFullScreen() {
        Log.d(TAG, "The interstitial ad was shown fullscreen opened reportimpresion leftapp");
        // InterstitialAd.show calls this just before launching IttActivity, so impression, open
        // and left-application are all reported at launch time.
        interstitialAdCallback.reportAdImpression();
        interstitialAdCallback.onAdOpened();
        interstitialAdCallback.onAdLeftApplication();
    }

    @Override
    public void onAdClosed() {
        Log.d(TAG, "The interstitial ad was closed.");
        interstitialAdCallback.onAdClosed();
    }
}
