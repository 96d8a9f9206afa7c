/*
 * Connects HomeFragment's view fields to the views of an inflated layout and hooks up the no-video
 * label's click; unbind undoes both. The constructor finds each view by id in source, checks its
 * type and assigns it to the target, and the descriptive strings name the field in the error
 * raised when a view is missing or of the wrong type. The label's view is kept so unbind can
 * remove its listener.
 */
package com.pellevik.sandeshvideos.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.ui.HomeWidget;
import com.pellevik.sandeshvideos.ui.SeriesWidget;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View lblNoVideoView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.latestWidget = Utils.findRequiredViewAsType(source, R.id.featured_video_items, "field 'latestWidget'", HomeWidget.class);
    target.seriesWidget = Utils.findRequiredViewAsType(source, R.id.series_items, "field 'seriesWidget'", SeriesWidget.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lbl_no_video, "field 'lblNoVideoFound' and method 'onClickNoVideoLabel'");
    target.lblNoVideoFound = Utils.castView(view, R.id.lbl_no_video, "field 'lblNoVideoFound'", TextView.class);
    lblNoVideoView = view;
    // The debouncing listener forwards a click to onClickNoVideoLabel, which reloads the home
    // rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoVideoLabel();
      }
    });
    target.txtAppVersion = Utils.findRequiredViewAsType(source, R.id.txt_app_version, "field 'txtAppVersion'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.latestWidget = null;
    target.seriesWidget = null;
    target.layoutContainer = null;
    target.lblNoVideoFound = null;
    target.txtAppVersion = null;
    target.nestedScrollView = null;

    // The anonymous listener holds the fragment, so it is removed along with the fields.
    lblNoVideoView.setOnClickListener(null);
    lblNoVideoView = null;
  }
}
