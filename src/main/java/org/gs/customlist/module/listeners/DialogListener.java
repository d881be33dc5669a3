package org.gs.customlist.module.listeners;

/**
 * What AdManager.showInterstitialAd tells its caller about the ad.
 */
public interface DialogListener {
    void onAdShown();

    void onAdFailed();

    void onAdDismissed();
}
