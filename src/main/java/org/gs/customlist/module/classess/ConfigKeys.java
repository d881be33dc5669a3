package org.gs.customlist.module.classess;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Keys of the remote config document, as RemoteConfig keeps them, and the screen size that the
 * rate dialog is scaled to.
 */
public class ConfigKeys {
    public static final String adProvider = "adProvider";
    public static final String bannerProvider = "bannerProvider";
    public static final String admobBannerId = "admobBannerId";
    public static final String facebookBannerId = "facebookBannerId";
    public static final String admobInterstitialId = "admobInterstitialId";
    public static final String facebookInterstitialId = "facebookInterstitialId";
    public static final String randomInterstitialId = "randomInterstitialId";
    public static final String interstitialChance = "interstitialChance";
    public static final String adDelay = "adDelay";
    public static final String latestVersionCode = "latestVersionCode";
    public static final String softUpdate = "softUpdate";
    public static final String forceUpdate = "forceUpdate";
    public static final String updateMessage = "updateMessage";
    public static final String rateDialogDisabled = "rateDialogDisabled";
    public static final String showRateDialog = "showRateDialog";
    public static final String ratePackageId = "ratePackageId";
    /** The promo image, relative to the config document's URL. */
    public static final String appInstallImage = "appInstallImage";

    private static int screenWidth;
    private static int screenHeight;

    public static void initScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** The given percentage of the screen's width, in pixels. */
    public static int scaleWidth(float percent) {
        return Math.round(screenWidth * percent / 100f);
    }

    /** The given percentage of the screen's height, in pixels. */
    public static int scaleHeight(float percent) {
        return Math.round(screenHeight * percent / 100f);
    }
}
