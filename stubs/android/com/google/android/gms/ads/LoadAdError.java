// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, not served).
// The stand-in answers every load with one of these (code AdRequest.ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
