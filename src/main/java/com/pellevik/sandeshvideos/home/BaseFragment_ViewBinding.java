/*
 * Binds BaseFragment's views from its layout into its fields and sends clicks on the no-video
 * label to onClickNoVideoLabel; unbind undoes both. Every lookup is required, so a layout missing
 * one of these ids fails while binding rather than later with a null field.
 */
package com.pellevik.sandeshvideos.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellevik.sandeshvideos.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  /**
   * Kept so unbind can remove the label's click listener after the target's fields have been
   * cleared.
   */
  private View view2131230856;

  @UiThread
  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.footerProgress = Utils.findRequiredView(source, R.id.footer_progress_dm, "field 'footerProgress'");
    view = Utils.findRequiredView(source, R.id.lbl_no_video, "field 'lblNoVideoFound' and method 'onClickNoVideoLabel'");
    target.lblNoVideoFound = Utils.castView(view, R.id.lbl_no_video, "field 'lblNoVideoFound'", TextView.class);
    view2131230856 = view;
    // The debouncing listener ignores a click that follows one just handled, so a double tap
    // triggers a single retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoVideoLabel();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipetorefresh_base, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // target is set to null below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.footerProgress = null;
    target.lblNoVideoFound = null;
    target.swipeRefreshLayout = null;

    view2131230856.setOnClickListener(null);
    view2131230856 = null;
  }
}
