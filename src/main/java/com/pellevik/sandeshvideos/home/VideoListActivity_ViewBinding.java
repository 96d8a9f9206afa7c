/*
 * Binds VideoListActivity's annotated fields to views found under a root view, by default the
 * window's decor view. It also attaches a click listener on the no-video label that calls
 * onClickNoVideoLabel. Required lookups throw if a view is missing or has the wrong type. unbind
 * nulls every bound field and detaches the click listener; it works once, and a second call throws
 * IllegalStateException.
 */
package com.pellevik.sandeshvideos.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellevik.sandeshvideos.R;

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  /**
   * Kept so unbind can detach the click listener from the label.
   */
  private View view2131230856;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target) {
    // The decor view lets lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.footerProgress = Utils.findRequiredView(source, R.id.footer_progress_video_list, "field 'footerProgress'");
    // One lookup serves both the label field and its click handler, so the view is cast separately
    // for the field.
    view = Utils.findRequiredView(source, R.id.lbl_no_video, "field 'lblNoVideoFound' and method 'onClickNoVideoLabel'");
    target.lblNoVideoFound = Utils.castView(view, R.id.lbl_no_video, "field 'lblNoVideoFound'", TextView.class);
    view2131230856 = view;
    // A debouncing listener keeps a burst of taps from starting several reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoVideoLabel();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipetorefresh_base, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.adContainerBottomBanner = Utils.findRequiredViewAsType(source, R.id.video_list_screen_bottom_banner_container, "field 'adContainerBottomBanner'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.footerProgress = null;
    target.lblNoVideoFound = null;
    target.swipeRefreshLayout = null;
    target.adContainerBottomBanner = null;

    view2131230856.setOnClickListener(null);
    view2131230856 = null;
  }
}
