// Stand-in for com.google.android.gms.ads.mediation.MediationAdLoadCallback (Google Mobile Ads SDK, not served).
// How a mediation adapter reports the result of a load to the SDK.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {

    /** The ad loaded; returns the callback through which the adapter forwards the ad's events. */
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(AdError adError);
}
