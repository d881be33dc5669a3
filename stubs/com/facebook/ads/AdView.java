/* Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads): ad services are not rebuilt. */
package com.facebook.ads;

import android.content.Context;

import ads.AdNetwork;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Sends no request here; the placement id's form alone decides loaded or NO_FILL.
     */
    public void loadAd() {
        AdNetwork.answer(placementId, InterstitialAd.FORM, () -> {
            addView(AdNetwork.adText(getContext()));
            listener.onAdLoaded(this);
        }, () -> listener.onError(this, AdError.NO_FILL));
    }
}
