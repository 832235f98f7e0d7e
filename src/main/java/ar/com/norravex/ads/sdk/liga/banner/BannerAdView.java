/*
 * Banner view that fetches a house ad off the main thread and shows its GIF in a WebView. The
 * listener, size and ad parameter must be set before fetchAd is called. The fetch asks HTTPService
 * for a campaign and drops it when its validator rejects the postal code or admin location. The
 * result is posted to the main looper, where a WebView loads the image built from the balancer
 * address and the ad code. Success or failure goes to the listener, and the errorRegistred flag
 * lets the WebView callbacks agree on which one to report.
 */
package ar.com.norravex.ads.sdk.liga.banner;

import ads.HouseAd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ar.com.norravex.ads.sdk.liga.core.AdListener;
import ar.com.norravex.ads.sdk.liga.core.AdRequest;
import ar.com.norravex.ads.sdk.liga.core.ErrorCode;
import ar.com.norravex.core.AsyncCallBack;
import ar.com.norravex.core.AsyncExecution;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.http.Result;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class BannerAdView extends RelativeLayout {
  
  /**
   * Both WebViewClient error callbacks set this flag, and onPageFinished reads it to decide
   * whether the ad is reported and added.
   */
  boolean errorRegistred=false;
  private AdSize adSize;
  protected Context _context;
  protected AdListener listener;
  protected String adParameter;
  
  public BannerAdView(Context context) {
    super(context);
    _context=context;
  }
  
  public void setSize(AdSize adSize) {
    this.adSize=adSize;
  }
  
  public void setAdParameter(String adParameter) {
    this.adParameter=adParameter;
  }
  
  /**
   * Fetches a new ad into the ad view.
   */
  public void fetchAd(AdRequest adRequest) {
    // With no listener the request is dropped silently. A missing size or parameter is reported as
    // BAD_REQUEST.
    if (listener == null) {
      return;
    }
    if ((adSize == null) || (adParameter == null)) {
      listener.onAdFetchFailed(ErrorCode.BAD_REQUEST);
      return;
    }
    loadAd();
  }
  
  
  /**
   * Prevents the ad view from calling the ad listener.
   */
  public void destroy() {
    listener = null;
  }
  
  /**
   * Requests a house ad asynchronously and renders it on the main thread once it is received.
   */
  protected void loadAd() {
    new AsyncExecution<HouseAd>(new AsyncCallBack<HouseAd>() {
      @Override
      public void onComplete(Result<HouseAd> result) {
        // WebView must be created and used on the UI thread, so rendering is posted to the main
        // looper rather than run on the callback's thread.
        if(result instanceof Result.Success) {
          Handler mainHandler = new Handler(Looper.getMainLooper());
          mainHandler.post(() ->
              crearAdWebView(((Result.Success<HouseAd>) result).data, listener)
          );
        } else {
          // The listener is copied to a local so that a concurrent destroy() cannot null it
          // between the check and the call.
          AdListener currentListener = listener;
          if (currentListener != null) {
            currentListener.onAdFetchFailed(ErrorCode.NO_INVENTORY);
          }
        }
      }
    }){
      @Override
      public HouseAd execute() {
        // Any exception from the network call or the validation is recorded in Crashlytics and
        // turned into a null result.
        try {
          return getHouseAd();
        } catch (Exception e) {
          FirebaseCrashlytics.getInstance().recordException(e);
          return null;
        }
      }
    }.run();
  }
  
  private String getImageURL(HouseAd ad){
    // The result is plain concatenation. For example, ad code "x1" gives the balancer string
    // followed by "static/ads/x1.gif".
    return Liga.getInstance().getBalancer()+"static/ads/" + ad.getCode() + ".gif";
  }
  
  protected void crearAdWebView(HouseAd houseAd, AdListener listener) {
    WebView webView = new WebView(Liga.getInstance());
    String html =
        "<html><head><style type='text/css'>body{margin:auto auto;text-align:center;} img{width:100%;} </style></head><body><img src='"
            +getImageURL(houseAd)+"'/></body></html>";
    // The image is fetched by the WebView itself, so its load errors reach the client below.
    webView.loadData(html, "text/html", "UTF-8");
    
    webView.setWebViewClient(new WebViewClient(){
      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse){
        errorRegistred=true;
        listener.onAdFetchFailed(ErrorCode.BAD_REQUEST);
      }
      
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
        errorRegistred=true;
        listener.onAdFetchFailed(ErrorCode.BAD_REQUEST);
      }
      
      @Override
      public void onPageFinished(WebView view, String url) {
        // onPageFinished also runs after a failed load. Because of the flag, a failed image is
        // neither reported as a success nor added to the layout.
        if(!errorRegistred) {
          listener.onAdFetchSucceeded();
          addView(webView);
          if (StringUtils.isNotEmpty(houseAd.getCtaURL())) {
            // Touches are consumed (true) so the WebView never handles them. Only ACTION_DOWN
            // reports a click and opens the click-through address.
            webView.setOnTouchListener((view1, event) -> {
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onAdClicked();
                _context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(houseAd.getCtaURL())));
              }
              return true;
            });
          }
        }
      }
    });
  }
  
  private HouseAd getHouseAd(){
    // When no USER_ID preference is stored, "0" is sent.
    HouseAd ad = HTTPService.INSTANCE.getHouseCampaign(
        adParameter,
        Liga.getInstance().getStringPreference("USER_ID", "0"),
        Liga.getInstance().getCountry(),
        Liga.getInstance().getIdioma()
    );
    // An ad without a validator is always rendered. A null ad stays null.
    boolean render=true;
    
    if(ad!=null && ad.getValidador()!=null){
      render=ad.getValidador().validate(Liga.getInstance().getPostalCode(), Liga.getInstance().getAdminLocation());
    }
    
    return render?ad:null;
  }
  
  public void setAdListener(BannerEventLoader onAdListener) {
    listener = onAdListener;
  }
  
}
