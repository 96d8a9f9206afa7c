/*
 * Connects SeriesListActivity's annotated fields to views found under a root view and wires the
 * no-video label's click to onClickNoVideoLabel. The constructor needs the layout already set so
 * the ids exist; each required lookup fails with the quoted field description if its view is
 * absent. unbind clears the fields and the click listener, and may run only once.
 */
package com.pellevik.sandeshvideos.channelseries;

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

public class SeriesListActivity_ViewBinding implements Unbinder {
  private SeriesListActivity target;

  private View lblNoVideoView;

  @UiThread
  public SeriesListActivity_ViewBinding(SeriesListActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeriesListActivity_ViewBinding(final SeriesListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.footerProgress = Utils.findRequiredView(source, R.id.footer_progress_series_list, "field 'footerProgress'");
    view = Utils.findRequiredView(source, R.id.lbl_no_video, "field 'lblNoVideoFound' and method 'onClickNoVideoLabel'");
    target.lblNoVideoFound = Utils.castView(view, R.id.lbl_no_video, "field 'lblNoVideoFound'", TextView.class);
    lblNoVideoView = view;
    // ButterKnife's debouncing listener ignores repeat clicks in quick succession before calling
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoVideoLabel();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipetorefresh_base, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.adContainerBanner = Utils.findRequiredViewAsType(source, R.id.series_screen_bottom_banner_container, "field 'adContainerBanner'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesListActivity target = this.target;
    // target doubles as the bound flag: it is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.footerProgress = null;
    target.lblNoVideoFound = null;
    target.swipeRefreshLayout = null;
    target.adContainerBanner = null;

    // The listener is detached so the label no longer reaches the activity through the anonymous
    // class.
    lblNoVideoView.setOnClickListener(null);
    lblNoVideoView = null;
  }
}
