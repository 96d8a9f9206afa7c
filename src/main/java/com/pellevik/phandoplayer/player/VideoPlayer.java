package com.pellevik.phandoplayer.player;

/**
 * Player used for both content and ads. seekTo takes milliseconds, and positions and durations
 * share that int scale.
 */
public interface VideoPlayer {

    /**
     * Get the duration of the video.
     */
    int getDuration();

    /**
     * Get the current position of the video.
     */
    int getCurrentPosition();

    /**
     * Start or resume the video playback.
     */
    void play();

    /**
     * Pause the video playback.
     */
    void pause();

    /**
     * Seek to the given time in the video.
     *
     * @param timeMs
     */
    void seekTo(int timeMs);

    /**
     * Add a {@link PlayerCallback} to the player.
     *
     * @param callback
     */
    void addPlayerCallback(PlayerCallback callback);

    /**
     * Remove a {@link PlayerCallback} from the player.
     *
     * @param callback
     */
    void removePlayerCallback(PlayerCallback callback);

    /**
     * Set the path to the video.
     *
     * @param path
     */
    void setVideoPath(String path);

    /**
     * Disable the playback controls.
     */
    void disablePlaybackControls();

    /**
     * Enable the player controls.
     */
    void enablePlaybackControls();

    /**
     * Stop video playback.
     */
    void stopPlayback();

    /**
     * Generic callback class.
     */
    public interface PlayerCallback {
        /**
         * PlayerControllerWithAdPlayback routes each of these events to ad callbacks or to content
         * handling, depending on whether an ad is shown.
         */
        void onPlay();

        void onPause();

        void onResume();

        void onCompleted();

        void onError();

        void onPlayStart();

    }
}
