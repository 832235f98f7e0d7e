/*
 * Callback base class with empty defaults, so subclasses override only the ad events they need.
 */
package ar.com.norravex.ads;

public abstract class CustomEventAdListener {

    public void onAdFetchSucceeded() {}

    public void onAdFetchFailed(int e) {}

    public void onAdClosed() {}

    public void onAdClicked() {}

    public void onAdFullScreen() {}

}
