package org.gs.customlist.module.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Loads a Facebook banner into the layout. When it fails and a second id is given, that id is
 * tried on AdMob, with no further fallback.
 */
public class FacebookBannerLoader {
    private final Activity activity;

    public FacebookBannerLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadBanner(String placementId, final String secondId, final RelativeLayout layout) {
        final AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                layout.removeView(adView);
                if (secondId != null && secondId.length() > 0)
                    new AdmobBannerLoader(activity).loadBanner(secondId, null, layout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        layout.addView(adView);
        adView.loadAd();
    }
}
