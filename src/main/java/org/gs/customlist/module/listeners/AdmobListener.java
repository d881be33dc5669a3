package org.gs.customlist.module.listeners;

/**
 * What the AdMob interstitial manager tells AdManager about its ad.
 */
public interface AdmobListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdClosed();
}
