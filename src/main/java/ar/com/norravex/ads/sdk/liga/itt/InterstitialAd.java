/*
 * Loads and displays a full-screen house ad. fetchAd asks the HTTP service for a campaign using
 * the ad parameter plus the user id, country and language held by the Liga singleton. It drops a
 * campaign whose validator rejects the user's postal code and admin location, then prefetches the
 * campaign's GIF with Picasso and reports the outcome to the listener. show hands the listener to
 * Liga and launches IttActivity with the image and call-to-action URLs as extras. setAdParameter
 * and setAdListener must be called before fetchAd, and show does nothing until a fetch has stored
 * a campaign.
 */
package ar.com.norravex.ads.sdk.liga.itt;

import ads.HouseAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ar.com.norravex.ads.IttActivity;
import ar.com.norravex.ads.sdk.liga.core.AdListener;
import ar.com.norravex.ads.sdk.liga.core.AdRequest;
import ar.com.norravex.ads.sdk.liga.core.ErrorCode;
import ar.com.norravex.core.AsyncExecution;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class InterstitialAd {

    /**
     * Intent extra keys under which show passes the call-to-action and image URLs.
     */
    public static final String CTA_URL = "CTA_URL";
    public static final String IMG_URL = "IMG_URL";
    private Context _context;
    private String adParameter;
    /**
     * Each callback copies this to a local before its null check, so a destroy() between the check
     * and the call cannot lead to a null dereference.
     */
    private volatile AdListener listener;
    /**
     * Overwritten by every fetch that passes the early checks; null after a fetch that found no
     * campaign or failed validation, which makes show a no-op.
     */
    HouseAd houseAd;

    public InterstitialAd(Context context) {
        _context = context;
    }

    public void setAdParameter(String stringParameter) {
        adParameter = stringParameter;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener nothing happens, since no result could be reported; a missing parameter
     * fails with BAD_REQUEST. Success is reported only after Picasso has the image cached, so show
     * can display it right away; an image error gives NETWORK_ERROR and no usable campaign gives
     * NO_INVENTORY.
     */
    public void fetchAd(AdRequest adlibr) {
        if (listener == null) {
            return;
        }
        if (adParameter == null) {
            listener.onAdFetchFailed(ErrorCode.BAD_REQUEST);
            return;
        }
        if (listener != null) {
            new AsyncExecution<Void>() {
                @Override
                public Void execute() {
                    houseAd = getHouseAd();
                    if (houseAd != null) {
                        Picasso.get().load(getImageURL()).fetch(new Callback() {
                            @Override
                            public void onSuccess() {
                                AdListener current = listener;
                                if (current != null) {
                                    current.onAdFetchSucceeded();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                AdListener current = listener;
                                if (current != null) {
                                    current.onAdFetchFailed(ErrorCode.NETWORK_ERROR);
                                }
                            }
                        });
                    } else {
                        AdListener current = listener;
                        if (current != null) {
                            current.onAdFetchFailed(ErrorCode.NO_INVENTORY);
                        }
                    }
                    return null;
                }
            }.run();
        }
    }

    /**
     * The concatenation adds no separator before static/, so a balancer ending in a slash and code
     * 42 give the balancer followed by static/ads/42.gif.
     */
    private String getImageURL() {
        return Liga.getInstance().getBalancer() + "static/ads/"
                + houseAd.getCode() + ".gif";
    }

    /**
     * The listener is registered with Liga and told of the full-screen event before the activity
     * starts.
     */
    public void show(Activity activity) {
        if (houseAd != null) {
            listener.onAdFullScreen();
            Liga.getInstance().setCustomITTListener(listener);
            Intent intent = new Intent(activity, IttActivity.class);
            intent.putExtra(IMG_URL, getImageURL());
            intent.putExtra(CTA_URL, houseAd.getCtaURL());
            activity.startActivity(intent);
        }
    }

    public void destroy() {
        listener = null;
    }

    /**
     * Returns null both when the service finds no campaign and when the validator rejects it; a
     * campaign without a validator is always kept. The user id falls back to "0" when the
     * preference is unset.
     */
    private HouseAd getHouseAd() {
        HouseAd houseAd = HTTPService.INSTANCE.getHouseCampaign(adParameter,
                Liga.getInstance().getStringPreference("USER_ID", "0"),
                Liga.getInstance().getCountry(), Liga.getInstance().getIdioma());
        if (houseAd != null) {
            boolean showAd = true;
            if (houseAd.getValidador() != null) {
                showAd = houseAd.getValidador().validate(
                        Liga.getInstance().getPostalCode(),
                        Liga.getInstance().getAdminLocation());
            }
            return showAd ? houseAd : null;
        }
        return null;

    }
}
