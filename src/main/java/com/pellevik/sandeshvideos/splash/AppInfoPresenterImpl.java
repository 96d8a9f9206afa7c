/*
 * Fetches app info over Retrofit and reports the outcome to one AppInfoView. getAppInfo shows
 * progress, logs the request URL and queues the call asynchronously with this object as its
 * callback. onResponse passes on a non-null body. A missing response or body is turned into a
 * NullResponseError and routed through onFailure, so both error paths dismiss progress and hand
 * over a message built by Utils.getErrorMessage.
 */
package com.pellevik.sandeshvideos.splash;

import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.retrofit.ApiClient;
import com.pellevik.sandeshvideos.retrofit.ApiService;
import com.pellevik.sandeshvideos.retrofit.NullResponseError;
import com.pellevik.sandeshvideos.utils.MyLog;
import com.pellevik.sandeshvideos.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppInfoPresenterImpl implements AppInfoPresenter, Callback<AppInfo> {

    private AppInfoView listener;

    public AppInfoPresenterImpl(AppInfoView listener) {
        this.listener = listener;
    }

    @Override
    public void getAppInfo() {
        listener.showProgress("");
        // The request carries the platform name and the PID constant.
        Call<AppInfo> call = ApiClient.getClient().create(ApiService.class).getAppInfo("Android", Constants.PID);
        MyLog.e("App Info Url: " + call.request().url().toString());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<AppInfo> call, Response<AppInfo> response) {
        // Retrofit leaves the body null for non-2xx responses, so HTTP errors also take the
        // onFailure path.
        if (response != null && response.body() != null) {
            listener.dismissProgress();
            MyLog.e("Response: " + response.body().toString());
            listener.onGetAppInfoSuccess(response.body());
        } else {
            onFailure(call, new NullResponseError());
        }
    }

    @Override
    public void onFailure(Call<AppInfo> call, Throwable t) {
        listener.dismissProgress();
        listener.onGetAppInfoError(Utils.getErrorMessage(t));
    }
}
