/*
 * Receives the fetched app info, or an error message when the request fails.
 */
package com.pellevik.sandeshvideos.splash;

import com.pellevik.sandeshvideos.retrofit.SuperView;

public interface AppInfoView extends SuperView {
    void onGetAppInfoSuccess(AppInfo appInfo);
    void onGetAppInfoError(String errorMessage);
}
