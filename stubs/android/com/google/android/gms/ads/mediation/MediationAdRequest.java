// Stand-in for com.google.android.gms.ads.mediation.MediationAdRequest (Google Mobile Ads SDK, not served).
// The targeting of a request passed to a legacy custom event; the app reads nothing from it.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
