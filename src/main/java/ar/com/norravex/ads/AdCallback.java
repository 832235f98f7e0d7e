/*
 * Lets ad wrappers report outcomes to their host; the wrappers here call done and closeAd.
 */
package ar.com.norravex.ads;

public interface AdCallback {
    void done();
    void closeAd();
    void warn();
    void closeBanner();
}
