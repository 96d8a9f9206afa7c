/*
 * Declares the GET endpoints the app reads through Retrofit; each method returns a Call that the
 * caller must execute or enqueue. Paths are relative and resolve against the client's base URL,
 * and each annotated argument becomes a query parameter under the given key. Several list
 * endpoints take a limit, a language ID and a publisher ID, while others take only a publisher ID,
 * a media ID or a language and media ID.
 */
package com.pellevik.sandeshvideos.retrofit;

import com.pellevik.sandeshvideos.channelseries.Channel;
import com.pellevik.sandeshvideos.channelseries.Series;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.player.VideoFlavour;
import com.pellevik.sandeshvideos.player.VideoMetadata;
import com.pellevik.sandeshvideos.splash.AppInfo;
import com.pellevik.sandeshvideos.splash.Category;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Interface with all the methods of REST API server.
 */
public interface ApiService {

    /**
     * limit is a String, so it is sent exactly as given with no numeric check.
     */
    @GET("featuredmedia")
    Call<List<Video>> getFeaturedVideos(@Query("limit") String limit, @Query("lang_id") int langId, @Query("pid") int publisherId);

    @GET("categorybypublisher")
    Call<ArrayList<Category>> getCategories(@Query("pid") int publisherId);

    @GET("userappversion")
    Call<AppInfo> getAppInfo(@Query("app_type") String appType, @Query("pid") int publisherId);

    @GET("mediabycategory")
    Call<List<Video>> getVideosByCategory(@Query("category_id") String categoryId, @Query("limit") String limit, @Query("lang_id") int langId, @Query("pid") int publisherId);

    @GET("mediabyseriesid")
    Call<List<Video>> getVideosBySeriesId(@Query("series_id") String seriesId, @Query("limit") String limit, @Query("lang_id") int langId, @Query("pid") int publisherId);

    @GET("channellist")
    Call<List<Channel>> getChannelList(@Query("pid") int publisherId);

    @GET("seriesbychannelid")
    Call<List<Series>> getSeriesByChannel(@Query("channel_id") String channelId, @Query("limit") String limit, @Query("lang_id") int langId, @Query("pid") int publisherId);

    /**
     * Builds the same request as getMostViewedVideos below; any difference comes only from the
     * interval argument.
     */
    @GET("popularvideos")
    Call<List<Video>> getPopularVideos(@Query("interval") String interval, @Query("pid") int publisherId);

    @GET("medialist")
    Call<List<Video>> getLatestVideos(@Query("order") String order, @Query("limit") String limit, @Query("lang_id") int langId, @Query("pid") int publisherId);

    @GET("popularvideos")
    Call<List<Video>> getMostViewedVideos(@Query("interval") String interval, @Query("pid") int publisherId);

    @GET("serieslist")
    Call<List<Series>> getSeriesList(@Query("limit") String limit, @Query("pid") int publisherId);

    /**
     * Takes only the media ID, with no publisher or language parameter.
     */
    @GET("mediapathbyid")
    Call<List<VideoFlavour>> getVideoFlavours(@Query("media_id") String videoId);

    @GET("relatedvideosabstract")
    Call<List<Video>> getRelatedVideos(@Query("limit") String limit, @Query("media_id") String videoId, @Query("pid") int publisherId);

    /**
     * Same parameters as getVideoMetadataWithFlavour but a different path.
     */
    @GET("mediadata")
    Call<List<VideoMetadata>> getVideoMetadata(@Query("lang_id") int langId, @Query("media_id") String videoId);

    @GET("mediabysearch")
    Call<List<Video>> searchVideo(@Query("term") String query, @Query("limit") String limit, @Query("lang_id") int langId, @Query("pid") int publisherId);

    /**
     * This is the metadata endpoint VideoMetadataPresenterImpl calls.
     */
    @GET("mediadatawithfl")
    Call<List<VideoMetadata>> getVideoMetadataWithFlavour(@Query("lang_id") int langId, @Query("media_id") String videoId);
}
