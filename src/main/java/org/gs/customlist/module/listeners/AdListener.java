package org.gs.customlist.module.listeners;

/**
 * What AdManager.showAd tells its caller about the interstitial.
 */
public interface AdListener {
    void onAdShown();

    void onAdUnavailable();

    void onAdClosed();
}
