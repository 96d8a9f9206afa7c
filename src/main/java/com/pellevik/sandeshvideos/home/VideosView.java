/*
 * Beyond SuperView's progress methods, receives either a loaded list or an error text, along with
 * the type and pageCount the presenter held then.
 */
package com.pellevik.sandeshvideos.home;

import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.retrofit.SuperView;

import java.util.List;

public interface VideosView extends SuperView {
    void onGetVideosSuccess(List<Video> list, Constants.Video videoType, int pageCount, String categoryId);

    void onGetVideosError(String error, Constants.Video videoType, int pageCount);
}
