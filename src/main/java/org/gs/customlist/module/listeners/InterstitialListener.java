package org.gs.customlist.module.listeners;

/**
 * What the Facebook interstitial manager tells AdManager about its ad.
 */
public interface InterstitialListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdClosed();
}
