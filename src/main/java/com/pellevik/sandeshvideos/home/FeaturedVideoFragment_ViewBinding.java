/*
 * Assigns the fragment's seven view fields in the constructor and nulls the same seven in unbind,
 * so the fragment keeps no view references once unbound. The binding holds the target only between
 * those two calls.
 */
package com.pellevik.sandeshvideos.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellevik.sandeshvideos.R;

/**
 * Binds FeaturedVideoFragment's fields to the views of tuple_video_header, failing if one is
 * missing or of the wrong type.
 */
public class FeaturedVideoFragment_ViewBinding implements Unbinder {
  private FeaturedVideoFragment target;

  /**
   * Runs on the main thread, as the UiThread annotation requires, because it reads views.
   */
  @UiThread
  public FeaturedVideoFragment_ViewBinding(FeaturedVideoFragment target, View source) {
    // Kept so unbind clears the same fragment the constructor filled.
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is missing or the view
    // has another type.
    target.lblFeatured = Utils.findRequiredViewAsType(source, R.id.label_featured, "field 'lblFeatured'", TextView.class);
    target.txtSeriesName = Utils.findRequiredViewAsType(source, R.id.txt_series_name, "field 'txtSeriesName'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    // Untyped lookup: container accepts any View, so only a missing id fails here.
    target.container = Utils.findRequiredView(source, R.id.container_video, "field 'container'");
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txt_age, "field 'txtAge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedVideoFragment target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblFeatured = null;
    target.txtSeriesName = null;
    target.txtTitle = null;
    target.imgThumbnail = null;
    target.txtDuration = null;
    target.container = null;
    target.txtAge = null;
  }
}
