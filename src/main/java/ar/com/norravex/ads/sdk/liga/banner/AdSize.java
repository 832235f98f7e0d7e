/*
 * Immutable banner width and height in dp; the shown code only stores them.
 */
package ar.com.norravex.ads.sdk.liga.banner;

/**
 * Size in dp of a Liga banner, taken from the AdMob banner size that BannerEventLoader receives.
 */
public class AdSize {

  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
