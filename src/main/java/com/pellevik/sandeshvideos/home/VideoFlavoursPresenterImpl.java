/*
 * Fetches a media item's video flavours with Retrofit and reports the result to a
 * VideoFlavourView. getVideoFlavours shows progress, builds the API call, logs its URL and
 * enqueues it with this object as the callback. Each callback path dismisses progress before
 * reporting either the list or an error message.
 */
package com.pellevik.sandeshvideos.home;

import com.pellevik.sandeshvideos.player.VideoFlavour;
import com.pellevik.sandeshvideos.retrofit.ApiClient;
import com.pellevik.sandeshvideos.retrofit.ApiService;
import com.pellevik.sandeshvideos.retrofit.NullResponseError;
import com.pellevik.sandeshvideos.utils.MyLog;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFlavoursPresenterImpl implements
        VideoFlavoursPresenter, Callback<List<VideoFlavour>> {

    private VideoFlavourView listener;

    public VideoFlavoursPresenterImpl(VideoFlavourView listener) {
        this.listener = listener;
    }

    @Override
    public void getVideoFlavours(String mediaId) {
        listener.showProgress("Please wait...");
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<List<VideoFlavour>> call = apiService.getVideoFlavours(mediaId);
        MyLog.e("Video Flavours Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<List<VideoFlavour>> call, Response<List<VideoFlavour>> response) {
        // Retrofit leaves body null for unsuccessful HTTP replies, so those replies and empty
        // bodies both go through onFailure with a NullResponseError and are reported as an error.
        if (response != null && response.body() != null) {
            listener.dismissProgress();
            MyLog.e("Response: " + response.body().toString());
            listener.onGetVideoFlavoursSuccess(response.body());
        } else {
            onFailure(call, new NullResponseError());
        }
    }

    @Override
    public void onFailure(Call<List<VideoFlavour>> call, Throwable t) {
        listener.dismissProgress();
        listener.onGetVideoFlavoursError(Utils.getErrorMessage(t));
    }
}
