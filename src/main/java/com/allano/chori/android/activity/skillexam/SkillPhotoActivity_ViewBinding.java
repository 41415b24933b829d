/*
 * Connects SkillPhotoActivity's views to its fields and its bottom-bar actions. The preview text
 * calls preview and the finish text calls next, each through a debouncing listener so rapid double
 * taps are dropped. The RecyclerView, the checkbox and the bottom layout are only assigned. unbind
 * clears all five fields, detaches both listeners and throws if it is called a second time.
 */
package com.allano.chori.android.activity.skillexam;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class SkillPhotoActivity_ViewBinding implements Unbinder {
  private SkillPhotoActivity target;

  /**
   * Only the two clickable views are held, so that unbind can remove their listeners.
   */
  private View view7f090098;

  private View view7f090097;

  public SkillPhotoActivity_ViewBinding(SkillPhotoActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SkillPhotoActivity_ViewBinding(final SkillPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.activitySelectPictureRv = Utils.findRequiredViewAsType(source, R.id.activity_select_picture_rv, "field 'activitySelectPictureRv'", RecyclerView.class);
    // The lookup throws if the id is absent; the description string names both the field and the
    // method it serves.
    view = Utils.findRequiredView(source, R.id.activity_select_picture_bottom_preview_tv, "field 'activitySelectPictureBottomPreviewTv' and method 'preview'");
    target.activitySelectPictureBottomPreviewTv = Utils.castView(view, R.id.activity_select_picture_bottom_preview_tv, "field 'activitySelectPictureBottomPreviewTv'", TextView.class);
    view7f090098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // preview does nothing until the media query has created the adapter.
        target.preview();
      }
    });
    target.activitySelectPictureBottomCb = Utils.findRequiredViewAsType(source, R.id.activity_select_picture_bottom_cb, "field 'activitySelectPictureBottomCb'", CheckBox.class);
    // The finish text's enabled state is driven by nextClick, not by this binding.
    view = Utils.findRequiredView(source, R.id.activity_select_picture_bottom_finish_tv, "field 'activitySelectPictureBottomFinishTv' and method 'next'");
    target.activitySelectPictureBottomFinishTv = Utils.castView(view, R.id.activity_select_picture_bottom_finish_tv, "field 'activitySelectPictureBottomFinishTv'", TextView.class);
    view7f090097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.activitySelectPictureBottomRl = Utils.findRequiredViewAsType(source, R.id.activity_select_picture_bottom_rl, "field 'activitySelectPictureBottomRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SkillPhotoActivity target = this.target;
    // The null check makes a repeated unbind an error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activitySelectPictureRv = null;
    target.activitySelectPictureBottomPreviewTv = null;
    target.activitySelectPictureBottomCb = null;
    target.activitySelectPictureBottomFinishTv = null;
    target.activitySelectPictureBottomRl = null;

    // Removing the listeners drops the anonymous classes' reference to the old target.
    view7f090098.setOnClickListener(null);
    view7f090098 = null;
    view7f090097.setOnClickListener(null);
    view7f090097 = null;
  }
}
