/*
 * Runs a video screen that plays a chosen video and then steps through its related videos. Playing
 * goes through a chain of callbacks: fetchVideoDetailsAndPlay asks a flavours presenter for the
 * stream, onGetVideoFlavoursSuccess keeps the URL and asks for metadata, and
 * onGetVideoMetaDataSuccess puts a new VideoPlayerFragment in place and may load related videos.
 * The fields selectedVideo, fetchRelated, videoUrl and progress carry state from one callback to
 * the next. Player events move through relatedVideoList using playIndex. Orientation changes show
 * or hide the related panel and the system bars, and a phone-call listener, registered only while
 * the activity is resumed, pauses playback.
 */
package com.pellevik.sandeshvideos.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.pellevik.phandoplayer.VideoPlayerCallbackListener;
import com.pellevik.phandoplayer.VideoPlayerFragment;
import com.pellevik.phandoplayer.player.DeviceOrientationListener;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.home.VideoFlavourView;
import com.pellevik.sandeshvideos.home.VideoFlavoursPresenter;
import com.pellevik.sandeshvideos.home.VideoFlavoursPresenterImpl;
import com.pellevik.sandeshvideos.home.VideosPresenter;
import com.pellevik.sandeshvideos.home.VideosPresenterImpl;
import com.pellevik.sandeshvideos.home.VideosView;
import com.pellevik.sandeshvideos.ui.WaitingDialog;
import com.pellevik.sandeshvideos.ui.WaitingWheel;
import com.pellevik.sandeshvideos.utils.DialogUtils;
import com.pellevik.sandeshvideos.utils.RelatedRecycleMarginDecoration;
import com.pellevik.sandeshvideos.utils.TrackingUtils;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PlayerActivity extends AppCompatActivity implements RelatedVideosRecyclerAdapter.RelatedVideosSelectedListener,
        DeviceOrientationListener, VideoPlayerCallbackListener, VideoFlavourView, VideoMetaDataView {

    /**
     * Null until the first metadata callback and replaced by a new instance on every load, which
     * is why the callbacks check it for null.
     */
    private VideoPlayerFragment videoPlayerFragment;
    /**
     * This same list object is given to the adapter and is later cleared and refilled in place,
     * followed by notifyDataSetChanged, so it is never reassigned.
     */
    private List<Video> relatedVideoList;
    private PhoneStateListener phoneStateListener;
    private RelatedVideosRecyclerAdapter relatedVideosRecyclerAdapter;
    private RecyclerView relatedVideosRecyclerView;
    private FrameLayout relatedVideoContainer;
    /**
     * Set in onGetVideoFlavoursSuccess and read in onGetVideoMetaDataSuccess; the metadata request
     * is started only after it is set.
     */
    private String videoUrl;
    private Video selectedVideo;
    private View relatedVideoLayout;
    private VideosPresenter videosPresenter;
    private WaitingWheel progressBar;
    /**
     * Start position for the next fragment, passed as "videoPosition". It is reset to 0 once that
     * fragment is added, so only one reload resumes at this position.
     */
    private int progress;
    /**
     * Kept across the async calls because the metadata callback decides from it whether to reload
     * the related list; auto-advance and reloads pass false so the list being played is left as it
     * is.
     */
    private boolean fetchRelated = true;
    private WaitingDialog waitingDialog;
    /**
     * Index of the next related video to auto-play after a completion; reset to 0 whenever a new
     * non-empty related list arrives.
     */
    private int playIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phando_player);
        // The Video is passed as a serializable extra under "key_video_id" and goes into the async
        // chain started below.
        selectedVideo = (Video) getIntent().getSerializableExtra("key_video_id");

        // Inflated without a parent, then attached to relatedVideoContainer further down.
        relatedVideoLayout = getLayoutInflater().inflate(R.layout.layout_related_videos_list, null);
        relatedVideoContainer = findViewById(R.id.container_similar_video);

        relatedVideoList = new ArrayList<>();

        relatedVideosRecyclerAdapter = new RelatedVideosRecyclerAdapter(this, selectedVideo, relatedVideoList, this);

        relatedVideosRecyclerView = relatedVideoLayout.findViewById(R.id.recycler_view_similar_video);
        relatedVideosRecyclerView.setNestedScrollingEnabled(false);
        progressBar = relatedVideoLayout.findViewById(R.id.waiting_wheel);

        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows fill both columns and every other row takes one, so videos appear
                // two per row below a full-width header.
                return relatedVideosRecyclerAdapter.isHeader(position) ? manager.getSpanCount() : 1;
            }
        });
        relatedVideosRecyclerView.setLayoutManager(manager);
        relatedVideosRecyclerView.setHasFixedSize(true);
        relatedVideosRecyclerView.setAdapter(relatedVideosRecyclerAdapter);
        relatedVideosRecyclerView.addItemDecoration(new RelatedRecycleMarginDecoration(this));
        relatedVideoContainer.addView(relatedVideoLayout);

        // Passing true means the related list is loaded once the metadata arrives.
        fetchVideoDetailsAndPlay(selectedVideo, true);
        initTelephonyManager();
        // Applies the layout for the current orientation, because onConfigurationChanged runs only
        // on later changes.
        hideUnhideDetailLayout();
        TrackingUtils.sendScreenTracker(this, "VideoView");
    }

    private void initTelephonyManager() {
        // Created once here; onResume and onPause register and unregister it, so calls are watched
        // only while the screen is in front.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // The player may not exist yet while video details are still loading
                if (videoPlayerFragment != null) {
                    // Playback pauses for both a ringing call and a call in progress. Going back
                    // to idle does not resume it.
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        videoPlayerFragment.pauseVideo();
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        videoPlayerFragment.pauseVideo();
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Null-checked so that on a device with no telephony service the registration is skipped.
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private void addVideoFragment(String adUrl, String videoUrl, String thumbnail, int progress) {
        // Each load builds a new fragment and swaps it into videoContainer, so the player state is
        // rebuilt from these arguments every time.
        videoPlayerFragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("adUrl", adUrl);
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("thumbDefaultResId", thumbnail);
        bundle.putInt("videoPosition", progress);
        videoPlayerFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the swap go through even when the async callback arrives
        // after the activity state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.videoContainer, videoPlayerFragment).commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        Utils.animateActivity(this, "back");
    }

    private void fetchVideoDetailsAndPlay(Video video, boolean fetchRelated) {
        // The video and the flag are stored before the request because the later callbacks read
        // these fields, not the parameters.
        selectedVideo = video;
        this.fetchRelated = fetchRelated;
        VideoFlavoursPresenter videoFlavoursPresenter = new VideoFlavoursPresenterImpl(this);
        videoFlavoursPresenter.getVideoFlavours(video.getEntryId());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onVideoSelected(Video item) {
        // Choosing a related video by hand also reloads the related list for that video.
        fetchVideoDetailsAndPlay(item, true);
    }

    @Override
    public void changeOrientation(ImageView imageView) {
        int currentOrientation = getResources().getConfiguration().orientation;
        // From portrait it locks to sensor landscape; from landscape it locks to sensor portrait.
        // Any other orientation value changes nothing.
        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                imageView.setImageResource(R.drawable.screen_zoom_out);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                // After 2000 ms the lock is lifted back to the user setting so physical rotation
                // works again; the isFinishing check skips this if the screen is closing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing())
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                }, 2000);
                imageView.setImageResource(R.drawable.screen_zoom_in);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPlayerFragment != null) {
            // Controls are redrawn 500 ms later so the new layout has settled first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing())
                        videoPlayerFragment.redrawControls();
                }
            }, 500);
            hideUnhideDetailLayout();
            // Sets the landscape flag at once; hideUnhideDetailLayout above also sets it again
            // after 500 ms.
            videoPlayerFragment.applyLandScapeChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

    }

    private void hideUnhideDetailLayout() {
        // Portrait shows the related panel and the status bar, landscape hides both. In each case
        // the player's landscape flag is applied again 500 ms later, with a null check because
        // this also runs from onCreate before any fragment exists.
        int currentOrientation = getResources().getConfiguration().orientation;
        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                showVideoDetailView();
                showStatusBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && videoPlayerFragment != null) {
                            videoPlayerFragment.applyLandScapeChange(false);
                        }
                    }
                }, 500);

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                hideVideoDetailView();
                hideStatusBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && videoPlayerFragment != null) {
                            videoPlayerFragment.applyLandScapeChange(true);
                        }
                    }
                }, 500);
                break;
        }
    }

    private void hideVideoDetailView() {
        relatedVideoContainer.setVisibility(View.GONE);
        hideStatusBar();
    }

    private void showVideoDetailView() {
        showStatusBar();
        relatedVideoContainer.setVisibility(View.VISIBLE);
    }

    private void hideStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, sticky immersive mode lets a swipe show the bars briefly before they
            // hide again. On Jelly Bean the bars are hidden without it, and below Jelly Bean
            // nothing changes.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    private void showStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // SYSTEM_UI_FLAG_VISIBLE clears the fullscreen and hide-navigation flags that
            // hideStatusBar set.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void onNextButtonClicked() {

    }

    @Override
    public void onVideoEvent(String message) {
        Log.e("Player", "onVideoEvent : " + message);
        // "Play" sends a tracking event. "Completed" plays the related video at playIndex, with
        // false so the list is kept. Example: with 3 related videos, completions play items 0, 1
        // and 2; playIndex then reaches 3, which equals the size, so playback stops.
        if (message.equalsIgnoreCase("Play") && selectedVideo != null) {
            TrackingUtils.sendPiwikTrackerVideoPlay(this, "Play", selectedVideo.getTitle());
        } else if (message.equalsIgnoreCase("Completed") && relatedVideoList.size() > 0 && playIndex < relatedVideoList.size()) {
            fetchVideoDetailsAndPlay(relatedVideoList.get(playIndex), false);
            playIndex += 1;
        }
    }

    @Override
    public void onVideoEvent(String message, int progress) {
        // Keeps the reported position and reloads the current video through the full chain, so the
        // new fragment starts from that position.
        this.progress = progress;
        fetchVideoDetailsAndPlay(selectedVideo, false);
    }

    @Override
    public void onVideoProgress(int progress) {

    }

    @Override
    public void onAdEvent(AdEvent.AdEventType eventType) {

    }


    @Override
    public void onAdEvent(String message) {

    }

    @Override
    public void logEvent(String message) {

    }

    @Override
    public void onAdErrorEvent(String error, String message) {

    }

    @Override
    public void onGetVideoFlavoursSuccess(List<VideoFlavour> videoFlavours) {
        // The playable URL is built from the returned flavours and the video's CDN URL, and only
        // then is metadata requested.
        videoUrl = Utils.getVideoUrl(videoFlavours, selectedVideo.getCdnUrl());
        VideoMetadataPresenter videoMetadataPresenter = new VideoMetadataPresenterImpl(this);
        videoMetadataPresenter.getVideoMetadata(selectedVideo.getEntryId());
    }

    @Override
    public void onGetVideoFlavoursError(String message) {
        // With no stream to play, the screen shows the error and closes.
        Utils.showErrorToast(this, message, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onGetVideoMetaDataSuccess(List<VideoMetadata> videoMetadataList) {
        // Falls back to an empty string when there is no metadata or the first entry is null; only
        // the first entry is ever used.
        String vastUrl = "";
        if (videoMetadataList.size() > 0 && videoMetadataList.get(0) != null) {
            vastUrl = videoMetadataList.get(0).getVastUrl();
        }
        try {
            addVideoFragment(vastUrl, videoUrl, Utils.createThumbnailUrl(selectedVideo), progress);
            // Reset only after the fragment was added; if adding throws, the stored position stays
            // for the next load.
            progress = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The adapter header is updated to the video now playing, whether or not the related list
        // is reloaded.
        relatedVideosRecyclerAdapter.setHeaderDetails(selectedVideo);

        if (fetchRelated) {
            // The related-videos presenter is created once and reused for later loads; its view
            // callbacks write into the shared list and the waiting wheel.
            if (videosPresenter == null) {
                videosPresenter = new VideosPresenterImpl(
                        new VideosView() {
                            @Override
                            public void onGetVideosSuccess(List<Video> videoList, Constants.Video videoType, int pCount,
                                                           String categoryId) {
                                // A non-empty result replaces the list and restarts auto-advance.
                                // An empty result leaves the old list, hides the label and shows a
                                // snackbar.
                                if (videoList.size() > 0) {
                                    relatedVideoList.clear();
                                    // Auto-advance steps through the new list from its start.
                                    playIndex = 0;
                                    relatedVideoList.addAll(videoList);
                                    relatedVideosRecyclerAdapter.notifyDataSetChanged();
                                    if (relatedVideosRecyclerAdapter.getRelatedLabelView() != null) {
                                        relatedVideosRecyclerAdapter.getRelatedLabelView().setVisibility(View.VISIBLE);
                                        relatedVideosRecyclerAdapter.getRelatedLabelView().setText(R.string.label_related_video);
                                    }
                                } else {
                                    if (relatedVideosRecyclerAdapter.getRelatedLabelView() != null) {
                                        relatedVideosRecyclerAdapter.getRelatedLabelView().setVisibility(View.GONE);
                                    }
                                    Snackbar.make(relatedVideoLayout, "No related video found", Snackbar.LENGTH_LONG)
                                            .show();
                                }
                            }

                            @Override
                            public void onGetVideosError(String error, Constants.Video videoType, int pCount) {
                                DialogUtils.showMessage(PlayerActivity.this, error, Toast.LENGTH_SHORT, false);
                            }

                            @Override
                            public void showProgress(String message) {
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void dismissProgress() {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                );
                videosPresenter.setType(Constants.Video.RELATEDVIDEOS);
            }
            videosPresenter.loadRelatedVideos(selectedVideo.getEntryId(), false);
        }
        // Scrolls back to the top so the header for the new video is in view.
        relatedVideosRecyclerView.smoothScrollToPosition(0);
        // Applies the current orientation's layout again now that a new fragment is in place.
        hideUnhideDetailLayout();
    }

    @Override
    public void onGetVideoMetaDataError(String message) {
        DialogUtils.showMessage(this, message, Toast.LENGTH_SHORT, false);
        finish();
    }

    @Override
    public void showProgress(String message) {
        // One dialog is kept for each show/dismiss cycle. Its message is set only when it is
        // created, so a repeated call while it is still up keeps the first message.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
            waitingDialog.setMessage(message);
        }
        waitingDialog.show();
    }

    @Override
    public void dismissProgress() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            // Cleared so the next showProgress builds a new dialog with its own message.
            waitingDialog = null;
        }
    }
}
