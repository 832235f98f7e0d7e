/*
 * Shows a house ad banner inside a RelativeLayout. fetchAd sizes the view from the AdSize and
 * starts a background task. That task requests the campaign for the given code with the user id,
 * country and language, then checks it against the postal code and admin location. Back on the
 * main thread, the campaign's GIF is rendered in a WebView, which is added to the layout only once
 * its page finishes without a recorded error. Outcomes reach the CustomEventAdListener as a
 * success, an int failure code, or a click when a CTA URL exists.
 */
package ar.com.norravex.ads;

import ads.HouseAd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.util.StringUtils;

import com.google.android.gms.ads.AdSize;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CustomEventAdView extends RelativeLayout {

    /**
     * Sentinel meaning no failure recorded yet; the failure codes set here are 0 for an exception,
     * 1 for a web load error and 3 for no campaign or failed validation.
     */
    private static final int NO_ERROR = 999;
    private AdSize adSize;
    private CustomEventAdListener listener;
    private Context mContext;


    public CustomEventAdView(Context context) {
        super(context);
        mContext  = context;
    }

    public void setSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(CustomEventAdListener listener) {
        this.listener = listener;
    }

    public void fetchAd(String adCode, Context context) {
        if (listener == null) return;
        if (adSize != null)
            setLayoutParams(new RelativeLayout.LayoutParams(adSize.getWidthInPixels(mContext), adSize.getHeightInPixels(mContext)));
        else
            listener.onAdFetchFailed(1);

        // Runs the network request off the main thread; the result comes back through
        // onPostExecute.
        new CrearHouse().execute(adCode);
    }

    /**
     * Clearing the listener suppresses the final failure report in onPostExecute, which checks for
     * null before calling it.
     */
    public void destroy() {
        this.listener = null;
    }


    /**
     * The task's loadError is shared by doInBackground, onPostExecute and the WebView callbacks
     * created later.
     */
    @SuppressLint("StaticFieldLeak")
    private class CrearHouse extends AsyncTask<String, Void, HouseAd> {

        /**
         * Written on the background thread and read on the main thread after it; the WebView error
         * callbacks also write it so that onPageFinished can skip showing the ad.
         */
        int loadError = NO_ERROR;

        @Override
        protected HouseAd doInBackground(String... params) {
            HouseAd houseAd;
            try {
                houseAd = HTTPService.INSTANCE.getHouseCampaign(params[0], //house code
                        Liga.getInstance().getStringPreference("USER_ID", "0"),
                        Liga.getInstance().getCountry(), Liga.getInstance().getIdioma());


                boolean passValidation = false;

                if(houseAd != null) {
                    // A campaign without a validator is accepted for every location.
                    if (houseAd.getValidador() != null)
                        passValidation = houseAd.getValidador().validate(Liga.getInstance().getPostalCode(), Liga.getInstance().getAdminLocation());
                    else
                        passValidation = true;
                }

                // Example: a validator that rejects the postal code leaves passValidation false,
                // so loadError becomes 3 and null is returned, which onPostExecute reports as
                // failure 3.
                if (houseAd == null || !passValidation) {
                    loadError = 3;
                    houseAd = null;
                }


            } catch (Exception ex) {
                // Any request or validation exception maps to failure code 0 and is recorded in
                // Crashlytics.
                loadError = 0;
                houseAd = null;
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            return houseAd;
        }

        @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
        @Override
        protected void onPostExecute(HouseAd houseAd) {
            if (houseAd != null) {

                // The image URL is the balancer base followed by static/ads/, the campaign code
                // and .gif.
                String adURL = Liga.getInstance().getBalancer() + "static/ads/" + houseAd.getCode() + ".gif";

                try {
                    WebView webView = new WebView(mContext);
                    // The img is stretched to full width so the GIF fills the banner's width.
                    String html = "<html><head><style type='text/css'>body{margin:auto auto;text-align:center;} img{width:100%;} </style></head><body><img src='" + adURL + "'/></body></html>";
                    webView.loadData(html, "text/html", "UTF-8");
                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                            loadError = 1;
                            listener.onAdFetchFailed(loadError);
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            loadError = 1;
                            listener.onAdFetchFailed(loadError);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Skips showing the ad if an error callback has already set loadError
                            // to 1. Success is reported only here, asynchronously after
                            // onPostExecute has returned.
                            if (loadError == NO_ERROR) {
                                addView(webView);
                                Bundle params = new Bundle();
                                params.putString("code", houseAd.getCode());
                                FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("HOUSE_AD_SHOWED", params);
                                listener.onAdFetchSucceeded();
                            }

                        }

                    });

                    if (StringUtils.isNotEmpty(houseAd.getCtaURL())) {
                        // Returning true consumes every touch. Only ACTION_DOWN logs the click,
                        // notifies the listener and opens the CTA URL through an ACTION_VIEW
                        // intent, so one tap counts once.
                        webView.setOnTouchListener((v, event) -> {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                Bundle params = new Bundle();
                                params.putString("code", houseAd.getCode() );
                                FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("HOUSE_AD_CLICKED", params);
                                listener.onAdClicked();
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(houseAd.getCtaURL())));
                                Log.d("LigaCustomEventBanner", "ontouch");

                            }
                            return true;
                        });
                    }
                } catch (Exception e) {
                    // A WebView setup failure maps to code 0 and is reported by the check below.
                    loadError = 0;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // When setup succeeded, loadError is still NO_ERROR here, so nothing is reported and
            // the outcome waits for the WebView callbacks.
            if (loadError != NO_ERROR && listener != null)
                listener.onAdFetchFailed(loadError);
        }

    }

}
