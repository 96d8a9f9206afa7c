/*
 * Fetches video lists through Retrofit and reports them to a VideosView. Each load method builds
 * an ApiService call, logs its URL and enqueues it with this object as the single Callback, so
 * onResponse and onFailure serve every request kind. The type, pageCount and categoryId fields are
 * shared by all requests and echoed back in the callbacks. They hold whatever the latest setType
 * and paged load stored at the moment a callback runs. A response without a body takes the failure
 * path, so the view always receives exactly one success or error per answered call.
 */
package com.pellevik.sandeshvideos.home;

import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.retrofit.ApiClient;
import com.pellevik.sandeshvideos.retrofit.ApiService;
import com.pellevik.sandeshvideos.retrofit.NullResponseError;
import com.pellevik.sandeshvideos.utils.MyLog;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosPresenterImpl implements VideosPresenter, Callback<List<Video>> {
    /**
     * Offset of the last paged request; popular, most viewed, featured and related loads leave it
     * unchanged.
     */
    private int pageCount;
    /**
     * Set only by loadVideosByCategory and null until then.
     */
    private String categoryId;
    private VideosView listener;
    private Constants.Video type;

    public VideosPresenterImpl(VideosView listener) {
        this.listener = listener;
        // Lists default to LATEST when no type is given.
        type = Constants.Video.LATEST;
    }

    public VideosPresenterImpl(Constants.Video type, VideosView listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void setType(Constants.Video type) {
        this.type = type;
    }

    @Override
    public void loadVideosByCategory(int pageCount, String categoryId, boolean showProgress) {
        this.categoryId = categoryId;

        if (showProgress)
            listener.showProgress("Loading videos...");
        this.pageCount = pageCount;
        ApiService service = ApiClient.getClient().create(ApiService.class);
        // The page size is fixed at 10 here; for example, pageCount 20 is sent as the string
        // "20,10".
        Call<List<Video>> call = service.getVideosByCategory(categoryId, pageCount + ",10", Constants.LANG_ID, Constants.PID);
        MyLog.e("Video by category Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void loadFeaturedVideos() {
        // Always shows the dialog and always requests the fixed range "0,5".
        listener.showProgress("Loading featured videos...");
        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<List<Video>> call = service.getFeaturedVideos("0,5", Constants.LANG_ID, Constants.PID);
        MyLog.e("Featured video Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void loadLatestVideos(int pageCount, int limit, boolean showProgress) {
        this.pageCount = pageCount;

        if (showProgress)
            listener.showProgress("Loading latest videos...");

        ApiService service = ApiClient.getClient().create(ApiService.class);
        // Passes "desc" with the range string; for example, pageCount 0 and limit 10 give "0,10".
        Call<List<Video>> call = service.getLatestVideos("desc", pageCount + "," + limit, Constants.LANG_ID, Constants.PID);
        MyLog.e("Latest video Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void loadPopularVideos(boolean showProgress) {
        if (showProgress)
            listener.showProgress("Loading popular videos...");

        ApiService service = ApiClient.getClient().create(ApiService.class);
        // Sends no range, so this list is fetched in one request with "lastweek" as its only
        // filter.
        Call<List<Video>> call = service.getPopularVideos("lastweek", Constants.PID);
        MyLog.e("Popular video Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void loadMostViewedVideos(boolean showProgress) {
        if (showProgress)
            listener.showProgress("Loading most viewed videos...");
        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<List<Video>> call = service.getMostViewedVideos("week", Constants.PID);
        MyLog.e("Most viewed video Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void loadVideoBySeries(String seriesId, int pageCount, int limit, boolean showProgress) {
        if (showProgress)
            listener.showProgress("Loading series videos...");
        this.pageCount = pageCount;

        ApiService service = ApiClient.getClient().create(ApiService.class);
        // Same range string as the latest list, built from the caller's pageCount and limit.
        Call<List<Video>> call = service.getVideosBySeriesId(seriesId, pageCount + "," + limit, Constants.LANG_ID, Constants.PID);
        MyLog.e("Videos by Series Id Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void loadRelatedVideos(String videoId, boolean showProgress) {
        if (showProgress)
            listener.showProgress("Loading related videos...");

        ApiService service = ApiClient.getClient().create(ApiService.class);
        // Uses the fixed range "0,50" whatever the caller's paging.
        Call<List<Video>> call = service.getRelatedVideos("0,50", videoId, Constants.PID);
        MyLog.e("Related Videos : " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
        // Retrofit also calls onResponse for HTTP errors, whose body is null; those, like an empty
        // body, are routed to onFailure with NullResponseError.
        if (response != null && response.body() != null) {
            listener.dismissProgress();
            listener.onGetVideosSuccess(response.body(), type, pageCount, categoryId);
        } else {
            onFailure(call, new NullResponseError());
        }
    }

    @Override
    public void onFailure(Call<List<Video>> call, Throwable t) {
        listener.dismissProgress();
        // Utils.getErrorMessage turns the throwable into the text the view shows to the user.
        listener.onGetVideosError(Utils.getErrorMessage(t), type, pageCount);
    }
}
