package ar.com.norravex.ads.sdk.liga.banner;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import ar.com.norravex.ads.sdk.liga.core.AdListener;
import ar.com.norravex.ads.sdk.liga.core.AdRequest;
import ar.com.norravex.ads.sdk.liga.core.CustomEvent;
import ar.com.norravex.ads.sdk.liga.core.ErrorCode;
import ar.com.norravex.ads.sdk.liga.core.EventError;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

/**
 * Mediation adapter that loads a Liga house banner ad, sized after the requested AdMob banner,
 * and forwards its events to the Google Mobile Ads SDK.
 */
public class BannerEventLoader extends AdListener implements MediationBannerAd {
  
  private static final String TAG = "BannerCustomEvent";
  /** Configuration for requesting the banner ad from the custom event. */
  private final MediationBannerAdConfiguration mediationBannerAdConfiguration;
  
  /** A callback for notifying the Google Mobile Ads SDK if the ad was loaded successfully. */
  private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
          mediationAdLoadCallback;
  
  /** A callback for forwarding events emitted by the banner ad. */
  private MediationBannerAdCallback bannerAdCallback;
  
  /** The view that renders the Liga banner ad. */
  private BannerAdView bannerAdView;
  
  /**
   * Only stores the configuration and callback. Nothing is requested until loadAd runs.
   */
  public BannerEventLoader(MediationBannerAdConfiguration adConfiguration,
                           MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
                                  callback) {
    this.mediationBannerAdConfiguration = adConfiguration;
    this.mediationAdLoadCallback = callback;
  }
  
  /**
   * Load Liga banner ad and send AdMob the result of the ad load. Logs Liga banner ad load
   * failures with {@link EventError#createCustomEventNoAdIdError()} if the {@code adId} from the
   * server parameters is invalid. Logs a Liga banner ad load success with {@link
   * MediationAdLoadCallback#onSuccess} once it receives the load callback from Liga banner ad.
   */
  public void loadAd() {
    Log.i(TAG, "Begin loading banner ad.");
    // The ad parameter comes from the "parameter" server parameter. If it is missing or empty, the
    // load fails at once with code 101.
    String adId = mediationBannerAdConfiguration.getServerParameters().getString("parameter");

    if (TextUtils.isEmpty(adId)) {
      mediationAdLoadCallback.onFailure(EventError.createCustomEventNoAdIdError());
      return;
    }
    Context context = mediationBannerAdConfiguration.getContext();
    bannerAdView = new BannerAdView(context);
    bannerAdView.setAdParameter(adId);
    
    com.google.android.gms.ads.AdSize adMobSizeObject = mediationBannerAdConfiguration.getAdSize();
    
    int width = adMobSizeObject.getWidthInPixels(context);
    int height = adMobSizeObject.getHeightInPixels(context);
    
    Resources system = Resources.getSystem();
    DisplayMetrics metrics = system.getDisplayMetrics();
    
    // Converts AdMob's pixel size back to dp using the system display density, not the density of
    // the context. For example, 880 px at density 2.75 gives 320 dp.
    int widthInDipAdmob = Math.round(width / metrics.density);
    int heightInDipAdMob = Math.round(height / metrics.density);
    
    ar.com.norravex.ads.sdk.liga.banner.AdSize myCustomAdSizeObject = new ar.com.norravex.ads.sdk.liga.banner.AdSize(widthInDipAdmob, heightInDipAdMob);

    bannerAdView.setSize(myCustomAdSizeObject);

    // Must be set before fetchAd, which returns without doing anything when no listener is set.
    bannerAdView.setAdListener(this);

    AdRequest request = CustomEvent.createRequest(mediationBannerAdConfiguration);
    Log.i(TAG, "Start fetching banner ad.");
    bannerAdView.fetchAd(request);
  }
  
  /**
   * Forwards the Liga banner ad load callback to AdMob.
   *
   * <p><strong>Note:</strong> Custom event adapters are {@link AdListener} implementations, so to
   * utilize the various callbacks, they must be forwarded back to the SDK that requested the ad.
   * Here, the adapter is acting as a mediation adapter for Liga, so the adapter forwards the
   * callbacks to AdMob.
   */
  @Override
  public void onAdFetchSucceeded() {
    Log.d(TAG, "Received the banner ad. OnAdOpened ReportImpresion.");
    // onSuccess returns the callback that close and click events use later, so those events depend
    // on this method having run first. The ad is reported as opened and as an impression as soon
    // as it loads.
    bannerAdCallback = mediationAdLoadCallback.onSuccess(this);
    bannerAdCallback.onAdOpened();
    bannerAdCallback.reportAdImpression();
  }
  
  /**
   * Forwards the Liga banner ad error callback to AdMob.
   *
   * @param errorCode The kind of error that occurred.
   */
  @Override
  public void onAdFetchFailed(ErrorCode errorCode) {
    Log.e(TAG, "Failed to fetch the banner ad. OnFailure " + errorCode);
    // The error is mapped to the SDK domain codes 0-3, or 99, by createSampleSdkError.
    mediationAdLoadCallback.onFailure(EventError.createSampleSdkError(errorCode));
  }
  
  @Override
  public View getView() {
    // Stays null until loadAd creates the view.
    return this.bannerAdView;
  }
  
  /** Forwards the Liga banner ad close callback to AdMob. */
  @Override
  public void onAdClosed() {
    Log.d(TAG, "The banner ad was closed. OnAdCloser");
    // bannerAdCallback is assigned only in onAdFetchSucceeded.
    bannerAdCallback.onAdClosed();
  }

  /** Forwards a click callback for Liga banner ad view to AdMob. */
  @Override
  public void onAdClicked() {
    Log.d(TAG, "The banner ad was clicked. OnAdClicked OnLeftApp");
    // AdMob is told of both the click and leaving the app, because the click opens the CTA URL in
    // another activity.
    bannerAdCallback.reportAdClicked();
    bannerAdCallback.onAdLeftApplication();
  }
  
}
