/*
 * Plays a vertically paged list of videos that starts from one Video passed in the intent and
 * grows with related videos from a presenter. onCreate builds the one-item list, then either
 * fetches metadata or adds the player fragment after a short delay. When a scroll settles,
 * loadVideo runs, and addVideoFragment places a VideoPlayerFragment into the visible row's
 * container. The fields videos, videoIndex, previousVideoIndex and several flags are shared by the
 * scroll listener, the presenter callbacks and the player callbacks. The call-state listener
 * pauses playback and is registered in onResume and removed in onPause. The pop-out button hands
 * the current video to a floating service, and orientation changes resize the row and hide or show
 * the system bars and the banner.
 */
package com.pellevik.sandeshvideos.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.pellevik.phandoplayer.VideoPlayerCallbackListener;
import com.pellevik.phandoplayer.VideoPlayerFragment;
import com.pellevik.phandoplayer.player.DeviceOrientationListener;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.constants.AdConfig;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.home.VideosPresenter;
import com.pellevik.sandeshvideos.home.VideosPresenterImpl;
import com.pellevik.sandeshvideos.home.VideosView;
import com.pellevik.sandeshvideos.ui.WaitingDialog;
import com.pellevik.sandeshvideos.utils.DialogUtils;
import com.pellevik.sandeshvideos.utils.FloatingViewService;
import com.pellevik.sandeshvideos.utils.MyLog;
import com.pellevik.sandeshvideos.utils.TrackingUtils;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to play video list.
 */

public class PlayerListActivity extends AppCompatActivity implements VideosView,
        PlayerListRecyclerAdapter.RelatedVideosSelectedListener, VideoMetaDataView, DeviceOrientationListener, VideoPlayerCallbackListener {

    /**
     * Request code for the overlay permission screen; onActivityResult matches it before starting
     * the floating player.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 1;

    /**
     * One row per video; the PagerSnapHelper attached in onCreate makes scrolling settle on one
     * row at a time.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Holds the bottom banner; hideUnhideDetailLayout hides it in landscape and shows it in
     * portrait.
     */
    @BindView(R.id.video_player_screen_bottom_banner_container)
    ViewGroup adContainerBottomBanner;

    /**
     * Recycler view adapter.
     */
    private PlayerListRecyclerAdapter adapter;

    /**
     * flag to load related videos.
     */
    private boolean loadRelatedVideos = true;

    /**
     * waiting dialog instance.
     */
    private WaitingDialog waitingDialog;

    /**
     * Video player fragment instance
     */
    private VideoPlayerFragment videoPlayerFragment;
    /**
     * Index that last received a player fragment, set only when addVideoFragment succeeds;
     * loadVideo skips any index equal to it, and onResume sets it to -1 to force a reload; its
     * default of 0 means a settle on row 0 is skipped, so onCreate loads the first video itself.
     */
    private int previousVideoIndex;
    /**
     * Row whose video is current; every player, ad and metadata callback reads
     * videos.get(videoIndex) and the holder at this position.
     */
    private int videoIndex;
    /**
     * Created in initTelephonyManager and registered with the TelephonyManager only while the
     * activity is resumed.
     */
    private PhoneStateListener phoneStateListener;
    /**
     * May be null if setup returned null; loadVideo and onDestroy both check it.
     */
    private AdView adViewBottomBanner;
    /**
     * True only when the latest ad event was PAUSED, which makes onResume rebuild the player for
     * the current row.
     */
    private boolean adPaused;
    /**
     * Set when addVideoFragment threw, for example because the row's view holder was not bound
     * yet; onResume then retries the add.
     */
    private boolean fragmentAddingException;

    /**
     * Backs the adapter: index 0 is the intent's video, and related videos are appended after it.
     */
    private List<Video> videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_list);
        ButterKnife.bind(this);
        // Stops any floating player service before this screen sets up its own player.
        stopService(new Intent(getApplicationContext(), FloatingViewService.class));

        Video video = (Video) getIntent().getSerializableExtra("key_video_id");

        videos = new ArrayList<>();
        // The list starts with exactly this one video, so videoIndex 0 refers to it.
        videos.add(video);

        adapter = new PlayerListRecyclerAdapter(this, videos, this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With the pager snap only one row settles in view, so the first visible
                    // position is the current row.
                    int currentItemIndex = linearLayoutManager.findFirstVisibleItemPosition();

                    // A settle on the row that already has the player does nothing, because
                    // loadVideo compares against previousVideoIndex.
                    loadVideo(currentItemIndex);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setNestedScrollingEnabled(true);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // Assign adapter to RecyclerView
        recyclerView.setAdapter(adapter);

        // Load related videos along with the first video.
        loadRelatedVideos = true;
        // Load video
        if (TextUtils.isEmpty(video.getVideoUrl())) {
            // No URL yet: onGetVideoMetaDataSuccess fills in the URLs and then adds the fragment.
            fetchVideoDetailsAndPlay(video);
        } else {

            // The 500 ms delay gives the RecyclerView time to bind row 0 so its holder can be
            // found; if the holder is still missing, addVideoFragment records the failure for
            // onResume to retry.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Avoids committing a fragment transaction while the activity is closing.
                    if (!isFinishing())
                        addVideoFragment();
                }
            }, 500);

        }
        // For handling call during video playback
        initTelephonyManager();

        loadAdBottomBanner();

        TrackingUtils.sendScreenTracker(this, "VideoPlayerScreen");
    }

    private void loadAdBottomBanner() {
        // The banner is built into the container here and then reloaded with a fresh request on
        // each video change.
        adViewBottomBanner = AdConfig.setupBannerAd(this, adContainerBottomBanner, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a banner that setup never created.
        if (adViewBottomBanner != null) {
            MyLog.e("Bottom Banner Ad is destroyed");
            adViewBottomBanner.destroy();
        }
    }

    /**
     * Initialize telephony manager for the call.
     */
    private void initTelephonyManager() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Both ringing and an active call pause playback; the idle state resumes nothing.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause video
                    if (videoPlayerFragment != null)
                        videoPlayerFragment.pauseVideo();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if (videoPlayerFragment != null)
                        videoPlayerFragment.pauseVideo();
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a paused ad, previousVideoIndex is set to -1 so that loadVideo(videoIndex) passes
        // its check; the player is rebuilt and the banner reloaded, while loadVideo's cleared flag
        // keeps related videos from being fetched again.
        if (adPaused) {
            previousVideoIndex = -1;
            loadVideo(videoIndex);
        } else {
            // Otherwise, only a previously failed fragment add is retried.
            if (fragmentAddingException) {
                addVideoFragment();
            }
        }

        // Register phone state listener's on resume.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            // Registered here and removed in onPause, so calls pause playback only while the
            // screen is in the foreground.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Un-register phone state listener's on pause.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            // LISTEN_NONE stops call-state callbacks while the activity is in the background.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }


    /**
     * Get video Url's from entryId.
     *
     * @param video Video item.
     */
    private void fetchVideoDetailsAndPlay(Video video) {
        // The presenter answers through onGetVideoMetaDataSuccess or onGetVideoMetaDataError,
        // which use videoIndex, so the caller must set videoIndex before this call.
        VideoMetadataPresenter presenter = new VideoMetadataPresenterImpl(this);
        presenter.getVideoMetadata(video.getEntryId());
    }

    /**
     * Load the video at the given position of the recycler view.
     *
     * @param index Index of the video to be played.
     */
    private void loadVideo(int index) {

        // Example: the player is on row 0 and the user settles on row 2, so 0 != 2 and row 2
        // loads; settling on row 2 again is ignored.
        if (previousVideoIndex != index) {
            videoIndex = index;
            // Only the first video's load fetches related videos; rows reached by scrolling never
            // append more.
            loadRelatedVideos = false;

            if (TextUtils.isEmpty(videos.get(index).getVideoUrl())) {

                fetchVideoDetailsAndPlay(videos.get(index));
            } else {
                addVideoFragment();
            }

            if (adViewBottomBanner != null) {

                // Each change of video requests a new banner ad.
                adViewBottomBanner.loadAd(AdConfig.getAdRequest());
            }

        }
    }

    /**
     * Add Video fragment to container.
     */
    private void addVideoFragment() {

        try {

            // Relies on videoIndex already pointing at the row to play; the holder is null if that
            // row is not bound, and its container access then throws into the catch below.
            Video video = videos.get(videoIndex);
            PlayerListRecyclerAdapter.ViewHolderVideo viewHolder = (PlayerListRecyclerAdapter.ViewHolderVideo) recyclerView.findViewHolderForAdapterPosition(videoIndex);

            videoPlayerFragment = new VideoPlayerFragment();
            // Bundle for passing value
            Bundle bundle = new Bundle();
            // A preroll ad is passed only when progress is 0. Example: a fresh video (0) gets its
            // ad URL, while a resumed one (42000) or a completed one (-1) gets "".
            bundle.putString("adUrl", video.getProgress() != 0 ? "" : video.getVideoAdUrl());
            bundle.putString("videoUrl", video.getVideoUrl());
            bundle.putString("thumbDefaultResId", video.getThumbnail());
            // The player starts from the saved progress, which is kept up to date by
            // onVideoProgress and onVideoEvent.
            bundle.putInt("videoPosition", video.getProgress());
            videoPlayerFragment.setArguments(bundle);
            // Add fragment to container
            getSupportFragmentManager().beginTransaction().
                    replace(viewHolder.videoPlayerContainer.getId(), videoPlayerFragment).
                    commit();

            // True only on the path from onCreate; the presenter reports back through
            // onGetVideosSuccess.
            if (loadRelatedVideos) {
                VideosPresenter presenter =
                        new VideosPresenterImpl(Constants.Video.RELATEDVIDEOS, this);
                presenter.loadRelatedVideos(video.getEntryId(), false);
            }
            // Recorded only after a successful commit, so a failed attempt is not mistaken for a
            // loaded row.
            previousVideoIndex = videoIndex;
            hideUnhideDetailLayout();
            fragmentAddingException = false;
        } catch (Exception ex) {
            ex.printStackTrace();

            // onResume reads this flag and calls addVideoFragment again.
            fragmentAddingException = true;
        }
    }

    @Override
    public void showProgress(String message) {
        // The dialog is created once and reused until it is dismissed; the message is set only at
        // creation, so a second call keeps the first message.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
            waitingDialog.setCancelable(false);
            waitingDialog.setMessage(message);
        }
        waitingDialog.show();
    }

    @Override
    public void dismissProgress() {
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
                // Cleared only if the dialog was showing, so the next showProgress builds a new
                // one with a new message.
                waitingDialog = null;
            }
        }
    }

    @Override
    public void onGetVideosSuccess(List<Video> videos, Constants.Video videoType, int pCount, String categoryId) {

        // Related videos are appended after the existing rows; errors are ignored in
        // onGetVideosError.
        this.videos.addAll(videos);
        adapter.notifyDataSetChanged();


        // Keeps later loads from fetching related videos again.
        loadRelatedVideos = false;
    }

    @Override
    public void onGetVideosError(String errorMessage, Constants.Video videoType, int pCount) {

    }

    @Override
    public void onVideoSelected(Video item) {
    }

    @Override
    public void onNextVideoButtonClicked(int index) {

        // Wraps past the end. Example: with 3 videos, index 3 scrolls to row 0; any other index
        // scrolls to that row, and the settle then triggers loadVideo.
        if (index == videos.size()) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.smoothScrollToPosition(index);
        }
    }

    @Override
    public void onPopOutButtonClicked(int index) {
        // From Android M on, drawing over other apps needs the user's grant, which comes back to
        // onActivityResult with CODE_DRAW_OVER_OTHER_APP_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION);
            } else {
                startFloatingPlayer();
            }
        } else {
            //In previous Android version, app starts, so start the service
            startFloatingPlayer();
        }
    }

    private void startFloatingPlayer() {
        //Start the service
        Intent intent = new Intent(getApplicationContext(), FloatingViewService.class);
        // The current video, including its URLs and progress, is sent as JSON, and this activity
        // finishes so that only the floating player remains.
        intent.putExtra("key_video_id", new Gson().toJson(videos.get(videoIndex)));
        startService(intent);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Check if the permission is granted or not.
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            // Grant is judged by re-checking canDrawOverlays rather than by resultCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                startFloatingPlayer();
            } else { //Permission is not available
                Toast.makeText(this,
                        "Draw over other app permission is required for using this feature.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onGetVideoMetaDataSuccess(List<VideoMetadata> videoMetadata) {

        String adUrl, videoUrl;
        // Only the first metadata entry is used; an empty list leaves both URLs empty, and a
        // fragment is still added with them.
        if (videoMetadata.size() > 0 && videoMetadata.get(0) != null) {

            adUrl = videoMetadata.get(0).getVastUrl();
            // Utils picks the playable URL from the flavours and the video's CDN URL.
            videoUrl = Utils.getVideoUrl(videoMetadata.get(0).getFlavours(), videos.get(videoIndex).getCdnUrl());
        } else {
            adUrl = "";
            videoUrl = "";
        }

        // Updates the Video in place, so later reloads of this row skip the metadata fetch.
        videos.get(videoIndex).setVideoUrl(videoUrl);
        videos.get(videoIndex).setVideoAdUrl(adUrl);

        // The thumbnail URL is built from the updated Video and passed to the player as its
        // default image.
        videos.get(videoIndex).setThumbnail(Utils.createThumbnailUrl(videos.get(videoIndex)));
        try {
            addVideoFragment();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onGetVideoMetaDataError(String errorMessage) {
        // Any metadata failure, including one for a later row, shows the message and closes the
        // screen.
        DialogUtils.
                showMessage(this, errorMessage, Toast.LENGTH_SHORT, false);
        finish();
    }

    @Override
    public void changeOrientation(ImageView orientationButtonImageView) {
        // The button toggles against the current orientation: portrait locks sensor landscape, and
        // landscape locks sensor portrait.
        int currentOrientation = getResources().getConfiguration().orientation;
        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT: {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                orientationButtonImageView.setImageResource(R.drawable.screen_zoom_out);

                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {

                // The portrait lock is temporary; the delayed task below restores user-controlled
                // rotation after 2000 ms.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                // Release the forced orientation after a while so the user can rotate again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing())
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                }, 2000);

                orientationButtonImageView.setImageResource(R.drawable.screen_zoom_in);

                break;
            }
        }
    }

    @Override
    public void onNextButtonClicked() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen

        if (videoPlayerFragment != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing())
                        videoPlayerFragment.redrawControls();
                }
            }, 500);

            hideUnhideDetailLayout();
            // applyLandScapeChange is applied at once here and again by the delayed task in
            // hideUnhideDetailLayout.
            videoPlayerFragment.applyLandScapeChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    private void hideUnhideDetailLayout() {

        // Both branches wait 500 ms and then look up the current row's holder, which may be null
        // if the row is off screen, hence the checks.
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && videoPlayerFragment != null) {

                            adContainerBottomBanner.setVisibility(View.VISIBLE);

                            showVideoDetailView();
                            showStatusBar();
                            PlayerListRecyclerAdapter.ViewHolderVideo viewHolder = (PlayerListRecyclerAdapter.ViewHolderVideo) recyclerView.findViewHolderForAdapterPosition(videoIndex);

                            videoPlayerFragment.applyLandScapeChange(false);
                            if (viewHolder != null) {
                                if (viewHolder.seriesName != null)
                                    viewHolder.seriesName.setVisibility(viewHolder.seriesName.getText().length() > 0 ? View.VISIBLE : View.GONE);

                                if (viewHolder.btnNextVideo != null)
                                    viewHolder.btnNextVideo.setVisibility(View.VISIBLE);

                                if (viewHolder.txtTitle != null)
                                    viewHolder.txtTitle.setVisibility(View.VISIBLE);
                                if (viewHolder.txtDescription != null)
                                    viewHolder.txtDescription.setVisibility(View.VISIBLE);

                                if (viewHolder.txtAge != null)
                                    viewHolder.txtAge.setVisibility(View.VISIBLE);

                                if (viewHolder.videoPlayerContainer != null) {

                                    // To change the video player size as same size of the ImageView.
                                    viewHolder.videoPlayerContainer.getLayoutParams().height = Utils.
                                            getProportionalHeight(PlayerListActivity.this);
                                }

                            }
                        }
                    }
                }, 500);
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && videoPlayerFragment != null) {

                            // Landscape hides the banner and the row details so the player can
                            // fill the screen.
                            adContainerBottomBanner.setVisibility(View.GONE);
                            hideVideoDetailView();
                            hideStatusBar();

                            PlayerListRecyclerAdapter.ViewHolderVideo viewHolder = (PlayerListRecyclerAdapter.ViewHolderVideo) recyclerView.findViewHolderForAdapterPosition(videoIndex);

                            videoPlayerFragment.applyLandScapeChange(true);

                            if (viewHolder != null) {
                                if (viewHolder.seriesName != null)
                                    viewHolder.seriesName.setVisibility(View.GONE);

                                if (viewHolder.btnNextVideo != null)
                                    viewHolder.btnNextVideo.setVisibility(View.GONE);

                                if (viewHolder.txtTitle != null)
                                    viewHolder.txtTitle.setVisibility(View.GONE);
                                if (viewHolder.txtDescription != null)
                                    viewHolder.txtDescription.setVisibility(View.GONE);

                                if (viewHolder.txtAge != null)
                                    viewHolder.txtAge.setVisibility(View.GONE);

                                if (viewHolder.videoPlayerContainer != null) {
                                    // To change the video player size as full screen.
                                    viewHolder.videoPlayerContainer.getLayoutParams().height = Utils.getScreenSize(PlayerListActivity.this).y;
                                }
                            }
                        }
                    }
                }, 500);

                break;
            }
        }
    }

    /**
     * Only hides the system bars.
     */
    private void hideVideoDetailView() {

        hideStatusBar();
    }

    private void showVideoDetailView() {

        showStatusBar();
    }

    private void hideStatusBar() {
        // From KitKat on, IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and hide
        // again; on Jelly Bean the flags are set without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Hide both the navigation bar and the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void showStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            // SYSTEM_UI_FLAG_VISIBLE clears the hide flags, bringing both bars back.
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onVideoEvent(String message) {
        // On "Play", the pop-out button is shown after 1 s and the play is tracked with the title;
        // on "Completed", the video moves to the next row.
        if (message.equalsIgnoreCase("Play")) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {

                        PlayerListRecyclerAdapter.ViewHolderVideo viewHolder = (PlayerListRecyclerAdapter.ViewHolderVideo) recyclerView.findViewHolderForAdapterPosition(videoIndex);
                        if (viewHolder != null) {

                            viewHolder.btnPopoutWindow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 1000);

            TrackingUtils.sendPiwikTrackerVideoPlay(this, "Play", videos.get(videoIndex).getTitle());
        } else if (message.equalsIgnoreCase("Completed")) {
            // Progress -1 marks the video as done, so a later rebuild passes no ad URL.
            videos.get(videoIndex).setProgress(-1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {

                        // The scroll settles on the next row and so triggers loadVideo for it.
                        recyclerView.smoothScrollToPosition(videoIndex + 1);
                    }
                }
            }, 2000);
        }
    }


    @Override
    public void onVideoEvent(String message, int videoPosition) {
        // Saves the requested position and rebuilds the player; a non-zero position also drops the
        // preroll ad.
        videos.get(videoIndex).setProgress(videoPosition);
        addVideoFragment();
    }

    @Override
    public void onAdEvent(AdEvent.AdEventType eventType) {
        MyLog.e("Ad Eevnt", eventType.name());

        // Any event other than PAUSED clears the flag, so only a pause that is still current
        // triggers the rebuild in onResume.
        adPaused = AdEvent.AdEventType.PAUSED == eventType;


        PlayerListRecyclerAdapter.ViewHolderVideo viewHolder = (PlayerListRecyclerAdapter.ViewHolderVideo) recyclerView.findViewHolderForAdapterPosition(videoIndex);
        if (viewHolder != null) {

            // The pop-out button is hidden during ad events and shown again on the next "Play"
            // event.
            viewHolder.btnPopoutWindow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdEvent(String message) {

        TrackingUtils.sendPiwikTrackerAdPlay(this, message, message);
    }

    @Override
    public void onAdErrorEvent(String type, String error) {
        TrackingUtils.sendPiwikTrackerAdError(this, type, error);
    }

    @Override
    public void onVideoProgress(int currentProgress) {
        // Kept current so that rebuilding or popping out resumes from this position.
        videos.get(videoIndex).setProgress(currentProgress);
    }

    @Override
    public void logEvent(String message) {

        MyLog.e("Log Eevnt", message);
    }
}
