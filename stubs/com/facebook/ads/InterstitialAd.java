/* Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads): ad services are not rebuilt. */
package com.facebook.ads;

import android.content.Context;

import ads.AdNetwork;

public class InterstitialAd implements Ad {
    static final String FORM = "\\d+_\\d+";
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * No request goes out, unlike the SDK: ids of digits, underscore, digits load and all else
     * fails.
     */
    public void loadAd() {
        AdNetwork.answer(placementId, FORM, () -> {
            loaded = true;
            listener.onAdLoaded(this);
        }, () -> listener.onError(this, AdError.NO_FILL));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        AdNetwork.show(context, () -> listener.onInterstitialDismissed(this));
        listener.onInterstitialDisplayed(this);
        return true;
    }
}
