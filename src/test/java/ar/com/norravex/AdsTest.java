/*
 * Drives the house-ad mediation adapter under Robolectric against a local test backend, for a
 * banner, an interstitial and the ad-free purchase screen. The adapter is created by class name
 * and given a house-ad code as its server parameter. Its results come back through mediation
 * callbacks that the tests poll. The backend is started once per class; it serves the ad documents
 * and records each request, so the tests can check the paths the app asks for.
 */
package ar.com.norravex;

import static ar.com.norravex.Screens.poll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import ar.com.norravex.activities.configuracion.NoAdsActivity;
import ar.com.norravex.ads.AdsFactory;
import ar.com.norravex.ads.IttActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import backend.BackendServer;

/**
 * A house ad served by the backend and shown through the mediation custom event, and the
 * ad-free purchase screen where no store answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Shared by all tests; its base URL and request log are read in assertions.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() {
        backend = TestBackend.start();
    }

    /** The host's part: the browser loads the page it is given (the house ad's GIF) without error. */
    @Implements(WebView.class)
    public static class PageLoadingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadData(String data, String mimeType, String encoding) {
            // Reporting the page as loaded before handing the data on makes the WebViewClient
            // callbacks fire, which Robolectric's WebView does not do on its own.
            performSuccessfulPageLoadClientCallbacks();
            super.loadData(data, mimeType, encoding);
        }
    }

    /** What the ad SDK learns from a mediated banner load. */
    private static class Sdk implements MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> {
        /**
         * Volatile because the callbacks may run on a thread other than the polling test's; poll
         * watches these two fields.
         */
        volatile MediationBannerAd loaded;
        volatile AdError error;

        @Override
        public MediationBannerAdCallback onSuccess(MediationBannerAd ad) {
            loaded = ad;
            // The SDK routes the ad's later events to this callback; they are ignored here, as the
            // tests read only the load outcome.
            return new MediationBannerAdCallback() {
                public void reportAdImpression() { }
                public void reportAdClicked() { }
                public void onAdOpened() { }
                public void onAdClosed() { }
                public void onAdLeftApplication() { }
            };
        }

        @Override
        public void onFailure(AdError adError) {
            error = adError;
        }
    }

    /** Loads the custom event by class name, as the ad SDK loads a mediation adapter. */
    private static Sdk loadHouseBanner(Activity activity, String code) throws Exception {
        // The class is named by string, so the test sees it only through the mediation Adapter
        // interface, as the SDK does.
        Adapter adapter = (Adapter) Class.forName("ar.com.norravex.ads.sdk.liga.core.CustomEvent").getDeclaredConstructor().newInstance();
        Bundle server = new Bundle();
        // The house-ad code, e.g. TPUSH_TODOS, is passed under the parameter key of the server
        // bundle.
        server.putString("parameter", code);
        Sdk sdk = new Sdk();
        // A standard 320 by 50 banner size.
        adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, server, new AdSize(320, 50)), sdk);
        // Returns once either callback has fired; the caller checks which one did.
        poll(50, () -> sdk.loaded != null || sdk.error != null);
        return sdk;
    }

    @Test
    @Config(shadows = PageLoadingWebView.class)
    public void aHouseAdIsShownOnlyToTheUsersItTargets() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Sdk todos = loadHouseBanner(activity, "TPUSH_TODOS");
        assertNotNull(todos.loaded);
        ViewGroup banner = (ViewGroup) todos.loaded.getView();
        // The banner holds the creative as its first child, a WebView loaded with markup that
        // points at the ad's GIF on the backend.
        WebView creative = (WebView) banner.getChildAt(0);
        assertTrue(shadowOf(creative).getLastLoadData().data.contains(backend.getBaseUrl() + "static/ads/TPUSH_TODOS.gif"));
        // GET ads/house/{code}/{user}/{country}/{lang}/275: no user id yet.
        assertTrue(backend.getRequests().stream().anyMatch(r -> r.path.matches("ads/house/TPUSH_TODOS/0/\\w*/es/275")));

        // This one is for Córdoba; the device's location is not known.
        Sdk cordoba = loadHouseBanner(activity, "TPUSH_CORDOBA");
        // Targeting rejects this device, so the adapter reports a failure with a no-inventory
        // error instead of an ad.
        assertNull(cordoba.loaded);
        assertTrue(String.valueOf(cordoba.error), String.valueOf(cordoba.error).endsWith("NO_INVENTORY"));
    }

    @Test
    public void aHouseInterstitialCanBeClosedOnlyAfterItsCountdown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Adapter adapter = (Adapter) Class.forName("ar.com.norravex.ads.sdk.liga.core.CustomEvent").getDeclaredConstructor().newInstance();
        Bundle server = new Bundle();
        server.putString("parameter", "TPUSH_TODOS");
        // One-element arrays let the anonymous callback below store results that the test reads
        // afterwards.
        final MediationInterstitialAd[] loaded = new MediationInterstitialAd[1];
        final boolean[] closed = new boolean[1];
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, server),
                new MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>() {
                    @Override
                    public MediationInterstitialAdCallback onSuccess(MediationInterstitialAd ad) {
                        loaded[0] = ad;
                        return new MediationInterstitialAdCallback() {
                            public void reportAdImpression() { }
                            public void reportAdClicked() { }
                            public void onAdOpened() { }
                            public void onAdClosed() {
                                closed[0] = true;
                            }
                            public void onAdLeftApplication() { }
                        };
                    }

                    @Override
                    public void onFailure(AdError adError) {
                    }
                });
        poll(50, () -> loaded[0] != null);

        loaded[0].showAd(activity);
        // Showing the interstitial starts an activity, and its intent carries the ad's
        // click-through URL in CTA_URL.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(backend.getBaseUrl() + "news/pages/1.html", shown.getStringExtra("CTA_URL"));
        // The started screen is built from that same intent, so it gets the extras; its count
        // starts at 5.
        IttActivity itt = Robolectric.buildActivity(IttActivity.class, shown).setup().get();
        assertEquals("5", ((TextView) itt.findViewById(R.id.count)).getText().toString());
        ImageView close = itt.findViewById(R.id.close);
        close.performClick();
        // A click while the count is running leaves the screen open.
        assertFalse(itt.isFinishing());

        // Six seconds of main-looper time take the count of 5 past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        close.performClick();
        assertTrue(itt.isFinishing());
        // Closing also reports onAdClosed to the SDK's callback.
        assertTrue(closed[0]);
    }

    @Test
    public void withNoStoreTheAdFreeScreenOffersNoPurchaseAndAdsStayOn() throws Exception {
        NoAdsActivity noAds = Robolectric.buildActivity(NoAdsActivity.class).setup().visible().get();
        // Idling lets the screen's store queries run their course, since no store answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // With no store, there are no products to list.
        assertEquals(0, ((RadioGroup) noAds.findViewById(R.id.products)).getChildCount());
        ((Button) noAds.findViewById(R.id.suscripcion_button)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The subscribe button starts no purchase screen, the subscription stays off, and the
        // factory still builds a banner.
        assertNull(shadowOf(noAds).getNextStartedActivity());
        assertFalse(Liga.getInstance().isSuscripcionActiva());
        assertNotNull(new AdsFactory.Builder().activity(noAds).adType(AdsFactory.BANNER).build());
    }
}
