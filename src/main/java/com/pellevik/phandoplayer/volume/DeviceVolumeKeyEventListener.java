package com.pellevik.phandoplayer.volume;

/**
 * Told the music stream's new volume when the device changes it.
 */
public interface DeviceVolumeKeyEventListener {
    void onDeviceVolumeChange(int changeVolume);
}
