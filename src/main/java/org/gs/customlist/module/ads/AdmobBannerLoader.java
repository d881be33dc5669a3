package org.gs.customlist.module.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Loads an AdMob banner into the layout. When it fails and a second id is given, that id is
 * tried on Facebook, with no further fallback.
 */
public class AdmobBannerLoader {
    private final Activity activity;

    public AdmobBannerLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadBanner(String placementId, final String secondId, final RelativeLayout layout) {
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(placementId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                layout.removeView(adView);
                if (secondId != null && secondId.length() > 0)
                    new FacebookBannerLoader(activity).loadBanner(secondId, null, layout);
            }
        });
        layout.addView(adView);
        adView.loadAd();
    }
}
