// Stand-in for com.google.android.gms.ads.mediation.MediationInterstitialAd (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {

    void showAd(Context context);
}
