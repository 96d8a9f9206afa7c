/*
 * Fetches the channel list for Constants.PID through Retrofit and reports the outcome to a
 * ChannelView. getChannels may open progress first, then enqueues the call with this object as its
 * callback. Later, onResponse or onFailure dismisses progress and hands the view either the list
 * or an error message. A missing response or body is routed into onFailure, so the view sees a
 * single error path.
 */
package com.pellevik.sandeshvideos.channelseries;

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

public class ChannelPresenterImpl implements ChannelPresenter, Callback<List<Channel>> {

    private ChannelView listener;

    public ChannelPresenterImpl(ChannelView listener) {
        this.listener = listener;
    }

    @Override
    public void getChannels(boolean showProgress) {

        if (showProgress)
            listener.showProgress("Loading channels...");

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<List<Channel>> call = apiService.getChannelList(Constants.PID);

        MyLog.e("Channel List Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<List<Channel>> call, Response<List<Channel>> response) {

        // Retrofit leaves body null for non-2xx replies, so HTTP errors also land here and reach
        // the view as a NullResponseError message.
        if (response == null || response.body() == null) {
            onFailure(call, new NullResponseError());
        } else {
            listener.dismissProgress();
            MyLog.e("Response: " + response.body().toString());
            listener.onGetChannelsSuccess(response.body());
        }
    }

    @Override
    public void onFailure(Call<List<Channel>> call, Throwable t) {
        listener.dismissProgress();
        listener.onGetChannelsError(Utils.getErrorMessage(t));
    }
}
