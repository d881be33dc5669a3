/*
 * Shows interstitial, banner, rate-us and update prompts for one app across two ad networks, using
 * placement ids and switches from RemoteConfig in place of the ids passed in. One shared instance
 * keeps the host Activity and the interstitial ids set by init, so init must run before preloadAd,
 * showAd, showBanner or the dialog methods. For interstitials, adProvider picks the network (1
 * AdMob, 2 Facebook): preloadAd loads through that network's singleton manager, showAd shows the
 * ad that manager holds after timed delays, and the listeners from createAdmobListener and
 * createFacebookListener switch adProvider to the other network when a load fails. Results reach
 * the caller through AdListener, StatusListener and DialogListener callbacks, and most exceptions
 * are caught and dropped.
 */
package org.gs.customlist.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

import org.gs.customlist.R;
import org.gs.customlist.module.ads.AdmobBannerLoader;
import org.gs.customlist.module.ads.AdmobInterstitialManager;
import org.gs.customlist.module.ads.FacebookBannerLoader;
import org.gs.customlist.module.ads.FacebookInterstitialManager;
import org.gs.customlist.module.ads.VersionCheckTask;
import org.gs.customlist.module.apimaster.AppInstallReciever;
import org.gs.customlist.module.listeners.AdListener;
import org.gs.customlist.module.listeners.AdmobListener;
import org.gs.customlist.module.listeners.DialogListener;
import org.gs.customlist.module.listeners.InterstitialListener;
import org.gs.customlist.module.listeners.StatusListener;
import org.gs.customlist.module.classess.ConfigKeys;
import org.gs.customlist.module.classess.LoadingIndicator;
import org.gs.customlist.module.classess.NetworkChecker;
import org.gs.customlist.module.classess.RemoteConfig;

public class AdManager {
    /**
     * Interstitial placement ids for AdMob and Facebook. init fills them, and preloadAd and showAd
     * treat a null or empty id as having no ad for that network.
     */
    public String admobPlacementId = null;
    public String facebookPlacementId = null;

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static AdManager instance = null;
    /**
     * Set by showAd from currentActivity. The delayed runnables show and dismiss whatever
     * indicator this field holds when they run.
     */
    LoadingIndicator loadingIndicator = null;
    /**
     * Host Activity from init, used for RemoteConfig lookups, network checks, ad loads and
     * dialogs. The store and exit buttons finish it.
     */
    Activity activity;
    /**
     * Static provider codes: 1 selects AdMob and 2 selects Facebook. With any other value showAd
     * reports onAdShown without showing anything.
     */
    public static int adProvider = 2;
    /**
     * Keeps the provider read in init. The failure listeners compare against it, so a failed load
     * switches networks only away from the configured one and never back.
     */
    public static int fallbackProvider = 2;

    /**
     * Caller callbacks: adListener serves showAd and ad closes, statusListener the rate dialogs,
     * and dialogListener showInterstitialAd. Each one is optional and checked for null before use.
     */
    AdListener adListener;
    AdmobListener admobListener;
    InterstitialListener facebookListener;
    StatusListener statusListener;
    DialogListener dialogListener;
    /**
     * Set by setCurrentActivity and used only to host the showAd loading indicator. While it is
     * null, showAd shows no indicator.
     */
    Activity currentActivity;

    /**
     * Creates the instance on the first call. Its fields stay null, and adProvider stays at its
     * static value, until init runs.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * If RemoteConfig has non-null banner ids, they replace the passed ones. A non-empty Facebook
     * id loads a Facebook banner and hands the AdMob id to FacebookBannerLoader. Otherwise a
     * non-empty AdMob id loads an AdMob banner with no second id. With a null activity, or both
     * ids null or empty, nothing loads.
     */
    private void showBannerFacebookFirst(String facebookPlacementId, String admobPlacementId, RelativeLayout layout) {
        try {
            if (activity != null) {
                if (RemoteConfig.getString(activity, ConfigKeys.admobBannerId) != null) {
                    admobPlacementId = RemoteConfig.getString(activity, ConfigKeys.admobBannerId);
                }
                if (RemoteConfig.getString(activity, ConfigKeys.facebookBannerId) != null) {
                    facebookPlacementId = RemoteConfig.getString(activity, ConfigKeys.facebookBannerId);
                }
                if (activity != null && facebookPlacementId != null && facebookPlacementId.length() > 0) {
                    new FacebookBannerLoader(activity).loadBanner(facebookPlacementId, admobPlacementId, layout);
                } else {
                    if (activity != null && admobPlacementId != null && admobPlacementId.length() > 0) {
                        new AdmobBannerLoader(activity).loadBanner(admobPlacementId, null, layout);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of showBannerFacebookFirst with AdMob tried first. The Facebook id is handed to
     * AdmobBannerLoader, and a Facebook-only load passes no second id.
     */
    private void showBannerAdmobFirst(String admobPlacementId, String facebookPlacementId, RelativeLayout layout) {
        try {
            if (activity != null) {
                if (RemoteConfig.getString(activity, ConfigKeys.admobBannerId) != null) {
                    admobPlacementId = RemoteConfig.getString(activity, ConfigKeys.admobBannerId);
                }
                if (RemoteConfig.getString(activity, ConfigKeys.facebookBannerId) != null) {
                    facebookPlacementId = RemoteConfig.getString(activity, ConfigKeys.facebookBannerId);
                }
                if (activity != null && admobPlacementId != null && admobPlacementId.length() > 0) {
                    new AdmobBannerLoader(activity).loadBanner(admobPlacementId, facebookPlacementId, layout);
                } else {
                    if (activity != null && facebookPlacementId != null && facebookPlacementId.length() > 0) {
                        new FacebookBannerLoader(activity).loadBanner(facebookPlacementId, null, layout);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Call before showAd if a loading indicator should appear while the interstitial is pending.
     */
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Shows a one-off Facebook interstitial at random. adTill comes from interstitialChance
     * (default 3), and nextInt(adTill) returns 0 to adTill-1, so a draw of 1 happens with chance
     * 1/adTill, one in three by default. With adTill 1 the draw is always 0 and no ad loads. With
     * adTill 0 or less, nextInt throws and the catch drops it. Offline, nothing loads.
     */
    public void showInterstitialAd(final Activity activityF, String placementId) {
        try {
            int adTill = RemoteConfig.getInt(activityF, ConfigKeys.interstitialChance, 3);
            Random rand = new Random();
            if (rand.nextInt(adTill) == 1) {
                if (new NetworkChecker(activityF).isConnected()) {

                    // If RemoteConfig has a non-null random interstitial id, it replaces the
                    // placementId argument.
                    if (RemoteConfig.getString(activity, ConfigKeys.randomInterstitialId) != null) {
                        placementId = RemoteConfig.getString(activity, ConfigKeys.randomInterstitialId);
                    }

                    // A local indicator, separate from the loadingIndicator field, which appears
                    // only after the ad has loaded.
                    final LoadingIndicator loadingIndicator = new LoadingIndicator(activityF);

                    // Each call builds a new InterstitialAd, so this method loads and shows its
                    // own ad and does not touch the preloaded ads that preloadAd and showAd use.
                    final InterstitialAd interstitialAd = new InterstitialAd(activityF, placementId);

                    // Register a test device for test ads
                    AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

                    // Set a listener to get notified on changes or when the user complete the ad.
                    interstitialAd.setAdListener(new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                        }

                        // Tells the DialogListener when the user closes the interstitial.
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            if (dialogListener != null) {
                                dialogListener.onAdDismissed();
                            }

                        }

                        // A load failure reports onAdFailed. The indicator is dismissed only while
                        // the Activity is not finishing.
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            if (dialogListener != null) {
                                dialogListener.onAdFailed();
                            }
                            if (!activityF.isFinishing() && loadingIndicator != null) {
                                loadingIndicator.dismiss();
                            }

                            // Ad error callback
                        }

                        // Shows the indicator, then 2000 ms later reports onAdShown, dismisses the
                        // indicator and shows the ad. The user sees the indicator for about two
                        // seconds before the interstitial.
                        @Override
                        public void onAdLoaded(final Ad ad) {
                            if (loadingIndicator != null) {
                                loadingIndicator.show();
                            }
                            // A Handler built without a Looper uses the current thread's Looper,
                            // so the delayed runnable runs on the thread that delivered
                            // onAdLoaded.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {

                                    if (dialogListener != null) {

                                        dialogListener.onAdShown();
                                    }
                                    if (!activityF.isFinishing() && loadingIndicator != null) {
                                        loadingIndicator.dismiss();
                                    }
                                    interstitialAd.show();

                                }
                            }, 2000);
                            // Ad loaded callback
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    });

                    // Nothing appears until onAdLoaded fires, and load failures arrive through
                    // onError.
                    interstitialAd.loadAd();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the Activity and interstitial ids. If RemoteConfig has non-null interstitial ids,
     * they replace the passed ones. Both adProvider and fallbackProvider are then set from the
     * adProvider config key (default 1). Any exception resets both to 1 (AdMob).
     */
    public void init(Activity activity, String admobPlacementId, String facebookPlacementId) {
        try {
            this.activity = activity;
            this.admobPlacementId = admobPlacementId;
            this.facebookPlacementId = facebookPlacementId;
            if (RemoteConfig.getString(activity, ConfigKeys.admobInterstitialId) != null) {
                this.admobPlacementId = RemoteConfig.getString(activity, ConfigKeys.admobInterstitialId);
            }
            if (RemoteConfig.getString(activity, ConfigKeys.facebookInterstitialId) != null) {
                this.facebookPlacementId = RemoteConfig.getString(activity, ConfigKeys.facebookInterstitialId);
            }
            // Runs before the provider is read. If it throws, the config read is skipped and the
            // catch sets both providers to 1.
            startInstallTracking();
            fallbackProvider = RemoteConfig.getInt(activity, ConfigKeys.adProvider, 1);
            adProvider = fallbackProvider;
        } catch (Exception e) {
            adProvider = 1;
            fallbackProvider = 1;
        }

    }

    /**
     * Builds a full-window custom dialog whose background is the VersionCheckTask image. Rate
     * opens the store page for packageId, and both buttons finish the host Activity.
     */
    public void showRateUsDialog(final String packageId) {

        try {

            // Runs before the scaleWidth and scaleHeight calls below, which set the dialog
            // window's size.
            ConfigKeys.initScreenSize(activity);

            rateDialog = new Dialog(activity, R.style.MyAlertDialogStyle);
            rateDialog
                    .requestWindowFeature(
                            Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.layout_rate_us);
            rateDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(
                            Color.TRANSPARENT));
            Window window = rateDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            // Clears the blur-behind flag so the screen behind the dialog is not blurred.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlp);
            rateDialog.getWindow().setLayout(ConfigKeys.scaleWidth(89.0F), ConfigKeys.scaleHeight(46.0F));
            RelativeLayout imgAppInstall = rateDialog.findViewById(R.id.img_appinstall);
            TextView btnRateUs = rateDialog.findViewById(R.id.btnRateUs);
            TextView btnExit = rateDialog.findViewById(R.id.btnExit);

            // setBackground needs API 16 (Jelly Bean), so older devices fall back to
            // setBackgroundDrawable. Without a bitmap the layout keeps its own background.
            if (VersionCheckTask.appInstallBitmap != null) {
                Drawable d = new BitmapDrawable(activity.getResources(), VersionCheckTask.appInstallBitmap);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imgAppInstall.setBackground(d);
                } else {
                    imgAppInstall.setBackgroundDrawable(d);
                }
            }


            btnRateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Play Store URL with a referrer parameter and the target package id. The
                    // Activity is finished right after the store opens.
                    String url = "https://play.google.com/store/apps/details?referrer=utm_source%3DcustomAd&id=" + packageId;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    activity.startActivity(i);
                    activity.finish();
                }
            });
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            // onShown fires before show(). If show() then throws, the catch also sends onFailed,
            // so the listener can receive both.
            if (statusListener != null) {
                statusListener.onShown();
            }
            rateDialog.show();
        } catch (Exception e) {

            if (statusListener != null) {
                statusListener.onFailed();
            }
        }
    }

    /**
     * Needs init and a network connection. bannerProvider (default 1) sets the order: 1 tries
     * Facebook first, 2 tries AdMob first, and any other value loads no banner.
     */
    public void showBanner(String admobPlacementId, String facebookPlacementId, RelativeLayout layout) {
        try {
            if (activity != null && new NetworkChecker(activity).isConnected()) {
                if (RemoteConfig.getInt(activity, ConfigKeys.bannerProvider, 1) == 1) {
                    showBannerFacebookFirst(facebookPlacementId, admobPlacementId, layout);
                } else if (RemoteConfig.getInt(activity, ConfigKeys.bannerProvider, 1) == 2) {
                    showBannerAdmobFirst(admobPlacementId, facebookPlacementId, layout);
                }
            }
        } catch (Exception e) {

        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Starts VersionCheckTask, whose appInstallBitmap the rate dialog later needs. It also sends
     * an explicit broadcast to AppInstallReciever. Both use the activity field, so init sets it
     * first.
     */
    public void startInstallTracking() {
        new VersionCheckTask(activity).execute();
        Intent intent = new Intent(activity, AppInstallReciever.class);
        activity.sendBroadcast(intent);
    }

    /**
     * Prompts only while online and while the installed versionCode is below latestVersionCode
     * (default 0). Example: installed 12 and latest 14 shows a prompt, while an unset latest of 0
     * never exceeds a real code. softUpdate is checked before forceUpdate.
     */
    public void showUpdateDialog(final String packageId) {
        try {

            if (activity != null && new NetworkChecker(activity).isConnected()) {
                if (getVersionCode() < RemoteConfig.getInt(activity, ConfigKeys.latestVersionCode, 0)) {
                    if (RemoteConfig.getBoolean(activity, ConfigKeys.softUpdate)) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
                        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String url = "https://play.google.com/store/apps/details?referrer=utm_source%3DcustomAd&id=" + packageId;
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                activity.startActivity(i);
                                activity.finish();

                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setCancelable(true);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setTitle("New Update Available");
                        // The body text is the updateMessage config value. Update opens the store
                        // page for packageId and finishes the Activity.
                        alertDialog.setMessage(RemoteConfig.getString(activity, ConfigKeys.updateMessage));
                        alertDialog.show();

                        // Clearing softUpdate after showing makes the cancellable prompt appear
                        // once, until RemoteConfig sets the flag again.
                        RemoteConfig.setBoolean(activity, ConfigKeys.softUpdate, false);

                    } else if (RemoteConfig.getBoolean(activity, ConfigKeys.forceUpdate)) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
                        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String url = "https://play.google.com/store/apps/details?referrer=utm_source%3DcustomAd&id=" + packageId;
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                activity.startActivity(i);
                                activity.finish();

                            }
                        });

                        // Not cancellable and given no negative button, so Update is the only
                        // button. The force prompt never clears its flag, so it appears on every
                        // call.
                        builder.setCancelable(false);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setTitle("New Update Available");
                        alertDialog.setMessage(RemoteConfig.getString(activity, ConfigKeys.updateMessage));
                        alertDialog.show();

                    }
                }
            }
        } catch (Exception e) {
            // The empty string is appended so a null exception message can still be logged.
            Log.e("=>>>>", e.getMessage() + "");
        }
    }

    /**
     * The most recent rate-us dialog built by showRateUsDialog.
     */
    Dialog rateDialog;

    /**
     * Checks in order: offline gives onFailed, rateDialogDisabled gives onSkipped, showRateDialog
     * false gives onFailed, and a missing VersionCheckTask bitmap gives onFailed. Otherwise it
     * shows the dialog for the ratePackageId config value. Any exception also gives onFailed.
     */
    public void showRateDialogIfNeeded() {

        try {
            if (new NetworkChecker(activity).isConnected()) {
                if (!RemoteConfig.getBoolean(activity, ConfigKeys.rateDialogDisabled)) {
                    if (RemoteConfig.getBoolean(activity, ConfigKeys.showRateDialog)) {
                        if (VersionCheckTask.appInstallBitmap != null) {
                            String packageId = RemoteConfig.getString(activity, ConfigKeys.ratePackageId);
                            showRateUsDialog(packageId);
                        } else {
                            if (statusListener != null) {
                                statusListener.onFailed();
                            }

                        }

                    } else {

                        if (statusListener != null) {
                            statusListener.onFailed();
                        }

                    }
                } else {

                    if (statusListener != null) {
                        statusListener.onSkipped();
                    }

                }

            } else {

                if (statusListener != null) {
                    statusListener.onFailed();
                }

            }
        } catch (Exception e) {
            Log.e("=>>>>", e.getMessage() + "");

            if (statusListener != null) {
                statusListener.onFailed();
            }

        }

    }

    /**
     * Loads an interstitial for the current adProvider after installing a fresh failure listener,
     * so a failed load starts the switch to the other network. Offline, with an empty id, or with
     * a code other than 1 or 2, nothing loads.
     */
    public void preloadAd() {
        try {
            if (new NetworkChecker(activity).isConnected()) {
                if (adProvider == 1) {
                    if (admobPlacementId != null && admobPlacementId.length() > 0) {
                        createAdmobListener();
                        AdmobInterstitialManager manager = AdmobInterstitialManager.getInstance();
                        manager.setListener(admobListener);
                        manager.loadAd(activity, admobPlacementId);
                    }
                } else if (adProvider == 2) {
                    if (facebookPlacementId != null && facebookPlacementId.length() > 0) {
                        createFacebookListener();
                        FacebookInterstitialManager manager = FacebookInterstitialManager.getInstance();
                        manager.setListener(facebookListener);
                        manager.loadAd(activity, facebookPlacementId);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the ad that the current provider's manager holds. It does not check the network, and
     * it gives at most one adListener callback per call.
     */
    public void showAd() {
        if (adProvider == 1) {
            try {
                if (admobPlacementId != null && admobPlacementId.length() > 0) {
                    AdmobInterstitialManager manager = AdmobInterstitialManager.getInstance();
                    final com.google.android.gms.ads.InterstitialAd ad = manager.getAd();
                    if (ad != null) {
                        if (ad.isLoaded()) {
                            // Timeline: the indicator appears after adDelay ms (default 1000), and
                            // the ad 1500 ms after that. With the default, the indicator shows at
                            // 1000 ms and the ad at 2500 ms.
                            int delayTime = 1000;
                            try {
                                delayTime = RemoteConfig.getInt(activity, ConfigKeys.adDelay, 1000);
                            } catch (Exception e) {
                            }
                            // Without a currentActivity, the field keeps any indicator left over
                            // from a previous call.
                            if (currentActivity != null) {
                                loadingIndicator = new LoadingIndicator(currentActivity);
                            }
                            Handler handler1 = new Handler();
                            handler1.postDelayed(new Runnable() {
                                public void run() {
                                    if (loadingIndicator != null) {
                                        loadingIndicator.show();
                                    }

                                }
                            }, delayTime);

                            // Show the ad 1.5 s after the loading indicator appears
                            delayTime = delayTime + 1500;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        // If the host Activity is finishing, the ad is not shown.
                                        // The indicator is still dismissed and onAdShown is still
                                        // reported.
                                        if (activity != null && !activity.isFinishing()) {
                                            ad.show();
                                        }
                                        if (loadingIndicator != null) {
                                            loadingIndicator.dismiss();
                                        }
                                        if (adListener != null) {
                                            adListener.onAdShown();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }, delayTime);
                        } else {
                            // The ad object exists but has not finished loading. The caller is
                            // told it is unavailable, and no new load starts.
                            if (adListener != null) {
                                adListener.onAdUnavailable();
                            }
                        }
                    } else {
                        // There is no ad object yet, so a load starts, reusing an existing
                        // listener if there is one. The caller gets no callback from this call.
                        if (admobListener == null) {
                            createAdmobListener();
                            manager.setListener(admobListener);
                        }
                        manager.loadAd(activity, admobPlacementId);
                    }

                } else {
                    // With an empty AdMob id, the caller is told right away that no ad is
                    // available.
                    if (adListener != null) {
                        adListener.onAdUnavailable();
                    }
                }
            } catch (Exception e) {
            }
        } else if (adProvider == 2) {
            try {
                // The Facebook branch follows the same steps as the AdMob branch, using isAdLoaded
                // on the Facebook ad.
                if (facebookPlacementId != null && facebookPlacementId.length() > 0) {
                    FacebookInterstitialManager manager = FacebookInterstitialManager.getInstance();
                    final InterstitialAd ad = manager.getAd();
                    if (ad != null) {
                        if (ad.isAdLoaded()) {
                            int delayTime = 1000;
                            try {
                                delayTime = RemoteConfig.getInt(activity, ConfigKeys.adDelay, 1000);
                            } catch (Exception e) {
                            }
                            if (currentActivity != null) {
                                loadingIndicator = new LoadingIndicator(currentActivity);
                            }
                            Handler handler1 = new Handler();
                            handler1.postDelayed(new Runnable() {
                                public void run() {

                                    if (loadingIndicator != null) {
                                        loadingIndicator.show();
                                    }

                                }
                            }, delayTime);

                            // The ad shows 1500 ms after the indicator; with the default adDelay
                            // that is at 2500 ms.
                            delayTime = delayTime + 1500;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        if (activity != null && !activity.isFinishing()) {
                                            ad.show();
                                        }
                                        if (loadingIndicator != null) {
                                            loadingIndicator.dismiss();
                                        }
                                        if (adListener != null) {
                                            adListener.onAdShown();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }, delayTime);
                        } else {
                            if (adListener != null) {
                                adListener.onAdUnavailable();
                            }
                        }
                    } else {
                        // As in the AdMob branch, a missing ad starts a load and the caller gets
                        // no callback.
                        if (facebookListener == null) {
                            createFacebookListener();
                            manager.setListener(facebookListener);
                        }
                        manager.loadAd(activity, facebookPlacementId);
                    }

                } else {
                    if (adListener != null) {
                        adListener.onAdUnavailable();
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // With an unknown provider code, no ad is shown and the caller gets onAdShown right
            // away so its flow can continue.
            if (adListener != null) {
                adListener.onAdShown();
            }
        }
    }

    // On AdMob failure, falls back to Facebook when AdMob was the configured provider
    public void createAdmobListener() {
        // fallbackProvider never changes here, so at most one switch happens. Example: configured
        // 1, AdMob fails, adProvider becomes 2 and Facebook loads. If Facebook then fails, its
        // listener needs fallbackProvider 2, so loading stops.
        admobListener = new AdmobListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {
                try {
                    if (fallbackProvider == 1) {
                        if (facebookPlacementId != null && facebookPlacementId.length() > 0) {
                            // Switching adProvider makes later showAd and preloadAd calls use
                            // Facebook.
                            adProvider = 2;
                            createFacebookListener();
                            FacebookInterstitialManager manager = FacebookInterstitialManager.getInstance();
                            manager.setListener(facebookListener);
                            manager.loadAd(activity, facebookPlacementId);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdClosed() {
                // Forwards the interstitial close to the caller's AdListener. Both network
                // listeners do this.
                if (adListener != null) {
                    adListener.onAdClosed();
                }

            }
        };

    }

    // On Facebook failure, falls back to AdMob when Facebook was the configured provider
    public void createFacebookListener() {
        // Mirror of createAdmobListener. A Facebook failure moves to AdMob only when Facebook was
        // the configured provider and an AdMob id exists.
        facebookListener = new InterstitialListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {
                try {
                    if (fallbackProvider == 2) {
                        if (admobPlacementId != null && admobPlacementId.length() > 0) {
                            // Switching adProvider makes later showAd and preloadAd calls use
                            // AdMob.
                            adProvider = 1;
                            createAdmobListener();
                            AdmobInterstitialManager manager = AdmobInterstitialManager.getInstance();
                            manager.setListener(admobListener);
                            manager.loadAd(activity, admobPlacementId);
                        }
                    }
                } catch (Exception e) {
                }
            }


            @Override
            public void onAdClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        };
    }

    /**
     * Returns the installed versionCode, or 0 when activity is null or the package lookup throws.
     * A result of 0 is below any positive latestVersionCode, so showUpdateDialog would then
     * prompt.
     */
    public int getVersionCode() {
        int v = 0;
        if (activity != null) {
            PackageManager manager = activity.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                v = info.versionCode;

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        return v;
    }
}
