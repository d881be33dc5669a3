/*
 * Keeps one Facebook interstitial for the whole process and passes its load, failure and dismissal
 * events to one InterstitialListener. loadAd swaps in the new ad before its request starts, so
 * getAd can return an ad that is not loaded yet. Each callback checks that its ad is still the
 * held one, so an event from an older load never clears a newer ad. The display, click and
 * impression events are received but not passed on.
 */
package org.gs.customlist.module.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.gs.customlist.module.listeners.InterstitialListener;

/**
 * The one Facebook interstitial of the process. getAd is null until a load starts, and again after
 * a failed load or once the shown ad is closed.
 */
public class FacebookInterstitialManager {
    private static FacebookInterstitialManager instance;
    private InterstitialListener listener;
    /**
     * Replaced on every loadAd; null before the first load and after that load fails or its ad is
     * dismissed.
     */
    private InterstitialAd ad;

    public static FacebookInterstitialManager getInstance() {
        if (instance == null) instance = new FacebookInterstitialManager();
        return instance;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public InterstitialAd getAd() {
        return ad;
    }

    public void loadAd(Activity activity, String placementId) {
        final InterstitialAd loading = new InterstitialAd(activity, placementId);
        // Set before the request, so getAd returns it while still loading.
        ad = loading;
        loading.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad a) {
            }

            @Override
            public void onInterstitialDismissed(Ad a) {
                // If a later loadAd has replaced the field, dismissing the older ad leaves the
                // newer one in place.
                if (ad == loading) ad = null;
                if (listener != null) listener.onAdClosed();
            }

            @Override
            public void onError(Ad a, AdError adError) {
                // Same guard as on dismissal: loads A then B, then A errors, and ad stays B.
                if (ad == loading) ad = null;
                if (listener != null) listener.onAdFailed();
            }

            @Override
            public void onAdLoaded(Ad a) {
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad a) {
            }

            @Override
            public void onLoggingImpression(Ad a) {
            }
        });
        loading.loadAd();
    }
}
