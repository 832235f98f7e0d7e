// Stand-in for com.google.android.gms.ads.mediation.Adapter (Google Mobile Ads SDK, not served).
// Base of a mediation adapter, which the SDK instantiates by the class name set for an ad source.
// A format the adapter does not override is answered with a failure.
package com.google.android.gms.ads.mediation;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;

import java.util.List;

public abstract class Adapter {

    private static final String ERROR_DOMAIN = "com.google.android.gms.ads";
    private static final int ERROR_CODE_UNSUPPORTED_FORMAT = 7;

    public abstract void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                                    List<MediationConfiguration> mediationConfigurations);

    public abstract VersionInfo getVersionInfo();

    public abstract VersionInfo getSDKVersionInfo();

    public void loadBannerAd(MediationBannerAdConfiguration mediationBannerAdConfiguration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        callback.onFailure(new AdError(ERROR_CODE_UNSUPPORTED_FORMAT,
                getClass().getSimpleName() + " does not support banner ads.", ERROR_DOMAIN));
    }

    public void loadInterstitialAd(MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
                                   MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        callback.onFailure(new AdError(ERROR_CODE_UNSUPPORTED_FORMAT,
                getClass().getSimpleName() + " does not support interstitial ads.", ERROR_DOMAIN));
    }
}
