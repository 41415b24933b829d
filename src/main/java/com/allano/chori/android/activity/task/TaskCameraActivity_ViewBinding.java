/*
 * Connects TaskCameraActivity's public view fields to views in the given source, and routes taps
 * on the three mode labels to btnSelect. The constructor looks up and casts each required view, so
 * a missing or wrongly typed view fails here and not later as a null field. unbind undoes every
 * assignment and listener and may run only once.
 */
package com.allano.chori.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.camera.cameralibrary.JCameraView;

public class TaskCameraActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private TaskCameraActivity target;

  /**
   * Each label view with a click listener is kept so unbind can remove its listener after the
   * target's fields are cleared.
   */
  private View view2131296325;

  private View view2131296327;

  private View view2131296324;

  @UiThread
  public TaskCameraActivity_ViewBinding(TaskCameraActivity target) {
    // Without an explicit source, views are looked up from the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskCameraActivity_ViewBinding(final TaskCameraActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent or is not a JCameraView, and the description string names the
    // field in that error.
    target.activity_camera_jv = Utils.findRequiredViewAsType(source, R.id.activity_camera_jv, "field 'activity_camera_jv'", JCameraView.class);
    target.activity_camera_pb = Utils.findRequiredViewAsType(source, R.id.activity_camera_pb, "field 'activity_camera_pb'", ProgressBar.class);
    target.activity_camera_sv_ll = Utils.findRequiredViewAsType(source, R.id.activity_camera_sv_ll, "field 'activity_camera_sv_ll'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_camera_sv_image_tv, "field 'activity_camera_sv_image_tv' and method 'btnSelect'");
    target.activity_camera_sv_image_tv = Utils.castView(view, R.id.activity_camera_sv_image_tv, "field 'activity_camera_sv_image_tv'", TextView.class);
    view2131296325 = view;
    // Repeated quick taps on a label are filtered before they reach btnSelect, which receives the
    // tapped view so it can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_camera_sv_video_tv, "field 'activity_camera_sv_video_tv' and method 'btnSelect'");
    target.activity_camera_sv_video_tv = Utils.castView(view, R.id.activity_camera_sv_video_tv, "field 'activity_camera_sv_video_tv'", TextView.class);
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_camera_sv_clip_tv, "field 'activity_camera_sv_clip_tv' and method 'btnSelect'");
    target.activity_camera_sv_clip_tv = Utils.castView(view, R.id.activity_camera_sv_clip_tv, "field 'activity_camera_sv_clip_tv'", TextView.class);
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSelect(p0);
      }
    });
    target.activity_camera_vp = Utils.findRequiredViewAsType(source, R.id.activity_camera_vp, "field 'activity_camera_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskCameraActivity target = this.target;
    // A second unbind call fails loudly rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_camera_jv = null;
    target.activity_camera_pb = null;
    target.activity_camera_sv_ll = null;
    target.activity_camera_sv_image_tv = null;
    target.activity_camera_sv_video_tv = null;
    target.activity_camera_sv_clip_tv = null;
    target.activity_camera_vp = null;

    // Removing the listeners releases the last references from the views back to the activity.
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
  }
}
