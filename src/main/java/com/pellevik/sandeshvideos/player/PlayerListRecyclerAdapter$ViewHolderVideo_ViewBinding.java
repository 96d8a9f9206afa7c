/*
 * Wires each view field of a video row's holder to the child view with the matching ID inside the
 * row, and clears those fields again on unbind. The constructor must receive the inflated row so
 * every lookup can succeed. unbind may run once only, after which this object no longer refers to
 * the holder.
 */
package com.pellevik.sandeshvideos.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.ui.VerticalMarqueeTextView;

public class PlayerListRecyclerAdapter$ViewHolderVideo_ViewBinding implements Unbinder {
  private PlayerListRecyclerAdapter.ViewHolderVideo target;

  @UiThread
  public PlayerListRecyclerAdapter$ViewHolderVideo_ViewBinding(PlayerListRecyclerAdapter.ViewHolderVideo target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the ID is absent or the view
    // has another type, so a layout mismatch shows up when the row is bound rather than as a later
    // null.
    target.seriesName = Utils.findRequiredViewAsType(source, R.id.txt_series_name, "field 'seriesName'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txt_age, "field 'txtAge'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", VerticalMarqueeTextView.class);
    target.txtNoDescription = Utils.findRequiredViewAsType(source, R.id.txt_no_description, "field 'txtNoDescription'", TextView.class);
    target.videoPlayerContainer = Utils.findRequiredViewAsType(source, R.id.framelayout_videoplayer, "field 'videoPlayerContainer'", FrameLayout.class);
    // These three fields are typed as plain View, so only presence is checked, not type.
    target.container = Utils.findRequiredView(source, R.id.container_video, "field 'container'");
    target.btnNextVideo = Utils.findRequiredView(source, R.id.img_more_video, "field 'btnNextVideo'");
    target.btnPopoutWindow = Utils.findRequiredView(source, R.id.btn_popout_window, "field 'btnPopoutWindow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerListRecyclerAdapter.ViewHolderVideo target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the holder release its views; any code using them after unbind
    // will see null.
    target.seriesName = null;
    target.txtTitle = null;
    target.txtAge = null;
    target.txtDescription = null;
    target.txtNoDescription = null;
    target.videoPlayerContainer = null;
    target.container = null;
    target.btnNextVideo = null;
    target.btnPopoutWindow = null;
  }
}
