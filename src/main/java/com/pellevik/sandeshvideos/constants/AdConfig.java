/*
 * Builds a standard banner ad for a given ad unit and puts it into a container only once an ad has
 * loaded. setupBannerAd starts the load at once and returns the AdView before any ad has arrived;
 * every request comes from getAdRequest.
 */
package com.pellevik.sandeshvideos.constants;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pellevik.sandeshvideos.utils.MyLog;

public class AdConfig {
    public static final String TEST_DEVICE = "YOUR_TEST_DEVICE_ID";
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String BANNER_HOME_BOTTOM_PUB_ID = "YOUR_BANNER_AD_UNIT_ID";

    public static AdView setupBannerAd(Activity activity, final ViewGroup container, String publisherId) {
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(publisherId);
        adView.loadAd(AdConfig.getAdRequest());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load only logs the code and leaves the container's current contents in
                // place.
                MyLog.e("Ad loading failed: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing first also covers a later load, when this AdView is already a child:
                // adding a view that still has a parent throws.
                container.removeAllViews();
                container.addView(adView);
            }
        });
        return adView;
    }

    public static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
}
