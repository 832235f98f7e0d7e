// Stand-in for com.google.ads.Ad (legacy Google AdMob Ads SDK 4.x-6.x jar, never published to Maven).
// An ad that can be loaded and reports to an AdListener.
package com.google.ads;

public interface Ad {

    void loadAd(AdRequest adRequest);

    void setAdListener(AdListener adListener);
}
