/*
 * Plays one video in a small draggable window that floats over other apps. onCreate adds the
 * window at the bottom-right corner and wires its close, play and replay buttons. onStartCommand
 * then reads the video from the intent's JSON extra, builds the player through initMainController,
 * and starts listening for calls and for screen-off. A call or screen-off saves the position and
 * shows the play button, and play or replay rebuilds the player inside the same window. A tap
 * opens the full player activity and stops the service, and onDestroy removes the window and both
 * listeners.
 */
package com.pellevik.sandeshvideos.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.gson.Gson;
import com.pellevik.phandoplayer.VideoPlayerCallbackListener;
import com.pellevik.phandoplayer.player.DeviceOrientationListener;
import com.pellevik.phandoplayer.player.MainController;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.player.PlayerListActivity;

public class FloatingViewService extends Service {

    /**
     * Set in onCreate and used again by the drag handler, which moves the window through it.
     */
    private WindowManager mWindowManager;
    /**
     * Root of the overlay window. It is set in onCreate before onStartCommand runs, so
     * initMainController can find its container and its current layout params.
     */
    private View mFloatingView;
    /**
     * Built by initTelephonyManager. The same instance is registered in onStartCommand and
     * unregistered in onDestroy.
     */
    private PhoneStateListener phoneStateListener;


    /**
     * Replaced each time initMainController runs, so the call and screen listeners always act on
     * the newest player.
     */
    private MainController mainController;
    /**
     * Parsed from the start intent. The progress callback keeps its position current, so a rebuilt
     * player resumes from it.
     */
    private Video video;
    private ImageView replayButton, playButton;
    /**
     * Registered in onStartCommand and unregistered in onDestroy. When the screen turns off it
     * saves the playback position and shows the play button.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                mainController.savePosition();
                playButton.setVisibility(View.VISIBLE);
            }
        }
    };

    public FloatingViewService() {
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Gson gson = new Gson();
        // The extra holds the Video as a JSON string, not as a serialized object.
        video = gson.fromJson(intent.getStringExtra("key_video_id"), Video.class);

        // The controller reads video, so video must be parsed first. initTelephonyManager must run
        // before listen below, because listen is given the listener it creates.
        initMainController();
        initTelephonyManager();
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }

        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenStateFilter);

        // Not sticky: a restart after the process is killed would come without the video's intent.
        return START_NOT_STICKY;
    }


    /**
     * Only builds the listener. Registering it with the TelephonyManager happens in
     * onStartCommand.
     */
    private void initTelephonyManager() {
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook save the position and offer the play button. Idle does
                // nothing, so playback is not resumed automatically after a call.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    mainController.savePosition();
                    playButton.setVisibility(View.VISIBLE);
                } else if(state == TelephonyManager.CALL_STATE_IDLE){

                } else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                    mainController.savePosition();
                    playButton.setVisibility(View.VISIBLE);
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
    }

    /**
     * Builds a fresh player for video and puts it into the overlay, replacing any earlier player.
     * It is called on start, on play and on replay.
     */
    private void initMainController() {
        View layout = LayoutInflater.from(this).inflate(R.layout.fragment_video_custom_controls,
                null);

        // The orientation listener does nothing, so the overlay has no rotation handling. false,
        // the thumbnail and the stored progress are passed to MainController as given.
        mainController = new MainController(getApplicationContext(), layout.findViewById(R.id
                .rootLayout), new DeviceOrientationListener() {
            @Override
            public void changeOrientation(ImageView orientationButtonImageView) {
            }
        }, new VideoPlayerCallbackListener() {
            @Override
            public void onNextButtonClicked() {

            }

            @Override
            public void onAdEvent(String event) {

            }

            @Override
            public void onAdErrorEvent(String error, String message) {

            }

            @Override
            public void onVideoEvent(String event) {
                // Only a "Completed" video event, matched without regard to case, shows the replay
                // button.
                if(event.equalsIgnoreCase("Completed")){
                    replayButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVideoEvent(String event, int position) {

            }

            @Override
            public void onAdEvent(AdEvent.AdEventType adEventType) {

            }

            @Override
            public void onVideoProgress(int currentProgress) {
                // Keeps the latest position in video. initMainController reads it again when the
                // player is rebuilt after a call or screen-off.
                video.setProgress(currentProgress);
            }

            @Override
            public void logEvent(String message) {

            }
        }, false, video.getThumbnail(), video.getProgress());

        // Ads are requested only when playing from the start. With progress 0 the video's ad URL
        // is used. Any other progress, including the -1 set by replay, passes an empty tag URL.
        String videoAdUrl = "";
        if(video.getProgress() == 0){
            videoAdUrl = video.getVideoAdUrl();
        }
        mainController.setAdTagUrl(videoAdUrl);
        mainController.setContentVideo(video.getVideoUrl());
        mainController.requestAndPlayAds();

        FrameLayout frameLayout = mFloatingView.findViewById(R.id.view_container);
        // Clears the previous player's views, so a rebuild replaces the player instead of stacking
        // a second one.
        if(frameLayout.getChildCount() > 0){
            frameLayout.removeAllViews();
        }
        frameLayout.addView(layout);
        // This transparent layer is added last, so it sits above the player and receives the
        // touches for dragging and tapping.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_transparent, null);
        frameLayout.addView(view);

        // New params for the drag handler. The first move passes them to updateViewLayout, and
        // from then on they replace the window params set in onCreate.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Starts where the window is now, so a rebuilt player does not jump back to the corner.
        params.x = ((WindowManager.LayoutParams) mFloatingView.getLayoutParams()).x;
        params.y = ((WindowManager.LayoutParams) mFloatingView.getLayoutParams()).y;

        view.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The anonymous listener keeps the start of each gesture in its fields between
                // events.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        //remember the initial position.
                        initialX = params.x;
                        initialY = params.y;

                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Total finger travel since ACTION_DOWN. Under 20 px on both axes counts
                        // as a tap, so a 12 px horizontal slip still opens the player.
                        int Xdiff = (int) Math.abs(initialTouchX - event.getRawX());
                        int Ydiff = (int) Math.abs(initialTouchY - event.getRawY());


                        //The check for Xdiff <20 && YDiff< 20 because sometime elements moves
                        // a little while clicking.
                        //So that is click event.
                        if (Xdiff < 20 && Ydiff< 20) {
                            if (!isViewCollapsed()) {
                                //When user clicks on the view open
                                //the video in the Player Activity.
                                if (Utils.isNetworkAvailable(FloatingViewService.this)) {
                                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                                    // started from a service context. stopSelf then removes the
                                    // overlay through onDestroy.
                                    Intent intent = new Intent(FloatingViewService.this,
                                            PlayerListActivity.class);
                                    intent.putExtra("key_video_id", video);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    stopSelf();
                                } else {
                                    Utils.showErrorToast(FloatingViewService.this,
                                            "Please check your internet connection and try again.",
                                            Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX - (int) (event.getRawX() - initialTouchX);
                        params.y = initialY - (int) (event.getRawY() - initialTouchY);

                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //getting the widget layout from xml using layout inflater
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);

        //setting the layout parameters
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;        //Initially view will be added to bottom-right corner
        // The window starts 16 px in from the right edge and 16 px up from the bottom edge.
        params.x = 16;
        params.y = 16;

        //adding the view to the window manager
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding a TYPE_PHONE window requires the app to hold the permission to draw over other
        // apps. FLAG_NOT_FOCUSABLE leaves key input to whatever window is behind it.
        mWindowManager.addView(mFloatingView, params);

        ImageView closeButtonCollapsed = mFloatingView.findViewById(R.id.close_btn);
        closeButtonCollapsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close the service and remove the view from the window
                stopSelf();
            }
        });

        replayButton = mFloatingView.findViewById(R.id.replay_btn);
        playButton = mFloatingView.findViewById(R.id.play_btn);
        // Play resumes after a call or screen-off by rebuilding the player, which starts from the
        // progress stored in video.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                initMainController();
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                // Setting progress to -1 makes initMainController skip the ad, because only 0
                // requests one. The value is also passed to MainController as the start position.
                video.setProgress(-1);
                initMainController();
            }
        });
    }

    /**
     * True only if onCreate did not inflate the overlay. A tap opens the player only while this is
     * false.
     */
    private boolean isViewCollapsed() {
        return mFloatingView == null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay window, then stops the call listener and the screen receiver that
        // onStartCommand registered.
        if (mFloatingView != null) {
            mWindowManager.removeView(mFloatingView);
        }

        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
        }
        unregisterReceiver(screenReceiver);
    }


}
