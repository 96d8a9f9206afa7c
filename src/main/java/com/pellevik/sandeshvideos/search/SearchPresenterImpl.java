package com.pellevik.sandeshvideos.search;

import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.retrofit.ApiClient;
import com.pellevik.sandeshvideos.retrofit.ApiService;
import com.pellevik.sandeshvideos.retrofit.NullResponseError;
import com.pellevik.sandeshvideos.utils.MyLog;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches videos by term, one page of Constants.LIMIT_PAGINATION items from the given offset,
 * and reports to its SearchView.
 */
public class SearchPresenterImpl implements SearchPresenter, Callback<List<Video>> {

    private SearchView listener;

    public SearchPresenterImpl(SearchView listener) {
        this.listener = listener;
    }

    /**
     * The first page shows the progress dialog; further pages (loadMore) do not.
     */
    @Override
    public void search(int currentPage, String query, boolean loadMore) {
        if (!loadMore)
            listener.showProgress("Searching videos...");

        ApiService service = ApiClient.getClient().create(ApiService.class);
        // The range is "offset,limit"; for example, currentPage 20 sends "20,10".
        Call<List<Video>> call = service.searchVideo(query, currentPage + "," + Constants.LIMIT_PAGINATION,
                Constants.LANG_ID, Constants.PID);
        MyLog.e("Search video Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
        // A missing body, as Retrofit gives for non-2xx responses, goes through onFailure.
        if (response != null && response.body() != null) {
            listener.dismissProgress();
            listener.onSearchResultSuccess(response.body());
        } else {
            onFailure(call, new NullResponseError());
        }
    }

    @Override
    public void onFailure(Call<List<Video>> call, Throwable t) {
        listener.dismissProgress();
        listener.onSearchResultError(Utils.getErrorMessage(t));
    }
}
