/* Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): ad services are not rebuilt. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import ads.AdNetwork;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Takes no request and fetches nothing; the unit id's form alone decides the outcome.
     */
    public void loadAd() {
        AdNetwork.answer(adUnitId, InterstitialAd.FORM, () -> {
            addView(AdNetwork.adText(getContext()));
            listener.onAdLoaded();
        }, () -> listener.onAdFailedToLoad(3));
    }
}
