// Stand-in for com.google.ads.AdRequest (legacy Google AdMob Ads SDK 4.x-6.x jar, never published to Maven).
// A plain request; the only answer the stand-in AdView gives is ErrorCode.NO_FILL.
package com.google.ads;

public class AdRequest {

    public enum ErrorCode {
        NO_FILL("No ad to show.");

        private final String description;

        ErrorCode(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    public AdRequest() {
    }
}
