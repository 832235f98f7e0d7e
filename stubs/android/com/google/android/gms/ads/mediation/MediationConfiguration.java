// Stand-in for com.google.android.gms.ads.mediation.MediationConfiguration (Google Mobile Ads SDK, not served).
// One ad-source entry of a mediation group, handed to Adapter.initialize; the app reads nothing from it.
package com.google.android.gms.ads.mediation;

public class MediationConfiguration {
}
