/*
 * Checks PlayerActivity using the video-view helpers from PlayerListActivityTest. start opens the
 * player on v15 and waits until the fragment's video path names it. waitForPlayer waits for
 * another id and then fakes preparation with play. One test walks the related list and the order
 * of completion, and the other restores playback after a player error.
 */
package com.pellevik.sandeshvideos.player;

import static com.pellevik.sandeshvideos.AppTestSupport.startServer;
import static com.pellevik.sandeshvideos.AppTestSupport.waitFor;
import static com.pellevik.sandeshvideos.player.PlayerListActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellevik.sandeshvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private PlayerActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("key_video_id", video("v15"))).setup().get();
        waitFor(() -> path(activity).contains("/v15/"));
    }

    private void waitForPlayer(String id) throws Exception {
        waitFor(() -> path(activity).contains("/" + id + "/"));
        play(videoView(activity));
    }

    @Test
    public void playsFromFlavoursAndMetadataWithRelatedUnderTheHeaderAndStepsThroughThem() throws Exception {
        start();
        String base = startServer().getBaseUrl();
        // The path is the video's cdn_url plus entry/v15/index.m3u8, and the ad URL adds the media
        // id to the server's vast endpoint.
        assertEquals(base + "cdn/entry/v15/index.m3u8", path(activity));
        assertEquals(base + "vast?media_id=v15", fragment(activity).getArguments().getString("adUrl"));
        RecyclerView related = activity.findViewById(R.id.recycler_view_similar_video);
        waitFor(() -> related.getAdapter().getItemCount() == 9);
        RecyclerView.LayoutManager rows = related.getLayoutManager();
        // Row 0 is the playing video with the Related Videos header. The related videos begin at
        // row 1.
        assertEquals("v15", ((TextView) rows.findViewByPosition(0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Related Videos", ((TextView) rows.findViewByPosition(0).findViewById(R.id.lbl_related_video)).getText().toString());
        assertEquals("Songs of the river", ((TextView) rows.findViewByPosition(1).findViewById(R.id.txt_title)).getText().toString());

        rows.findViewByPosition(1).performClick();
        waitForPlayer("v18");
        waitFor(() -> ((TextView) rows.findViewByPosition(1).findViewById(R.id.txt_title)).getText().toString().equals("Theatre season opens"));
        // Each completion moves on to another video: from v18 to v15, then to v23.
        shadowOf(videoView(activity)).getOnCompletionListener().onCompletion(null);
        waitForPlayer("v15");
        shadowOf(videoView(activity)).getOnCompletionListener().onCompletion(null);
        waitForPlayer("v23");
    }

    @Test
    public void anErrorRestoreReloadsTheVideoAtTheSavedPosition() throws Exception {
        start();
        play(videoView(activity));
        videoView(activity).seekTo(42000);
        // Idling 600 ms runs queued main-looper work before the error is raised.
        idle(600);
        shadowOf(videoView(activity)).getOnErrorListener().onError(null, 1, 0);
        fragment(activity).getView().findViewById(R.id.img_retry).performClick();
        // Retry builds a new player with 42000 in its arguments, so both conditions are needed
        // before its view can be prepared.
        waitFor(() -> fragment(activity).getArguments().getInt("videoPosition") == 42000 && videoView(activity) != null);
        play(videoView(activity));
        assertEquals(42000, videoView(activity).getCurrentPosition());
    }
}
