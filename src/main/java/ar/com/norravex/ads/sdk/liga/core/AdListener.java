package ar.com.norravex.ads.sdk.liga.core;

/**
 * A listener interface for catching various ad loading events.
 */
public abstract class AdListener {
  
  /**
   * Called when ad has loaded succesfully.
   */
  public void onAdFetchSucceeded() {}
  
  /**
   * Called when ad failed to load.
   */
  public void onAdFetchFailed(ErrorCode errorCode) {}
  
  /**
   * Called when the ad received a click.
   */
  public void onAdClicked() {}
  
  /**
   * Raised when the ad involves full screen UX, and is about to entire full screen. This signals that
   * the UX won't return to the application until the full screen UX is resolved.
   * <p/>
   * This is the appropriate place to pause Activities or start a time counter about how long the
   * ad was in full screen mode.
   */
  public void onAdFullScreen() {}
  
  /**
   * Called when ad is closed.
   */
  public void onAdClosed() {}
  
}
