/*
 * Starts a request for app information whose result goes to a view.
 */
package com.pellevik.sandeshvideos.splash;

public interface AppInfoPresenter {
    void getAppInfo();
}
