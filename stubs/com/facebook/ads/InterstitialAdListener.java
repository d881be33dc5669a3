/* Plain stand-in for the Facebook Audience Network SDK (com.facebook.ads): ad services are not rebuilt. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
