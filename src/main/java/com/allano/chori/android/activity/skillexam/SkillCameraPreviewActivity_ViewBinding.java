package com.allano.chori.android.activity.skillexam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

/**
 * Butter Knife binding for SkillCameraPreviewActivity: finds the image, play icon, finish and
 * rotate views, and wires play, next, rotate and previous.
 */
public class SkillCameraPreviewActivity_ViewBinding implements Unbinder {
  private SkillCameraPreviewActivity target;

  private View activityCameraPreviewIconView;

  private View activityCameraPreviewFinishTvView;

  private View activityCameraPreviewRotateIvView;

  private View activityCameraPreviewPreviousTvView;

  public SkillCameraPreviewActivity_ViewBinding(SkillCameraPreviewActivity target) {
    // Uses the window's decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public SkillCameraPreviewActivity_ViewBinding(final SkillCameraPreviewActivity target,
      View source) {
    this.target = target;

    target.activity_camera_preview_iv = Utils.findRequiredViewAsType(source, R.id.activity_camera_preview_iv, "field 'activity_camera_preview_iv'", ImageView.class);
    View view;
    // Throws if the id is absent. The message names both the field and the play method.
    view = Utils.findRequiredView(source, R.id.activity_camera_preview_icon, "field 'activity_camera_preview_icon' and method 'play'");
    target.activity_camera_preview_icon = Utils.castView(view, R.id.activity_camera_preview_icon, "field 'activity_camera_preview_icon'", ImageView.class);
    activityCameraPreviewIconView = view;
    // Debounced, so a rapid double tap on the icon opens the player only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_camera_preview_finish_tv, "field 'activity_camera_preview_finish_tv' and method 'next'");
    target.activity_camera_preview_finish_tv = Utils.castView(view, R.id.activity_camera_preview_finish_tv, "field 'activity_camera_preview_finish_tv'", TextView.class);
    activityCameraPreviewFinishTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_camera_preview_rotate_iv, "field 'activity_camera_preview_rotate_iv' and method 'rotate'");
    target.activity_camera_preview_rotate_iv = Utils.castView(view, R.id.activity_camera_preview_rotate_iv, "field 'activity_camera_preview_rotate_iv'", ImageView.class);
    activityCameraPreviewRotateIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rotate();
      }
    });
    // The previous view has no field in the activity. Only its listener is bound, so the view is
    // kept here solely for unbind.
    view = Utils.findRequiredView(source, R.id.activity_camera_preview_previous_tv, "method 'previous'");
    activityCameraPreviewPreviousTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previous();
      }
    });
  }

  @Override
  public void unbind() {
    SkillCameraPreviewActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_camera_preview_iv = null;
    target.activity_camera_preview_icon = null;
    target.activity_camera_preview_finish_tv = null;
    target.activity_camera_preview_rotate_iv = null;

    // Every listener is removed, including the previous view's, which has no target field to
    // clear.
    activityCameraPreviewIconView.setOnClickListener(null);
    activityCameraPreviewIconView = null;
    activityCameraPreviewFinishTvView.setOnClickListener(null);
    activityCameraPreviewFinishTvView = null;
    activityCameraPreviewRotateIvView.setOnClickListener(null);
    activityCameraPreviewRotateIvView = null;
    activityCameraPreviewPreviousTvView.setOnClickListener(null);
    activityCameraPreviewPreviousTvView = null;
  }
}
