/*
 * Plays content video and ads through one shared video view, switching between the two with the
 * mIsAdDisplayed flag. Every player callback is sent either to the registered ad callbacks or
 * treated as a content event that is reported to VideoPlayerCallbackListener. While content plays,
 * a Handler loop ticks every 500 ms and pushes time and percentage to the touch overlay. The flags
 * videoState, isVideoCompleted, isPlayReplaySend, pausedByExternal and errorThrown decide which
 * events are reported and whether a play press pauses, resumes or replays. setContentVideoPath and
 * setContentCompleteListener must be called before content is restarted or finishes.
 */
package com.pellevik.phandoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.pellevik.phandoplayer.AdStatusListener;
import com.pellevik.phandoplayer.R;
import com.pellevik.phandoplayer.VideoPlayerCallbackListener;
import com.pellevik.phandoplayer.util.AppUtil;
import com.pellevik.phandoplayer.volume.DeviceVolumeKeyEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One object receives events from the video view, from media preparation and from the hardware
 * volume keys.
 */
public class PlayerControllerWithAdPlayback implements VideoPlayer.PlayerCallback
		, MediaPlayer.OnPreparedListener, DeviceVolumeKeyEventListener {

	/**
	 * Event names passed to onVideoEvent; of the Play variants, only ACTION_VIDEO_PLAY is sent
	 * from this class.
	 */
	public static final String ACTION_VIDEO_PLAY = "Play";
	public static final String ACTION_VIDEO_PLAY_20 = "Play-20";
	public static final String ACTION_VIDEO_PLAY_40 = "Play-40";
	public static final String ACTION_VIDEO_PLAY_60 = "Play-60";
	public static final String ACTION_VIDEO_PLAY_80 = "Play-80";
	public static final String ACTION_VIDEO_PLAY_100 = "Play-100";
	public static final String VIDEO_COMPLETED="Completed";
	public static final String VIDEO_ERR="Error";
	/**
	 * Sent with the last ticked position when playback restarts after an error.
	 */
	public static final String VIDEO_ERR_RESTORE="ErrorRestore";
	/**
	 * Time interval to update the progress of video.
	 */
	private static final long TIMER_PROGRESS = 500;

	/**
	 * Log tag for the state traces sent through AppUtil.notifyUser.
	 */
	private static final String TAG_VIDEO = "VIDEO_TAG";
	private static final String NETWORK_UNAVAILABILITY_ERROR_MESSAGE = "Network unavailable!";
	/**
	 * Private event names, sent only from onPrepared, onPause and onResume.
	 */
	private static final String VIDEO_REPLAY = "Replay";
	private static final String VIDEO_PAUSE = "Pause";
	private static final String VIDEO_RESUME = "Resume";

	// Video playback status
	private final static int VIDEO_STATE_PAUSE = 1;
	/**
	 * These values are held in videoState; 0 means no start has been reported yet or a replay was
	 * just requested, and several callbacks ignore events while it is 0.
	 */
	private final static int VIDEO_STATE_RESUME = 2;
	private final static int VIDEO_STATE_PLAY = 3;
	private final static int VIDEO_STATE_COMPLETED = 4;

	/**
	 * Video playback progress value.
	 */
	private int progress;
	/**
	 * Set by onCompleted and cleared by setContentVideoPath or by the first onPrepared of a
	 * replay; while it is true, a play press restarts the content instead of toggling it.
	 */
	private boolean isVideoCompleted;
	public static final String ACTION_AD_IMPRESSION = "AdImpression";
	public static final String ACTION_AD_PLAY = "AdPlay";
	public static final String ACTION_AD_ERROR = "AdError";
	public static final String ACTION_AD_CLICK = "AdClick";
	public static final String ACTION_AD_ENDED = "AdEnded";
	public static final String ACTION_AD_SKIP = "AdSkip";

	/**
	 * One view plays both ads and content, so its path is swapped between ad media and videoPath.
	 */
	private SampleVideoPlayer videoPlayer;
	/**
	 * Refreshed on every progress tick and reported with VIDEO_ERR_RESTORE after recovery from an
	 * error.
	 */
	private int videoProgressBackup;
	private int currentVideoPosition;
	/**
	 * Captured on pause; resumeContent and the play press after an external pause seek back to it.
	 */
	private int pauseVideoPosition;
	/**
	 * Runs mUpdateTimeTask on the looper of the thread that built this object.
	 */
	private Handler mHandler;
	/**
	 * Background/parent context.
	 */
	private Context context;
	private DeviceOrientationListener deviceOrientationListener;
	// Content video callback listener-functions.
	private VideoPlayerCallbackListener videoPlayerCallbackListener;
	// Visual components.
	private View circularProgressView;
	/**
	 * Shown whenever playback is paused or fails; a click retries only when the network is
	 * reachable.
	 */
	private View retryButton;
	private PlayerController playerController;
	private String videoPath;
	private int videoState;
	/**
	 * True when pauseContent ran without an error, so the next play press first seeks to
	 * pauseVideoPosition.
	 */
	private boolean pausedByExternal = false;
	/**
	 * An AdStatusListener code stored by setAdStatus and checked in onCompleted, onError and
	 * onPrepared.
	 */
	private int adStatus;

	private ContentProgressProvider mContentProgressProvider;


	/**
	 * Routes each player callback: true sends it to the ad callbacks, false handles it as content.
	 */
	private boolean mIsAdDisplayed;
	/**
	 * Makes onError report VIDEO_ERR once, until a play press reports VIDEO_ERR_RESTORE; it also
	 * keeps pauseContent from marking an error pause as external.
	 */
	private boolean errorThrown = false;
	/**
	 * Ensures Play or Replay is reported once per start; pause and resume events are reported only
	 * after it is set.
	 */
	private boolean isPlayReplaySend;
	/**
	 * Filled by the ad SDK through addCallback and told when ad playback plays, pauses, resumes,
	 * ends or fails.
	 */
	private final List<VideoAdPlayer.VideoAdPlayerCallback>
			mAdCallbacks = new ArrayList<>(1);
	/**
	 * Start position from the constructor, applied on the first onPrepared if positive and then
	 * zeroed so it is applied only once.
	 */
	private int videoProgressToSeek;

	private OnContentCompleteListener contentCompleteListener;
	/**
	 * Limits the error toast to one per failure; reset by a successful play press.
	 */
	private boolean notifyUser=true;

	/**
	 * Constructor.
	 *
	 * @param context
	 * @param thumbUrl
	 */
	public PlayerControllerWithAdPlayback(Context context, View root,
			DeviceOrientationListener deviceOrientationListener,
			VideoPlayerCallbackListener videoPlayerCallbackListener, String thumbUrl, int previousProgress) {
		this.context = context;
		this.videoProgressToSeek = previousProgress;
		this.deviceOrientationListener = deviceOrientationListener;
		this.videoPlayerCallbackListener = videoPlayerCallbackListener;
		videoState = 0;
		isPlayReplaySend = false;
		mHandler = new Handler();
		// findViews also builds the ad player and the progress provider, so getVideoAdPlayer
		// normally returns that instance without setting mIsAdDisplayed; loadAd and playAd set it
		// instead.
		findViews(root, thumbUrl);
	}

	/**
	 * The progress task re-posts itself, so it keeps running and updating the views until it is
	 * removed here.
	 */
	public void destroy() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mUpdateTimeTask);
		}
	}

	private void findViews(View view, String thumbUrl) {
		playerController = new PlayerController(context, view.findViewById
				(R.id.layout_touch_video_control), this, thumbUrl);
		videoPlayer = view.findViewById(R.id.sampleVideoPlayer);


		videoPlayer.addPlayerCallback(this);

		circularProgressView = view.findViewById(R.id.progressbar);
		retryButton = view.findViewById(R.id.img_retry);

		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry hides itself and acts as a play press only when the network is reachable;
				// otherwise it only shows a toast.
				if (Utilities.isInternetAvailable(context)) {
					v.setVisibility(View.GONE);
					onPlayPauseButtonClick();
				} else {
					Toast.makeText(context, NETWORK_UNAVAILABILITY_ERROR_MESSAGE, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		videoPlayer.setOnPrepareListener(this);

		initializeVideoAdPlayer();
		initializeContentProvider();
	}

	public void onPlayPauseButtonClick() {
		// After completion the content is reloaded from position 0; resetting videoState to 0 and
		// isPlayReplaySend to false lets onPrepared report Replay once.
		if (isVideoCompleted) {
			videoState = 0;
			resumeContentAfterAdPlayback();
			isPlayReplaySend = false;
			return;
		}
		if (videoPlayer.isPlaying()) {
			playerController.changePlayPauseImage(R.drawable.ic_action_play_over_video);
			retryButton.setVisibility(View.VISIBLE);
			pauseVideoPosition = videoPlayer.getCurrentPosition();
			videoPlayer.pause();
			// Removing the pending tick stops progress reports while paused.
			mHandler.removeCallbacks(mUpdateTimeTask);
		} else if (!Utilities.isInternetAvailable(context)) {
			Toast.makeText(context, NETWORK_UNAVAILABILITY_ERROR_MESSAGE, Toast.LENGTH_SHORT)
					.show();

		} else {
			// Restores the position stored by pauseContent before playing again.
			if (pausedByExternal) {
				videoPlayer.seekTo(pauseVideoPosition);
				pausedByExternal = false;
			}
			videoPlayer.play();
			mHandler.postDelayed(mUpdateTimeTask, TIMER_PROGRESS);
			playerController.changePlayPauseImage(R.drawable.pause);
			retryButton.setVisibility(View.GONE);
			// The first successful play after an error reports recovery with the last ticked
			// position.
			if (errorThrown) {
				errorThrown = false;
				videoPlayerCallbackListener.onVideoEvent(VIDEO_ERR_RESTORE, videoProgressBackup);

			}
			notifyUser=true;
		}
	}

	public void changeOrientation(ImageView imageView) {
		deviceOrientationListener.changeOrientation(imageView);
	}

	public void redrawControls() {
		playerController.redrawControls();
	}

	/**
	 * Set link for video player.
	 *
	 * @param videoLink
	 * @param isRtsp
	 * @param mediaController
	 */
	public void setVideoLink(String videoLink, boolean isRtsp, Uri mediaController) {
		this.videoPlayer.setVideoPath(videoLink);
	}


	/**
	 * Resume Video, seek the video to position when pause.
	 */
	public void resumeContent() {
		// Runs only when the view is not playing and videoState is not PLAY, RESUME or COMPLETED,
		// for example after pauseContent set PAUSE or while it is 0 after a replay request.
		if (videoState != VIDEO_STATE_COMPLETED && videoState != VIDEO_STATE_RESUME && videoState != VIDEO_STATE_PLAY && !videoPlayer.isPlaying()) {
			videoPlayer.seekTo(pauseVideoPosition);
			videoPlayer.play();
			playerController.changePlayPauseImage(R.drawable.pause);
			retryButton.setVisibility(View.GONE);
			// Removing before posting keeps a single progress loop running.
			mHandler.removeCallbacks(mUpdateTimeTask);
			mHandler.postDelayed(mUpdateTimeTask, TIMER_PROGRESS);
			AppUtil.notifyUser(TAG_VIDEO, "resumeContent");
		}

	}

	/**
	 * Pause Video, store pause point for video to continue play later.
	 */
	public void pauseContent() {
		// Skipped when already paused or completed, so a second call cannot overwrite the saved
		// pause position.
		if (videoState != VIDEO_STATE_COMPLETED && videoState != VIDEO_STATE_PAUSE) {
			// A pause caused by an error is not external, so no thumbnail is shown and the next
			// play press does not seek.
			pausedByExternal = !errorThrown;
			videoState = VIDEO_STATE_PAUSE;
			pauseVideoPosition = videoPlayer.getCurrentPosition();
			videoPlayer.pause();
			mHandler.removeCallbacks(mUpdateTimeTask);
			playerController.changePlayPauseImage(R.drawable.ic_action_play_over_video);
			circularProgressView.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
			if (pausedByExternal) {
				playerController.showThumbnail();

			}
			AppUtil.notifyUser(TAG_VIDEO, "pauseContent");
		}
	}

	/**
	 * Handle video completion after ad completion/error.
	 */
	public void resumeContentAfterAdPlayback() {
		AppUtil.notifyUser(TAG_VIDEO, "resumeContentAfterAdPlayback");
		// Both positions are reset, so content always restarts from the beginning of videoPath;
		// mIsAdDisplayed false makes later callbacks content events.
		currentVideoPosition = 0;
		pauseVideoPosition = 0;
		mIsAdDisplayed = false;
		playerController.showThumbnail();
		circularProgressView.setVisibility(View.VISIBLE);
		videoPlayer.disablePlaybackControls();

		setVideoLink(videoPath, false, null);
		resumeContent();
	}


	/**
	 * Set a video for playback.
	 *
	 * @param videoPath the video file path.
	 */
	public void setContentVideoPath(String videoPath) {
		this.videoPath = videoPath;
		isVideoCompleted = false;
	}


	/**
	 * Pause the content and stop playback for the ad.
	 */
	public void pauseContentForAdPlayback() {
		pauseContent();
		// Stopping after the pause leaves the shared view ready for loadAd to set the ad media.
		videoPlayer.stopPlayback();
	}

	@Override
	public void onPlay() {
		if (mIsAdDisplayed) {
			circularProgressView.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			hideController();
			for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
				callback.onPlay();
			}
		} else {
			// While the content is marked completed, any play event is answered with a pause, so
			// it stays on the replay state until a play press reloads it.
			if (isVideoCompleted) {
				videoPlayer.pause();
			}
		}
	}

	@Override
	public void onPause() {

		if (mIsAdDisplayed) {
			for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
				videoState = VIDEO_STATE_PAUSE;
				callback.onPause();
			}
		} else {
			// Content pause is reported once per pause, never while completed or before Play or
			// Replay has been sent.
			if (videoState != VIDEO_STATE_PAUSE && videoState != VIDEO_STATE_COMPLETED && videoState != 0 && isPlayReplaySend) {
				videoState = VIDEO_STATE_PAUSE;
				videoPlayerCallbackListener.onVideoEvent(VIDEO_PAUSE);
			}
		}

	}

	@Override
	public void onResume() {
		if (mIsAdDisplayed) {
			for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
				videoState = VIDEO_STATE_RESUME;
				AppUtil.notifyUser(TAG_VIDEO, "onResume");
				callback.onResume();
			}
		} else {
			// Passes only from PAUSE or COMPLETED once a start has been reported; for example,
			// after pauseContent sets PAUSE, one resume callback reports Resume and sets RESUME,
			// so a second callback is ignored.
			if (videoState != VIDEO_STATE_RESUME && videoState != VIDEO_STATE_PLAY && videoState != 0 && isPlayReplaySend) {
				videoState = VIDEO_STATE_RESUME;
				playerController.hideThumbnail();
				AppUtil.notifyUser(TAG_VIDEO, "onResume");
				videoPlayerCallbackListener.onVideoEvent(VIDEO_RESUME);
			}
		}

	}

	@Override
	public void onCompleted() {
		if ((adStatus == AdStatusListener.AD_STATUS_ERROR && adStatus == AdStatusListener.AD_STATUS_PARTIAL_COMPLETE) || !mIsAdDisplayed) {
			videoState = VIDEO_STATE_COMPLETED;
			mHandler.removeCallbacks(mUpdateTimeTask);
			isVideoCompleted = true;
			// Called without a null check, so setContentCompleteListener must have run before
			// content ends.
			contentCompleteListener.onContentComplete();
			videoPlayerCallbackListener.onVideoEvent(VIDEO_COMPLETED);
			// The replay icon matches the restart that the next play press performs.
			playerController.changePlayPauseImage(R.drawable.replay);
		} else {
			// At the end of an ad, each ad callback is told it ended and the content is reloaded
			// from position 0.
			for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
				callback.onEnded();
				resumeContentAfterAdPlayback();
			}
		}

	}

	@Override
	public void onError() {
		// The toast and retry button appear once per failure; later errors stay silent until a
		// play press resets notifyUser.
		if (notifyUser){
			notifyUser=false;
			circularProgressView.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
			Toast.makeText(context, "Error! please try again", Toast.LENGTH_SHORT).show();
		}
		if ((adStatus == AdStatusListener.AD_STATUS_ERROR && adStatus == AdStatusListener.AD_STATUS_PARTIAL_COMPLETE) || !mIsAdDisplayed) {
			if ( !errorThrown ) {
				// Set before pauseContent so that pause is not treated as external.
				errorThrown = true;
				pauseContent();
				AppUtil.notifyUser(TAG_VIDEO, "Err");
				videoPlayerCallbackListener.onVideoEvent(VIDEO_ERR);
			}

		} else {
			for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
				callback.onError();

			}

		}

	}




	@Override
	public void onPlayStart() {
		// Marking PLAY keeps resumeContent and a content onResume from acting again until a pause.
		playerController.hideThumbnail();
		retryButton.setVisibility(View.GONE);
		circularProgressView.setVisibility(View.GONE);
		videoState = VIDEO_STATE_PLAY;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// A preparation that finishes after pauseContent is ignored, so the player stays paused.
		if (videoState != VIDEO_STATE_PAUSE) {


			AppUtil.notifyUser(TAG_VIDEO, "onPrepared");

			if (adStatus != AdStatusListener.AD_STATUS_ERROR || adStatus != AdStatusListener.AD_STATUS_PARTIAL_COMPLETE) {
				// For an ad only the overlay and spinner are cleared; playback is left to playAd.
				if (mIsAdDisplayed) {
					playerController.hideThumbnail();
					circularProgressView.setVisibility(View.GONE);
					return;
				} else {
					if (videoState == VIDEO_STATE_COMPLETED) return;
					// Chooses Replay or Play, each reported once per start through
					// isPlayReplaySend.
					if (isVideoCompleted) {
						if (!isPlayReplaySend) {
							videoPlayerCallbackListener.onVideoEvent(VIDEO_REPLAY);
							isPlayReplaySend = true;
						}
						isVideoCompleted = false;
					} else {
						if (!isPlayReplaySend) {
							playerController.allowShowControls(true);
							videoPlayerCallbackListener.onVideoEvent(ACTION_VIDEO_PLAY);
							isPlayReplaySend = true;
						}
					}
				}
			}
			playerController.hideThumbnail();
			retryButton.setVisibility(View.GONE);
			mediaPlayer.start();
			circularProgressView.setVisibility(View.GONE);
			videoPlayer.play();
			// Seek to the previously saved progress, if any.
			if (videoProgressToSeek > 0) {
				videoPlayer.seekTo(videoProgressToSeek);
				progress = videoProgressToSeek;
				videoProgressToSeek = 0;
			}
			// Set the drawable on play button.
			playerController.changePlayPauseImage(R.drawable.pause);

			// Starts the progress loop; any loop already posted is removed first, so only one runs.
			mHandler.removeCallbacks(mUpdateTimeTask);
			mHandler.postDelayed(mUpdateTimeTask, TIMER_PROGRESS);

		}

	}

	/**
	 * Periodically updates the progress bar of the video player.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {

		// Reads duration and position, turns them into timer text and a percentage for the
		// overlay, saves the position, and reports it only while playing.
		public void run() {
			long totalDuration = videoPlayer.getDuration();
			long currentDuration = videoPlayer.getCurrentPosition();

			// Current and total time as text.
			String currentTimerValue = Utilities.milliSecondsToTimer(currentDuration);
			String totalTimerValue = Utilities.milliSecondsToTimer(totalDuration);

			// Update progress bars
			progress = Utilities.getProgressPercentage(currentDuration, totalDuration);

			playerController.changeProgress(currentTimerValue, totalTimerValue);
			playerController.changeProgress(progress);
			videoProgressBackup = videoPlayer.getCurrentPosition();
			currentVideoPosition = (int) currentDuration;

			if (videoPlayer.isPlaying()) {
				videoPlayerCallbackListener.onVideoProgress(videoProgressBackup);
			}

			// Re-posting every 500 ms gives two ticks a second until removeCallbacks stops the
			// loop.
			mHandler.postDelayed(this, TIMER_PROGRESS);
		}

	};






	public void hideController() {
		videoPlayer.disablePlaybackControls();

	}

	@Override
	public void onDeviceVolumeChange(int changeVolume) {
		playerController.onVolumeChangeByDevice(changeVolume);
	}

	public void changeScreenSwitcherIcon(int iconId) {
		playerController.changeImageSwitcherIcon(iconId);
	}


	/**
	 * Get the current {@link VideoAdPlayer} instance.
	 */
	public VideoAdPlayer getVideoAdPlayer() {
		if (videoAdPlayer == null) {
			initializeVideoAdPlayer();
			mIsAdDisplayed = true;
		}
		return videoAdPlayer;
	}

	/**
	 * Ads player holder.
	 */
	private VideoAdPlayer videoAdPlayer;

	/**
	 * Sets up the ad player backed by the content video player.
	 */
	private void initializeVideoAdPlayer() {
		// Drives the shared view for ads: loadAd and playAd set mIsAdDisplayed so later player
		// callbacks go to mAdCallbacks.
		videoAdPlayer = new VideoAdPlayer() {
			@Override
			public VideoProgressUpdate getAdProgress() {
				// Reports not-ready until an ad is shown and the view knows a positive duration.
				if (!mIsAdDisplayed || videoPlayer.getDuration() <= 0) {
					return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
				}
				return new VideoProgressUpdate(videoPlayer.getCurrentPosition(),
						videoPlayer.getDuration());
			}

			@Override
			public void playAd() {
				mIsAdDisplayed = true;
				videoPlayer.play();
				hideController();

			}

			@Override
			public void loadAd(String mediaUrl) {
				mIsAdDisplayed = true;
				videoPlayer.setVideoPath(mediaUrl);
			}

			@Override
			public void stopAd() {
				videoPlayer.stopPlayback();

			}

			@Override
			public void pauseAd() {
				videoPlayer.pause();
			}

			@Override
			public void resumeAd() {
				// Resuming reuses playAd, so mIsAdDisplayed is set again and the view's controls
				// are disabled again.
				playAd();
			}

			@Override
			public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
				mAdCallbacks.add(videoAdPlayerCallback);
			}

			@Override
			public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
				mAdCallbacks.remove(videoAdPlayerCallback);
			}
		};
	}


	/**
	 * Get the {@link ContentProgressProvider}, creating it if needed.
	 */
	public ContentProgressProvider getContentProgressProvider() {
		if (mContentProgressProvider == null) {
			initializeContentProvider();
		}
		return mContentProgressProvider;
	}

	/**
	 * Sets up the content progress provider.
	 */
	private void initializeContentProvider() {
		mContentProgressProvider = new ContentProgressProvider() {
			@Override
			public VideoProgressUpdate getContentProgress() {
				// Mirrors getAdProgress: content progress is withheld while an ad is displayed, so
				// ad playback time is never reported as content progress.
				if (mIsAdDisplayed || videoPlayer.getDuration() <= 0) {
					return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
				}
				return new VideoProgressUpdate(videoPlayer.getCurrentPosition(),
						videoPlayer.getDuration());
			}
		};
	}

	public void setAdStatus(int adStatus) {
		this.adStatus = adStatus;
	}

	public void seekPlayerTo(int progress) {
		// Converts the overlay's progress value into a time in the current video using its
		// duration, then seeks there.
		currentVideoPosition = Utilities.progressToTimer(progress, videoPlayer.getDuration());
		videoPlayer.seekTo(currentVideoPosition);
	}

	public void onNextButtonClick() {
		videoPlayerCallbackListener.onNextButtonClicked();
	}

	public void showProgressBar() {
		if (circularProgressView!=null)
			circularProgressView.setVisibility(View.VISIBLE);
	}

	/**
	 * Notified from onCompleted when content, not an ad, reaches its end.
	 */
	public interface OnContentCompleteListener {
		public void onContentComplete ();

	}

	public void setContentCompleteListener (OnContentCompleteListener contentCompleteListener){
		this.contentCompleteListener = contentCompleteListener;
	}

	public void allowShowVideoControls (boolean show){
		playerController.allowShowControls(show);
	}
}
