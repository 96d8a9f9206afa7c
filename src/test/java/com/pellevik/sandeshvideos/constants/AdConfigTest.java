/*
 * Robolectric test that a banner ad is only added to its container once it has loaded. First
 * VideoListActivity, loaded against the stub server, is checked for an AdView in its bottom banner
 * container. Then AdConfig.setupBannerAd is called on a fresh container, which stays empty until
 * the main looper runs the load, and a later reload must not add the banner a second time.
 */
package com.pellevik.sandeshvideos.constants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.pellevik.sandeshvideos.AppTestSupport;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.home.VideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void bannerJoinsItsContainerOnlyOnceLoaded() {
        // The stub server must be running for the list to load.
        AppTestSupport.startServer();
        Activity activity = Robolectric.buildActivity(VideoListActivity.class,
                new Intent().putExtra("key_title", "Popular Videos")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        ViewGroup screenBanner = activity.findViewById(R.id.video_list_screen_bottom_banner_container);
        assertTrue(screenBanner.getChildAt(0) instanceof AdView);

        FrameLayout container = new FrameLayout(activity);
        AdView banner = AdConfig.setupBannerAd(activity, container, "unit");
        // The banner is not attached synchronously; it joins the container only from the load
        // callback.
        assertEquals(0, container.getChildCount());
        shadowOf(getMainLooper()).idle();
        assertSame(banner, container.getChildAt(0));
        // A reload, as the player list asks for each video, keeps the one banner.
        banner.loadAd(AdConfig.getAdRequest());
        shadowOf(getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
    }
}
