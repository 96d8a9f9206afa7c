/*
 * Finds a SeriesViewHolder's title, thumbnail and container views under the source view in the
 * constructor, and sets those fields back to null in unbind. The find helpers throw when an id is
 * absent or the view has another type, and use the given field text in the message.
 */
package com.pellevik.sandeshvideos.channelseries;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellevik.sandeshvideos.R;

public class SeriesViewHolder_ViewBinding implements Unbinder {
  private SeriesViewHolder target;

  @UiThread
  public SeriesViewHolder_ViewBinding(SeriesViewHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
    // The container is the tile's root view; findViewById also matches the view it starts from.
    target.container = Utils.findRequiredView(source, R.id.container_channel_series, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesViewHolder target = this.target;
    // Clearing target makes unbind one-shot: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.imgThumbnail = null;
    target.container = null;
  }
}
