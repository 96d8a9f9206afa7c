/*
 * Shows one video with an optional ad request in front of it. onCreate reads the URL, ad tag,
 * thumbnail, next-button flag and start position from the arguments, and finishes the activity
 * when the URL is empty or contains "manifest.f4m". onCreateView inflates the layout, builds a
 * MainController, requests ads, and registers a Settings.System observer that passes volume
 * changes to it. onPause pauses through the controller, and onDestroyView releases the controller
 * and the observer.
 */
package com.pellevik.phandoplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevik.phandoplayer.player.DeviceOrientationListener;
import com.pellevik.phandoplayer.player.MainController;
import com.pellevik.phandoplayer.util.AppUtil;
import com.pellevik.phandoplayer.volume.SettingsContentObserver;

public class VideoPlayerFragment extends Fragment {
    private Context context;
    private String videoUrl;
    private Handler handler = new Handler();
    private SettingsContentObserver mSettingsContentObserver;
    private MainController mainController;
    private boolean showNextButton;
    private String thumbUrl;
    private String adUrl;
    private int previousProgress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The thumbnail value is read as a String under the thumbDefaultResId key and passed on as
        // thumbUrl; a missing next-button key gives false and a missing position key gives 0.
        videoUrl = bundle.getString(VideoPlayerConstant.VIDEO_URL);
        showNextButton = bundle.getBoolean(VideoPlayerConstant.SHOW_NEXT_BUTTON,false);
        thumbUrl = bundle.getString(VideoPlayerConstant.DEFAULT_THUMBNAIL_IMAGE_RES_ID);
        adUrl = bundle.getString(VideoPlayerConstant.AD_URL);
        previousProgress = bundle.getInt(VideoPlayerConstant.VIDEO_POSITION,0);

        if (TextUtils.isEmpty(videoUrl) || videoUrl.contains("manifest.f4m")) {
            AppUtil.notifyUser("asd", "not Played");
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getActivity();
        View view = inflater.inflate(R.layout.fragment_video_custom_controls, container, false);
        // Both casts throw ClassCastException unless the host activity implements
        // DeviceOrientationListener and VideoPlayerCallbackListener.
        mainController = new MainController(context, view.findViewById(R.id.rootLayout),(DeviceOrientationListener) getActivity(), (VideoPlayerCallbackListener) getActivity(),showNextButton,thumbUrl,previousProgress );
        // The ad tag and content path are set before requestAndPlayAds, which reads the tag at
        // once and resumes content straight away when the tag is empty.
        mainController.setAdTagUrl(adUrl);
        mainController.setContentVideo(videoUrl);
        mainController.requestAndPlayAds();

        // Controls are redrawn once, 500 ms after the view is built, through the Handler created
        // with the fragment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainController.reDrawControls();
            }
        }, 500);

        setDeviceVolumeReceiver();
        return view;
    }

    /**
     * Watches all of Settings.System, descendants included, with mainController as the observer's
     * listener, so volume changes reach the player; if registering throws, the trace is printed
     * and playback goes on without it.
     */
    private void setDeviceVolumeReceiver(){
        try {
            mSettingsContentObserver = new SettingsContentObserver(context, new Handler(),  mainController);
            context.getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true,
                    mSettingsContentObserver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        // The player is released before the observer is unregistered, each time the view goes, as
        // onCreateView makes both anew. Both are null-checked, since onCreateView may not have run.
        if(mainController!=null){
            mainController.destroy();
        }
        super.onDestroyView();
        if (mSettingsContentObserver != null) {
            context.getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    /**
     * Needs onCreateView to have run, since mainController is only set there.
     */
    public void pauseVideo() {
        mainController.savePosition();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * onResume does not call this, so content paused in onPause resumes only when this method is
     * called.
     */
    public void resumeVideo() {
        mainController.restorePosition();
    }

    public void redrawControls(){
        mainController.reDrawControls();
    }

    public void applyLandScapeChange(boolean isLandscape){
        if(mainController!=null){
            mainController.onOrientationChanged(isLandscape);
        }
    }
}
