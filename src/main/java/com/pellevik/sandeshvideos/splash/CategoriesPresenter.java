/*
 * Starts a request for the category list whose result goes to a view.
 */
package com.pellevik.sandeshvideos.splash;

public interface CategoriesPresenter {
    void getCategories();
}
