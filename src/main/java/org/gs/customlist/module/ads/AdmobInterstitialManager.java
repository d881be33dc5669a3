/*
 * Keeps one AdMob interstitial for the whole process and passes its load, failure and close events
 * to a single listener. loadAd replaces the held ad at once, so getAd returns the new ad even
 * while its request is still running. Each callback checks that the ad it belongs to is still the
 * held one before clearing it.
 */
package org.gs.customlist.module.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.gs.customlist.module.listeners.AdmobListener;

/**
 * The one AdMob interstitial of the process. getAd is null until a load starts, and again after a
 * failed load or once the shown ad is closed.
 */
public class AdmobInterstitialManager {
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static AdmobInterstitialManager instance;
    private AdmobListener listener;
    private InterstitialAd ad;

    public static AdmobInterstitialManager getInstance() {
        if (instance == null) instance = new AdmobInterstitialManager();
        return instance;
    }

    public void setListener(AdmobListener listener) {
        this.listener = listener;
    }

    public InterstitialAd getAd() {
        return ad;
    }

    public void loadAd(Activity activity, String placementId) {
        final InterstitialAd loading = new InterstitialAd(activity);
        // Stored before loading starts, so getAd already returns the ad while its request is in
        // flight.
        ad = loading;
        loading.setAdUnitId(placementId);
        loading.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Clears only its own ad; with load A, then load B, then A failing, the field
                // stays B.
                if (ad == loading) ad = null;
                if (listener != null) listener.onAdFailed();
            }

            @Override
            public void onAdClosed() {
                if (ad == loading) ad = null;
                if (listener != null) listener.onAdClosed();
            }
        });
        loading.loadAd();
    }
}
