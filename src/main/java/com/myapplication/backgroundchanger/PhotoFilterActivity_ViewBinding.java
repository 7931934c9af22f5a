/*
 * Binds the filter screen's five views from a root view into PhotoFilterActivity's fields by id
 * and expected class, and unbind nulls the same five fields. The one-argument constructor searches
 * the window's decor view, so the content layout must be set first.
 */
package com.myapplication.backgroundchanger;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoFilterActivity_ViewBinding implements Unbinder {
  private PhotoFilterActivity target;

  public PhotoFilterActivity_ViewBinding(PhotoFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws, naming the field, if the id is absent or the view has a different
   * class.
   */
  public PhotoFilterActivity_ViewBinding(PhotoFilterActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivDone = Utils.findRequiredViewAsType(source, R.id.ivDone, "field 'ivDone'", LinearLayout.class);
    target.Rlscreen = Utils.findRequiredViewAsType(source, R.id.Rlscreen, "field 'Rlscreen'", RelativeLayout.class);
    target.rvFilterLayout = Utils.findRequiredViewAsType(source, R.id.rvFilterLayout, "field 'rvFilterLayout'", RecyclerView.class);
    target.ivMainBackground = Utils.findRequiredViewAsType(source, R.id.ivMainBackground, "field 'ivMainBackground'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The target is cleared on the first call, so a second unbind throws instead of silently
    // running again.
    PhotoFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivDone = null;
    target.Rlscreen = null;
    target.rvFilterLayout = null;
    target.ivMainBackground = null;
  }
}
