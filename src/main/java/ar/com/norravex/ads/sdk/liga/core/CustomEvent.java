/*
 * AdMob mediation adapter for house ads. AdMob calls initialize, then loadBannerAd or
 * loadInterstitialAd for each request. Each of these builds a loader from that request's
 * configuration and AdMob's callback and starts it. The static createRequest methods turn a
 * configuration into an AdRequest that carries the ad source's parameter as its keyword. Both
 * version queries report the house ad SDK's version.
 */
package ar.com.norravex.ads.sdk.liga.core;

import android.content.Context;
import android.os.Bundle;

import ar.com.norravex.ads.sdk.liga.banner.BannerEventLoader;
import ar.com.norravex.ads.sdk.liga.itt.InterstitialEventLoader;

import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * Mediation adapter for Liga house ads. AdMob creates it by class name for the custom event ad
 * source and hands banner requests to BannerEventLoader and interstitial requests to
 * InterstitialEventLoader.
 */
public class CustomEvent extends Adapter {

  /** Server parameter of the ad source that holds the house ad code. */
  public static final String SERVER_PARAMETER = "parameter";

  /**
   * Only the latest loader of each kind is kept; a new request replaces the reference to the
   * previous one.
   */
  private BannerEventLoader bannerLoader;
  private InterstitialEventLoader interstitialLoader;

  @Override
  public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                         List<MediationConfiguration> mediationConfigurations) {
    // Nothing to set up: every request fetches its house ad on its own.
    initializationCompleteCallback.onInitializationSucceeded();
  }

  @Override
  public VersionInfo getVersionInfo() {
    // The adapter version and the SDK version are reported as the same numbers.
    return getSDKVersionInfo();
  }

  @Override
  public VersionInfo getSDKVersionInfo() {
    // "12.2.0" gives 12, 2 and 0.
    String[] splits = AdRequest.getSDKVersion().split("\\.");
    // Expects at least three dot-separated numeric parts; anything else throws while parsing.
    return new VersionInfo(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]), Integer.parseInt(splits[2]));
  }

  @Override
  public void loadBannerAd(MediationBannerAdConfiguration adConfiguration,
                           MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
    // The loader receives the configuration and AdMob's callback; loadAd starts its request.
    bannerLoader = new BannerEventLoader(adConfiguration, callback);
    bannerLoader.loadAd();
  }

  @Override
  public void loadInterstitialAd(MediationInterstitialAdConfiguration adConfiguration,
                                 MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
    interstitialLoader = new InterstitialEventLoader(adConfiguration, callback);
    interstitialLoader.loadAd();
  }

  /**
   * Both public overloads only take the server parameters out of their configuration and share the
   * private builder.
   */
  public static AdRequest createRequest(MediationBannerAdConfiguration adConfiguration) {
    return createRequest(adConfiguration.getServerParameters());
  }

  public static AdRequest createRequest(MediationInterstitialAdConfiguration adConfiguration) {
    return createRequest(adConfiguration.getServerParameters());
  }

  /**
   * The house ad code from the server parameter goes in as the request's keyword.
   */
  private static AdRequest createRequest(Bundle serverParameters) {
    AdRequest request = new AdRequest();
    String parameter = serverParameters.getString(SERVER_PARAMETER);
    // A missing parameter gives a request with no keywords.
    if (parameter != null) {
      request.setKeywords(Collections.singleton(parameter));
    }
    return request;
  }
}
