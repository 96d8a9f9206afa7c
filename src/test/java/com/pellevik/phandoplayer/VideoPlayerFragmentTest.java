/*
 * Robolectric tests of VideoPlayerFragment hosted in a bare activity that records every callback
 * it receives. start must run first: it builds the host and fragment and sets the shared host and
 * root fields. media then fires the VideoView's prepared, completion or error listener by hand
 * with a MediaPlayer prepared through ShadowMediaPlayer. The tests check the reported events, the
 * time labels, the seek bar, button drawables, control visibility and the ad-error path, advancing
 * the paused main looper with idle so the fragment's delayed tasks run.
 */
package com.pellevik.phandoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.pellevik.phandoplayer.player.DeviceOrientationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {
    /**
     * Nothing in the tests serves this loopback URL. It is only the key that media registers a
     * duration under, so both must stay the same string.
     */
    private static final String URL = "http://127.0.0.1:9/v01.mp4";
    private Host host;
    private View root;

    /** The host activity, as PlayerListActivity: it implements both listener interfaces. */
    public static class Host extends FragmentActivity implements DeviceOrientationListener, VideoPlayerCallbackListener {
        /**
         * Events are kept in arrival order; lastEvent reads the newest.
         */
        final List<String> events = new ArrayList<>();
        /**
         * This stays -1 until onVideoProgress is called.
         */
        int progress = -1;

        public void changeOrientation(ImageView view) { events.add("orientation"); }
        public void onAdEvent(AdEvent.AdEventType type) { events.add(type.name()); }
        public void onAdEvent(String event) { events.add(event); }
        public void onVideoProgress(int time) { progress = time; }
        public void onNextButtonClicked() { }
        public void onVideoEvent(String event) { events.add(event); }
        public void onVideoEvent(String event, int time) { events.add(event + "@" + time); }
        public void onAdErrorEvent(String id, String message) { }
        public void logEvent(String message) { }
    }

    private void start(int position, String adUrl) {
        // setup() drives the activity to resumed before the fragment is added.
        host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putString(VideoPlayerConstant.VIDEO_URL, URL);
        args.putString(VideoPlayerConstant.DEFAULT_THUMBNAIL_IMAGE_RES_ID, "none");
        args.putInt(VideoPlayerConstant.VIDEO_POSITION, position);
        args.putString(VideoPlayerConstant.AD_URL, adUrl);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        idle(0);
    }

    /** The media framework's callbacks: "prepared", "completed" or "error". */
    private void media(String event) throws Exception {
        VideoView video = root.findViewById(R.id.sampleVideoPlayer);
        // Without media info registered for this data source, the shadow player cannot prepare.
        // The info gives a 90000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(90000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(URL);
        player.prepare();
        // The VideoView's shadow needs its own duration, which the fragment reads for the maximum
        // label ("1:30").
        shadowOf(video).setDuration(90000);
        if (event.equals("prepared")) {
            // The test calls the listener the fragment registered, as the framework would once the
            // media is ready.
            shadowOf(video).getOnPreparedListener().onPrepared(player);
        } else if (event.equals("completed")) {
            shadowOf(video).getOnCompletionListener().onCompletion(player);
        } else {
            shadowOf(video).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        idle(0);
    }

    private void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task posted for that
        // span, such as progress updates and control hiding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // The result is the resource id the button's drawable was inflated from, for comparison
        // with R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String lastEvent() {
        return host.events.get(host.events.size() - 1);
    }

    @Test
    public void playsFromSavedPositionPausesSeeksAndShowsControls() throws Exception {
        // This starts 30 s into the video, with no ad.
        start(30000, null);
        media("prepared");
        assertEquals("Play", lastEvent());
        idle(500);
        assertEquals("0:30", text(R.id.textViewCurrentDuration));
        assertEquals("1:30", text(R.id.textViewMaxDuration));
        assertEquals(30000, host.progress);
        // The seek bar holds a percentage: 30000 of 90000 is 33.3, truncated to 33.
        assertEquals(33, ((SeekBar) root.findViewById(R.id.seek_bar)).getProgress());

        click(R.id.imageView_play_button);
        assertEquals("Pause", lastEvent());
        assertEquals(R.drawable.ic_action_play_over_video, image(R.id.imageView_play_button));
        click(R.id.imageView_play_button);
        assertEquals("Resume", lastEvent());
        assertEquals(R.drawable.pause, image(R.id.imageView_play_button));

        SeekBar bar = root.findViewById(R.id.seek_bar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // 50 out of 100 maps to 45000 ms of the 90000 ms video, as the next assertions check.
        bar.setProgress(50);
        drag.onStopTrackingTouch(bar);
        idle(500);
        assertEquals(45000, ((VideoView) root.findViewById(R.id.sampleVideoPlayer)).getCurrentPosition());
        assertEquals("0:45", text(R.id.textViewCurrentDuration));

        View controls = root.findViewById(R.id.layout_video_control);
        View touch = root.findViewById(R.id.layout_touch_video_control);
        long time = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down followed by an up makes a tap, which shows the controls. After 2 s of idling they
        // are hidden again, as INVISIBLE rather than GONE.
        touch.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, controls.getVisibility());
        idle(2000);
        assertEquals(View.INVISIBLE, controls.getVisibility());

        click(R.id.imageView_change_orientation_button);
        assertEquals("orientation", lastEvent());
    }

    @Test
    public void completionShowsReplayAndReplayReportsIt() throws Exception {
        start(0, null);
        media("prepared");
        media("completed");
        assertEquals("Completed", lastEvent());
        assertEquals(R.drawable.replay, image(R.id.imageView_play_button));
        click(R.id.imageView_play_button);
        // Replay re-prepares the media, and the "Replay" event is only reported once prepared
        // fires again, not on the click itself.
        media("prepared");
        assertEquals("Replay", lastEvent());
        assertEquals(R.drawable.pause, image(R.id.imageView_play_button));
    }

    @Test
    public void errorShowsRetryAndRetryRestoresAtLastPosition() throws Exception {
        start(20000, null);
        media("prepared");
        idle(500);
        // The error arrives after half a second of playback from 20 s.
        media("error");
        assertEquals("Error", lastEvent());
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_retry).getVisibility());
        click(R.id.img_retry);
        // The retry reports the position it restores from, here the 20000 ms start, appended after
        // "@".
        assertEquals("ErrorRestore@20000", lastEvent());
        assertEquals(View.GONE, root.findViewById(R.id.img_retry).getVisibility());
        ((VideoView) root.findViewById(R.id.sampleVideoPlayer)).seekTo(50000);
        idle(500);
        // After the restore, the current-time label still follows the video: 50000 ms reads
        // "0:50".
        assertEquals("0:50", text(R.id.textViewCurrentDuration));
    }

    @Test
    public void adTagAnswerStartsContent() throws Exception {
        // The ad tag URL is unreachable, so the ad request fails and an "AdError" event is
        // recorded.
        start(0, "http://127.0.0.1:9/vast.xml");
        assertTrue(host.events.contains("AdError"));
        // Even after the ad error, the content URL is set on the VideoView, and preparing it
        // starts normal playback.
        assertEquals(URL, shadowOf((VideoView) root.findViewById(R.id.sampleVideoPlayer)).getVideoPath());
        media("prepared");
        assertEquals("Play", lastEvent());
    }
}
