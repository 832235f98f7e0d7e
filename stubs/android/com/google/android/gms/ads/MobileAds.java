// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, not served).
// There is no ad network behind this stand-in, so there is nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
