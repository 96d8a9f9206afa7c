/*
 * Runs the on-screen controls of a video player: it loads a thumbnail with Glide, wires the
 * play/pause, orientation, replay, next and seek-bar controls to a PlayerControllerWithAdPlayback,
 * and slides the control bar in and out. Touches on the controller layout go through a
 * GestureDetector, and a single tap toggles the bar. Each time the bar is shown, a
 * HideControllerTask is posted on a Handler to hide it again after DELAYED_TIME. The playback
 * object pushes progress, time labels and icons back through the setters here, and pushed progress
 * is ignored while the user drags the seek bar.
 */
package com.pellevik.phandoplayer.player;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pellevik.phandoplayer.R;
import com.pellevik.phandoplayer.volume.NewVolumeControllerLayout;

public class PlayerController implements View.OnTouchListener, GestureDetector.OnGestureListener {
  private static final long ANIMATION_DURATION = 500;
  /**
   * Static, so all instances share it; the constructor sets it to a tenth of the screen height
   * before init() builds the slide animations from it.
   */
  private static float MAX_Y;
  private static final long DELAYED_TIME = 2000;
  private PlayerControllerWithAdPlayback playerControllerWithAdPlayback;

  private View videoControlsLayout;
  private ImageView imageViewOrientationButton;
  private View controllerLayout;
  private HideControllerTask hideControllerTask;
  private Handler handler;
  private boolean visible = false;
  private boolean shouldShowControls = false;
  private TranslateAnimation inTranslateAnimation;
  private SeekBar seekBar;
  private TextView textViewCurrentValue;
  private TextView textViewMaxValue;
  private ImageView imageViewPlayButton;
  private Context context;
  private GestureDetector gestureDetector;
  private NewVolumeControllerLayout volumeControllerLayout;
  private boolean volumeControllerVisible;
  private TranslateAnimation outTranslateAnimation;
  private boolean seekbarDragging;
  private ImageView imageViewNextButton;
  private ImageView imageViewReplayButton;
  private View replayNextButtonLayout;
  private ImageView imageViewThumbnail;
  private String thumbUrl;

  public PlayerController(Context context,
                          View controllerLayout,
                          PlayerControllerWithAdPlayback playerControllerWithAdPlayback,
                          String thumbUrl) {

    this.playerControllerWithAdPlayback = playerControllerWithAdPlayback;
    this.thumbUrl = thumbUrl;

    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Integer division happens before the float conversion, so a 1921-pixel-high screen gives 192,
    // not 192.1.
    PlayerController.MAX_Y = displayMetrics.heightPixels / 10;
    this.context = context;
    this.controllerLayout = controllerLayout;
    // init() reads context, controllerLayout and thumbUrl, so those fields must be assigned before
    // this call.
    init();
  }

  private void init() {
    // A no-argument Handler binds to the current thread's Looper, so the controller has to be
    // built on a thread that has one, normally the main thread.
    handler = new Handler();
    imageViewThumbnail = controllerLayout.findViewById(R.id.image_view_thumbnail);
    // The thumbnail comes from thumbUrl. The placeholder shows until it loads.
    Glide.with(context)
        .load(thumbUrl)
        .listener(new RequestListener<String, GlideDrawable>() {
          @Override
          public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                     boolean isFirstResource) {
            // Returning false leaves the failure to Glide's default handling instead of consuming
            // it here.
            e.printStackTrace();
            return false;
          }

          @Override
          public boolean onResourceReady(GlideDrawable resource, String model,
                                         Target<GlideDrawable> target,
                                         boolean isFromMemoryCache, boolean isFirstResource) {
            // Returning false lets Glide put the loaded drawable into imageViewThumbnail itself.
            return false;
          }

        })
        .placeholder(R.drawable.video_placeholder)
        .into(imageViewThumbnail);

    imageViewPlayButton = controllerLayout.findViewById(R.id.imageView_play_button);

    imageViewOrientationButton =
        controllerLayout.findViewById(R.id.imageView_change_orientation_button);

    videoControlsLayout = controllerLayout.findViewById(R.id.layout_video_control);

    replayNextButtonLayout = controllerLayout.findViewById(R.id.layout_replay_next_control);
    imageViewNextButton = controllerLayout.findViewById(R.id.imageView_next_button);
    imageViewReplayButton = controllerLayout.findViewById(R.id.imageView_replay_button);

    textViewCurrentValue =
        controllerLayout.findViewById(R.id.textViewCurrentDuration);
    textViewMaxValue = controllerLayout.findViewById(R.id.textViewMaxDuration);

    volumeControllerLayout =
        controllerLayout.findViewById(R.id.volumeControllerLayout);
    // The volume controller starts out hidden and nothing in this class makes it visible again.
    disableVolumeController();

    // The in-animation starts MAX_Y pixels below the bar's resting place and slides up; the
    // out-animation does the reverse, each taking 500 ms.
    inTranslateAnimation = new TranslateAnimation(0, 0, MAX_Y, 0);
    outTranslateAnimation = new TranslateAnimation(0, 0, 0, MAX_Y);
    inTranslateAnimation.setDuration(ANIMATION_DURATION);
    outTranslateAnimation.setDuration(ANIMATION_DURATION);
    
    hideControllerTask = new HideControllerTask();
    gestureDetector = new GestureDetector(context, this);

    // Raw touches on the whole controller layout feed the gesture detector, which calls back into
    // the OnGestureListener methods below.
    controllerLayout.setOnTouchListener(this);
    imageViewPlayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Removing the pending hide and posting a new one means the bar hides 2 seconds after the
        // last button press, not after the first show.
        handler.removeCallbacks(hideControllerTask);
        playerControllerWithAdPlayback.onPlayPauseButtonClick();
        startTimerForHideController();
      }
    });
    imageViewOrientationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handler.removeCallbacks(hideControllerTask);
        playerControllerWithAdPlayback.changeOrientation(imageViewOrientationButton);
        startTimerForHideController();
      }
    });

    imageViewReplayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Replay reuses the play/pause action and, unlike the bar buttons, leaves the hide timer
        // alone.
        playerControllerWithAdPlayback.onPlayPauseButtonClick();
        replayNextButtonLayout.setVisibility(View.GONE);
      }
    });

    imageViewNextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        playerControllerWithAdPlayback.onNextButtonClick();
        replayNextButtonLayout.setVisibility(View.GONE);
      }
    });

    seekBar = controllerLayout.findViewById(R.id.seek_bar);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any negative progress is forced back to 0.
        if (progress < 0) {
          seekBar.setProgress(0);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancelling the hide stops the bar from disappearing while the user is still dragging.
        handler.removeCallbacks(hideControllerTask);
        seekbarDragging = true;
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        startTimerForHideController();
        seekbarDragging = false;
        // Only the final thumb position is sent to the player, so intermediate drag positions
        // cause no seeks.
        playerControllerWithAdPlayback.seekPlayerTo(seekBar.getProgress());
      }
    });
  }

  private void disableVolumeController() {
    volumeControllerLayout.setVisibility(View.GONE);
  }

  void changeProgress(int videoProgress) {
    // While dragging, progress from playback is dropped so the thumb does not jump back under the
    // user's finger.
    if (!seekbarDragging) {
      seekBar.setProgress(videoProgress);
    }
  }

  void changeProgress(String currentValue, String maxValue) {
    textViewCurrentValue.setText(currentValue);
    textViewMaxValue.setText(maxValue);
  }

  public void showHideController() {
    // The bar is hidden with INVISIBLE rather than GONE, so it keeps its layout space; the current
    // visibility decides whether this call shows or hides it.
    if (videoControlsLayout.getVisibility() == View.VISIBLE) {
      hideVolumeController();
      videoControlsLayout.startAnimation(outTranslateAnimation);
      videoControlsLayout.setVisibility(View.INVISIBLE);
    } else {
      // Clearing any earlier post first keeps at most one hide task queued; posting the same
      // Runnable twice would make it run twice.
      handler.removeCallbacks(hideControllerTask);
      videoControlsLayout.startAnimation(inTranslateAnimation);
      videoControlsLayout.setVisibility(View.VISIBLE);
      startTimerForHideController();
    }
  }

  private void startTimerForHideController() {
    handler.postDelayed(hideControllerTask, DELAYED_TIME);
  }

  public void changeImageSwitcherIcon(int resId) {
    imageViewOrientationButton.setImageResource(resId);
  }

  public void changePlayPauseImage(int imageResId) {
    imageViewPlayButton.setImageResource(imageResId);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The detector's result is returned so the layout keeps receiving the gesture's later events.
    return gestureDetector.onTouchEvent(event);
  }

  private void showVolumeController() {
  }

  private void hideVolumeController() {
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // Returning true from onDown claims the gesture; without it the detector never sees the
    // matching up event and onSingleTapUp never fires.
    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    visible = !visible;
    handler.removeCallbacks(hideControllerTask);
    // Taps do nothing until allowShowControls(true) is called or the seek bar has moved past 0,
    // which keeps the bar hidden before playback starts.
    if (shouldShowControls || seekBar.getProgress() > 0) {
      showHideController();
    }

    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {

  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  public void hideThumbnail() {
    // The replay/next buttons are hidden together with the thumbnail.
    imageViewThumbnail.setVisibility(View.GONE);
    replayNextButtonLayout.setVisibility(View.GONE);
  }

  public void showThumbnail() {
    imageViewThumbnail.setVisibility(View.VISIBLE);
  }

  public void redrawControls() {
    volumeControllerLayout.reDraw();
  }

  public void resetVolume() {
    volumeControllerLayout.resetVolume();
  }

  public void onVolumeChangeByDevice(int changeVolume) {
    volumeControllerLayout.onVolumeChangeByDevice(changeVolume);
  }

  /**
   * Runs on the Handler's thread and toggles rather than forcing a hide, so it only hides
   * correctly when the bar is visible at that moment; this is why every other toggle path removes
   * it first.
   */
  private class HideControllerTask implements Runnable {
    @Override
    public void run() {
      visible = false;
      volumeControllerVisible = false;
      showHideController();
    }
  }

  /**
   * Sets the flag that onSingleTapUp checks before letting a tap toggle the bar.
   */
  public void allowShowControls(boolean show) {
    shouldShowControls = show;
  }
}
