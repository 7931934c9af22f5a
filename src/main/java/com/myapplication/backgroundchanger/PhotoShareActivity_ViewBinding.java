/*
 * Binds the share screen's six ImageViews (Imgoutput, the four Sl-prefixed icons and ivBack) from
 * a root view into PhotoShareActivity's fields, and unbind nulls them again. The one-argument
 * constructor searches the window's decor view, so the layout must already be set.
 */
package com.myapplication.backgroundchanger;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoShareActivity_ViewBinding implements Unbinder {
  private PhotoShareActivity target;

  public PhotoShareActivity_ViewBinding(PhotoShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every view here must be an ImageView; a missing id or a view of another class makes the lookup
   * throw, naming the field.
   */
  public PhotoShareActivity_ViewBinding(PhotoShareActivity target, View source) {
    this.target = target;

    target.Imgoutput = Utils.findRequiredViewAsType(source, R.id.Imgoutput, "field 'Imgoutput'", ImageView.class);
    target.Slshare = Utils.findRequiredViewAsType(source, R.id.Slshare, "field 'Slshare'", ImageView.class);
    target.Slwhtsup = Utils.findRequiredViewAsType(source, R.id.Slwhtsup, "field 'Slwhtsup'", ImageView.class);
    target.Slfb = Utils.findRequiredViewAsType(source, R.id.Slfb, "field 'Slfb'", ImageView.class);
    target.Slinsta = Utils.findRequiredViewAsType(source, R.id.Slinsta, "field 'Slinsta'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing the stored target first makes a repeated unbind throw IllegalStateException.
    PhotoShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Imgoutput = null;
    target.Slshare = null;
    target.Slwhtsup = null;
    target.Slfb = null;
    target.Slinsta = null;
    target.ivBack = null;
  }
}
