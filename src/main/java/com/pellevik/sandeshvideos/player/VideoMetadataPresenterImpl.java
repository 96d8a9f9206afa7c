/*
 * Loads metadata for one video and reports it to a view. getVideoMetadata shows progress and
 * enqueues an asynchronous request, then Retrofit calls onResponse or onFailure. Every outcome
 * dismisses the progress before calling one of the view's success or error methods, and a null
 * body is routed through onFailure so the view treats it as an error.
 */
package com.pellevik.sandeshvideos.player;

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

public class VideoMetadataPresenterImpl implements VideoMetadataPresenter, Callback<List<VideoMetadata>> {


    private VideoMetaDataView listener;

    public VideoMetadataPresenterImpl(VideoMetaDataView listener) {
        this.listener = listener;
    }

    /**
     * Get metadata for newly selected video.
     */
    @Override
    public void getVideoMetadata(String id) {
        /// show some progress message.
        listener.showProgress("Please wait...");

        ApiService service = ApiClient.getClient().create(ApiService.class);
        // Uses getVideoMetadataWithFlavour rather than getVideoMetadata, with the language ID
        // fixed by a constant.
        Call<List<VideoMetadata>> call = service.getVideoMetadataWithFlavour(Constants.LANG_ID, id);
        // Reading the request URL is for logging only and does not run the call.
        MyLog.e("Video Metadata Url: " + call.request().url().toString());
        call.enqueue(this);

    }

    @Override
    public void onResponse(Call<List<VideoMetadata>> call, Response<List<VideoMetadata>> response) {

        // Retrofit leaves the body null for non-success HTTP statuses, so those too become a
        // NullResponseError error.
        if (response == null || response.body() == null)
            onFailure(call, new NullResponseError());
        else {
            listener.dismissProgress();
            MyLog.e("Response: " + response.body().toString());

            //// call listener
            listener.onGetVideoMetaDataSuccess(response.body());
        }
    }

    @Override
    public void onFailure(Call<List<VideoMetadata>> call, Throwable t) {

        //// cancel progress.
        listener.dismissProgress();

        // The throwable, including NullResponseError, is turned into text for the view.
        listener.onGetVideoMetaDataError(Utils.getErrorMessage(t));

    }
}
