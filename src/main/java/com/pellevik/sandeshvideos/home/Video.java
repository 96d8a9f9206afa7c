/*
 * Carries one video's server fields plus player-side state; Gson reads the entry_id, cdn_url,
 * series_name and release_date keys into the annotated fields. getDuration turns the raw seconds
 * string into a clock label, while getRawDuration returns the text untouched for emptiness checks.
 */
package com.pellevik.sandeshvideos.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video as the server sends it. progress, videoUrl and videoAdUrl are filled in by the player
 * screens, not by the server.
 */
public class Video implements Serializable {
    @SerializedName("entry_id")
    private String entryId;
    private String title;
    private String description;
    private String tags;
    private String thumbnail;
    private String path;
    /**
     * Length in seconds, as sent.
     */
    private String duration;
    @SerializedName("cdn_url")
    private String cdnUrl;
    @SerializedName("series_name")
    private String seriesName;
    @SerializedName("release_date")
    private String releaseDate;
    /**
     * Stays 0 until setProgress is called; the constructor does not set it.
     */
    private int progress;
    private String videoUrl;
    private String videoAdUrl;

    /**
     * seriesName and releaseDate have no setter, so they stay null for objects built here;
     * videoUrl and videoAdUrl stay null and progress stays 0 until their setters run.
     */
    public Video(String entryId, String title, String description, String tags, String thumbnail,
                 String path, String duration, String cdnUrl) {
        this.entryId = entryId;
        this.title = title;
        this.description = description;
        this.tags = tags;
        this.thumbnail = thumbnail;
        this.path = path;
        this.duration = duration;
        this.cdnUrl = cdnUrl;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPath() {
        return path;
    }

    /**
     * The length for display: 125 seconds gives "2:05", 3725 gives "1:02:05". A value that is not
     * a number of seconds is returned as it is.
     */
    public String getDuration() {
        try {
            // Parsed as a double and truncated, so "125.7" gives 125 seconds and then "2:05"; a
            // non-numeric string throws NumberFormatException.
            int seconds = (int) Double.parseDouble(duration);
            int hours = seconds / 3600;
            if (hours > 0) {
                return String.format("%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
            }
            return String.format("%d:%02d", seconds / 60, seconds % 60);
        } catch (NullPointerException | NumberFormatException e) {
            return duration;
        }
    }

    /**
     * The sent string unchanged; callers test this for emptiness because getDuration may reformat
     * it.
     */
    public String getRawDuration() {
        return duration;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoAdUrl() {
        return videoAdUrl;
    }

    public void setVideoAdUrl(String videoAdUrl) {
        this.videoAdUrl = videoAdUrl;
    }
}
