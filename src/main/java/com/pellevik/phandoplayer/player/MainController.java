/*
 * Couples a content player with the IMA ads SDK. The constructor builds the
 * PlayerControllerWithAdPlayback and an AdsLoader with automatic ad-break playback off, and
 * attaches the error and loaded listeners. Callers set the ad tag and content path, then call
 * requestAndPlayAds, which either resumes content at once or sends an AdsRequest. When the
 * AdsManager loads, its event listener starts ads, pauses and resumes content, and records
 * adStatus, which resumeContent hands to the player. Ad events and errors are also reported to the
 * VideoPlayerCallbackListener when one is set, and volume, pause, redraw and orientation calls are
 * forwarded to the player.
 */
package com.pellevik.phandoplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.pellevik.phandoplayer.AdStatusListener;
import com.pellevik.phandoplayer.R;
import com.pellevik.phandoplayer.VideoPlayerCallbackListener;
import com.pellevik.phandoplayer.volume.DeviceVolumeKeyEventListener;

import java.util.ArrayList;

public class MainController implements DeviceVolumeKeyEventListener{
    /**
     * Last ad outcome, one of the AdStatusListener codes. It stays 0 until an ad completes or
     * errors, or until no tag is given, and resumeContent passes it to the player.
     */
    private int adStatus;
    /**
     * The media player which plays everything.
     */
    private PlayerControllerWithAdPlayback playerControllerWithAdPlayback;

    /**
     * Factory class for creating SDK objects.
     */
    private ImaSdkFactory mSdkFactory;

    /**
     * The AdsLoader instance exposes the requestAds method.
     */
    private AdsLoader mAdsLoader;
    /**
     * log() drops messages while this is null.
     */
    private Logger mLog;

    /**
     * AdsManager exposes methods to control ad playback and listen to ad events.
     */
    private AdsManager mAdsManager;

    /**
     * Whether an ad is displayed.
     */
    private boolean mIsAdDisplayed;
    /**
     * Set by resumeContent and by the COMPLETED and ALL_ADS_COMPLETED events, and cleared by
     * pauseContent.
     */
    private boolean isAdCompleted;

    private ViewGroup adUiContainer;

    /**
     * Container with references to video player and ad UI ViewGroup.
     */
    private AdDisplayContainer mAdDisplayContainer;
    /**
     * Prefix for logEvent text on ad errors, followed by the SDK error number or a reason.
     */
    private static final String AD_ERROR="ad_errors";

    /**
     * VAST ad tag URL to use when requesting ads during Video Ad Playback.
     */
    private String mCurrentAdTagUrl;

    /**
     * CompanionSlot ViewGroup
     */
    private ViewGroup mCompanionViewGroup;

    private VideoPlayerCallbackListener videoPlayerCallbackListener;

    public MainController(Context context, View root,DeviceOrientationListener deviceOrientationListener,VideoPlayerCallbackListener videoPlayerCallbackListener, boolean showNextButton, String thumbUrl ,int previousProgress) {
        this.videoPlayerCallbackListener=videoPlayerCallbackListener;
        playerControllerWithAdPlayback = new PlayerControllerWithAdPlayback(context, root,deviceOrientationListener,videoPlayerCallbackListener, thumbUrl,previousProgress);
        playerControllerWithAdPlayback.hideController();
        mIsAdDisplayed = false;
        adUiContainer = root.findViewById(R.id.adUiContainer);
        mCompanionViewGroup = root.findViewById(R.id.companionAdSlot);
        mSdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings imaSdkSettings = new ImaSdkSettings();
        // With auto-play off, the SDK raises AD_BREAK_READY instead of playing breaks by itself,
        // and the event switch answers that with start().
        imaSdkSettings.setAutoPlayAdBreaks(false);
        mAdsLoader = mSdkFactory.createAdsLoader(context, imaSdkSettings);
        mAdsLoader.addAdsLoadedListener(new AdsLoadedListener());
        // On any ad load or play error, the status becomes ERROR and content resumes, so the video
        // plays without ads.
        mAdsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent adErrorEvent) {
                if (videoPlayerCallbackListener != null) {
                    AdError adError = adErrorEvent.getError();
                    AdError.AdErrorCode code=adError.getErrorCode();
                    videoPlayerCallbackListener.logEvent(AD_ERROR+" "+code.getErrorNumber());
                    videoPlayerCallbackListener.onAdErrorEvent("AdError "+code.getErrorNumber(),adErrorEvent.getError().getMessage());
                    videoPlayerCallbackListener.onAdEvent("AdError");
                }
                adStatus = AdStatusListener.AD_STATUS_ERROR;
                resumeContent();
                log("Ad Error: " + adErrorEvent.getError().getMessage());
            }
        });
        // When the player reports that content has finished, the loader is told, so the SDK can
        // play any post-roll ads.
        playerControllerWithAdPlayback.setContentCompleteListener(new PlayerControllerWithAdPlayback.OnContentCompleteListener() {
            @Override
            public void onContentComplete() {
                mAdsLoader.contentComplete();
            }
        });
    }

    private void log(String message) {
        if (mLog != null) {
            mLog.log(message);
        }
    }

    /**
     * Runs on CONTENT_PAUSE_REQUESTED; it marks an ad as on screen and not yet complete.
     */
    private void pauseContent() {
        playerControllerWithAdPlayback.pauseContentForAdPlayback();
        mIsAdDisplayed = true;
        isAdCompleted=false;
        setPlayPauseOnAdTouch();
    }

    private void setPlayPauseOnAdTouch() {
    }

    /**
     * Reached from three places here: an empty ad tag, an ad error and CONTENT_RESUME_REQUESTED.
     * adStatus is handed to the player before content resumes, so the player already has the
     * outcome.
     */
    public void resumeContent() {
        playerControllerWithAdPlayback.setAdStatus(adStatus);
        playerControllerWithAdPlayback.resumeContentAfterAdPlayback();
        mIsAdDisplayed = false;
        isAdCompleted=true;
        removePlayPauseOnAdTouch();
    }

    private void removePlayPauseOnAdTouch() {
    }

    public void setAdTagUrl(String adTagUrl) {
        mCurrentAdTagUrl=adTagUrl;
    }

    /**
     * With no tag, content starts at once with status ERROR. Otherwise the previous AdsManager is
     * destroyed, and a new display container, a 728x90 companion slot and a request are built; the
     * answer arrives in AdsLoadedListener or in the error listener.
     */
    public void requestAndPlayAds() {
        if (TextUtils.isEmpty(mCurrentAdTagUrl)) {
            log("No VAST ad tag URL specified");
            adStatus = AdStatusListener.AD_STATUS_ERROR;
            if(videoPlayerCallbackListener!=null) {
                videoPlayerCallbackListener.logEvent(AD_ERROR+" : No VAST ad tag URL specified");
            }
            resumeContent();
        } else {
            // Create a new AdsRequest to request ads.
            if (mAdsManager != null) {
                mAdsManager.destroy();
            }
            playerControllerWithAdPlayback.showProgressBar();
            mAdsLoader.contentComplete();
            mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
            mAdDisplayContainer.setPlayer(playerControllerWithAdPlayback.getVideoAdPlayer());
            mAdDisplayContainer.setAdContainer(adUiContainer);

            CompanionAdSlot companionAdSlot = mSdkFactory.createCompanionAdSlot();
            companionAdSlot.setContainer(mCompanionViewGroup);
            companionAdSlot.setSize(728, 90);
            ArrayList<CompanionAdSlot> companionAdSlots = new ArrayList<>();
            companionAdSlots.add(companionAdSlot);
            mAdDisplayContainer.setCompanionSlots(companionAdSlots);

            AdsRequest request = mSdkFactory.createAdsRequest();
            request.setAdTagUrl(mCurrentAdTagUrl);
            request.setAdDisplayContainer(mAdDisplayContainer);
            // The progress provider lets the SDK follow the content position for timed ad breaks.
            request.setContentProgressProvider(playerControllerWithAdPlayback.getContentProgressProvider());
            mAdsLoader.requestAds(request);
        }
    }


    /**
     * AdsLoadedListener implementation.
     */
    private class AdsLoadedListener implements AdsLoader.AdsLoadedListener {
        /**
         * Keeps the new AdsManager, attaches one listener for all its events and calls init();
         * playback itself begins on the LOADED or AD_BREAK_READY event, both of which call
         * start().
         */
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            // Ads were successfully loaded, so get the AdsManager instance.
            mAdsManager = adsManagerLoadedEvent.getAdsManager();

            // Attach event listener.
            mAdsManager.addAdEventListener(
                    new AdEvent.AdEventListener() {
                        @Override
                        public void onAdEvent(AdEvent adEvent) {
                            if (videoPlayerCallbackListener!=null){
                                videoPlayerCallbackListener.onAdEvent(adEvent.getType());
                            }
                            // Runs before the switch for every event type, including the events
                            // that end ads.
                            playerControllerWithAdPlayback.allowShowVideoControls(false);
                            switch (adEvent.getType()) {
                                case LOADED:
                                    // Ads are ready to be played; start ad playback.
                                    mAdsManager.start();
                                    playerControllerWithAdPlayback.hideController();
                                    break;
                                case CONTENT_PAUSE_REQUESTED:
                                    // The SDK wants the content paused for an ad.
                                    pauseContent();
                                    break;
                                case CONTENT_RESUME_REQUESTED:
                                    // The SDK wants the content resumed after ads.
                                    resumeContent();
                                    break;
                                case ALL_ADS_COMPLETED:
                                    // The manager is released and nulled here, so destroy() and
                                    // the next requestAndPlayAds skip it.
                                    adStatus = AdStatusListener.AD_STATUS_COMPLETED;
                                    if (mAdsManager != null) {
                                        mAdsManager.destroy();
                                        mAdsManager = null;
                                    }
                                    isAdCompleted=true;
                                    break;
                                case STARTED:
                                    playerControllerWithAdPlayback.hideController();
                                    videoPlayerCallbackListener.onAdEvent("AdPlay");
                                    break;
                                case COMPLETED:
                                    // Marks that one ad has ended; ALL_ADS_COMPLETED later
                                    // overwrites this status with COMPLETED.
                                    adStatus = AdStatusListener.AD_STATUS_PARTIAL_COMPLETE;
                                    videoPlayerCallbackListener.onAdEvent("AdEnded");
                                    isAdCompleted=true;
                                    break;
                                case SKIPPED:
                                    videoPlayerCallbackListener.onAdEvent("AdSkip");
                                    break;
                                case CLICKED:
                                    videoPlayerCallbackListener.onAdEvent("AdClick");
                                    break;
                                case AD_BREAK_READY:
                                    // Arrives because auto-play of ad breaks is off, and start()
                                    // plays the break.
                                    mAdsManager.start();
                                    playerControllerWithAdPlayback.hideController();
                                    break;
                                case PAUSED:
                                    // mIsAdDisplayed follows ad pause and resume, so it is false
                                    // while an ad is paused.
                                    mIsAdDisplayed = false;
                                    break;
                                case RESUMED:
                                    mIsAdDisplayed = true;
                                    break;
                                default:

                                    break;
                            }
                        }
                    });

            mAdsManager.init();
        }
    }

    /**
     * Releases the ads manager before the player; the fragment calls this from onDestroyView.
     */
    public void destroy() {
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }
        playerControllerWithAdPlayback.destroy();
    }


    public void setContentVideo(String videoPath) {
        playerControllerWithAdPlayback.setContentVideoPath(videoPath);
    }


    /**
     * Volume changes are passed to the player as received.
     */
    @Override
    public void onDeviceVolumeChange(int changeVolume) {
        playerControllerWithAdPlayback.onDeviceVolumeChange(changeVolume);
    }

    /**
     * Only pauses content on the player; the fragment calls this from onPause.
     */
    public void savePosition(){
        playerControllerWithAdPlayback.pauseContent();
    }


    public void restorePosition() {
        playerControllerWithAdPlayback.resumeContent();
    }

    public void reDrawControls() {
        playerControllerWithAdPlayback.redrawControls();
    }

    public void onOrientationChanged(boolean isLandscape) {
        // Landscape shows the zoom-out icon on the screen switcher, and portrait shows the zoom-in
        // icon.
        playerControllerWithAdPlayback.changeScreenSwitcherIcon(isLandscape ? R.drawable.screen_zoom_out : R.drawable.screen_zoom_in);
    }

    /**
     * Sink for log() messages; they are dropped while no Logger is set.
     */
    public interface Logger {
        void log(String message);
    }
}
