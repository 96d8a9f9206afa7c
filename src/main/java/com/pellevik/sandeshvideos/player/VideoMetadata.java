package com.pellevik.sandeshvideos.player;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Playback data of one video: the VAST tag of its pre-roll ad and its flavours.
 */
public class VideoMetadata {
    @SerializedName("vast_url")
    private String vastUrl;
    private List<VideoFlavour> flavours;

    public String getVastUrl() {
        return vastUrl;
    }

    public List<VideoFlavour> getFlavours() {
        return flavours;
    }
}
