/*
 * Tests PlayerListActivity and provides static helpers that PlayerActivityTest also uses. video
 * builds the Video a list hands over, and play fakes the media framework preparing whatever path
 * the player fragment's VideoView holds. fragment, videoView and path locate that view, so waitFor
 * can poll which video is loaded. start keeps the ActivityController so turn can drive
 * configuration changes. tearDown calls startServer after each test because one test points
 * ApiClient at a server that no longer answers.
 */
package com.pellevik.sandeshvideos.player;

import static com.pellevik.sandeshvideos.AppTestSupport.startServer;
import static com.pellevik.sandeshvideos.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.pellevik.phandoplayer.VideoPlayerFragment;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.retrofit.ApiClient;
import com.pellevik.sandeshvideos.utils.FloatingViewService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerListActivityTest {
    private ActivityController<PlayerListActivity> controller;
    private PlayerListActivity activity;

    @After
    public void tearDown() {
        startServer();
    }

    /** A video as the lists hand it over: no URL yet. */
    public static Video video(String id) {
        // Gson reads the unquoted id as a string. cdn_url is the server's base URL plus cdn, which
        // the player extends to cdn/entry/<id>/index.m3u8.
        return new Gson().fromJson("{entry_id:" + id + ",title:" + id + ",cdn_url:'" + startServer().getBaseUrl() + "cdn'}", Video.class);
    }

    /** The media framework has prepared the video view's video. */
    public static void play(VideoView view) throws Exception {
        String path = shadowOf(view).getVideoPath();
        // This registers 90000 ms of media with no preparation delay for the path, so the prepare
        // call below succeeds under ShadowMediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(90000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadowOf(view).setDuration(90000);
        // The view's shadow gets the same 90 s duration before the fragment's onPrepared listener
        // receives the prepared player.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
    }

    public static void idle(long millis) {
        // Moves the main looper clock forward and runs each task posted with a delay up to that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Fragment fragment(FragmentActivity activity) {
        Fragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last VideoPlayerFragment in the manager's list, or null when there is
            // none.
            found = f instanceof VideoPlayerFragment ? f : found;
        }
        return found;
    }

    public static VideoView videoView(FragmentActivity activity) {
        Fragment f = fragment(activity);
        return f == null || f.getView() == null ? null : (VideoView) f.getView().findViewById(R.id.sampleVideoPlayer);
    }

    public static String path(FragmentActivity activity) {
        // Gives an empty string rather than null, so contains checks fail and waitFor keeps
        // polling until a video view exists.
        return videoView(activity) == null ? "" : shadowOf(videoView(activity)).getVideoPath();
    }

    private void start(String id) {
        Intent intent = new Intent().putExtra("key_video_id", video(id));
        // The controller is kept for turn, which calls configurationChange on it.
        controller = Robolectric.buildActivity(PlayerListActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> path(activity).contains("/" + id + "/"));
    }

    private View item(int position) {
        // Null for rows the list has not laid out.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(position);
    }

    private void next(int position, String id) {
        item(position).findViewById(R.id.img_more_video).performClick();
        // Idling 1000 ms lets work delayed by the tap run before the path is polled.
        idle(1000);
        waitFor(() -> path(activity).contains("/" + id + "/"));
    }

    @Test
    public void playsTheVideoAndRelatedOnesPagingByNextSwipeAndCompletionWrappingAndKeepingProgress() throws Exception {
        start("v36");
        String base = startServer().getBaseUrl();
        assertEquals(base + "cdn/entry/v36/index.m3u8", path(activity));
        assertEquals(base + "vast?media_id=v36", fragment(activity).getArguments().getString("adUrl"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        play(videoView(activity));
        videoView(activity).seekTo(30000);
        // Progress reaches 30000 ms here so that it can be checked when the test comes back to
        // v36.
        idle(600);

        next(0, "v37");
        // a finger moves up across two thirds of the list
        float h = list.getHeight();
        // The touch goes down at 5/6 of the height, moves in four steps of 1/6 and lifts at 1/6
        // after 50 ms. That is an upward drag of 4/6, two thirds of the list, and it moves to v40.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, h * 5 / 6, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 10, h * (5 - i) / 6, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, h / 6, 0));
        idle(1000);
        waitFor(() -> path(activity).contains("/v40/"));

        // Completion needs 3 s of idling before the next video, and from v40 it wraps round to
        // v38.
        shadowOf(videoView(activity)).getOnCompletionListener().onCompletion(null);
        idle(3000);
        waitFor(() -> path(activity).contains("/v38/"));
        next(3, "v39");
        next(4, "v36");
        // Back on v36, the 30000 ms saved before leaving is restored and the ad URL is empty.
        assertEquals(30000, fragment(activity).getArguments().getInt("videoPosition"));
        assertEquals("", fragment(activity).getArguments().getString("adUrl"));
    }

    private void turn(String qualifier, int requested) {
        // The button only requests an orientation. The qualifiers and configurationChange then act
        // out the rotation itself.
        fragment(activity).getView().findViewById(R.id.imageView_change_orientation_button).performClick();
        assertEquals(requested, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers(qualifier);
        controller.configurationChange();
        idle(600);
    }

    @Test
    public void orientationButtonTurnsToLandscapeWithoutDetailsAndBackAndACallPauses() throws Exception {
        start("v36");
        View banner = activity.findViewById(R.id.video_player_screen_bottom_banner_container);
        // The banner has content before rotating, so GONE in landscape means it was hidden.
        assertTrue(((ViewGroup) banner).getChildCount() > 0);
        play(videoView(activity));
        turn("+land", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        assertEquals(View.GONE, item(0).findViewById(R.id.txt_title).getVisibility());
        assertEquals(View.GONE, item(0).findViewById(R.id.img_more_video).getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        turn("+port", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        assertEquals(View.VISIBLE, item(0).findViewById(R.id.txt_title).getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // After 1.5 s the requested orientation returns to USER.
        idle(1500);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());

        assertTrue(videoView(activity).isPlaying());
        // A ringing call state is set through the telephony shadow and must pause playback within
        // 100 ms.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        idle(100);
        assertFalse(videoView(activity).isPlaying());
    }

    @Test
    public void popOutAsksForTheOverlayPermissionThenHandsTheVideoToTheFloatingPlayer() throws Exception {
        start("v36");
        play(videoView(activity));
        videoView(activity).seekTo(30000);
        idle(1100);
        View popOut = item(0).findViewById(R.id.btn_popout_window);
        assertEquals(View.VISIBLE, popOut.getVisibility());
        popOut.performClick();
        // Without overlay permission, the tap opens the permission settings for a result.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // A result with request code 1 and no permission shows a toast and keeps the screen open.
        // The same result once permission is granted starts the floating service and finishes the
        // activity.
        shadowOf(activity).callOnActivityResult(1, 0, null);
        assertEquals("Draw over other app permission is required for using this feature.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).callOnActivityResult(1, 0, null);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), service.getComponent().getClassName());
        // The service receives the video as a JSON string that carries the 30000 ms progress.
        Video handed = new Gson().fromJson(service.getStringExtra("key_video_id"), Video.class);
        assertEquals("v36", handed.getEntryId());
        assertEquals(30000, handed.getProgress());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMetadataErrorClosesTheScreen() throws Exception {
        Intent intent = new Intent().putExtra("key_video_id", video("v36"));
        // Starting and then stopping a server gives a base URL nothing answers at, so the metadata
        // request fails.
        ApiServer down = ApiServer.start(0);
        down.stop();
        System.setProperty(ApiClient.BASE_URL_SETTING, down.getBaseUrl());
        PlayerListActivity screen = Robolectric.buildActivity(PlayerListActivity.class, intent).setup().get();
        waitFor(screen::isFinishing);
    }
}
