/*
 * Starts FloatingViewService with a serialized Video and drives the player window it adds to the
 * window manager. The first test checks playback from the saved position, dragging the window by
 * touch, and a tap that stops the service and opens PlayerListActivity at the same video and
 * position. The second covers the replay button after completion, pausing on screen off or a
 * ringing call with the play button to resume, and the close button, which stops the service and
 * removes the window. play, idle, path, fragment and video come from PlayerListActivityTest.
 */
package com.pellevik.sandeshvideos.utils;

import static com.pellevik.sandeshvideos.player.PlayerListActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.player.PlayerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the tests can reach the service and destroy it.
     */
    private ServiceController<FloatingViewService> controller;
    /**
     * The last view added to the window manager at start, taken as the service's window.
     */
    private View window;

    /** Starts the service as PlayerListActivity's pop-out button does. */
    private void start(int progress) {
        Video video = video("v36");
        // The stream URL is the video's cdn URL plus a path under /entry/v36/.
        video.setVideoUrl(video.getCdnUrl() + "/entry/v36/index.m3u8");
        video.setVideoAdUrl("http://127.0.0.1:1/vast");
        video.setProgress(progress);
        video.setThumbnail(Utils.createThumbnailUrl(video));
        // The whole Video goes in as JSON under key_video_id.
        Intent intent = new Intent(app, FloatingViewService.class).putExtra("key_video_id", new Gson().toJson(video));
        // Only create runs here; onStartCommand is called directly so that its return value can be
        // checked.
        controller = Robolectric.buildService(FloatingViewService.class, intent).create();
        // Not restarted after the process is killed, as that restart would bring no video.
        assertEquals(Service.START_NOT_STICKY, controller.get().onStartCommand(intent, 0, 1));
        window = windows().get(windows().size() - 1);
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private VideoView videoView() {
        return window.findViewById(R.id.sampleVideoPlayer);
    }

    /** A finger pressed on the player at (100, 100) and lifted at (x, y). */
    private void touch(float x, float y) {
        // The second child of view_container takes the touches.
        View layer = ((ViewGroup) window.findViewById(R.id.view_container)).getChildAt(1);
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void playsFromTheSavedProgressIsDraggedAndATapReturnsToThePlayerList() throws Exception {
        start(30000);
        play(videoView());
        assertEquals(30000, videoView().getCurrentPosition());

        // The finger moves by (-50, -60), after which the window sits at x 16 + 50 and y 16 + 60;
        // a drag does not stop the service.
        touch(50, 40);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(16 + 50, params.x);
        assertEquals(16 + 60, params.y);
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        // A move of only (5, 10) counts as a tap.
        touch(105, 110);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerListActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        PlayerListActivity list = Robolectric.buildActivity(PlayerListActivity.class, intent).setup().get();
        idle(600);
        assertTrue(path(list).contains("/v36/"));
        // The saved 30000 ms comes back in the fragment's videoPosition argument.
        assertEquals(30000, fragment(list).getArguments().getInt("videoPosition"));
    }

    @Test
    public void replayFollowsCompletionPlayFollowsScreenOffOrACallAndCloseStops() throws Exception {
        start(0);
        play(videoView());
        View replay = window.findViewById(R.id.replay_btn);
        View playButton = window.findViewById(R.id.play_btn);
        // Completion is fired through the listener the shadow holds.
        shadowOf(videoView()).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, replay.getVisibility());
        VideoView finished = videoView();
        replay.performClick();
        assertEquals(View.GONE, replay.getVisibility());
        // Replay puts a new VideoView in place of the finished one.
        assertNotSame(finished, videoView());

        play(videoView());
        // The position seeked to here must survive the pause below.
        videoView().seekTo(20000);
        idle(600);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertEquals(View.VISIBLE, playButton.getVisibility());
        assertFalse(videoView().isPlaying());
        playButton.performClick();
        assertEquals(View.GONE, playButton.getVisibility());
        play(videoView());
        assertEquals(20000, videoView().getCurrentPosition());

        // A ringing call pauses playback the same way the screen turning off did.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        idle(100);
        assertEquals(View.VISIBLE, playButton.getVisibility());

        window.findViewById(R.id.close_btn).performClick();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // destroy takes the window off the window manager.
        assertFalse(windows().contains(window));
    }
}
