/*
 * Binds WorkCameraActivity's view fields to views found under a root view and sends taps on three
 * text views to the activity's btnSelect. The constructor fills the target's fields and installs
 * the listeners, and unbind undoes both. Each clickable view is also kept in a private field of
 * its own, so unbind can still detach its listener after the activity's fields are cleared. unbind
 * may run only once per binding.
 */
package com.allano.chori.android.activity.h5;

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

public class WorkCameraActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as released; a later unbind call
   * then throws.
   */
  private WorkCameraActivity target;

  private View activityCameraSvImageTvView;

  private View activityCameraSvVideoTvView;

  private View activityCameraSvClipTvView;

  /**
   * The window's decor view is the root of the whole window, so every view in the content layout
   * can be found from it once the layout is set.
   */
  public WorkCameraActivity_ViewBinding(WorkCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkCameraActivity_ViewBinding(final WorkCameraActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout that drops one of these ids fails here rather than later
    // with a null field.
    target.activity_camera_jv = Utils.findRequiredViewAsType(source, R.id.activity_camera_jv, "field 'activity_camera_jv'", JCameraView.class);
    target.activity_camera_pb = Utils.findRequiredViewAsType(source, R.id.activity_camera_pb, "field 'activity_camera_pb'", ProgressBar.class);
    target.activity_camera_sv_ll = Utils.findRequiredViewAsType(source, R.id.activity_camera_sv_ll, "field 'activity_camera_sv_ll'", RelativeLayout.class);
    View view;
    // All three selector views share btnSelect, which receives the clicked view; that argument is
    // its only way to tell the three apart.
    view = Utils.findRequiredView(source, R.id.activity_camera_sv_image_tv, "field 'activity_camera_sv_image_tv' and method 'btnSelect'");
    target.activity_camera_sv_image_tv = Utils.castView(view, R.id.activity_camera_sv_image_tv, "field 'activity_camera_sv_image_tv'", TextView.class);
    activityCameraSvImageTvView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls btnSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSelect(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_camera_sv_video_tv, "field 'activity_camera_sv_video_tv' and method 'btnSelect'");
    target.activity_camera_sv_video_tv = Utils.castView(view, R.id.activity_camera_sv_video_tv, "field 'activity_camera_sv_video_tv'", TextView.class);
    activityCameraSvVideoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSelect(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_camera_sv_clip_tv, "field 'activity_camera_sv_clip_tv' and method 'btnSelect'");
    target.activity_camera_sv_clip_tv = Utils.castView(view, R.id.activity_camera_sv_clip_tv, "field 'activity_camera_sv_clip_tv'", TextView.class);
    activityCameraSvClipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSelect(v);
      }
    });
    // The pager gets no listener, so unbind only clears the activity's field for it and keeps no
    // private reference.
    target.activity_camera_vp = Utils.findRequiredViewAsType(source, R.id.activity_camera_vp, "field 'activity_camera_vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WorkCameraActivity target = this.target;
    // A second call stops here instead of reaching setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_camera_jv = null;
    target.activity_camera_pb = null;
    target.activity_camera_sv_ll = null;
    target.activity_camera_sv_image_tv = null;
    target.activity_camera_sv_video_tv = null;
    target.activity_camera_sv_clip_tv = null;
    target.activity_camera_vp = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so a view
    // that outlives the activity does not keep it alive.
    activityCameraSvImageTvView.setOnClickListener(null);
    activityCameraSvImageTvView = null;
    activityCameraSvVideoTvView.setOnClickListener(null);
    activityCameraSvVideoTvView = null;
    activityCameraSvClipTvView.setOnClickListener(null);
    activityCameraSvClipTvView = null;
  }
}
