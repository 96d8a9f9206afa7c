/*
 * Opens HomeActivityNF against the test server before each test and checks how it leads to other
 * screens. The featured pager's tap and its flavour callback both start the player. Each menu
 * entry opens its screen, and the channel entry opens a picker dialog. The tests read results from
 * Robolectric's record of started activities, where getNextStartedActivity takes out one intent
 * per call.
 */
package com.pellevik.sandeshvideos.homenf;

import static com.pellevik.sandeshvideos.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.pellevik.sandeshvideos.AppTestSupport;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.channelseries.Channel;
import com.pellevik.sandeshvideos.channelseries.SeriesListActivity;
import com.pellevik.sandeshvideos.home.FeaturedVideoFragment;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.home.VideoListActivity;
import com.pellevik.sandeshvideos.player.PlayerActivity;
import com.pellevik.sandeshvideos.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityNFTest {
    private HomeActivityNF home;

    @Before
    public void start() {
        AppTestSupport.startServer();
        home = Robolectric.buildActivity(HomeActivityNF.class).setup().get();
    }

    /** Featured cards, stacked by StackTransformer; a tap opens PlayerActivity with the video. */
    @Test
    public void featuredCardsStackAndOpenPlayerActivity() {
        ViewPager pager = home.findViewById(R.id.featured_pager);
        // The pager lays out the current card and the one after it, so two children mean both are
        // placed for the offset check.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals(5, pager.getAdapter().getCount());
        // The second card sits one full width to the left, so a 320-pixel pager gives -320. It
        // lies stacked over the first card rather than beside it, and 0.5 allows for rounding.
        assertEquals(-pager.getWidth(), pager.getChildAt(1).getTranslationX(), 0.5f);
        FeaturedVideoFragment featured = (FeaturedVideoFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FeaturedVideoFragment).findFirst().get();
        featured.getView().findViewById(R.id.container_video).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("v01", ((Video) player.getSerializableExtra("key_video_id")).getEntryId());

        // Flavours handed to the card open the player once the video's metadata is in.
        featured.onGetVideoFlavoursSuccess(Collections.emptyList());
        // A one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes it and a lambda can only use effectively final locals.
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals("v01", next[0].getStringExtra("key_media_id"));
    }

    /** The menu: each entry opens its screen; a picked channel opens its series. */
    @Test
    public void menuEntriesOpenTheirScreensAndAPickedChannelItsSeries() {
        // The three arrays line up by index: menu item, expected screen and title extra. The title
        // is null for search, which gets none.
        int[] items = {R.id.action_popular_videos, R.id.action_series, R.id.action_search};
        Class<?>[] screens = {VideoListActivity.class, SeriesListActivity.class, SearchActivity.class};
        String[] titles = {"Popular Videos", "Series", null};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(titles[i], opened.getStringExtra("key_title"));
        }
        shadowOf(home).clickMenuItem(R.id.action_channels);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Game Day", list.getAdapter().getItem(2));
        // Clicking row 1 hands that channel, Arts Hour, to SeriesListActivity.
        list.performItemClick(null, 1, 1);
        Intent series = shadowOf(home).getNextStartedActivity();
        assertEquals(SeriesListActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("Arts Hour", ((Channel) series.getSerializableExtra("key_media_channel")).getTitle());
    }
}
