/* Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): ad services are not rebuilt. */
package com.google.android.gms.ads;

import android.content.Context;

import ads.AdNetwork;

public class InterstitialAd {
    static final String FORM = "ca-app-pub-\\d+/\\d+";
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.answer(adUnitId, FORM, () -> {
            loaded = true;
            listener.onAdLoaded();
        }, () -> listener.onAdFailedToLoad(3));
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a plain dialog, not a full-screen ad; dismissing it calls onAdClosed.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        AdNetwork.show(context, () -> listener.onAdClosed());
    }
}
