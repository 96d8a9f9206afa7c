/*
 * Draws a white bar up from the bottom of the view, whose height is the music stream's volume as a
 * share of the stream's maximum. The level is read from AudioManager when the view is built and
 * again in resetVolume, or taken as given in onVolumeChangeByDevice. Each of those paths
 * invalidates the view, so onDraw repaints with the stored value.
 */
package com.pellevik.phandoplayer.volume;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical bar showing the music stream's volume, filled from the bottom.
 */
public class NewVolumeControllerLayout extends View {
    private AudioManager audioManager;
    private final Paint paint = new Paint();
    private int volume;

    public NewVolumeControllerLayout(Context context) {
        super(context);
        init(context);
    }

    public NewVolumeControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint.setColor(Color.WHITE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read once here so the first draw shows the current level before any change is reported.
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Draws the bar again, e.g. after the view's size changed.
     */
    public void reDraw() {
        invalidate();
    }

    /**
     * Shows the device's current volume again.
     */
    public void resetVolume() {
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        invalidate();
    }

    public void onVolumeChangeByDevice(int changeVolume) {
        volume = changeVolume;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (maxVolume <= 0) {
            return;
        }
        // Top edge of the bar, multiplied before dividing to keep integer precision: height 200,
        // volume 5 and maximum 15 give 200 - 1000/15 = 200 - 66 = 134, so rows 134 to 200 are
        // filled.
        int top = getHeight() - getHeight() * volume / maxVolume;
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
