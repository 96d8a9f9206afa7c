/*
 * Binds the player list screen's recycler view and bottom banner container into the activity's
 * fields, and clears them again on unbind. The views are looked up in the given view or, with the
 * one-argument constructor, in the window's decor view. Each lookup is required, and the field
 * name passed with it names the field when the view is missing or of another type.
 */
package com.pellevik.sandeshvideos.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellevik.sandeshvideos.R;

public class PlayerListActivity_ViewBinding implements Unbinder {
  private PlayerListActivity target;

  @UiThread
  public PlayerListActivity_ViewBinding(PlayerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerListActivity_ViewBinding(PlayerListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.adContainerBottomBanner = Utils.findRequiredViewAsType(source, R.id.video_player_screen_bottom_banner_container, "field 'adContainerBottomBanner'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerListActivity target = this.target;
    // A binding can be cleared only once: the target is dropped before its fields are nulled, so a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.adContainerBottomBanner = null;
  }
}
