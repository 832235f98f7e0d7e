// Stand-in for com.google.android.gms.ads.mediation.MediationBannerAdCallback (Google Mobile Ads SDK, not served).
// Events of a loaded mediated banner, forwarded by the adapter to the SDK.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback {

    void reportAdImpression();

    void reportAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
