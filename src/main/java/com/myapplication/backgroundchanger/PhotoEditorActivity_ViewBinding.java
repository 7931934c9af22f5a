/*
 * Looks up the photo editor activity's fourteen views by id under a root view and stores each one,
 * checked against its expected widget class, in the activity's matching field; unbind later sets
 * every one of those fields back to null. The one-argument constructor searches the window's decor
 * view, so the activity's layout must already be set, because ButterKnife's required lookup throws
 * when an id is missing or its view has another class.
 */
package com.myapplication.backgroundchanger;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;

public class PhotoEditorActivity_ViewBinding implements Unbinder {
  private PhotoEditorActivity target;

  /**
   * Binds against the whole window, so any view in the activity's content layout can be found.
   */
  public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The description string passed with each lookup names the field in the exception raised when
   * that view is missing or of the wrong class.
   */
  public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivDone = Utils.findRequiredViewAsType(source, R.id.ivDone, "field 'ivDone'", LinearLayout.class);
    target.ivCropImage = Utils.findRequiredViewAsType(source, R.id.ivCropImage, "field 'ivCropImage'", ImageView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
    target.rvBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.rvBackgroundLayout, "field 'rvBackgroundLayout'", RecyclerView.class);
    // ivBackground, ivColor, ivBlur and ivGallery are bound as MaterialRippleLayout containers,
    // not ImageViews, so the activity's fields must have that type.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", MaterialRippleLayout.class);
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.ivColor, "field 'ivColor'", MaterialRippleLayout.class);
    target.Rlscreen = Utils.findRequiredViewAsType(source, R.id.Rlscreen, "field 'Rlscreen'", RelativeLayout.class);
    target.ivMainImage = Utils.findRequiredViewAsType(source, R.id.ivMainImage, "field 'ivMainImage'", FrameLayout.class);
    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.ivBlur, "field 'ivBlur'", MaterialRippleLayout.class);
    target.ivGallery = Utils.findRequiredViewAsType(source, R.id.ivGallery, "field 'ivGallery'", MaterialRippleLayout.class);
    target.rvBlur = Utils.findRequiredViewAsType(source, R.id.rvBlur, "field 'rvBlur'", RelativeLayout.class);
    target.blur_radius = Utils.findRequiredViewAsType(source, R.id.blur_radius, "field 'blur_radius'", SeekBar.class);
    target.ivTempImage = Utils.findRequiredViewAsType(source, R.id.ivTempImage, "field 'ivTempImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared first, so a second unbind call fails
    // with IllegalStateException instead of running the nulling again.
    PhotoEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivDone = null;
    target.ivCropImage = null;
    target.rlProgress = null;
    target.rvBackgroundLayout = null;
    target.ivBackground = null;
    target.ivColor = null;
    target.Rlscreen = null;
    target.ivMainImage = null;
    target.ivBlur = null;
    target.ivGallery = null;
    target.rvBlur = null;
    target.blur_radius = null;
    target.ivTempImage = null;
  }
}
