/*
 * Adapts the house ad view to the Google Mobile Ads custom event banner interface. requestBannerAd
 * creates a CustomEventAdView with the requested size and forwards its success, failure and click
 * events to the mediation listener. It then starts the fetch, using the server parameter as the
 * house ad code.
 */
package ar.com.norravex.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class LigaCustomEventBanner implements CustomEventBanner {

    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener customEventBannerListener, String serverParameter,
                                AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        final CustomEventAdView customEventAdView = new CustomEventAdView(context);

        customEventAdView.setSize(size);

        // The listener must be set before fetchAd, which returns without fetching when none is
        // set; closed and full-screen events keep the empty defaults.
        customEventAdView.setAdListener(new CustomEventAdListener() {
            @Override
            public void onAdFetchSucceeded() {
                // The view is handed over only after its page has finished loading.
                customEventBannerListener.onAdLoaded(customEventAdView);
            }

            @Override
            public void onAdFetchFailed(int e) {
                // The house ad failure code (0, 1 or 3) is passed through unchanged as the
                // mediation error code.
                customEventBannerListener.onAdFailedToLoad(e);
            }

            @Override
            public void onAdClicked() {
                customEventBannerListener.onAdClicked();
            }

        });

        customEventAdView.fetchAd(serverParameter, context);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
