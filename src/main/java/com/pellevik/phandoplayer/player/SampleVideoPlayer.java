package com.pellevik.phandoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoView that reports its playback to {@link VideoPlayer.PlayerCallback}s. It registers its own
 * prepared, completion and error listeners; the prepared event goes to the listener given in
 * setOnPrepareListener first, then onPlayStart follows if the video is playing.
 */
public class SampleVideoPlayer extends VideoView implements VideoPlayer {

    private enum PlaybackState {
        STOPPED, PAUSED, PLAYING
    }

    private PlaybackState playbackState = PlaybackState.STOPPED;
    private final List<PlayerCallback> callbacks = new ArrayList<>(1);
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaController mediaController;

    public SampleVideoPlayer(Context context) {
        super(context);
        init();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mediaPlayer);
                }
                // A prepare that the listener leaves paused is no start of playback.
                if (isPlaying()) {
                    for (PlayerCallback callback : callbacks) {
                        callback.onPlayStart();
                    }
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playbackState = PlaybackState.STOPPED;
                for (PlayerCallback callback : callbacks) {
                    callback.onCompleted();
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                playbackState = PlaybackState.STOPPED;
                for (PlayerCallback callback : callbacks) {
                    callback.onError();
                }
                // Handled here, so the VideoView shows no dialog of its own.
                return true;
            }
        });
    }

    /**
     * Reports onPlay from stopped and onResume from paused. The state is set before the callbacks
     * run, so a callback may pause the player again.
     */
    @Override
    public void play() {
        super.start();
        PlaybackState previousState = playbackState;
        playbackState = PlaybackState.PLAYING;
        for (PlayerCallback callback : callbacks) {
            if (previousState == PlaybackState.STOPPED) {
                callback.onPlay();
            } else if (previousState == PlaybackState.PAUSED) {
                callback.onResume();
            }
        }
    }

    /**
     * Reports onPause only when it was playing.
     */
    @Override
    public void pause() {
        super.pause();
        if (playbackState == PlaybackState.PLAYING) {
            playbackState = PlaybackState.PAUSED;
            for (PlayerCallback callback : callbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        playbackState = PlaybackState.STOPPED;
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removePlayerCallback(PlayerCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Removes the VideoView's own media controls.
     */
    @Override
    public void disablePlaybackControls() {
        setMediaController(null);
    }

    /**
     * Gives the VideoView its own media controls back.
     */
    @Override
    public void enablePlaybackControls() {
        if (mediaController == null) {
            mediaController = new MediaController(getContext());
        }
        setMediaController(mediaController);
    }

    /**
     * The listener is told when a video is prepared, before onPlayStart is reported.
     */
    public void setOnPrepareListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }
}
