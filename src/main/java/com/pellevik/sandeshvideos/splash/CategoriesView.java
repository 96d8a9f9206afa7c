/*
 * Receives the fetched categories as an ArrayList, or an error message when the request fails.
 */
package com.pellevik.sandeshvideos.splash;

import com.pellevik.sandeshvideos.retrofit.SuperView;

import java.util.ArrayList;

public interface CategoriesView extends SuperView {
    void onGetCategoriesSuccess(ArrayList<Category> categories);
    void onGetCategoriesError(String errorMessage);
}
