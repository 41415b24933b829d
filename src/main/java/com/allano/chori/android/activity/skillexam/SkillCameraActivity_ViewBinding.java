package com.allano.chori.android.activity.skillexam;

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

/**
 * Binds SkillCameraActivity's views and sends clicks on the three tab labels to btnSelect.
 */
public class SkillCameraActivity_ViewBinding implements Unbinder {
  private SkillCameraActivity target;

  private View imageTvView;

  private View videoTvView;

  private View clipTvView;

  public SkillCameraActivity_ViewBinding(SkillCameraActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SkillCameraActivity_ViewBinding(final SkillCameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing from the layout. The quoted text names the field
    // in that error.
    target.activity_camera_jv = Utils.findRequiredViewAsType(source, R.id.activity_camera_jv, "field 'activity_camera_jv'", JCameraView.class);
    target.activity_camera_pb = Utils.findRequiredViewAsType(source, R.id.activity_camera_pb, "field 'activity_camera_pb'", ProgressBar.class);
    target.activity_camera_sv_ll = Utils.findRequiredViewAsType(source, R.id.activity_camera_sv_ll, "field 'activity_camera_sv_ll'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_camera_sv_image_tv, "field 'activity_camera_sv_image_tv' and method 'btnSelect'");
    target.activity_camera_sv_image_tv = Utils.castView(view, R.id.activity_camera_sv_image_tv, "field 'activity_camera_sv_image_tv'", TextView.class);
    // The label views are kept so that unbind can detach their click listeners.
    imageTvView = view;
    // Butter Knife's debouncing drops a second click that arrives before the main thread
    // re-enables clicks, so a double tap selects only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_camera_sv_video_tv, "field 'activity_camera_sv_video_tv' and method 'btnSelect'");
    target.activity_camera_sv_video_tv = Utils.castView(view, R.id.activity_camera_sv_video_tv, "field 'activity_camera_sv_video_tv'", TextView.class);
    videoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_camera_sv_clip_tv, "field 'activity_camera_sv_clip_tv' and method 'btnSelect'");
    target.activity_camera_sv_clip_tv = Utils.castView(view, R.id.activity_camera_sv_clip_tv, "field 'activity_camera_sv_clip_tv'", TextView.class);
    clipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSelect(p0);
      }
    });
    target.activity_camera_vp = Utils.findRequiredViewAsType(source, R.id.activity_camera_vp, "field 'activity_camera_vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SkillCameraActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_camera_jv = null;
    target.activity_camera_pb = null;
    target.activity_camera_sv_ll = null;
    target.activity_camera_sv_image_tv = null;
    target.activity_camera_sv_video_tv = null;
    target.activity_camera_sv_clip_tv = null;
    target.activity_camera_vp = null;

    // Removing the listeners drops their references to the activity.
    imageTvView.setOnClickListener(null);
    imageTvView = null;
    videoTvView.setOnClickListener(null);
    videoTvView = null;
    clipTvView.setOnClickListener(null);
    clipTvView = null;
  }
}
