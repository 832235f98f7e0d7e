// Stand-in for com.google.android.gms.ads.mediation.MediationInterstitialAdCallback (Google Mobile Ads SDK, not served).
// Events of a loaded mediated interstitial, forwarded by the adapter to the SDK.
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialAdCallback {

    void reportAdImpression();

    void reportAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
