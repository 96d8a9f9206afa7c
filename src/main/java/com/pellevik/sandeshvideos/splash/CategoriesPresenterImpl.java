/*
 * Fetches the category list over Retrofit for the PID constant and reports it to one
 * CategoriesView. getCategories shows progress, logs the request URL and queues the call with this
 * object as its callback. A response with a body dismisses progress and passes the list on. A null
 * response or body becomes a NullResponseError sent through onFailure, so every outcome dismisses
 * progress once and ends in exactly one view callback.
 */
package com.pellevik.sandeshvideos.splash;

import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.retrofit.ApiClient;
import com.pellevik.sandeshvideos.retrofit.ApiService;
import com.pellevik.sandeshvideos.retrofit.NullResponseError;
import com.pellevik.sandeshvideos.utils.MyLog;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesPresenterImpl implements CategoriesPresenter, Callback<ArrayList<Category>> {

    private CategoriesView listener;

    public CategoriesPresenterImpl(CategoriesView listener) {
        this.listener = listener;
    }

    @Override
    public void getCategories() {
        listener.showProgress("");
        Call<ArrayList<Category>> call = ApiClient.getClient().create(ApiService.class).getCategories(Constants.PID);
        MyLog.e("Category Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
        // Retrofit leaves the body null for non-2xx responses, so HTTP errors such as a 404 also
        // end up in onFailure.
        if (response != null && response.body() != null) {
            listener.dismissProgress();
            MyLog.e("Response: " + response.body().toString());
            listener.onGetCategoriesSuccess(response.body());
        } else {
            onFailure(call, new NullResponseError());
        }
    }

    @Override
    public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
        listener.dismissProgress();
        listener.onGetCategoriesError(Utils.getErrorMessage(t));
    }
}
