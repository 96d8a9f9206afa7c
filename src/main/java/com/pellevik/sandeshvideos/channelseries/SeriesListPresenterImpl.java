/*
 * Loads pages of series, either all series or those of one channel, and reports each result to a
 * SeriesView along with the stored pageCount. Either request method optionally shows progress,
 * records pageCount, builds the Retrofit call and enqueues it with this object as the callback.
 * onResponse and onFailure dismiss progress first and then deliver the list or an error message. A
 * null response or body becomes a NullResponseError, so every outcome ends in one of the view's
 * two callbacks.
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

public class SeriesListPresenterImpl implements SeriesPresenter, Callback<List<Series>> {

    private SeriesView listener;
    /**
     * Echoed to the view in both callbacks. Both loads update it, and because one object answers
     * every request, each response reports the most recently stored value.
     */
    private int pageCount;

    public SeriesListPresenterImpl(SeriesView listener) {
        this.listener = listener;
    }

    @Override
    public void getSeriesList(int pageCount, int limit, boolean showProgress) {

        if (showProgress)
            listener.showProgress("Fetching series list...");

        this.pageCount = pageCount;

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The range parameter joins pageCount and limit with a comma, so pageCount 20 and limit 10
        // give "20,10".
        Call<List<Series>> call = apiService.getSeriesList(pageCount + "," + limit, Constants.PID);

        MyLog.e("Series List Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void getSeriesListByChannel(String channelId, int pageCount, boolean showProgress) {

        if (showProgress)
            listener.showProgress("Fetching series list...");

        this.pageCount = pageCount;

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        // Here the size is written into the string, so pageCount 0 sends "0,10"; the language id
        // and PID go along as extra parameters.
        Call<List<Series>> call = apiService.getSeriesByChannel(channelId, pageCount+",10", Constants.LANG_ID, Constants.PID);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<List<Series>> call, Response<List<Series>> response) {

        // Retrofit leaves body null for non-2xx replies, so server errors take this branch too.
        if (response == null || response.body() == null) {
            onFailure(call, new NullResponseError());
        } else {
            listener.dismissProgress();
            MyLog.e("Response: " + response.body().toString());
            listener.onGetSeriesListSuccess(response.body(), pageCount);
        }
    }

    @Override
    public void onFailure(Call<List<Series>> call, Throwable t) {
        listener.dismissProgress();
        listener.onGetSeriesListError(Utils.getErrorMessage(t), pageCount);
    }
}
