/*
 * Drives the ad module's singleton under Robolectric the way an app would, with a local HTTP
 * server answering its config and image fetches. All three listeners append to one shared events
 * list, so tests assert the order of reports rather than which listener sent them. The main looper
 * is stepped by hand through pass and idle, and waitFor polls for work finished off it. Each test
 * writes config keys straight into RemoteConfig's preferences to choose a branch.
 */
package org.gs.customlist.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.gs.gallery.AlbumScreenTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.gs.customlist.R;
import org.gs.customlist.module.ads.AdmobInterstitialManager;
import org.gs.customlist.module.ads.VersionCheckTask;
import org.gs.customlist.module.classess.RemoteConfig;
import org.gs.customlist.module.listeners.AdListener;
import org.gs.customlist.module.listeners.DialogListener;
import org.gs.customlist.module.listeners.StatusListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The module as an app calls it, with its config served from this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * These ids are passed where a network should load; tests pass "bad" where a network is
     * expected to fail.
     */
    static final String ADMOB = "ca-app-pub-1/2", FACEBOOK = "1_2";
    Activity activity;
    AdManager ads = AdManager.getInstance();
    HttpServer server;
    /**
     * This is the body returned for every non-image path; a test assigns it before init so the
     * next fetch sees it.
     */
    String config = "{}";
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so it can host dialogs.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        URL url = new URL(activity.getString(R.string.config_url));
        // Only the port comes from the app's config URL, and the server binds localhost on it, so
        // the module's requests reach this handler.
        server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext("/", exchange -> {
            // Paths ending in .png get the image file, read relative to the working directory; all
            // other paths get the current config as UTF-8.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png")
                    ? Files.readAllBytes(Paths.get("stubs/server/promo.png")) : config.getBytes("UTF-8");
            // The length is sent first, and closing the body stream completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Clears the static bitmap so each test starts without a downloaded image; the rate test
        // relies on its absence to get "failed".
        VersionCheckTask.appInstallBitmap = null;
        ads.setAdListener(new AdListener() {
            public void onAdShown() { events.add("shown"); }
            public void onAdUnavailable() { events.add("unavailable"); }
            public void onAdClosed() { events.add("closed"); }
        });
        ads.setStatusListener(new StatusListener() {
            public void onShown() { events.add("shown"); }
            public void onFailed() { events.add("failed"); }
            public void onSkipped() { events.add("skipped"); }
        });
        ads.setDialogListener(new DialogListener() {
            public void onAdShown() { events.add("shown"); }
            public void onAdFailed() { events.add("failed"); }
            public void onAdDismissed() { events.add("dismissed"); }
        });
    }

    @After
    public void tearDown() {
        // Frees the port, which the next setUp binds again.
        server.stop(0);
    }


    /**
     * Advances the main looper's clock by millis and runs every post that falls due, so timed
     * steps such as 1100 then 1500 ms can be checked one at a time.
     */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Uses commit, which writes synchronously, so the very next module call reads the value.
     * Integer and Boolean values are stored as such, and any other value is cast to String.
     */
    void set(String key, Object value) {
        if (value instanceof Integer) RemoteConfig.prefs(activity).edit().putInt(key, (Integer) value).commit();
        else if (value instanceof Boolean) RemoteConfig.prefs(activity).edit().putBoolean(key, (Boolean) value).commit();
        else RemoteConfig.prefs(activity).edit().putString(key, (String) value).commit();
    }

    void init(String admobId, String facebookId) {
        ads.init(activity, admobId, facebookId);
        // Runs only what init posted to the main looper; background fetches still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initFetchesTheConfigAndTracksTheInstall() throws Exception {
        // The image name ends in .png, so the server answers that path with the file.
        config = "{\"adProvider\": 2, \"updateMessage\": \"New\", \"appInstallImage\": \"promo.png\"}";
        init(ADMOB, FACEBOOK);
        waitFor(() -> VersionCheckTask.appInstallBitmap != null);
        assertEquals("New", RemoteConfig.getString(activity, "updateMessage"));
        // After a second init, the test expects the fetched provider to stay and the install
        // source to be recorded as "unknown".
        init(ADMOB, FACEBOOK);
        assertEquals(2, AdManager.adProvider);
        assertEquals("unknown", activity.getSharedPreferences("install", 0).getString("source", null));
    }

    /** The one ad view the layout holds once its banner has loaded. */
    static View banner(RelativeLayout layout) throws Exception {
        // Waits until the layout holds one container that itself holds one ad view.
        waitFor(() -> layout.getChildCount() == 1 && ((ViewGroup) layout.getChildAt(0)).getChildCount() == 1);
        return layout.getChildAt(0);
    }

    @Test
    public void bannerProviderChoosesTheFirstNetwork() throws Exception {
        init(ADMOB, FACEBOOK);
        RelativeLayout layout = new RelativeLayout(activity);
        ads.showBanner(ADMOB, FACEBOOK, layout);
        // With bannerProvider unset, a com.facebook.ads.AdView is expected; once the key is set to
        // 2, a Google AdView is expected.
        assertTrue(banner(layout) instanceof com.facebook.ads.AdView);
        set("bannerProvider", 2);
        layout = new RelativeLayout(activity);
        ads.showBanner(ADMOB, FACEBOOK, layout);
        assertTrue(banner(layout) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void failedBannerFallsBackToTheOtherNetwork() throws Exception {
        init(ADMOB, FACEBOOK);
        set("facebookBannerId", "bad");
        RelativeLayout layout = new RelativeLayout(activity);
        ads.showBanner(ADMOB, FACEBOOK, layout);
        // The Facebook banner id is "bad", so the Google view is expected to take its place.
        assertTrue(banner(layout) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void failedInterstitialFallsBackOnceAndShows() throws Exception {
        set("adProvider", 2);
        init(ADMOB, "bad");
        ads.setCurrentActivity(activity);
        ads.preloadAd();
        // Preload is expected to switch adProvider from 2 to 1 and to load the Admob interstitial.
        waitFor(() -> AdManager.adProvider == 1 && AdmobInterstitialManager.getInstance().getAd().isLoaded());
        ads.showAd();
        pass(1100);
        // A ProgressDialog is expected after 1100 ms; the ad and "shown" are expected only 1500 ms
        // later.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        pass(1500);
        assertEquals(List.of("shown"), events);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        // The dismiss callback needs a looper step before "closed" is recorded.
        pass(10);
        assertEquals(List.of("shown", "closed"), events);
        Activity closing = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ads.setCurrentActivity(closing);
        closing.finish();
        ads.preloadAd();
        waitFor(() -> AdmobInterstitialManager.getInstance().getAd().isLoaded());
        ads.showAd();
        pass(1100);
        // For an activity that is already finishing, showAd must not open a ProgressDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void fallbackDoesNotBounceBack() throws Exception {
        set("adProvider", 1);
        init("bad", "bad");
        ads.preloadAd();
        pass(100);
        // Both ids fail, so the provider moves from 1 to 2 once, stays 2 after showAd, and no
        // listener hears anything.
        assertEquals(2, AdManager.adProvider);
        ads.showAd();
        pass(100);
        assertEquals(2, AdManager.adProvider);
        assertTrue(events.isEmpty());
    }

    @Test
    public void unknownProviderReportsShown() {
        set("adProvider", 7);
        init(ADMOB, FACEBOOK);
        ads.showAd();
        // Provider 7 matches no network, and "shown" is reported at once, with no looper step.
        assertEquals(List.of("shown"), events);
    }

    @Test
    public void randomInterstitialShowsByChance() throws Exception {
        init(ADMOB, FACEBOOK);
        set("interstitialChance", 1);
        for (int i = 0; i < 20; i++) ads.showInterstitialAd(activity, FACEBOOK);
        pass(2100);
        // With interstitialChance 1, none of 20 calls shows an ad within 2100 ms.
        assertTrue(events.isEmpty());
        set("interstitialChance", 2);
        Activity closing = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        closing.finish();
        // With chance 2, whether an ad shows is random, so the loop retries up to 60 times,
        // stepping 2100 ms each time, until an event arrives.
        for (int i = 0; i < 60 && events.isEmpty(); i++) {
            ads.showInterstitialAd(closing, FACEBOOK);
            pass(2100);
        }
        assertEquals("shown", events.get(0));
        // Even a finishing activity must never get a ProgressDialog on the way to "shown".
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof ProgressDialog);
        events.clear();
        for (int i = 0; i < 60 && events.isEmpty(); i++) {
            ads.showInterstitialAd(activity, FACEBOOK);
            pass(2100);
        }
        assertEquals("shown", events.get(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateDialogStatuses() throws Exception {
        init(ADMOB, FACEBOOK);
        set("rateDialogDisabled", true);
        ads.showRateDialogIfNeeded();
        set("rateDialogDisabled", false);
        ads.showRateDialogIfNeeded();
        set("showRateDialog", true);
        ads.showRateDialogIfNeeded();
        VersionCheckTask.appInstallBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ads.showRateDialogIfNeeded();
        // The four calls give skipped when disabled, failed without showRateDialog, failed without
        // a bitmap, and shown once a 4×4 bitmap exists.
        assertEquals(List.of("skipped", "failed", "failed", "shown"), events);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btnExit).performClick();
        // The dialog's exit button finishes the activity.
        assertTrue(activity.isFinishing());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ads.showRateDialogIfNeeded();
        // With no active network, the fifth call reports failed.
        assertEquals("failed", events.get(4));
    }

    @Test
    public void updateDialogSoftThenForced() throws Exception {
        init(ADMOB, FACEBOOK);
        set("latestVersionCode", 5);
        set("softUpdate", true);
        set("forceUpdate", true);
        ads.showUpdateDialog("org.gs.gallery");
        AlertDialog soft = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, soft.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(shadowOf(soft).isCancelable());
        // The soft dialog can be cancelled, shows its negative button, and clears softUpdate once
        // shown.
        assertFalse(RemoteConfig.getBoolean(activity, "softUpdate"));
        ads.showUpdateDialog("org.gs.gallery");
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        // With softUpdate cleared, the next call builds a new dialog that is forced: it has no
        // negative button and cannot be cancelled.
        assertFalse(soft == forced);
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        set("latestVersionCode", 1);
        ads.showUpdateDialog("org.gs.gallery");
        // With latestVersionCode 1, no new dialog is built.
        assertTrue(forced == ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateHelperAsksAfterTheCountdown() throws Exception {
        for (int i = 0; i < 2; i++) {
            RateDialogHelper.showRateDialog(activity, 2);
            // The first two calls finish the activity without showing a dialog; the count holds
            // across activities.
            assertTrue(activity.isFinishing());
        }
        assertTrue(ShadowDialog.getLatestDialog() == null);
        Activity third = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RateDialogHelper.showRateDialog(third, 2);
        android.support.v7.app.AlertDialog rate = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        // The third call, on a new activity, shows the support AlertDialog and leaves that
        // activity running.
        assertFalse(third.isFinishing());
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity later = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (int i = 0; i < 3; i++) RateDialogHelper.showRateDialog(later, 2);
        // After the negative button is clicked, three more calls show no new dialog.
        assertTrue(rate == ShadowDialog.getLatestDialog());
    }
}
