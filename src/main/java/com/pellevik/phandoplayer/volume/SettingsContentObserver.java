package com.pellevik.phandoplayer.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Observes system settings; on a change it reads the music stream's volume and passes it to the
 * listener when it differs from the last one read.
 */
public class SettingsContentObserver extends ContentObserver {
    private final AudioManager audioManager;
    private final DeviceVolumeKeyEventListener listener;
    private int previousVolume;

    public SettingsContentObserver(Context context, Handler handler,
                                   DeviceVolumeKeyEventListener listener) {
        super(handler);
        this.listener = listener;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume != previousVolume) {
            previousVolume = currentVolume;
            listener.onDeviceVolumeChange(currentVolume);
        }
    }
}
